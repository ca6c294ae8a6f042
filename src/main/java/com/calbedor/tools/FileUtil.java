package com.calbedor.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.FileChecker;

/** File and directory helpers (FileHelper and FileUtility name the same jobs). */
public class FileUtil {

	/** Creates the directory and its parents; true when it exists afterwards. */
	public static boolean createPath(String path) {
		File dir = new File(path);
		return dir.mkdirs() || dir.isDirectory();
	}

	/** Creates the parents and a fresh empty file (an old one is replaced). */
	public static boolean prepareFile(String path) {
		File f = new File(path);
		File parent = f.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		f.delete();
		try {
			return f.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean exists(String path) {
		return FileChecker.exists(new File(path));
	}

	/** The file's stream, or null when it cannot be opened. */
	public static InputStream openInputStream(String path) {
		try {
			return new FileInputStream(path);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/** Writes text to path in charset, replacing the file's content. */
	public static void writeString(String text, String path, String charset) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			out.write(text.getBytes(charset));
		} finally {
			out.close();
		}
	}

	/** Copies the stream into path (parents created) and closes it. */
	public static void saveStream(InputStream in, String path) throws IOException {
		prepareFile(path);
		OutputStream out = new FileOutputStream(path);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/** Copies the app asset to dest; false when it fails. */
	public static boolean copyAsset(Context context, String asset, String dest) {
		try {
			saveStream(context.getAssets().open(asset), dest);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** True when the file is missing or was last written more than the given days ago. */
	public static boolean isExpired(String path, long days) {
		File f = new File(path);
		return !f.exists() || System.currentTimeMillis() - f.lastModified() > days * 24L * 3600L * 1000L;
	}

	public static boolean delete(String path) {
		return path != null && new File(path).delete();
	}
}
