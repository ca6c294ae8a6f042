package com.nd.diandong;

/**
 * 广告监听器: a = 广告就绪(onAdReady), b = 广告关闭(onAdClosed)
 */
public interface g extends AdViewListener {
	void a(AdView adView);

	void b(AdView adView);

	@Override
	default void onAdReady(AdView adView) {
		a(adView);
	}

	@Override
	default void onAdClosed(AdView adView) {
		b(adView);
	}
}
