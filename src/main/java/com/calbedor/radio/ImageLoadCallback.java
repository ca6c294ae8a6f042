/*
 * Puts a loaded image into the cover view child whose tag equals the load tag, then turns on
 * anti-aliasing for it.
 */
package com.calbedor.radio;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calbedor.tools.android.ImageLoadListener;

/**
 * 图片加载监听回调
 */
final class ImageLoadCallback implements ImageLoadListener {
	private PlayerStatusReceiver holder;

	ImageLoadCallback(PlayerStatusReceiver holder) {
		this.holder=holder;
	}

	@Override
	public final void onImageLoaded(String tag, Object object) {
		Drawable drw=(Drawable)object;
		//通过标签查找对应的图片控件
		ImageView imageView = (ImageView)holder.player.coverView.findViewWithTag(tag);
		// Does nothing when no view carries the tag or the drawable is null; the cast that follows
		// needs a BitmapDrawable.
		if(imageView!=null && drw!=null){
			imageView.setImageDrawable(drw);
			((BitmapDrawable)imageView.getDrawable()).setAntiAlias(true);
		}
	}
}
