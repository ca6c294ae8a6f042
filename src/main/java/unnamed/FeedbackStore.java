package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's feedback threads, in the preferences file "feedback": under a type, the ids of the
 * threads; under "thread_" + id, the thread (the feedback, then the replies seen so far).
 */
final class FeedbackStore {

	/** Adds id to the ids kept under type. */
	static void save(Context ctx, String type, String id) {
		if (id == null)
			return;
		JSONArray ids = ids(ctx, type);
		for (int i = 0; i < ids.length(); i++)
			if (id.equals(ids.optString(i)))
				return;
		prefs(ctx).edit().putString(type, ids.put(id).toString()).commit();
	}

	/** Keeps the feedback, with its state, as the first message of its thread. */
	static void save(Context ctx, JSONObject feedback) {
		String id = FeedbackHelper.getField(feedback, "feedback_id");
		JSONArray thread = thread(ctx, id);
		try {
			saveThread(ctx, id, thread.put(0, feedback));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static void saveFail(Context ctx, JSONObject feedback) {
		save(ctx, feedback);
	}

	static JSONArray ids(Context ctx, String type) {
		return array(prefs(ctx).getString(type, "[]"));
	}

	static JSONArray thread(Context ctx, String id) {
		return array(prefs(ctx).getString("thread_" + id, "[]"));
	}

	static void saveThread(Context ctx, String id, JSONArray thread) {
		prefs(ctx).edit().putString("thread_" + id, thread.toString()).commit();
	}

	private static JSONArray array(String json) {
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("feedback", Context.MODE_PRIVATE);
	}
}
