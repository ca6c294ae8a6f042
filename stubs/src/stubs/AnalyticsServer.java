package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the analytics host (stats.example /analytics). POST content=&lt;JSON message&gt;:
 * type "online_config" answers {"state":"ok","config":{...}}; any other message (sessions, batches)
 * is kept by the server's request log and answered {"state":"ok"}; no message: 400.
 */
public class AnalyticsServer implements HttpHandler {
	public void handle(HttpExchange ex) throws IOException {
		String json = StubServer.query(new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8))
				.get("content");
		String type = FeedbackServer.field(json, "type");
		String answer = type == null ? "{\"state\":\"fail\"}"
				: "online_config".equals(type) ? "{\"state\":\"ok\",\"config\":{\"report_policy\":\"1\",\"feedback\":\"on\"}}"
				: "{\"state\":\"ok\"}";
		StubServer.send(ex, type == null ? 400 : 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}
}
