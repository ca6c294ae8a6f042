package com.calbedor.tools.android;

import android.content.Context;
import android.content.SharedPreferences;

/** Values in a named SharedPreferences file. */
public class SharePreferenceHelper {
	public static String getSharepreferenceString(Context context, String file, String key, String def) {
		return prefs(context, file).getString(key, def);
	}

	public static String getString(Context context, String file, String key, String def) {
		return getSharepreferenceString(context, file, key, def);
	}

	public static void setSharepreferenceString(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).commit();
	}

	public static void setSharepreferenceBoolean(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	public static void setSharepreferenceInt(Context context, String file, String key, int value) {
		prefs(context, file).edit().putInt(key, value).commit();
	}

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}
}
