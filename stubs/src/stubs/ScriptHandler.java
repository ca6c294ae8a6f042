package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Stand-in for the script server (part of StubServer), from stubs/data/scripts: /script.aspx
 * answers script.xml when the "st" header (Base64 of "package&version", "&1" may follow) names an
 * older version than script.xml's stversion, else 304 (nothing newer); /scripts/NAME serves NAME
 * (the Lua script and the pages of the README example).
 */
final class ScriptHandler implements HttpHandler {
	private static final File DIR = new File(StubServer.DATA, "scripts");

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/scripts/")) {
			StubServer.sendFile(ex, DIR, path.substring("/scripts/".length()),
					path.endsWith(".html") ? "text/html; charset=utf-8"
							: path.endsWith(".xml") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
			return;
		}
		byte[] xml = Files.readAllBytes(new File(DIR, "script.xml").toPath());
		int served = Integer.parseInt(new String(xml, StandardCharsets.UTF_8)
				.replaceFirst("(?s).*<stversion>\\s*(\\d+).*", "$1"));
		String st = ex.getRequestHeaders().getFirst("st");
		String[] f = st == null ? new String[0]
				: new String(Base64.getDecoder().decode(st), StandardCharsets.UTF_8).split("&");
		int has = f.length > 1 && f[1].matches("\\d+") ? Integer.parseInt(f[1]) : 0;
		if (has < served)
			StubServer.send(ex, 200, "text/xml; charset=utf-8", xml);
		else
			StubServer.send(ex, 304, "text/plain", new byte[0]);
	}
}
