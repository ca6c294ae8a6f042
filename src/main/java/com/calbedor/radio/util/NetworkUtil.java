package com.calbedor.radio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.ConnectivityUtil;

/**
 * 网络状态判断
 */
public class NetworkUtil {

	private Context context;

	public NetworkUtil(Context context) {
		this.context = context;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有可用的网络连接 */
	public static boolean isAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isAvailable();
	}

	/** 当前连接是否为移动网络(2G/3G) */
	public static boolean isMobile(Context context) {
		return ConnectivityUtil.isMobile(context);
	}
}
