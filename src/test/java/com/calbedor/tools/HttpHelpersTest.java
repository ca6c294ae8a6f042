/*
 * Starts the JDK's built-in HttpServer on a free loopback port before each test and stops it
 * after. The tests check HttpUtility's GET and POST helpers against it. The handler serves a plain
 * echo of the path, a GB2312 page, a gzip body and a 404. It records every request in seen, so
 * tests can check what the client sent as well as what it read back.
 */
package com.calbedor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpHelpersTest {
	/**
	 * A new server is made for each test, and base is rebuilt from whatever port it got.
	 */
	private HttpServer server;
	private String base;
	/** Each request as "METHOD path?query|header Accept-Encoding|Content-Type|body". */
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void start() throws IOException {
		// Port 0 lets the operating system choose a free port; the real port is read back after
		// start().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// The whole request body is read before the reply, so POST form data is recorded.
				for (int n; (n = ex.getRequestBody().read(buf)) != -1;) {
					body.write(buf, 0, n);
				}
				String path = ex.getRequestURI().getPath();
				// A header the client did not send shows up as "null" in the record.
				seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + "|"
						+ ex.getRequestHeaders().getFirst("Accept-Encoding") + "|"
						+ ex.getRequestHeaders().getFirst("Content-Type") + "|" + body.toString("UTF-8"));
				byte[] out;
				if (path.equals("/missing")) {
					// A length of -1 sends the 404 with no body at all.
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				} else if (path.equals("/gb")) {
					// The body is encoded in GB2312 and the header says so; a client that assumed
					// UTF-8 would get different text back.
					ex.getResponseHeaders().set("Content-Type", "text/xml; charset=GB2312");
					out = "<r>电台</r>".getBytes("GB2312");
				} else if (path.equals("/gzip")) {
					// The body is gzipped whatever the request's Accept-Encoding says, so only the
					// client's handling decides what it reads.
					ex.getResponseHeaders().set("Content-Encoding", "gzip");
					ByteArrayOutputStream z = new ByteArrayOutputStream();
					GZIPOutputStream gz = new GZIPOutputStream(z);
					gz.write("zipped 歌".getBytes("UTF-8"));
					gz.close();
					out = z.toByteArray();
				} else {
					out = ("ok " + path).getBytes("UTF-8");
				}
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void getDecodesTheNamedCharsetAndFailsOnOtherCodes() throws Exception {
		// The reply echoes the path only, so the query string must not appear in it.
		assertEquals("ok /plain", HttpUtility.httpGetString(base + "/plain?a=1"));
		assertEquals("<r>电台</r>", HttpUtility.httpGetString(base + "/gb"));
		assertTrue(HttpUtility.isNetCodeOk(base + "/plain"));
		assertFalse(HttpUtility.isNetCodeOk(base + "/missing"));
		try {
			// A 404 must raise IOException rather than return an empty or error page.
			HttpUtility.httpGetString(base + "/missing");
			fail("404 must not read as a page");
		} catch (IOException expected) {
		}
		// With the server stopped the connection fails, and isNetCodeOk must then answer false
		// rather than throw.
		server.stop(0);
		assertFalse(HttpUtility.isNetCodeOk(base + "/plain"));
	}

	@Test
	public void headersAreSentAndGzipAnswersUnzipped() throws Exception {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept-Encoding", "gzip");
		assertEquals("zipped 歌",
				ReportClient.readString(HttpUtility.httpGetInputStream(base + "/gzip", headers), "utf-8"));
		// The first recorded request must be a GET whose Accept-Encoding was gzip.
		assertTrue(seen.get(0), seen.get(0).startsWith("GET /gzip|gzip|"));
	}

	@Test
	public void postSendsTheFormInTheCharset() throws Exception {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("a", "1"));
		// "x%20y" decodes to "x y", which the form body then encodes as "x+y".
		form.add(new BasicNameValuePair("b", HttpUtility.getUrlDecodeString("x%20y")));
		form.add(new BasicNameValuePair("c", "电"));
		assertEquals("ok /post",
				ReportClient.readString(HttpUtility.httpPostInputStream(base + "/post",
						new HashMap<String, String>(), form, "utf-8"), "utf-8"));
		// Worked through: 电 is E7 94 B5 in UTF-8, so it is sent as %E7%94%B5, and no
		// Accept-Encoding header was sent.
		assertEquals("POST /post|null|application/x-www-form-urlencoded; charset=utf-8|a=1&b=x+y&c=%E7%94%B5",
				seen.get(0));
		// The space becomes +, the & becomes %26, and 电 is escaped from its UTF-8 bytes.
		assertEquals("%E7%94%B5+a%26b", HttpUtility.getUrlEncodeString("电 a&b"));
		// With GB2312 the same character is escaped from two bytes instead of three.
		assertEquals("%B5%E7", HttpUtility.getUrlEncodeString("电", "GB2312"));
	}
}
