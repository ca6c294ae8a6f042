package com.calbedor.commonframework.util;

/**
 * Base of the app's start-up work: run() does init() once; when init() throws, a later run()
 * tries again.
 */
public abstract class AppRestarter implements Runnable {
	private boolean done;

	public final synchronized void run() {
		if (!done) {
			init();
			done = true;
		}
	}

	/** Subclasses add their own work and call super.init(). */
	protected void init() {
	}
}
