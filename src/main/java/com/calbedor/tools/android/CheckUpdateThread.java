package com.calbedor.tools.android;

import android.app.Activity;

import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.NumberParser;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Fetches the update descriptor
 * (&lt;update&gt;&lt;versionCode/&gt;&lt;versionName/&gt;&lt;url/&gt;&lt;/update&gt;) and, when its versionCode
 * is above the installed one, calls the listener (on this thread) with the download url. When
 * there is no newer version or the check fails the listener is not called. key (the app's update
 * identifier) and dir (where an update would be saved) are not used by the check: the download is
 * left to the listener.
 */
public class CheckUpdateThread extends Thread {
	private final Activity activity;
	private final String url;
	private StringCallback listener;

	public CheckUpdateThread(Activity activity, String url, String key, String dir) {
		this.activity = activity;
		this.url = url;
	}

	public void setCheckUpdateListener(StringCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			String xml = HttpUtility.httpGetString(url);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
			int remote = NumberParser.toInt(text(doc, "versionCode"));
			int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			if (remote > installed && listener != null) {
				listener.onResult(text(doc, "url"));
			}
		} catch (Exception e) {
			DebugLog.log("CheckUpdateThread", "update check failed: " + e);
		}
	}

	private static String text(Document doc, String tag) {
		return doc.getElementsByTagName(tag).getLength() == 0 ? ""
				: doc.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
