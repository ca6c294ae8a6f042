/*
 * Click listener for the demo's close button that closes the ad views through DianDongPlatform.
 */
package com.nd.diandong.test;

import android.view.View;

import com.nd.diandong.DianDongPlatform;

final class CloseAdClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View v) {
        DianDongPlatform.closeAdViews();
    }
}
