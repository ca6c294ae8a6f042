/*
 * On any message, whatever its what value, opens MusicRadioActivity and finishes the main
 * activity, so it is not left on the back stack.
 */
package com.calbedor.radio;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Main页面转向处理
 */
final class MainActivityRedirectHandler extends Handler {

	private Mainactivity mainActivity;

	MainActivityRedirectHandler(Mainactivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent mainIntent = new Intent(mainActivity, MusicRadioActivity.class);
		mainActivity.startActivity(mainIntent);
		mainActivity.finish();
	}
}
