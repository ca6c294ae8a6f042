/*
 * Loads a bitmap in the background through ImageLoader, using a cache file named by the URL hash.
 * It posts what 1 with the bitmap on success, or an empty what 0 message when loading yields null.
 */
package com.calbedor.commonframework.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calbedor.tools.HashUtil;
import com.calbedor.tools.ImageLoader;

/**
 * 
 * <p>
 * Description: 图片下载线程对象
 * </p>
 * 
 */
public class ImageRunnable extends ECFBaseRunnable {

	public ImageRunnable(Handler handler, String url) {
		super(handler);
		this.url = url;
		// Same key scheme as the other runnables: cache directory plus URL hash.
		this.cacheName = cacheDir() + HashUtil.hash(url);
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageLoader.loadBitmap(url, cacheName);
		// A null bitmap maps to 0, which the override sends as an empty message.
		sendMessage(bitmap == null ? 0 : 1, bitmap);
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
