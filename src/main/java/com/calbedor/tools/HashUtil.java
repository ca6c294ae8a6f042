package com.calbedor.tools;

import unnamed.FileUtils;

/** Cache file names: the MD5 of the text in lower-case hex. */
public class HashUtil {
	public static String hash(String s) {
		return FileUtils.digest("MD5", s);
	}
}
