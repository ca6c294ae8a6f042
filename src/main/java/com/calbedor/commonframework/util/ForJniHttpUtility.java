/*
 * Static HTTP helpers that GET or POST to a URL and write the response body to a file as UTF-8.
 * Each returns 0 on success and -1 when any exception is caught. Both requests start from a fixed
 * set of default headers, then lay name|value lines from the settings head.dat file over them, so
 * that file can add headers or replace the defaults. A third helper URL-encodes a string and
 * returns the input unchanged when the charset is unsupported.
 */
package com.calbedor.commonframework.util;

import com.calbedor.tools.FileUtil;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.ReportClient;
import com.calbedor.tools.android.AppInfoHelper;
import com.calbedor.tools.android.DebugLog;
import com.calbedor.tools.android.UserAgentBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public class ForJniHttpUtility extends HttpUtility {
	public static int httpGetResultToFile(String url, String filePath) {

		DebugLog.log("ForJniHttpUtility", "url=" + url + "--filename="
				+ filePath);
		// Stays 0 unless a catch below sets -1, so a 0 return means the body was written to
		// filePath.
		int returnValue = 0;

		try {

			// 取出head,然后放到httpheaders中带过去
			StringBuilder builder = new StringBuilder();
			builder.append("/files/settings")
					.append("/").append(
							"head.dat");
			String headPath = AppInfoHelper.getFilePath(ActivityManager.getInstance()
					.getApplicationContext(), builder.toString());

			Map<String, String> httpHeaders = new HashMap<String, String>();
			httpHeaders.put("Accept-Language",
					"zh-CN, en-US");
			httpHeaders.put("Accept-Encoding",
					"gzip");
			httpHeaders.put("Accept-Charset",
					"utf-8, iso-8859-1, utf-16, *;q=0.7");
			httpHeaders.put("User-Agent", new UserAgentBuilder().build());
			httpHeaders.put("Accept",
					"application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");

			// Without head.dat, only the default headers are sent.
			if (FileUtil.exists(headPath)) {
				InputStream inputstream = FileUtil
						.openInputStream(headPath);
				if (inputstream != null) {
					InputStreamReader inputreader = new InputStreamReader(
							inputstream);
					BufferedReader buffreader = new BufferedReader(inputreader);

					String textLine = null;
					while ((textLine = buffreader.readLine()) != null) {
						// 按|分割
						String[] splitLine = textLine.split("\\|");
						if (splitLine.length == 2) {
							// 如果存在就给删除掉
							if (httpHeaders.containsKey(splitLine[0])) {
								httpHeaders.remove(splitLine[0]);
							}
							// A file line whose name matches a default replaces it, and a later
							// line with the same name replaces an earlier one.
							httpHeaders.put(splitLine[0], splitLine[1]);
						}
					}
					buffreader.close();
				}
			}

			// The whole response is read into one UTF-8 string before writing, so the body is held
			// in memory in full.
			String pageString = ReportClient.readString(httpGetInputStream(
					url, httpHeaders), "utf-8");
			FileUtil.writeString(pageString, filePath, "utf-8");

		} catch (ClientProtocolException e) {
			DebugLog.log("Exception", e.getMessage());
			returnValue = -1;
		} catch (Exception e) {
			DebugLog.log("Exception", e.getMessage());
			returnValue = -1;
		}

		return returnValue;
	}

	public static int httpPostResultToFile(String posturl, String filename,
			String postString) {
		int res = 0;

		DebugLog.log("ForJniHttpUtility", "posturl=" + posturl + "--filename="
				+ filename + "--postString=" + postString);
		try {
			// 取出head,然后放到httpheaders中带过去
			StringBuilder builder = new StringBuilder();
			builder.append("/files/settings")
					.append("/").append(
							"head.dat");
			String headPath = AppInfoHelper.getFilePath(ActivityManager.getInstance()
					.getApplicationContext(), builder.toString());

			Map<String, String> httpHeaders = new HashMap<String, String>();
			httpHeaders.put("Accept-Language",
					"zh-CN, en-US");
			httpHeaders.put("Accept-Encoding",
					"gzip");
			httpHeaders.put("Accept-Charset",
					"utf-8, iso-8859-1, utf-16, *;q=0.7");
			httpHeaders.put("User-Agent", new UserAgentBuilder().build());
			httpHeaders.put("Accept",
					"application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");

			if (FileUtil.exists(headPath)) {
				InputStream inputstream = FileUtil
						.openInputStream(headPath);
				if (inputstream != null) {
					InputStreamReader inputreader = new InputStreamReader(
							inputstream);
					BufferedReader buffreader = new BufferedReader(inputreader);

					String textLine = null;
					while ((textLine = buffreader.readLine()) != null) {
						// 按|分割
						String[] splitLine = textLine.split("\\|");
						if (splitLine.length == 2) {
							// A duplicate name overwrites the earlier value, which gives the same
							// result as the remove-then-put in the GET helper.
							httpHeaders.put(splitLine[0], splitLine[1]);
						}
					}
					buffreader.close();
				}
			}

			List<NameValuePair> infoList = new ArrayList<NameValuePair>();

			// postString is read as &-separated pairs: q=radio&page=2 gives q=radio and page=2. A
			// piece that does not split into exactly two parts on =, such as flag, k= or a=b=c, is
			// dropped. Only the value is URL-decoded, not the name.
			if (postString != null && postString.length() > 0) {
				String[] splitPost = postString.split("&");
				if (splitPost.length > 0) {
					for (int i = 0; i < splitPost.length; ++i) {
						String[] splitKV = splitPost[i].split("=");

						if (splitKV.length == 2) {
							infoList
									.add(new BasicNameValuePair(splitKV[0],
											HttpUtility
													.getUrlDecodeString(splitKV[1])));
						}
					}
				}
			}

			String pageString = ReportClient.readString(httpPostInputStream(
					posturl, httpHeaders, infoList, "utf-8"), "utf-8");
			FileUtil.writeString(pageString, filename, "utf-8");

		} catch (ClientProtocolException e) {
			DebugLog.log("Exception", e.getMessage());
			res = -1;
		} catch (Exception e) {
			// Failures other than protocol errors return -1 here without logging.
			res = -1;
		}
		return res;
	}

	public static String httpUrlencoder(String url, String charset) {
		try {
			// On UnsupportedEncodingException the stack trace is printed and the original url
			// falls through to the return unchanged.
			url = HttpUtility.getUrlEncodeString(url,
					charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
}
