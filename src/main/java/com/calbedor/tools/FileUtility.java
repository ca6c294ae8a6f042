package com.calbedor.tools;

import android.content.Context;

import java.io.IOException;

/** Names the script and cache code uses for FileUtil's jobs. */
public class FileUtility {
	public static boolean createFile(String path) {
		return FileUtil.prepareFile(path);
	}

	public static void writeString(String text, String path, String charset) throws IOException {
		FileUtil.writeString(text, path, charset);
	}

	public static boolean exists(String path) {
		return FileUtil.exists(path);
	}

	/** Copies the app asset src to dest. */
	public static boolean copyFile(Context context, String src, String dest) {
		return FileUtil.copyAsset(context, src, dest);
	}
}
