/*
 * Applies player status broadcasts to the radio screen, chosen by the cmd extra. Status 0 closes
 * the wait dialog, stores the song, singer, lyric and picture values on the activity, and shows
 * the duration, title and singer with fallbacks. Status 2 shows the wait dialog, and 3 shows a
 * loading state with the stop icon. Status 4 resets the labels and shows a toast.
 */
package com.calbedor.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 音频播放状态变化通知的广播接收器
 */
final class RadioPlayerStatusReceiver extends BroadcastReceiver {

	private MusicRadioActivity activity;

	RadioPlayerStatusReceiver(MusicRadioActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.calbedor.radio.action_receive_player_status")) {
			//接收播放器状态
			int status=intent.getIntExtra("cmd",-1);
			
			
			// A missing cmd extra gives -1, which matches no branch, so the broadcast changes
			// nothing.
			if(status==0){	
				//已经是播放状态			
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					// Dialog id 1 is the wait dialog that status 2 opens.
					activity.dismissDialog(1);
				}

				//初始化播放界面
				activity.songDuration = intent.getIntExtra("duration",-1);
				activity.songName=intent.getStringExtra("songname");
				activity.singer = intent.getStringExtra("songer");
				activity.lyricUrl=intent.getStringExtra("lrc");
				activity.picUrl=intent.getStringExtra("pic");
				
				if(activity.songDuration>0)MusicRadioActivity.timeView.setText(MusicRadioActivity.formatTime(activity.songDuration));
				else MusicRadioActivity.timeView.setText("00:00");
				
				// A missing or empty name falls back to 未知歌曲, just as the singer falls back to
				// 未知歌手.
				if(activity.songName!=null && !activity.songName.equals(""))  MusicRadioActivity.titleView.setText(activity.songName);
				else  MusicRadioActivity.titleView.setText("未知歌曲");
				
				
				
				//歌手
				if(activity.singer!=null && !activity.singer.equals("")) MusicRadioActivity.subtitleView.setText(activity.singer);
				else MusicRadioActivity.subtitleView.setText("未知歌手");
			}
			else if(status==2){
				//等待播放
				activity.showDialog(1);
			}
			else if(status==3){
				//加载中
				MusicRadioActivity.titleView.setText("歌曲加载中...");
				MusicRadioActivity.subtitleView.setText("");
				MusicRadioActivity.timeView.setText("00:00/00:00");
				//设置当前播放状态的图标
				activity.playButton.setBackgroundResource(R.drawable.stop);	
			}
			else if(status==4){
				if(activity.isNetworkAvailable() && status==7){
					MusicRadioActivity.titleView.setText("欢迎收听");
					MusicRadioActivity.subtitleView.setText("");
					MusicRadioActivity.timeView.setText("00:00");
					Toast
					.makeText(activity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
				}
				else{
					MusicRadioActivity.titleView.setText("欢迎收听");
					MusicRadioActivity.subtitleView.setText("");
					MusicRadioActivity.timeView.setText("00:00");
					Toast
					.makeText(activity, "此栏目没有歌曲！", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}
}
