package com.calbedor.tools.android;

import android.util.Log;

/** Debug output to android.util.Log, only while enabled. */
public class DebugLog {
	public static boolean enabled = true;

	public static void log(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void print(String tag, String msg) {
		log(tag, msg);
	}
}
