/*
 * Background job that runs one of four requests and sends its result through the handler with a
 * code. The fields set by the constructor choose the request in run: a channel id with a nonzero
 * type gives that channel's songs (code 0); a title and an artist give song addresses (code 2); a
 * title alone gives one song address and its lyric address (code 3); anything else gives the
 * channel list (code 1). Each request fetches text over HTTP, parses it with a namespace-aware SAX
 * handler or as JSON, and builds maps of strings. Any exception that reaches run sends -1 with
 * null.
 */
package com.calbedor.radio.thread;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.calbedor.radio.dao.CommonDataXmlHandler;
import com.calbedor.radio.dao.CommonMusicUrlXmlHandler;
import com.calbedor.radio.dao.CommonMusicsXmlHandler;
import com.calbedor.radio.dao.CommonChannelXmlHandler;
import com.calbedor.radio.dao.CommonmusicXmlHandler;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.ReportClient;
import com.calbedor.tools.android.HandlerRunnable;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GetMusicCoverRunnable extends HandlerRunnable {
	private String dataId = null;
	private int dataType = 0;
	private String title=null;
	private String artist=null;
	private Context context;

	/**
	 * Channel-songs form: type 1 reads a JSON playlist, type 2 an XML song list, and any other
	 * nonzero type sends code 0 with an empty list. run takes this path only when title is null;
	 * with a non-null title and a channel id it falls through to the channel list.
	 */
	public GetMusicCoverRunnable(Context context, Handler handler,
			String dataId, int dataType, String title) {
		super(handler);
		this.context=context;
		this.dataId = dataId;
		this.dataType = dataType;
		this.title=title;
		// The title-and-artist constructor sets artist after this constructor returns.
		this.artist=null;

	}

	/**
	 * With a title and an artist (no channel), run looks the song up on box.zhangmen and sends
	 * what 2 with its addresses.
	 */
	public GetMusicCoverRunnable(Context context, Handler handler,
			String title, String artist) {
		// A null id and type 0 steer run into one of the title branches.
		this(context, handler, null, 0, title);
		this.artist=artist;
	}

	// The handlers read element names from localName, which only a namespace-aware parser fills.
	private static SAXParserFactory newParserFactory() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory;
	}

	private static List fetchChannels() throws Exception {
		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
		List items = new ArrayList();
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The channrlpic subdirectory is created only in the call that also creates its
				// parent.
				File destDir = new File("/sdcard/yydt");
				if (!destDir.exists()) {
					destDir.mkdirs();
					destDir = new File("/sdcard/yydt/channrlpic");
					if (!destDir.exists())
						destDir.mkdirs();
				}

			}

			String xmlResult = HttpUtility
					.httpGetString("http://music.musicsource.example/channel.aspx");
			XMLReader xr = newParserFactory().newSAXParser()
					.getXMLReader();
			CommonChannelXmlHandler commonchannelXmlHandler = new CommonChannelXmlHandler();
			StringReader sr = new StringReader(xmlResult);
			InputSource is = new InputSource(sr);
			is.setEncoding("utf-8");
			xr.setContentHandler(commonchannelXmlHandler);
			xr.parse(is);
			// items are the handler's raw maps; each one is rebuilt below with full addresses and
			// trimmed values.
			items = commonchannelXmlHandler.getItems();
			for (int i = 0; i < items.size(); i++) {
				String channelid = ((Map<String, String>) items.get(i))
						.get("channelid");
				String channelname = ((Map<String, String>) items
						.get(i)).get("channelname");
				// Cover and list-picture names are relative. They get an http host prefix taken
				// from the system property radio.resource.host, or from a built-in default when
				// the property is unset.
				String channelcover = "http://" + System.getProperty("radio.resource.host", "203.0.113.10") + "/resource/platform/"
						+ ((Map<String, String>) items.get(i))
								.get("channelcover");
				String type = ((Map<String, String>) items.get(i))
						.get("type");
				String listpic = "http://" + System.getProperty("radio.resource.host", "203.0.113.10") + "/resource/platform/"
						+ ((Map) items.get(i)).get("listpic");
				// content is stored as parsed, untrimmed, and may be null.
				String content = (String) ((Map) items.get(i)).get("content");
				// Removes every literal "null" substring, so "null12" becomes "12". A missing
				// channelid or channelname throws NullPointerException, which the catch logs and
				// rethrows.
				channelid = channelid.replaceAll("null", "");
				Map map = new HashMap();
				map.put("channelid", channelid.trim());
				map.put("channelname", channelname.trim());
				map.put("channelcover", channelcover.trim());
				map.put("type", type.trim());
				// Unlike the fields above, listpic and content are not trimmed.
				map.put("listpic", listpic);
				map.put("content", content);
				result.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// run sends -1: a failed or partial list is no channel list
			throw e;
		}

		return result;
	}

	/**
	 * Returns an empty list when the status check fails, so a failed request looks the same as a
	 * song with no links.
	 */
	private static List fetchSongUrls(String songId) throws IOException,
			ParserConfigurationException, SAXException {
		List result = new ArrayList();

		String apiUrl = ReportClient
				.format(
						"http://tingapi.ting.baidu.com/v1/restserver/ting?method=baidu.ting.song.getInfo&format=xml&songid={0}&bduss=123",
						new Object[] { songId });
		if (HttpUtility.isNetCodeOk(apiUrl)) {
			String xmlResult = HttpUtility.httpGetString(apiUrl);
			XMLReader xr = newParserFactory().newSAXParser()
					.getXMLReader();
			CommonMusicUrlXmlHandler xml = new CommonMusicUrlXmlHandler();
			StringReader sr = new StringReader(xmlResult);
			InputSource is = new InputSource(sr);
			is.setEncoding("UTF-8");
			xr.setContentHandler(xml);
			xr.parse(is);
			List it = xml.getItems();
			for (int i = 0; i < it.size(); i++) {
				String songurl = (String) ((Map) it.get(i)).get("songurl");
				// Missing or empty links are skipped; literal "null" substrings are removed before
				// trimming.
				if (songurl != null && !"".equals(songurl)){
					songurl = songurl.replaceAll("null", "");
					result.add(songurl.trim());
				}
			}
		}

		return result;
	}

	/**
	 * A JSONException is logged here and the songs built before it are returned; other exceptions
	 * reach run, which sends -1.
	 */
	private static List fetchSongs(String dataId, int dataType)
			throws IOException, ParserConfigurationException, SAXException {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		int randomtmp = 0;
		int random = 0;
		try {
			if (dataType == 1) {
				// Each value is an integer from 1 to 100000000. The two are joined as the digits
				// after "0." in the r parameter, so 42 and 7 give r=0.427.
				randomtmp = (int) (Math.random() * 100000000.0D + 1.0D);
				random = (int) (Math.random() * 100000000.0D + 1.0D);
				String str = HttpUtility.httpGetString(ReportClient
						.format("http://fm.mp3.baidu.com/dev/api/?tn=playlist&format=json&special=flash&id={0}&r=0.{1}",
								dataId, randomtmp + "" + random));
				JSONObject json = null;
				JSONArray array = new JSONObject(str)
						.getJSONArray("list");

				for (int i = 0; i < array.length(); i++) {
					// A song missing title, artist, album or cover throws JSONException at
					// getString, which ends the loop with the list built so far.
					json = (JSONObject) array.opt(i);
					String title = json.getString("title");
					String artist = json.getString("artist");
					String album = json.getString("album");
					String pic = json.getString("cover");
					title = decodeUnicodeEscapes(title);
					artist = decodeUnicodeEscapes(artist);
					album = decodeUnicodeEscapes(album);
					Map map = new HashMap();
					map.put("songname", title.trim());
					map.put("artist", artist.trim());
					map.put("album", album.trim());
					map.put("pic", pic.trim());
					// songid is the 1-based position in this list, not an id from the server; the
					// JSON branch also leaves url empty.
					map.put("songid", String.valueOf(i + 1));
					map.put("url", "");
					result.add(map);
				}

			} else if (dataType == 2) {
				String str = HttpUtility
						.httpGetString(ReportClient
								.format("http://music.musicsource.example/music.aspx?channelid={0}",
										new Object[] { dataId }));

				XMLReader xr = newParserFactory().newSAXParser()
						.getXMLReader();
				CommonmusicXmlHandler commonmusicXmlHandler = new CommonmusicXmlHandler();
				StringReader sr = new StringReader(str);
				InputSource is = new InputSource(sr);
				is.setEncoding("utf-8");
				xr.setContentHandler(commonmusicXmlHandler);
				xr.parse(is);
				List it = commonmusicXmlHandler.getItems();

				for (int i = 0; i < it.size(); i++) {
					// A missing title, artist or album throws NullPointerException here, which
					// reaches run and sends -1.
					String title = ((String) ((Map<String, String>) it.get(i))
							.get("title")).toString();
					String artist = ((String) ((Map<String, String>) it.get(i))
							.get("artist")).toString();
					String album = ((String) ((Map<String, String>) it.get(i))
							.get("album")).toString();
					String pic = "http://pic.musicsource.example"
							+ ((Map<String, String>) it.get(i)).get("cover");
					String songurl = ((Map<String, String>) it.get(i))
							.get("songurl");
					title = title.replaceAll("null", "");
					Map map = new HashMap();
					map.put("songname", title.trim());
					map.put("artist", artist.trim());
					map.put("album", album.trim());
					map.put("pic", pic.trim());
					map.put("songid", String.valueOf(i + 1));
					// url and lrc are stored as parsed, untrimmed, and may be null.
					map.put("url", songurl);
					map.put("lrc", ((Map<String, String>) it.get(i)).get("lrcurl"));
					result.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Decodes \\uXXXX and \\XX escape sequences into characters.
	private static String decodeUnicodeEscapes(String s) {
		StringBuffer sb = new StringBuffer();
		sb.ensureCapacity(s.length());
		int k = 0;
		while (k < s.length()) {
			int v = s.indexOf("\\", k);
			if (v == k) {
				if (s.charAt(v + 1) == 'u') {
					sb.append((char) Integer.parseInt(
							s.substring(v + 2, v + 6), 16));
					k = v + 6;
				} else {
					sb.append((char) Integer.parseInt(
							s.substring(v + 1, v + 3), 16));
					k = v + 3;
				}
			} else if (v == -1) {
				// No backslash is left, so the rest of the string is copied as is.
				sb.append(s.substring(k));
				k = s.length();
			} else {
				// The text before the next backslash is copied, and the next pass decodes the
				// escape at k.
				sb.append(s.substring(k, v));
				k = v;
			}
		}
		return sb.toString();
	}

	@Override
	public void run() {
		try {
			// The branches are tested in order; a null or non-null title and artist decide between
			// codes 0, 2 and 3, and every other combination reaches the channel list.
			if (this.dataId != null && this.dataType != 0 && this.title==null && this.artist==null) {
				List items = fetchSongs(this.dataId, this.dataType);
				sendMessage(0, items);
			}
			else if (this.dataId == null && this.dataType == 0 && this.title !=null && this.artist!=null) {
				
				
			String path = "";
			String title = this.title;
			String artist =this.artist;
			int randomtmp = 0;
			int random = 0;
			randomtmp = (int) (Math.random() * 100000000.0D + 1.0D);
			random = (int) (Math.random() * 100000000.0D + 1.0D);
			String tempString = randomtmp + "" + random;
			// Title and artist are URL-encoded before they are put into the query.
			title = HttpUtility.getUrlEncodeString(title);
			artist = HttpUtility.getUrlEncodeString(artist);
			List list = new ArrayList();
			String url = ReportClient
					.format("http://box.zhangmen.baidu.com/x?op=12&count=1&mtype=11&title={0}$${1}$$$$&.r=0.{2}",
							title, artist, tempString);
			if (HttpUtility.isNetCodeOk(url)) {
				String xmlResult = HttpUtility.httpGetString(url);
				XMLReader xr = newParserFactory().newSAXParser()
						.getXMLReader();
				CommonDataXmlHandler xml = new CommonDataXmlHandler();
				StringReader sr = new StringReader(xmlResult);
				InputSource is = new InputSource(sr);
				is.setEncoding("gb2312");
				xr.setContentHandler(xml);
				xr.parse(is);
				List it = xml.getItems();

				for (int i = 0; i < it.size(); i++) {
					Thread.sleep(100);

					String encode = ((Map<String, String>) it.get(i))
							.get("encode");
					String decode = ((Map<String, String>) it.get(i))
							.get("decode");
					// The last path segment of encode is replaced by decode, so encode a/b/c with
					// decode d gives a/b/d. If encode has no slash after its first character, path
					// keeps its previous value, which starts out empty.
					int pos = encode.lastIndexOf("/");
					if (pos > 0) {
						String pre = encode.substring(0, pos);
						path = pre +"/"+ decode;
					}
					
					// One entry is added per parsed item, so the list has as many entries as there
					// are items, including repeated or empty paths.
					list.add(path.trim());
					
				}

			}
			// Code 2 is also sent when the status check fails, then with an empty list.
			sendMessage(2, list);
			}
			else if (this.dataId == null && this.dataType == 0 && this.title !=null && this.artist==null) {
				
				
				String title = this.title;
				title = HttpUtility.getUrlEncodeString(title);
				List songUrls = new ArrayList();
				List list = new ArrayList();
				String url = ReportClient
						.format("http://tingapi.ting.baidu.com/v1/restserver/ting?method=baidu.ting.search.common&format=xml&query={0}&page_no=1&page_size=1",
								new Object[] { title });
				if (HttpUtility.isNetCodeOk(url)) {
					String xmlResult = HttpUtility.httpGetString(url);
					XMLReader xr = newParserFactory().newSAXParser()
							.getXMLReader();
					CommonMusicsXmlHandler xml = new CommonMusicsXmlHandler();
					StringReader sr = new StringReader(xmlResult);
					InputSource is = new InputSource(sr);
					is.setEncoding("UTF-8");
					xr.setContentHandler(xml);
					xr.parse(is);
					List it = xml.getItems();
					// Only the first search hit is used; the query asks for a single result.
					if (it.size() > 0) {
						// A missing songid throws NullPointerException, which reaches run and
						// sends -1.
						String songid = ((String) ((Map<String, String>) it
								.get(0)).get("songid")).replaceAll("null", "");
						String lrcpath = "http://tingapi.ting.baidu.com"
								+ ((Map<String, String>) it.get(0))
										.get("lrc");
						songUrls = fetchSongUrls(songid);
						// Only the first link is kept. The list stays empty when the search, the
						// status check or the link lookup finds nothing.
						if (songUrls.size() > 0) {
							String songurl = (String) songUrls.get(0);
							Map map = new HashMap();
							map.put("songurl", songurl);
							map.put("lrc", lrcpath);
							list.add(map);
						}
					}

				}
				sendMessage(3,list);
			} 
			
			else {
				// Also reached for any combination of fields that the branches above don't match.
				List items = fetchChannels();
				sendMessage(1, items);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures send -1 with null.
			sendMessage(-1, null);
		}
	}
}
