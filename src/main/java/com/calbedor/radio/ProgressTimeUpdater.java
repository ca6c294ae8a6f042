package com.calbedor.radio;

import android.widget.Toast;

/**
 * 实时时间刷新处理器
 */



final class ProgressTimeUpdater implements Runnable {

	private MusicRadioActivity activity;
	/* Whether the last pass found no network, so the toast shows only when the network goes. */
	private boolean offline;

	ProgressTimeUpdater(MusicRadioActivity mRadioActivity) {
		activity = mRadioActivity;
	}

	@Override
	public final void run() {
		boolean wasOffline = offline;
		offline = !activity.isNetworkAvailable();
		// serviceBound guards audioPlayer, which is null while unbound.
		if (activity.serviceBound) {
			String currentTime = MusicRadioActivity.formatTime(activity.audioPlayer.getPosition());
			String pastTime = MusicRadioActivity.formatTime(activity.audioPlayer.getDuration());
			
			
			if (offline && !wasOffline) {
				Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
			}			
			
			// Position is shown before duration.
			MusicRadioActivity.timeView.setText(currentTime+"/"+pastTime);
			MusicRadioActivity.timeView.invalidate();
		}
		else{
			if (offline) {
				if (!wasOffline) Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
				MusicRadioActivity.timeView.setText("00:00/00:00");
				MusicRadioActivity.timeView.invalidate();
			}		
		}
		// Reposts every 100 ms; each pass checks the network again, and the toast shows once per outage.
		activity.mainHandler.postDelayed(activity.refreshRunnable, 100);
	}
}
