package com.calbedor.tools.android;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.tools.HashUtil;
import com.calbedor.tools.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Pictures by URL: kept in memory, saved in a cache directory under the MD5 of the URL. */
public class ImageCache {
	private static final ExecutorService loaders = Executors.newFixedThreadPool(3);
	private final Map<String, SoftReference<Drawable>> memory = new HashMap<String, SoftReference<Drawable>>();
	private final String dir;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageCache(String dir) {
		this.dir = dir;
	}

	/**
	 * Returns the drawable held in memory, or null: then loads it in the background (from the cache
	 * file, else downloading it there) and calls listener.onImageLoaded on the main thread.
	 */
	public Drawable load(final String url, final ImageLoadListener listener) {
		synchronized (memory) {
			SoftReference<Drawable> ref = memory.get(url);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		loaders.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = ImageLoader.loadBitmap(url, dir + HashUtil.hash(url));
				final Drawable drawable = bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
				if (drawable != null) {
					synchronized (memory) {
						memory.put(url, new SoftReference<Drawable>(drawable));
					}
				}
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onImageLoaded(url, drawable);
					}
				});
			}
		});
		return null;
	}
}
