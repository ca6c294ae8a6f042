package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DeflaterOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the ad server dev-server.example (part of StubServer), for the bundled ad SDK:
 * a2.do t=0 registers (plain answer with a fresh did and its sec), t=7 the configuration
 * (data/ad/config.xml), t=2 acquire (data/ad/tasks.xml, each res kept when its size is among
 * s=, without the tasks whose count of views the device has reported by t=1 stats); c.do t=6 usage. Bodies and answers after registration are deflated (zlib),
 * then AES-encrypted with the did's sec. /res/NAME.zip zips data/ad/NAME/ (index.html, msg.xml).
 */
final class AdServer implements HttpHandler {
	private static final String API = "/v2/svc/android/";
	private static final Map<String, String> SECS = new ConcurrentHashMap<>();
	/** did -> tid -> views the device reported. */
	private static final Map<String, Map<String, Integer>> VIEWS = new ConcurrentHashMap<>();
	private static final Pattern REPORTED = Pattern.compile("<tid>([^<]*)</tid>\\s*<view>\\s*<count>(\\d+)</count>");
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final File AD = new File(StubServer.DATA, "ad");

	static void register() {
		AdServer h = new AdServer();
		StubServer.route("dev-server.example", API + "a2.do", h);
		StubServer.route("dev-server.example", API + "c.do", h);
		StubServer.route("dev-server.example", "/res/", ex -> {
			String name = ex.getRequestURI().getPath().replaceFirst("^/res/(.*)\\.zip$", "$1");
			File[] files = new File(AD, name).listFiles();
			if (name.contains("/") || name.contains("..") || files == null) {
				StubServer.send(ex, 404, "text/plain", ("no " + name).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, byte[]> entries = new HashMap<>();
			for (File f : files)
				entries.put(f.getName(), Files.readAllBytes(f.toPath()));
			StubServer.send(ex, 200, "application/zip", StubServer.zip(entries));
		});
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
		String t = q.getOrDefault("t", "");
		byte[] body = StubServer.readAll(ex.getRequestBody());
		if (!ex.getRequestURI().getPath().endsWith("6".equals(t) ? "c.do" : "a2.do")) {
			plain(ex, 404, "t=" + t + " not on this path");
			return;
		}
		if ("0".equals(t)) {
			if (q.getOrDefault("appsec", "").isEmpty()) {
				plain(ex, 400, "appsec wanted");
				return;
			}
			String did = String.format("%016x", RANDOM.nextLong());
			char[] sec = new char[16];
			String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
			for (int i = 0; i < sec.length; i++)
				sec[i] = abc.charAt(RANDOM.nextInt(abc.length()));
			SECS.put(did, new String(sec));
			StubServer.send(ex, 200, "text/xml; charset=utf-8", ("<register><did>" + did + "</did><sec>"
					+ new String(sec) + "</sec></register>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		String did = q.getOrDefault("did", ""), sec = SECS.get(did);
		if (sec == null) {
			plain(ex, 403, "unknown did");
			return;
		}
		if ("7".equals(t)) {
			sendSealed(ex, sec, Files.readAllBytes(new File(AD, "config.xml").toPath()));
			return;
		}
		String text = open(sec, body);
		if (text == null || (q.containsKey("len") && !q.get("len").equals("" + body.length))) {
			plain(ex, 400, "body not readable with this did's sec");
		} else if ("2".equals(t) && text.contains("<acquire")) {
			sendSealed(ex, sec, tasks(Arrays.asList(q.getOrDefault("s", "").split(",")),
					VIEWS.getOrDefault(did, new HashMap<>())));
		} else if ("1".equals(t) || "6".equals(t)) {
			for (Matcher m = REPORTED.matcher("1".equals(t) ? text : ""); m.find();)
				VIEWS.computeIfAbsent(did, k -> new ConcurrentHashMap<>())
						.merge(m.group(1), Integer.parseInt(m.group(2)), Integer::sum);
			plain(ex, 200, "ok");
		} else {
			plain(ex, 400, "unknown request t=" + t);
		}
	}

	/** The request's body as the dispatcher keeps it: the plain text when the did's sec opens it. */
	static String readable(String query, byte[] body) {
		String sec = SECS.get(StubServer.query(query).getOrDefault("did", ""));
		String text = body.length == 0 || sec == null ? null : open(sec, body);
		return text != null ? text : new String(body, StandardCharsets.ISO_8859_1);
	}

	/** data/ad/tasks.xml with only the res whose size is in sizes; tasks left without res or whose views are used up are dropped. */
	private static byte[] tasks(List<String> sizes, Map<String, Integer> views) throws IOException {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(AD, "tasks.xml"));
			NodeList tasks = d.getElementsByTagName("task");
			for (int i = tasks.getLength() - 1; i >= 0; i--) {
				Element task = (Element) tasks.item(i);
				NodeList res = task.getElementsByTagName("res");
				for (int j = res.getLength() - 1; j >= 0; j--) {
					Element r = (Element) res.item(j);
					if (!sizes.contains(text(r, "size")))
						task.removeChild(r);
				}
				String tid = text(task, "tid");
				if (task.getElementsByTagName("res").getLength() == 0
						|| views.getOrDefault(tid, 0) >= Integer.parseInt(text(task, "count")))
					task.getParentNode().removeChild(task);
			}
			StringWriter w = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(w));
			return w.toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static String text(Element e, String child) {
		return e.getElementsByTagName(child).item(0).getTextContent().trim();
	}

	private static void sendSealed(HttpExchange ex, String sec, byte[] plain) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (DeflaterOutputStream dos = new DeflaterOutputStream(bos)) {
				dos.write(plain);
			}
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sec.getBytes(), "AES"));
			StubServer.send(ex, 200, "application/octet-stream", c.doFinal(bos.toByteArray()));
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** AES-decrypts with sec and inflates; null when that fails. */
	private static String open(String sec, byte[] body) {
		try {
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sec.getBytes(), "AES"));
			return new String(StubServer.readAll(new InflaterInputStream(new ByteArrayInputStream(c.doFinal(body)))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static void plain(HttpExchange ex, int code, String text) throws IOException {
		StubServer.send(ex, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
