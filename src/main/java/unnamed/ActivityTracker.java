package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.radio.R;
import com.calbedor.tools.UpdateConfig;
import com.calbedor.tools.android.CheckUpdateThread;
import com.calbedor.tools.android.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Session analytics (MobclickAgent-like): keeps each screen's sessions and durations, and hands
 * its messages to ReportMessageTask on one background thread. Other messages are kept in the
 * preferences file "mobclick" until the analytics host takes them.
 */
public final class ActivityTracker {
	public static final ActivityTracker DEFAULT = new ActivityTracker();
	static final String URL = "http://stats.example/analytics";
	private static final ExecutorService queue = Executors.newSingleThreadExecutor();
	/** Screen class name → time it was resumed. */
	private static final Map<String, Long> resumed = new HashMap<String, Long>();

	/** Asks for the online configuration and checks for an update. */
	public static void register(Context ctx) {
		report(ctx, message(ctx, "online_config"));
		report(ctx, message(ctx, "update"));
	}

	/** Starts an application session. */
	public static void start(Context ctx) {
		report(ctx, message(ctx, "launch"));
	}

	public static void resume(Context ctx) {
		synchronized (resumed) {
			resumed.put(ctx.getClass().getName(), System.currentTimeMillis());
		}
	}

	/** Ends the screen's session: adds one session and its duration, and reports it. */
	public static void pause(Context ctx) {
		String screen = ctx.getClass().getName();
		Long since;
		synchronized (resumed) {
			since = resumed.remove(screen);
		}
		if (since == null)
			return;
		long duration = System.currentTimeMillis() - since;
		SharedPreferences p = ctx.getSharedPreferences("mobclick_sessions", Context.MODE_PRIVATE);
		p.edit().putInt(screen + ".sessions", p.getInt(screen + ".sessions", 0) + 1)
				.putLong(screen + ".duration", p.getLong(screen + ".duration", 0) + duration).commit();
		try {
			report(ctx, message(ctx, "activity").put("screen", screen).put("start", since).put("duration", duration));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Queues a message (a JSON object with "type") for ReportMessageTask. */
	public static void report(Context ctx, JSONObject message) {
		queue.execute(new ReportMessageTask(ctx, message));
	}

	private static JSONObject message(Context ctx, String type) {
		JSONObject m = new JSONObject();
		try {
			m.put("type", type).put("package", ctx.getPackageName()).put("time", System.currentTimeMillis())
					.put("version_code", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	/** Checks the update descriptor; a newer version is offered on the screen that asked. */
	static void handleUpdateMessage(final Context ctx, JSONObject message) {
		CheckUpdateThread check = new CheckUpdateThread((Activity) ctx, UpdateConfig.updateUrl, UpdateConfig.updateKey,
				"/sdcard/Musicradio/download/");
		check.setCheckUpdateListener(new StringCallback() {
			public void onResult(final String url) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (!((Activity) ctx).isFinishing())
							new AlertDialog.Builder(ctx).setTitle(R.string.UMUpdateTitle)
									.setMessage(R.string.UMNewVersion)
									.setPositiveButton(R.string.UMUpdateNow,
											new UpdateClickListener(ctx, url, ctx.getPackageName()))
									.setNegativeButton(R.string.UMNotNow, null).show();
					}
				});
			}
		});
		check.run();
	}

	/** Keeps the configuration the analytics host answers in the preferences file "mobclick_online_config". */
	static void handleOnlineConfigMessage(Context ctx, JSONObject message) throws Exception {
		JSONObject config = new JSONObject(FeedbackUploader.upload(message, URL, "content")).getJSONObject("config");
		SharedPreferences.Editor e = ctx.getSharedPreferences("mobclick_online_config", Context.MODE_PRIVATE).edit();
		for (Iterator<String> i = config.keys(); i.hasNext();) {
			String key = i.next();
			e.putString(key, config.getString(key));
		}
		e.commit();
	}

	/** Keeps the message with those not sent yet, then sends them all; they are dropped once taken. */
	static void handleOtherMessage(Context ctx, JSONObject message) throws Exception {
		SharedPreferences p = ctx.getSharedPreferences("mobclick", Context.MODE_PRIVATE);
		JSONArray pending = new JSONArray(p.getString("pending", "[]")).put(message);
		p.edit().putString("pending", pending.toString()).commit();
		JSONObject batch = new JSONObject().put("type", "batch").put("messages", pending);
		if (FeedbackHelper.isSuccess(new JSONObject(FeedbackUploader.upload(batch, URL, "content"))))
			p.edit().remove("pending").commit();
	}

	/** Opens the package installer for a downloaded apk. */
	static void installApk(Context ctx, File apk) {
		Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		ctx.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
