/*
 * Reacts to a channel pick by list position. With network, it reads the channel's name, id and
 * type from the activity's channel list, stores the position and name in static fields and resets
 * playback. It then animates the label toward the previous or next channel and starts a timer
 * whose task plays the channel. Without network it only shows a toast.
 */
package com.calbedor.radio;

import android.widget.Toast;

import java.util.Map;
import java.util.Timer;

import unnamed.ChannelSelectionListener;

/**
 * 播放频道选择器。由栏目菜单点击器调用
 */
final class ChannelSelectionHandler implements ChannelSelectionListener {

	final MusicRadioActivity activity;

	ChannelSelectionHandler(MusicRadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChannelSelected(int position,int direction) {
		if (activity.isNetworkAvailable()){ //如果是网络可用，请求数据
			//查询出栏目对应的频道号和频道名
			String channelName=activity.channelList.get(position).get("channelname").toString();
			String channelId=activity.channelList.get(position).get("channelid").toString();
			String channelType=activity.channelList.get(position).get("type").toString();
			
			MusicRadioActivity.channelNumber=position;
			MusicRadioActivity.channelName=channelName;
			
			//设定文本标题
      		if(direction==2){
				//重置播放状态
				MusicRadioActivity.ticks = 0;
				// Direction 2 animates the label as a previous channel; any other as the next one.
				MusicRadioActivity.resetPlayback(activity);
				activity.channelLabel.showPrevChannel(channelName);
			}
			else{
				//重置播放状态
				MusicRadioActivity.ticks = 0;
				MusicRadioActivity.resetPlayback(activity);
				activity.channelLabel.showNextChannel(channelName);
			}
      		
			//更改后，延迟播放
			if (activity.playDelayTimer != null) activity.playDelayTimer.cancel();
			activity.playDelayTimer=new Timer(true);
			activity.playDelayTask=new PlayDelayTask(this,channelId,channelType);
			// With delay 0 and period 1000 ms, the task runs at once and then each second until
			// this timer is cancelled, as the next pick does.
			activity.playDelayTimer.schedule(activity.playDelayTask,0, 1000);	
      		
		}
		else Toast
		.makeText(activity,
				"网络异常，无法获取栏目信息！",
				Toast.LENGTH_SHORT).show();
	}
}
