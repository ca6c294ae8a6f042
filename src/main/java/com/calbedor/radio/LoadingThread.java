/*
 * Starts the main activity's loadingView runnable on another new thread, so this thread ends right
 * away.
 */
package com.calbedor.radio;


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
		new Thread(mainActivity.loadingView).start();
	}

	private Mainactivity mainActivity;
}
