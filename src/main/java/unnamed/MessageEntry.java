package unnamed;

import java.util.Date;

import org.json.JSONObject;

/** One message of a feedback thread: the user's feedback or a reply. */
public final class MessageEntry {
	public String threadId;
	public MessageState state;
	public Date time;

	public MessageEntry(JSONObject json) {
		threadId = json.optString("feedback_id", null);
		state = MessageState.valueOf(json.optString("state", MessageState.OK.name()));
		time = json.has("datetime") ? new Date(json.optLong("datetime")) : null;
	}
}
