package com.calbedor.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/** HTTP helpers over HttpURLConnection. Anything but HTTP 200 is an IOException. */
public class HttpUtility {

	/** GETs url and returns the body, decoded with the charset the answer names (UTF-8 if none). */
	public static String httpGetString(String url) throws IOException {
		HttpURLConnection conn = open(url, null);
		return ReportClient.readString(body(conn), charsetOf(conn));
	}

	/** GETs url with the given request headers; a gzip answer is unzipped. */
	public static InputStream httpGetInputStream(String url, Map<String, String> headers) throws IOException {
		return body(open(url, headers));
	}

	/** POSTs params as an application/x-www-form-urlencoded body in charset. */
	public static InputStream httpPostInputStream(String url, Map<String, String> headers,
			List<NameValuePair> params, String charset) throws IOException {
		HttpURLConnection conn = open(url, headers);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
		OutputStream out = conn.getOutputStream();
		out.write(URLEncodedUtils.format(params, charset).getBytes(charset));
		out.close();
		return body(conn);
	}

	/** True when a GET of url answers HTTP 200; false on any other code or failure. */
	public static boolean isNetCodeOk(String url) {
		try {
			HttpURLConnection conn = open(url, null);
			int code = conn.getResponseCode();
			conn.disconnect();
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		}
	}

	/** True when the device has a connected network. */
	public static boolean isNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isUrl(String s) {
		return s != null && (s.startsWith("http://") || s.startsWith("https://"));
	}

	public static String getUrlEncodeString(String s) {
		try {
			return getUrlEncodeString(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	public static String getUrlEncodeString(String s, String charset) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, charset);
	}

	public static String getUrlDecodeString(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
		}
		return conn;
	}

	private static InputStream body(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		return "gzip".equalsIgnoreCase(conn.getContentEncoding()) ? new GZIPInputStream(in) : in;
	}

	private static String charsetOf(HttpURLConnection conn) {
		String type = conn.getContentType();
		int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		return i < 0 ? "UTF-8" : type.substring(i + 8).replace("\"", "").split(";")[0].trim();
	}
}
