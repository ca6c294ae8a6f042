package com.calbedor.commonframework.thread;

import android.os.Handler;

import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.tools.android.AppInfoHelper;
import com.calbedor.tools.android.HandlerRunnable;

import unnamed.DefaultService;

/**
 * 
 * <p>
 * Description: ECF框架的 Runnable 基类
 * </p>
 * 
 */
public abstract class ECFBaseRunnable extends HandlerRunnable {
	/** 要访问的URL 地址 */
	protected String url;

	/** 进行网络访问时用于缓存的key */
	protected String cacheName;

	/** 用于对获取的服务器数据进行分析处理 */
	protected DefaultService service;

	/**
	 * Shared fields for URL-based runnables. Subclasses set url, cacheName and, where used,
	 * service in their constructors.
	 */
	public ECFBaseRunnable(Handler handler) {
		super(handler);
	}

	/** Directory of the cache and temp files: &lt;appdata&gt;/files/temp/. */
	protected static String cacheDir() {
		return AppInfoHelper.getFilePath(ActivityManager.getInstance().getApplicationContext(), "/files/temp/");
	}
}
