/*
 * Handles the channel-list message and first closes the progress dialog. For what 1 it loads the
 * list into the activity's channel list and passes each channel name to UpdateKeeper. For any what
 * but -1 it then builds or refreshes the gallery adapter and reselects TMusicServer's last
 * channel. If the launching intent names a channel, it also selects and plays that channel.
 */
package com.calbedor.radio;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calbedor.radio.server.TMusicServer;

import java.util.List;
import java.util.Map;

/**
 * 自动播放时获取栏目列表，然后根据活动参数锁定播放特定栏目的适配器
 */
final class CoverFlowListHandler extends Handler {

	private MusicRadioActivity activity;

	CoverFlowListHandler(MusicRadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.dismissDialog(1);
		}

		if (msg.what != -1) {
			if (msg.what == 1) {
				//获取栏目列表
				java.util.List<java.util.Map<String, Object>> list =
										(java.util.List<java.util.Map<String, Object>>) msg.obj;
				if(list==null) return;
				
				// The existing list object is emptied and refilled rather than replaced, so
				// anything already holding it sees the new items.
				if (activity.channelList != null) {
					activity.channelList.clear();
					activity.channelList.addAll(list);
				} else
				activity.channelList = list;

				for(int k=0;k<list.size();k++){
					java.util.Map<String, Object> sub=list.get(k);	
					com.calbedor.commonframework.util.UpdateKeeper.getInstance(activity).notifyUpdate(sub.get("channelname").toString());
				}
			}

			int last = -1;
			// Only a positive channelNum is restored, so index 0 is never reselected: with
			// channelNum 0, last stays -1 and the selection is left alone.
			if (TMusicServer.channelNum > 0) {
				//重新获取最后一次播放的栏目
				last = TMusicServer.channelNum;
			}

			if (activity.coverAdapter == null) {
				activity.coverAdapter = new com.calbedor.radio.view.adapter.GalleryAdapter(activity.getApplicationContext(),activity.channelList);
				activity.coverFlow.setAdapter(activity.coverAdapter);
			} else activity.coverAdapter.notifyDataSetChanged();
						
			if (last>0) {				
				activity.coverFlow.setSelection(last);				
			}
			
			
			//根据参数名称直接播放指定频道
			//获取频道列表中的频道索引号
			Intent intent =activity.getIntent();
			//获取传值数据
			String cname = intent.getStringExtra("name");
			String ctype = intent.getStringExtra("type");
			String cid = intent.getStringExtra("id");
			
			// num is -1 when the extra is missing and is passed as is to both setSelection and
			// playChannel.
			int num = intent.getIntExtra("num", -1);
			// All three of name, type and id must be present, and the name must be neither empty
			// nor 私人, for a channel to play automatically.
			if(cname!=null && !cname.equals("") && ctype!=null && cid!=null && !cname.equals("私人") ){
				//播放指定栏目
				activity.coverFlow.setSelection(num);
				activity.playChannel(ctype,cname,cid,num,cname);
			}
		}
	}
}
