package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the music servers the app reads (part of StubServer), built from stubs/data:
 * music.musicsource.example (channel.aspx, music.aspx?channelid=, /mp3/, /lrc/), the channel
 * images on the resource host (/resource/platform/), song covers on pic.musicsource.example
 * (/cover/), the FM playlist JSON (fm.mp3.baidu.com/dev/api/?tn=playlist&id=) and the song API
 * (tingapi.ting.baidu.com: baidu.ting.search.common, baidu.ting.song.getInfo, /lrc/).
 * channels.txt: id, type, name, cover, list_pic, content; songs.txt: id, channel, title, artist,
 * album, cover.
 */
final class MusicSource {
	private static final String MUSIC = "music.musicsource.example";
	private static final String XML = "text/xml; charset=utf-8";

	static void register() {
		StubServer.route(MUSIC, "/channel.aspx", ex -> {
			StringBuilder sb = new StringBuilder("<channels>");
			for (String[] c : table("channels.txt"))
				sb.append("\n<item>").append(el("channel_id", c[0])).append(el("channel_name", c[2]))
						.append(el("channel_cover", c[3])).append(el("type", c[1])).append(el("list_pic", c[4]))
						.append(el("channel_content", c[5])).append("</item>");
			xml(ex, sb.append("\n</channels>"));
		});
		StubServer.route(MUSIC, "/music.aspx", ex -> {
			String id = StubServer.query(ex.getRequestURI().getRawQuery()).get("channelid");
			StringBuilder sb = new StringBuilder("<items>");
			if ("2".equals(channelType(id)))
				for (String[] s : songs(id))
					sb.append("\n<item>").append(el("title", s[2])).append(el("artist", s[3]))
							.append(el("album", s[4])).append(el("cover", "/cover/" + s[5]))
							.append(el("songurl", "http://" + MUSIC + "/mp3/" + s[0] + ".mp3"))
							.append(el("lrcurl", "http://" + MUSIC + "/lrc/" + s[0] + ".lrc")).append("</item>");
			xml(ex, sb.append("\n</items>"));
		});
		StubServer.route(MUSIC, "/mp3/", ex -> file(ex, "mp3", "audio/mpeg"));
		StubServer.route(MUSIC, "/lrc/", ex -> file(ex, "lrc", "text/plain; charset=utf-8"));
		StubServer.route("tingapi.ting.baidu.com", "/lrc/", ex -> file(ex, "lrc", "text/plain; charset=utf-8"));
		StubServer.route("pic.musicsource.example", "/cover/", ex -> file(ex, "cover", "image/png"));
		for (String h : new String[] { "127.0.0.1", "localhost" })
			StubServer.route(h, "/resource/platform/", ex -> file(ex, "img", "image/png"));
		StubServer.route("fm.mp3.baidu.com", "/dev/api/", MusicSource::playlist);
		StubServer.route("tingapi.ting.baidu.com", "/v1/restserver/ting", MusicSource::ting);
	}

	/** The FM playlist of a type-1 channel (empty for any other id). */
	private static void playlist(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
		if (!"playlist".equals(q.get("tn")) || !"json".equals(q.get("format"))) {
			StubServer.send(ex, 400, "text/plain", "tn=playlist&format=json wanted".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder sb = new StringBuilder("{\"list\":[");
		if ("1".equals(channelType(q.get("id"))))
			for (String[] s : songs(q.get("id")))
				sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"title\":").append(json(s[2]))
						.append(",\"artist\":").append(json(s[3])).append(",\"album\":").append(json(s[4]))
						.append(",\"cover\":").append(json("http://pic.musicsource.example/cover/" + s[5])).append('}');
		StubServer.send(ex, 200, "application/json; charset=utf-8",
				sb.append("]}").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The song API: search by title (exact matches first, then titles containing the query) and song info by id. */
	private static void ting(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
		String method = q.get("method");
		StringBuilder sb = new StringBuilder("<root>");
		if ("baidu.ting.search.common".equals(method)) {
			String query = q.getOrDefault("query", "").trim().toLowerCase();
			List<String[]> all = songs(null), found = new ArrayList<>();
			for (String[] s : all)
				if (!query.isEmpty() && s[2].toLowerCase().equals(query))
					found.add(s);
			for (String[] s : all)
				if (!query.isEmpty() && s[2].toLowerCase().contains(query) && !found.contains(s))
					found.add(s);
			int size = number(q.get("page_size"), 10), page = number(q.get("page_no"), 1);
			sb.append(el("error_code", "22000")).append("<song_list>");
			for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++)
				sb.append("\n<song>").append(el("title", found.get(i)[2])).append(el("song_id", found.get(i)[0]))
						.append(el("author", found.get(i)[3])).append(el("album_title", found.get(i)[4]))
						.append(el("lrclink", "/lrc/" + found.get(i)[0] + ".lrc")).append("</song>");
			sb.append("\n</song_list><pages>").append(el("total", "" + found.size())).append("</pages>");
		} else if ("baidu.ting.song.getInfo".equals(method)) {
			String[] song = null;
			for (String[] s : songs(null))
				if (s[0].equals(q.get("songid")))
					song = s;
			if (song == null) {
				sb.append(el("error_code", "22001"));
			} else {
				File mp3 = new File(StubServer.DATA, "mp3/" + song[0] + ".mp3");
				sb.append(el("error_code", "22000")).append("<songinfo>").append(el("song_id", song[0]))
						.append(el("title", song[2])).append(el("author", song[3])).append(el("album_title", song[4]))
						.append(el("lrclink", "/lrc/" + song[0] + ".lrc")).append("</songinfo>\n<songurl><url><url_elt>")
						.append(el("file_link", "http://" + MUSIC + "/mp3/" + song[0] + ".mp3"))
						.append(el("file_size", "" + mp3.length())).append(el("file_extension", "mp3"))
						.append("</url_elt></url></songurl>");
			}
		} else {
			sb.append(el("error_code", "22005"));
		}
		xml(ex, sb.append("</root>"));
	}

	private static void file(HttpExchange ex, String dir, String type) throws IOException {
		String path = ex.getRequestURI().getPath();
		StubServer.sendFile(ex, new File(StubServer.DATA, dir), path.substring(path.lastIndexOf('/') + 1), type);
	}

	private static String channelType(String id) throws IOException {
		for (String[] c : table("channels.txt"))
			if (c[0].equals(id))
				return c[1];
		return null;
	}

	/** The songs of a channel, or all songs for null. */
	private static List<String[]> songs(String channel) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String[] s : table("songs.txt"))
			if (channel == null || s[1].equals(channel))
				out.add(s);
		return out;
	}

	/** The tab-separated rows of a data file, without blank and # lines. */
	private static List<String[]> table(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(StubServer.DATA, name).toPath(), StandardCharsets.UTF_8))
			if (!line.trim().isEmpty() && !line.startsWith("#"))
				rows.add(line.split("\t"));
		return rows;
	}

	private static int number(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static void xml(HttpExchange ex, StringBuilder body) throws IOException {
		StubServer.send(ex, 200, XML, ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body)
				.getBytes(StandardCharsets.UTF_8));
	}

	private static String el(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static String json(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
		return sb.append('"').toString();
	}
}
