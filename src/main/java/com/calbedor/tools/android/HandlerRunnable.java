package com.calbedor.tools.android;

import android.os.Handler;

import com.calbedor.commonframework.thread.BaseRunnable;

/** The name the app's runnables use for BaseRunnable (stop flag, TAG, Log, sendMessage). */
public abstract class HandlerRunnable extends BaseRunnable {
	public HandlerRunnable(Handler handler) {
		super(handler);
	}
}
