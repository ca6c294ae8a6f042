/*
 * Holds the required permissions and the context to check them against. startCheck goes through a
 * new thread only to post a message to the handler.
 */
package com.nd.diandong;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

/**
 * 权限判断工具类
 * 
 */
public class PermissionJudge {

	/**
	 * Each entry is {permission name, description}. The handler reads entries by position from 0
	 * up to size.
	 */
	static SparseArray<String[]> permissions = new SparseArray<String[]>();

	static Context context = null;
	
	static{
		permissions.append(0, new String[]{android.Manifest.permission.READ_PHONE_STATE, "获取手机设备信息，用来标识唯一用户"});
		permissions.append(1, new String[]{android.Manifest.permission.ACCESS_NETWORK_STATE, "获取网络状态"});
		permissions.append(2, new String[]{android.Manifest.permission.ACCESS_WIFI_STATE, "获取WIFI状态"});
		permissions.append(3, new String[]{android.Manifest.permission.INTERNET, "上网获取广告"});
	}
	
	/**
	 * Built during class initialization, so it binds to the looper of the first thread to touch
	 * this class; that thread must have one.
	 */
	static final Handler handler = new PermissionCheckHandler();
	
	public static void startCheck(){
		Thread thread = new Thread(new PermissionCheckRunnable());
		thread.start();
	}

	/**
	 * Writes the static field, so the last call from any instance wins. Set it before startCheck.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	
	
}
