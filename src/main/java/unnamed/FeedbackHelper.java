package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Fields of a feedback message and of the feedback host's answer. */
final class FeedbackHelper {

	/** Gives the feedback an id (when it has none), its time, and the state Sending. */
	static void prepare(JSONObject feedback) {
		try {
			if (!feedback.has("feedback_id"))
				feedback.put("feedback_id", java.util.UUID.randomUUID().toString());
			feedback.put("datetime", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setState(feedback, MessageState.Sending);
	}

	static String getField(JSONObject json, String name) {
		return json == null ? null : json.optString(name, null);
	}

	/** True for an answer whose "state" is "ok". */
	static boolean isSuccess(JSONObject response) {
		return response != null && "ok".equals(response.optString("state"));
	}

	static void markSuccess(JSONObject feedback) {
		setState(feedback, MessageState.OK);
	}

	static void markFail(JSONObject feedback) {
		setState(feedback, MessageState.Fail);
	}

	private static void setState(JSONObject feedback, MessageState state) {
		try {
			feedback.put("state", state.name());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
