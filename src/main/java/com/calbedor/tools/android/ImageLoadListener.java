package com.calbedor.tools.android;

/** Called on the main thread with the loaded drawable (null when it could not be loaded). */
public interface ImageLoadListener {
	void onImageLoaded(String url, Object drawable);
}
