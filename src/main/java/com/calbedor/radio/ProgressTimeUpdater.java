package com.calbedor.radio;

import android.widget.Toast;

/**
 * 实时时间刷新处理器
 */



final class ProgressTimeUpdater implements Runnable {

	private MusicRadioActivity activity;

	ProgressTimeUpdater(MusicRadioActivity mRadioActivity) {
		activity = mRadioActivity;
	}

	@Override
	public final void run() {
		// serviceBound guards audioPlayer, which is null while unbound.
		if (activity.serviceBound) {
			String currentTime = MusicRadioActivity.formatTime(activity.audioPlayer.getPosition());
			String pastTime = MusicRadioActivity.formatTime(activity.audioPlayer.getDuration());
			
			
			if (!activity.isNetworkAvailable()) {
				Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
			}			
			
			// Position is shown before duration.
			MusicRadioActivity.timeView.setText(currentTime+"/"+pastTime);
			MusicRadioActivity.timeView.invalidate();
		}
		else{
			if (!activity.isNetworkAvailable()) {
				Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
				MusicRadioActivity.timeView.setText("00:00/00:00");
				MusicRadioActivity.timeView.invalidate();
			}		
		}
		// Reposts every 100 ms; each pass checks the network again.
		activity.mainHandler.postDelayed(activity.refreshRunnable, 100);
	}
}
