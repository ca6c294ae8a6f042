/*
 * Timer task that, when run, clears MusicRadioActivity's static pending-request flag and sets its
 * pending-reset flag.
 */
package com.calbedor.radio;

import java.util.TimerTask;

/**
 * 换台状态参数复位
 */

final class FlagResetTask extends TimerTask {

	private MusicRadioActivity activity;

	FlagResetTask(MusicRadioActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		MusicRadioActivity.hasPendingRequest = false;
		MusicRadioActivity.hasPendingReset =true;
	}
}
