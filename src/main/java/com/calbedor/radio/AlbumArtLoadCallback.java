/*
 * Pushes an image that finished loading in the background into a channel row's ImageView. It does
 * so only while that view's tag still equals the loaded URL.
 */
package com.calbedor.radio;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calbedor.tools.android.ImageLoadListener;

/**
 * 异步加载处理
 */
final class AlbumArtLoadCallback implements ImageLoadListener {

    private final ImageView image;
    private ChannelExpandableAdapter adapter;

    AlbumArtLoadCallback(ChannelExpandableAdapter cea, ImageView iv) {
        this.adapter = cea;
        image = iv;
    }

    public final void onImageLoaded(String imageUrl, Object image) {
        Drawable cacheImage = (Drawable) image;
        // On a plain ImageView, findViewWithTag matches only the view itself. A row recycled for
        // another URL therefore gets null, and the stale image is dropped.
        ImageView imageViewByTag = (ImageView) this.image.findViewWithTag(imageUrl);
        if ((imageViewByTag != null) && (cacheImage != null)) {
            imageViewByTag.setImageDrawable(cacheImage);
            ((BitmapDrawable) imageViewByTag.getDrawable()).setAntiAlias(true);
        }
    }
}
