package com.calbedor.radio;

import android.view.View;

/**
 * 音量窗口的点击响应
 */
final class VolumeButtonClickListener implements View.OnClickListener {

	private MusicRadioActivity activity;

	VolumeButtonClickListener(MusicRadioActivity mRadioActivity) {
		activity = mRadioActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.getWindowManager().getDefaultDisplay();
		// volumePopup is only null-checked here; the else branch needs it to exist.
		if(activity.volumePopup!=null && activity.volumePopup.isShowing()){
			activity.volumePopup.dismiss();
		}
		else{
			//重新设置控件状态
			activity.volumeSeekBar.reSetVol();
			// The popup opens 30 pixels below the volume button after the seek bar state is reset.
			activity.volumePopup.showAsDropDown(activity.volumeButton, 0, 30);
		}
	}

}
