/*
 * Waits five seconds on a background thread, then sends an empty message with what 0 to the main
 * activity's handler; if interrupted, it prints the trace and sends nothing.
 */
package com.calbedor.radio;

/**
 * 启动屏幕延时线程
 */
final class DelayedSplashThread extends Thread {
	
	DelayedSplashThread(Mainactivity mainActivity) {
	
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public final void run() {
		try {	
			Thread.sleep(5000);
			mainActivity.handler.sendEmptyMessage(HANDLER_MAINACTIVITY);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	private Mainactivity mainActivity;
	private final int HANDLER_MAINACTIVITY=0;
}
