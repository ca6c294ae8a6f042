package com.calbedor.radio;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.radio.entity.DownloadItem;
import com.calbedor.radio.view.ui.GMYMenu;

import java.util.List;

public class MusicDownloadListActivity extends Activity {
	private Handler handler;
	protected ECFSimpleAdapter adapter;
	protected List downloadList;
	private int layoutId;
	private DownloadProgressReceiver progressReceiver = null;


	GMYMenu optionMenu = null;
	private DownloadItem currentItem = null;
	int[] iconIds = { R.drawable.guide_update, R.drawable.guide_edit,
			R.drawable.guide_delete, R.drawable.guide_hedit };
	/**
	 * Labels line up by index with iconIds; keep both arrays at four entries.
	 */
	private String[] menuLabels = {  "全部暂停", "全部开始",
			 "全部删除", "本地资源" };

	private AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(
			this);

	/**
	 * Sends what 0 with no payload; handler must be assigned before this is called.
	 */
	protected final void postRefresh() {
		Message msgObj = handler.obtainMessage(0, null);

		handler.sendMessage(msgObj);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is stored before super.onCreate, but no content view is set here.
		this.layoutId = R.layout.download_manager;

		super.onCreate(savedInstanceState);
		currentItem = new DownloadItem();

		this.progressReceiver = new DownloadProgressReceiver(this);

		 
		IntentFilter filter = new IntentFilter(
				"com.calbedor.esog.action_activity_updateprogress");
		// Registered here and unregistered in onDestroy. Keep the pair matched, since
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		this.registerReceiver(this.progressReceiver, filter);

	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
		this.unregisterReceiver(this.progressReceiver);
	}
}
