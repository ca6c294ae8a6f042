/*
 * Sends command 2 to TMusicServer and sets the play button's icon from the service's playState.
 */
package com.calbedor.radio;

import android.content.Intent;
import android.view.View;

import com.calbedor.radio.server.TMusicServer;

/**
 * 播放/暂停按钮点击处理器
 */
final class PlayPauseClickListener implements View.OnClickListener {
			private MusicRadioActivity activity;
			PlayPauseClickListener(MusicRadioActivity mRadioActivity)
			{ 
				activity=mRadioActivity;
			}

			@Override
			public final void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("cm", 2);
				intent.setClass(activity, TMusicServer.class);
				activity.startService(intent);
				// startService only queues the intent, so playState here is still the state from
				// before this toggle: 1 sets the play icon, 0 the stop icon, and any other value
				// leaves the icon unchanged.
				if(TMusicServer.playState==1){
					activity.playButton.setBackgroundResource(R.drawable.play_selector);				
				}
				else if(TMusicServer.playState==0){
					activity.playButton.setBackgroundResource(R.drawable.stop_selector);		
				}
			}	
}
