package com.calbedor.tools.android;

import android.os.Build;

public class UserAgentBuilder {
	/** A browser-style user agent naming the Android version and device. */
	public String build() {
		return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
				+ " Build/" + Build.ID + ")";
	}
}
