package com.calbedor.tools;

import java.io.FileInputStream;
import java.io.IOException;

/** Reads and rewrites XML files (as UTF-8) so callers can clean them before parsing. */
public class XmlFormatCheck {
	public static String readFileData(String path) throws IOException {
		return ReportClient.readString(new FileInputStream(path), "UTF-8");
	}

	public static void writeFileData(String text, String path, String charset) throws IOException {
		FileUtil.writeString(text, path, charset);
	}
}
