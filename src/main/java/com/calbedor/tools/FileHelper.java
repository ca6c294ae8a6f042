package com.calbedor.tools;

import java.io.IOException;
import java.io.InputStream;

/** Names the download code uses for FileUtil's jobs. */
public class FileHelper {
	public static boolean ensureDir(String path) {
		return FileUtil.createPath(path);
	}

	public static boolean prepareDir(String path) {
		return FileUtil.createPath(path);
	}

	public static boolean prepareFile(String path) {
		return FileUtil.prepareFile(path);
	}

	public static void saveStream(InputStream in, String path) throws IOException {
		FileUtil.saveStream(in, path);
	}
}
