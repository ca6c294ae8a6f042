package com.calbedor.radio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * 闪屏: shows layout afrist, then SplashTimerThread and SplashRedirectHandler open the main
 * screen after 5 s.
 */
public class frist extends Activity {

	Handler handler = new SplashRedirectHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.afrist);
		new SplashTimerThread(this).start();
	}
}
