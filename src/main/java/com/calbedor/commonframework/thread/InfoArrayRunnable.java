/*
 * Runs the given service's match on the URL and its hash-named cache file in the background. It
 * posts the returned code as the what of an empty message, so the handler branches on that
 * integer.
 */
package com.calbedor.commonframework.thread;

import android.os.Handler;

import com.calbedor.tools.HashUtil;

import unnamed.DefaultService;

/**
 * 
 * <p>
 * Description: 描述信息下载线程对象
 * </p>
 * 
 */
public class InfoArrayRunnable extends ECFBaseRunnable {

	public InfoArrayRunnable(Handler handler, String url,
			DefaultService service) {
		super(handler);
		this.service = service;
		this.url = url;
		this.cacheName = cacheDir() + HashUtil.hash(url);
	}

	@Override
	public void run() {

		int matchType = service.match(url, cacheName);

		sendMessage(matchType, null);

	}

	@Override
	protected void sendMessage(int what, Object o) {
		mHandler.sendEmptyMessage(what);
	}
}
