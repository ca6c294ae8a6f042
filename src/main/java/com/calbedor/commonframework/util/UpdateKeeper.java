package com.calbedor.commonframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityTracker;

/**
 * Keeps the names of the channels and songs the server has sent (in the preferences file
 * "update_keeper") until they are reported with the analytics.
 */
public final class UpdateKeeper {
	private static UpdateKeeper instance;
	private final Context app;
	private final SharedPreferences prefs;

	private UpdateKeeper(Context app) {
		this.app = app;
		prefs = app.getSharedPreferences("update_keeper", Context.MODE_PRIVATE);
	}

	/** The keeper of ctx's application. */
	public static synchronized UpdateKeeper getInstance(Context ctx) {
		if (instance == null || instance.app != ctx.getApplicationContext())
			instance = new UpdateKeeper(ctx.getApplicationContext());
		return instance;
	}

	/** Notes a name the server has sent. */
	public synchronized void notifyUpdate(String name) {
		prefs.edit().putInt(name, prefs.getInt(name, 0) + 1).commit();
	}

	/** Reports at most max noted names (-1: all) with how often each came, and forgets them. */
	public static void sendReport(Context ctx, int max) {
		UpdateKeeper keeper = getInstance(ctx);
		JSONArray names = new JSONArray();
		List<String> sent = new ArrayList<String>();
		synchronized (keeper) {
			try {
				for (String name : keeper.prefs.getAll().keySet()) {
					if (max >= 0 && sent.size() >= max)
						break;
					names.put(new JSONObject().put("name", name).put("count", keeper.prefs.getInt(name, 0)));
					sent.add(name);
				}
				if (sent.isEmpty())
					return;
				ActivityTracker.report(ctx, new JSONObject().put("type", "content").put("names", names));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			SharedPreferences.Editor e = keeper.prefs.edit();
			for (String name : sent)
				e.remove(name);
			e.commit();
		}
	}
}
