package com.calbedor.tools;

import android.util.Base64;

/** Base64 (one line, for HTTP headers). */
public class Encoder {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
