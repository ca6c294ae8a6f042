package com.calbedor.tools;

/** The same {n} formatting as ReportClient.format. */
public class TextFormatter {
	public static String format(String pattern, Object... args) {
		return ReportClient.format(pattern, args);
	}
}
