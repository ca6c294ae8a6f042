/*
 * Asks TMusicServer for the next song by starting it with command 3. It refuses with a toast when
 * a local source (type 3) has lost its last file, or when any other source has no network.
 */
package com.calbedor.radio;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calbedor.radio.server.TMusicServer;

/**
 * 播放下一首歌曲点击响应
 */
final class NextSongClickListener implements View.OnClickListener {

	private MusicRadioActivity activity;

	NextSongClickListener(MusicRadioActivity mRadioActivity) {
		activity = mRadioActivity;
	}

	@Override
	public final void onClick(View v) {
		//点击下一首按钮
		if(TMusicServer.playSourceType==3 && TMusicServer.lastFileDeleted){
			Toast.makeText(activity,
					"此栏目没有歌曲！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		//在线广播，则判断是否有网络。本地的不判断
		if(TMusicServer.playSourceType!=3 
				&& !activity.isNetworkAvailable()){
			Toast
			.makeText(activity, "网络异常,请检查网络！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The service is started, not bound, and reads the command from the cm extra.
		Intent intent = new Intent();
		intent.putExtra("cm",3);
		intent.setClass(activity, TMusicServer.class);
		activity.startService(intent);
	}
}
