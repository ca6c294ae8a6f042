package com.calbedor.tools.android;

import android.content.Context;
import android.content.pm.PackageInfo;

public class ContextUtil {
	public static String buildUrl(Context context, String base, String path, String query) {
		return base + path + query;
	}

	public static String getRealPath(Context context, String path) {
		return AppInfoHelper.getFilePath(context, path);
	}

	public static String resolvePath(Context context, String path) {
		return AppInfoHelper.getFilePath(context, path);
	}

	public static PackageInfo getPackageInfo(Context context) {
		return AppInfoHelper.getPackageInfo(context);
	}
}
