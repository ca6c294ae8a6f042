package com.calbedor.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Loads a picture from its cache file, first downloading url into it when missing. */
public class ImageLoader {
	/** The bitmap, or null when it cannot be fetched or decoded. */
	public static Bitmap loadBitmap(String url, String cacheName) {
		try {
			if (!new File(cacheName).exists()) {
				FileUtil.saveStream(HttpUtility.httpGetInputStream(url, null), cacheName);
			}
			Bitmap bitmap = BitmapFactory.decodeFile(cacheName);
			if (bitmap == null) {
				FileUtil.delete(cacheName);
			}
			return bitmap;
		} catch (Exception e) {
			FileUtil.delete(cacheName);
			return null;
		}
	}
}
