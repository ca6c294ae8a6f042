package com.calbedor.tools;

/**
 * Sends encoded reports. The address they go to is not in the project: url stays null unless the
 * app is given one at run time, and then nothing is sent. A null report is never sent.
 */
public class ReportSender {
	public static ReportSender instance;
	/** Report address with {0} for the encoded text, or null. */
	public static String url;

	public static void init() {
		instance = new ReportSender();
	}

	public static void send(String data) {
		if (data != null && url != null) {
			ReportClient.report(url, HttpUtility.getUrlEncodeString(data), "");
		}
	}
}
