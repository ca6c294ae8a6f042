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
	public final void onChannelSelected(int selectedRadio,int type) {
		// Without network nothing changes, not even the stored channel number or name.
		if (activity.isNetworkAvailable()){ //如果是网络可用，请求数据
			//查询出栏目对应的频道号和频道名
			String channelName=activity.channelList.get(selectedRadio).get("channelname").toString();
			String channelId=activity.channelList.get(selectedRadio).get("channelid").toString();
			String channeltype=activity.channelList.get(selectedRadio).get("type").toString();
			
			MusicRadioActivity.channelNumber=selectedRadio;
			MusicRadioActivity.channelName=channelName;
			
			//设定文本标题
      		if(type==2){
				//重置播放状态
				MusicRadioActivity.ticks = 0;
				// Type 2 animates the label as a previous channel; any other type as the next one.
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
			activity.playDelayTask=new PlayDelayTask(this,channelId,channeltype);
			activity.playDelayTimer.schedule(activity.playDelayTask,0, 1000);	
      		
		}
		else Toast
		.makeText(activity,
				"网络异常，无法获取栏目信息！",
				Toast.LENGTH_SHORT).show();
	}
}
