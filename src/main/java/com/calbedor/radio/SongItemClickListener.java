package com.calbedor.radio;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.tools.ReportClient;

import java.util.Map;

/**
 * 点击栏目选项，进入播放页面
 * 栏目信息通过Intent传递
 */

final class SongItemClickListener implements
		AdapterView.OnItemClickListener {
	
	SongItemClickListener(mulist list) {
		this.list=list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		// Every item needs id, type, name and pic as strings, or the cast or toString throws.
		@SuppressWarnings("unchecked")
		Map<String, Object> channel = (Map<String, Object>) list.adapter.getItem(position);		
		//栏目id
		String channelId=((String)channel.get("id")).toString();
		//栏目类别
		String type = ((String)channel.get("type")).toString();
		//栏目名称
		String name = ((String)channel.get("name")).toString();
		//图片路径
		String pic = ((String)channel.get("pic")).toString();
		// The placeholder name shows a no-songs dialog instead of opening the player.
		if (name.equals("暂无")) {
			new AlertDialog.Builder(list)
					.setTitle(R.string.noSongTitle)
					.setMessage(R.string.noSongMessage)
					.setPositiveButton(R.string.ok,
							new DismissDialogClickListener(this)).show();
		} else {
			Intent intent=new Intent(list, MusicRadioActivity.class);	
			// CoverFlowListHandler reads these extras and selects and plays cover index num.
			intent.putExtra("name", name);
			intent.putExtra("type", type);
			intent.putExtra("id", channelId);
			intent.putExtra("pic", pic);
			intent.putExtra("num", position);
			
			list.startActivity(intent);
			list.overridePendingTransition(R.anim.in_from_down,R.anim.out_to_up);
			
			// The listen-count request runs on a background thread after the player starts; errors
			// are only printed.
			ReportClient.report("http://stats.example/listenadd.aspx?channel={0}&ver={1}",channelId,"1.1.0");
		}		
		
	}

	private mulist list;
}
