package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the feedback host (feedback.whalecloud.com /feedback/feedbacks). POST
 * feedback=&lt;JSON with type "new_feedback", feedback_id, content&gt; keeps the feedback, answers
 * {"state":"ok","feedback_id":ID} and writes one developer reply to it; GET ?feedback_id=ID answers
 * {"state":"ok","replies":[{"content":…},…]}. Anything else: 400 {"state":"fail"}.
 */
public class FeedbackServer implements HttpHandler {
	/** feedback id → the replies' JSON objects. */
	static final Map<String, List<String>> REPLIES = new ConcurrentHashMap<>();

	public void handle(HttpExchange ex) throws IOException {
		String answer = "{\"state\":\"fail\"}";
		if ("POST".equals(ex.getRequestMethod())) {
			String json = StubServer.query(new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8))
					.get("feedback");
			String id = field(json, "feedback_id"), content = field(json, "content");
			if ("new_feedback".equals(field(json, "type")) && id != null && content != null) {
				List<String> replies = new ArrayList<>();
				replies.add("{\"content\":\"\\u6536\\u5230\\uff1a" + content + "\",\"datetime\":" + System.currentTimeMillis() + "}");
				REPLIES.put(id, replies);
				answer = "{\"state\":\"ok\",\"feedback_id\":\"" + id + "\"}";
			}
		} else {
			List<String> replies = REPLIES.get(String.valueOf(StubServer.query(ex.getRequestURI().getRawQuery()).get("feedback_id")));
			if (replies != null)
				answer = "{\"state\":\"ok\",\"replies\":[" + String.join(",", replies) + "]}";
		}
		StubServer.send(ex, answer.contains("\"ok\"") ? 200 : 400, "application/json; charset=utf-8",
				answer.getBytes(StandardCharsets.UTF_8));
	}

	/** A string field of a flat JSON object, still JSON-escaped; null when absent. */
	static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json == null ? "" : json);
		return m.find() ? m.group(1) : null;
	}
}
