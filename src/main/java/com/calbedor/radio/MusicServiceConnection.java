package com.calbedor.radio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calbedor.radio.entity.IMusicAudioPlayer;

/**
 * 服务连接控制器。管理服务的绑定
 */
final class MusicServiceConnection implements ServiceConnection {

	private Music music;
	
	/**
	 * 构造函数。以当前的播放器类为参数
	 * @param music 播放器类
	 */
	MusicServiceConnection(Music music) {
		this.music=music;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast straight to the player interface, so the bound service must hand back
		// an IMusicAudioPlayer from onBind.
		music.audioPlayer = (IMusicAudioPlayer)service;
		music.isPlaying = true;
		
		//重新启动更新歌词的任务
		music.handler.removeCallbacks(music.lyricRunnable);
		music.handler.post(music.lyricRunnable);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Clearing the flag stops the lyric updater from reading the player after the service is
		// gone.
		music.audioPlayer = null;
		music.isPlaying = false;
	}
}
