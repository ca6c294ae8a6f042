/*
 * Handles a tap on a channel in the directory. It reads the channel's id, type, name, pic and
 * index from the activity's childData at the tapped group and child. The placeholder name "暂无"
 * opens an apology dialog; any other channel opens MusicRadioActivity with those values as extras
 * and then reports the listen.
 */
package com.calbedor.radio;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.calbedor.tools.ReportClient;

import java.util.List;
import java.util.Map;

/**
 * 电台子节点点击事件
 * 
 */
final class MusiclistChildClickListener implements ExpandableListView.OnChildClickListener {
	private MusiclistRadioActivity activity;

	MusiclistChildClickListener(MusiclistRadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		String channelId = "";
		String type = "";
		String name = "";
		String pic = "";
		int num = 0;

		// childData holds one list of channel maps per group, so a map missing any of these keys
		// throws NullPointerException on toString.
		channelId = ((Map) (((List) this.activity.childData.get(groupPosition)))
				.get(childPosition)).get("id").toString();
		type = ((Map) (((List) this.activity.childData.get(groupPosition)))
				.get(childPosition)).get("type").toString();
		name = ((Map) (((List) this.activity.childData.get(groupPosition)))
				.get(childPosition)).get("name").toString();
		pic = ((Map) (((List) this.activity.childData.get(groupPosition)))
				.get(childPosition)).get("pic").toString();
		// "mum" is the channel's index in the full fetched list; MusicRadioActivity passes it to
		// setSelection.
		num = Integer
				.parseInt(((Map) (((List) this.activity.childData
						.get(groupPosition))).get(childPosition)).get("mum")
						.toString());

		if (name.equals("暂无")) {

			new AlertDialog.Builder(activity).setTitle(R.string.sorry_msg)
					.setMessage(R.string.sorry_msg2)
					.setPositiveButton(R.string.dialog_back, new DialogCancelClickListener(this))
					.show();
		} else {
			// 直接跳转到音频界面
			Intent intent = new Intent(activity, MusicRadioActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("type", type);
			// This re-reads the same id value already stored in channelId.
			intent.putExtra("id",
					((Map) (((List) activity.childData.get(groupPosition))).get(childPosition)).get("id")
							.toString());

			intent.putExtra("pic", pic);

			intent.putExtra("num", num);

			activity.startActivity(intent);

			// The report request runs on a background thread after the activity starts. Failures
			// are only printed and do not affect playback.
			ReportClient.report("http://listen.example/listenadd.aspx?channel={0}&ver={1}",
					channelId, "1.0.2");

		}

		// Returning true marks the click as handled.
		return true;
	}
}
