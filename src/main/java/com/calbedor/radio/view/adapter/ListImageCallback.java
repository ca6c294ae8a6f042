/*
 * Puts an image the cache finished loading into a list row's ImageView, but only while that view's
 * tag still equals the loaded key, so a recycled row bound to another URL keeps its own image.
 * Unlike the gallery callback, it leaves size and scale type alone.
 */
package com.calbedor.radio.view.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calbedor.tools.android.ImageLoadListener;

/**
 * @功能描述: 异步图片加载回调
 */
final class ListImageCallback implements ImageLoadListener {

	private final ImageView imageView;
	
	private MySimpleAdapter adapter;

	/**
	 * 构造方法
	 * @param adapter
	 * @param imageView
	 */
	ListImageCallback( MySimpleAdapter adapter, final ImageView imageView ) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	
	@Override
	public final void onImageLoaded( final String key, final Object image ) {
		final Drawable drawable = (Drawable)image;
		// The search includes the view itself, so a null result means its tag changed since the
		// load began.
		final ImageView iv = (ImageView)imageView.findViewWithTag( key );
		if ( null != iv && null != drawable ) {
			iv.setImageDrawable(drawable);
			((BitmapDrawable) iv.getDrawable()).setAntiAlias(true);
		}
	}
	
}
