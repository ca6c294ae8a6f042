package com.calbedor.tools.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoHelper {
	/** This app's package info, or null. */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The distribution channel: the manifest's application meta-data "channel", or "" without one. */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object channel = ai.metaData == null ? null : ai.metaData.get("channel");
			return channel == null ? "" : channel.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The app's data directory followed by path (e.g. "/files/temp/"). */
	public static String getFilePath(Context context, String path) {
		return context.getApplicationInfo().dataDir + path;
	}
}
