/*
 * Ad listener that writes ready and closed events to the Android log under the DianDongDemo tag,
 * each with the ad view's id.
 */
package com.nd.diandong.test;

import android.util.Log;

import com.nd.diandong.AdView;
import com.nd.diandong.AdViewListener;

final class LogAdListener implements AdViewListener {

    @Override
    public final void onAdReady(final AdView adView) {
        Log.i("DianDongDemo", "receiveSucceed>>Id=:" + adView.getId());
    }

    @Override
    public final void onAdClosed(final AdView adView) {
        Log.i("DianDongDemo", "receiveFailed>>Id=:" + adView.getId());
    }
}
