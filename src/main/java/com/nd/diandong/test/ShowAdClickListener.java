/*
 * Click listener for the demo's show button that opens the ad views through DianDongPlatform.
 */
package com.nd.diandong.test;

import android.view.View;

import com.nd.diandong.DianDongPlatform;

final class ShowAdClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View v) {
        DianDongPlatform.openAdViews();
    }
}
