/*
 * Puts a background-loaded album cover into the player's coverView, but only if that view's tag
 * still equals the loaded URL.
 */
package com.calbedor.radio;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calbedor.tools.android.ImageLoadListener;

/**
 * 异步专辑封面加载处理
 */
final class PlayerAlbumArtCallback implements ImageLoadListener {

    private Music player;

    PlayerAlbumArtCallback(Music music) {
        player = music;
    }

    public final void onImageLoaded(String imageUrl, Object image) {
        Drawable cacheImage = (Drawable) image;
        // PlayerStatusReceiver tags coverView with picUrl before loading. A cover that arrives
        // after a newer URL was set finds no match and is dropped.
        ImageView imageViewByTag = (ImageView) player.coverView.findViewWithTag(imageUrl);
        if ((imageViewByTag != null) && (cacheImage != null)) {
            imageViewByTag.setImageDrawable(cacheImage);
            ((BitmapDrawable) imageViewByTag.getDrawable()).setAntiAlias(true);
        }
    }
}
