/*
 * Keeps the activity's player reference and bound flag in step with the service binding, and
 * starts the refresh runnable once connected.
 */
package com.calbedor.radio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calbedor.radio.entity.IMusicAudioPlayer;

/**
 * 播放服务连接动作监听
 */
final class PlayerServiceConnection implements ServiceConnection {

	private MusicRadioActivity activity;
	
	PlayerServiceConnection(MusicRadioActivity activity){this.activity=activity;} 
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the service's binder to implement IMusicAudioPlayer.
		activity.audioPlayer = (IMusicAudioPlayer)service;			
		activity.serviceBound = true;
		activity.mainHandler.post(activity.refreshRunnable);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Both are cleared on disconnect so code that checks serviceBound stops using the player.
		activity.audioPlayer = null;
		activity.serviceBound = false;
	}
}
