/*
 * Fetches item data in the background through a cache file named by the URL's hash. It then posts
 * one message: what 1 carrying the fetched string when it is non-empty, or an empty what 0 message
 * otherwise.
 */
package com.calbedor.commonframework.thread;

import android.os.Handler;
import android.os.Message;

import com.calbedor.tools.HashUtil;

import unnamed.DefaultService;
import unnamed.ItemXmlHandler;

/**
 * 
 * <p>
 * Description: 详细页面线程对象
 * </p>
 * 
 */
public class DetailRunnable extends ECFBaseRunnable {

	public DetailRunnable(Handler handler, String url) {
		super(handler);
		service = new DefaultService(new ItemXmlHandler());
		this.url = url;
		// Cache file: the URL hash in the cache directory.
		this.cacheName = cacheDir() + HashUtil.hash(url);
	}

	@Override
	public void run() {
		String oldData = DefaultService.fetchWithCache(url, cacheName);
		// Null and empty both count as a miss, and the override below sends what 0 without the
		// string.
		if (oldData == null || oldData.equals("")) {
			sendMessage(0, oldData);
		} else {
			sendMessage(1, oldData);
		}

	}

	@Override
	protected void sendMessage(int what, Object o) {
		if (what == 1) {
			Message msg = mHandler.obtainMessage(what, o);
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(what);
		}
	}
}
