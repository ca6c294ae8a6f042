/*
 * Updates download rows from progress broadcasts. A songid of -1, or no songid, asks the activity
 * to refresh. Any other id looks up the first row with that songid in downloadList, gives it the
 * new progress and status 1, then redraws the list.
 */
package com.calbedor.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * 下载进度广播接收者
 */
final class DownloadProgressReceiver extends BroadcastReceiver {

	private MusicDownloadListActivity downloadActivity;

	DownloadProgressReceiver(MusicDownloadListActivity listActivity) {
		super();
		this.downloadActivity = listActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.calbedor.esog.action_activity_updateprogress")) {
			int songId=intent.getIntExtra("songid", -1);
			if(songId==-1) downloadActivity.postRefresh();
			else if(downloadActivity.downloadList!=null){
				//查询当前的列表里的进度
				Map<String,Object> datamap=null;
				for(int i=0;i<downloadActivity.downloadList.size();i++){
					datamap=downloadActivity.downloadList.get(i);
					// The stored songid is compared with a boxed Integer, so a row that holds its
					// id as another type, such as a String, never matches.
					if(datamap.get("songid").equals(songId)){
						//更新进度
						datamap.put("progress_pos", intent.getIntExtra("progress", 0));
						//更新状态
						datamap.put("status", 1);
						break;
					}					
				}
				// Runs whether or not a row matched.
				downloadActivity.adapter.notifyDataSetChanged();//刷新进度	
			}
		}
	}
}
