/*
 * Handles ad callbacks: once an ad view is ready, it logs the view's id and asks the platform to
 * open that ad by the same id. Closing an ad does nothing.
 */
package com.calbedor.radio;

import com.nd.diandong.AdView;
import com.nd.diandong.DianDongPlatform;
import com.nd.diandong.AdViewListener;
import com.calbedor.tools.android.DebugLog;

/**
 * 广告监听器
 * 
 */
final class AdReceiveListener implements AdViewListener {

	private mulist owner;

	AdReceiveListener(mulist owner) {
		this.owner = owner;
	}

	/**
	 * 广告拉取成功
	 * 
	 * @param adView
	 */
	@Override
	public final void onAdReady(AdView adView) {
		DebugLog.log("db", "receiveSucceed>>Id=:" + adView.getId());
		DianDongPlatform.openAdView(adView.getId());
	}

	@Override
	public final void onAdClosed(AdView adView) {

	}

}
