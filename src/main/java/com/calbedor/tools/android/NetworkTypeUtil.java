package com.calbedor.tools.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypeUtil {
	/** 1 = Wi-Fi, 2 = mobile, 3 = another network, 0 = not connected. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
	}
}
