package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for every server the app calls (none exists here): one HTTP server on 127.0.0.1:80
 * that tells the hosts apart by the Host header (stubs/hosts sends their names here). It answers
 * the connectivity probe (wap.baidu.com), the stats pings (/listenadd.aspx on stats/listen/report
 * hosts), the update descriptor and its apk; MusicSource answers the music hosts, AdServer the
 * ad server. Data files: stubs/data (-Dstubs.data). It counts and keeps every request.
 * Run: java -cp target/test-classes stubs.StubServer
 */
public class StubServer {
	private static final Map<String, Map<String, HttpHandler>> ROUTES = new ConcurrentHashMap<>();
	static final File DATA = new File(System.getProperty("stubs.data", "stubs/data"));
	private static StubServer shared;

	private final Map<String, List<String>> requests = new ConcurrentHashMap<>();

	static {
		for (String h : new String[] { "stats.example", "listen.example", "report.example" })
			route(h, "/listenadd.aspx", StubServer::listen);
		route("wap.baidu.com", "/", ex -> send(ex, 200, "text/html; charset=utf-8",
				"<html><body>wap.baidu.com</body></html>".getBytes(StandardCharsets.UTF_8)));
		route("music.musicsource.example", "/update.aspx", ex -> send(ex, 200, "text/xml; charset=utf-8",
				Files.readAllBytes(new File(DATA, "update.xml").toPath())));
		route("music.musicsource.example", "/apk/", StubServer::apk);
		MusicSource.register();
		AdServer.register();
		route("music.musicsource.example", "/script", new ScriptHandler());
		route("feedback.whalecloud.com", "/feedback/feedbacks", new FeedbackServer());
		route("stats.example", "/analytics", new AnalyticsServer());
	}

	/** Starts the stand-in once per JVM on 127.0.0.1:80. */
	public static synchronized StubServer startShared() {
		if (shared == null) {
			StubServer s = new StubServer();
			s.bind();
			shared = s;
		}
		return shared;
	}

	public static void main(String[] args) throws Exception {
		startShared();
		System.out.println("Stand-in listening on 127.0.0.1:80, data " + DATA.getAbsolutePath());
		Thread.currentThread().join();
	}

	/** Adds an endpoint: requests for host whose path starts with pathPrefix (longest prefix wins). */
	public static void route(String host, String pathPrefix, HttpHandler h) {
		ROUTES.computeIfAbsent(host, k -> new ConcurrentHashMap<>()).put(pathPrefix, h);
	}

	/** How many requests came for host and path (path without query). */
	public int hits(String host, String path) {
		return received(host, path).size();
	}

	/** Each request for host and path: its query string, "\n", its body as UTF-8 text. */
	public List<String> received(String host, String path) {
		List<String> l = requests.get(host + " " + path);
		if (l == null)
			return Collections.emptyList();
		synchronized (l) {
			return new ArrayList<>(l);
		}
	}

	private void bind() {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			server.createContext("/", this::dispatch);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-http");
				t.setDaemon(true);
				return t;
			}));
			// the server's own dispatcher thread takes its daemon flag from the thread starting it
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
		} catch (BindException e) {
			throw new IllegalStateException("127.0.0.1:80 is taken: the stand-in cannot listen there", e);
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private void dispatch(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			byte[] body = readAll(ex.getRequestBody());
			ex.setStreams(new ByteArrayInputStream(body), null);
			HttpHandler h = null;
			String best = null;
			Map<String, HttpHandler> routes = ROUTES.get(host);
			if (routes != null)
				for (Map.Entry<String, HttpHandler> e : routes.entrySet())
					if (path.startsWith(e.getKey()) && (best == null || e.getKey().length() > best.length())) {
						best = e.getKey();
						h = e.getValue();
					}
			String text = h instanceof AdServer ? AdServer.readable(query, body)
					: new String(body, StandardCharsets.UTF_8);
			List<String> l = requests.computeIfAbsent(host + " " + path, k -> new ArrayList<>());
			synchronized (l) {
				l.add((query == null ? "" : query) + "\n" + text);
			}
			if (h == null)
				send(ex, 404, "text/plain", ("no stand-in for " + host + path).getBytes(StandardCharsets.UTF_8));
			else
				h.handle(ex);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** A stats ping: counted by the dispatcher; both parameters are required. */
	private static void listen(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		boolean ok = q.get("channel") != null && !q.get("channel").isEmpty() && q.get("ver") != null;
		send(ex, ok ? 200 : 400, "text/plain", (ok ? "ok" : "channel and ver wanted").getBytes(StandardCharsets.UTF_8));
	}

	/** The apk that update.xml names: a small zip with a note (not an installable package). */
	private static void apk(HttpExchange ex) throws IOException {
		String xml = new String(Files.readAllBytes(new File(DATA, "update.xml").toPath()), StandardCharsets.UTF_8);
		String url = xml.replaceFirst("(?s).*<url>\\s*(.*?)\\s*</url>.*", "$1");
		if (!url.endsWith(ex.getRequestURI().getPath())) {
			send(ex, 404, "text/plain", "no such apk".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, byte[]> files = new HashMap<>();
		files.put("README.txt", ("Stand-in for " + url + "\n").getBytes(StandardCharsets.UTF_8));
		send(ex, 200, "application/vnd.android.package-archive", zip(files));
	}

	static byte[] zip(Map<String, byte[]> files) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			for (Map.Entry<String, byte[]> e : files.entrySet()) {
				zos.putNextEntry(new ZipEntry(e.getKey()));
				zos.write(e.getValue());
				zos.closeEntry();
			}
		}
		return bos.toByteArray();
	}

	/** Sends a whole answer with its Content-Length (none for HEAD). */
	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0)
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
	}

	/** Sends a data file, or 404; name must stay inside dir. */
	static void sendFile(HttpExchange ex, File dir, String name, String type) throws IOException {
		File f = new File(dir, name);
		if (name.isEmpty() || name.contains("..") || name.contains("/") || !f.isFile())
			send(ex, 404, "text/plain", ("no " + name).getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	/** The decoded parameters of a raw query string. */
	static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				try {
					m.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8"),
							i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
				} catch (IllegalArgumentException | IOException e) {
					m.put(p, "");
				}
			}
		return m;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;)
			bos.write(b, 0, n);
		return bos.toByteArray();
	}
}
