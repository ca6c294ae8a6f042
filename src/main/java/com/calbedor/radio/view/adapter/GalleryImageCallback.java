/*
 * Receives an image the cache finished loading for a Gallery cell and puts it into that cell,
 * unless the cell now carries another URL tag. It applies the same size, centre crop and
 * anti-aliasing that GalleryAdapter.getView uses for an image it gets at once.
 */
package com.calbedor.radio.view.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.tools.android.ImageLoadListener;

/**
 * @功能描述: 异步图片加载回调
 */
final class GalleryImageCallback implements ImageLoadListener {

	private final View container;
	
	private GalleryAdapter owner;

	/**
	 * 构造方法
	 * @param owner
	 * @param container
	 */
	GalleryImageCallback( GalleryAdapter owner, final View container ) {
		this.owner = owner;
		this.container = container;

	}
	
	@Override
	public final void onImageLoaded( final String key, final Object image ) {
		final Drawable drawable = (Drawable)image;
		// findViewWithTag also checks the container itself, so a cell whose tag still equals key
		// is found; a cell retagged with another URL yields null.
		final ImageView iv = (ImageView)container.findViewWithTag( key );
		if ( null != iv && null != drawable ) {
			iv.setImageDrawable(drawable);
			iv.setLayoutParams(owner.layoutParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((BitmapDrawable) iv.getDrawable()).setAntiAlias(true);
		}
	}
	
}
