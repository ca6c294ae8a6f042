package com.calbedor.radio;

import com.calbedor.radio.thread.LoadingView;

/**
 * 加载显示线程
 */
final class LoadingThread extends Thread {
	
	LoadingThread(Mainactivity mainActivity) {
	
		super();	
		this.mainActivity = mainActivity;
	}

	@Override
	public final void run() {
		// Only starts loadingView on its own thread and returns at once.
		LoadingView loadingViews = mainActivity.loadingView;
		new Thread(loadingViews).start();
	}

	private Mainactivity mainActivity;
}
