/*
 * Shows the download queue. The handler reloads rows from RoidDownloadservice.taskList whenever
 * postRefresh sends it a message. Each row is a copy of a queue entry, plus the current size of
 * the matching mp3 on disk. DownloadProgressReceiver is registered for the progress-update action
 * in onCreate and removed in onDestroy. The menu key opens a GMYMenu built from four icons and
 * four labels.
 */
package com.calbedor.radio;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.radio.download.DownloadListViewBinder;
import com.calbedor.radio.entity.DownloadItem;
import com.calbedor.radio.server.RoidDownloadservice;
import com.calbedor.radio.view.ui.GMYMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicDownloadListActivity extends Activity {
	private Handler handler;
	protected ECFSimpleAdapter adapter;
	protected List<Map<String, Object>> downloadList;
	private int layoutId;
	private DownloadProgressReceiver progressReceiver = null;


	GMYMenu optionMenu = null;
	private DownloadItem currentItem = null;
	/**
	 * Pairs with menuLabels by index: four icons and four labels, for pause all, start all, delete
	 * all and local resources.
	 */
	int[] iconIds = { R.drawable.guide_update, R.drawable.guide_edit,
			R.drawable.guide_delete, R.drawable.guide_hedit };
	private String[] menuLabels = {  "全部暂停", "全部开始",
			 "全部删除", "本地资源" };

	private AdapterView.OnItemClickListener itemClickListener = new DownloadMenuClickListener(
			this);

	/**
	 * Sends through the handler so the reload runs on the main thread, where the handler was
	 * created. The handler must already exist, so this is only usable after onCreate has built it.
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
		// The layout id is stored before super.onCreate.
		this.layoutId = R.layout.download_manager;

		super.onCreate(savedInstanceState);
		setContentView(this.layoutId);
		currentItem = new DownloadItem();
		// what 0 reloads the list from the download service.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// handleMessage ignores msg.what, so any message sent to this handler rebuilds the
				// whole list.
				loadDownloads();
			}
		};
		downloadList = new ArrayList<Map<String, Object>>();
		// progress_pos is mapped twice, to both the horizontal bar and the progress text.
		// DownloadListViewBinder does the binding.
		adapter = new ECFSimpleAdapter(this, downloadList, R.layout.download_item,
				new String[] { "unit_name", "file_size", "progress_pos", "progress_pos" },
				new int[] { R.id.file_name, R.id.file_size, R.id.progress_horizontal, R.id.file_progress });
		adapter.setViewBinder(new DownloadListViewBinder());
		((ListView) findViewById(R.id.download_list)).setAdapter(adapter);
		optionMenu = new GMYMenu(this, iconIds, menuLabels, itemClickListener);
		// The first load happens before the receiver below is registered, so it shows the queue as
		// the service holds it at creation.
		postRefresh();

		this.progressReceiver = new DownloadProgressReceiver(this);

		 
		IntentFilter filter = new IntentFilter(
				"com.calbedor.esog.action_activity_updateprogress");
		this.registerReceiver(this.progressReceiver, filter);

	}

	/**
	 * One row per download the service holds, a copy of its queue entry with the size written so
	 * far and the progress the service holds (100 once finished) until DownloadProgressReceiver
	 * hears more.
	 */
	private void loadDownloads() {
		downloadList.clear();
		for (Object task : RoidDownloadservice.taskList) {
			// The cast requires each queued task to be a Map<String, Object>. Copying it means
			// adding file_size does not change the service's entry.
			Map<String, Object> row = new HashMap<String, Object>((Map<String, Object>) task);
			// For dir_name "pop", unit_name "Song" and artist "A", this reads
			// /sdcard/Musicradio/download/pop/Song_A.mp3. File.length returns 0 when that file
			// does not exist yet.
			row.put("file_size", new File("/sdcard/Musicradio/download/" + row.get("dir_name") + "/"
					+ row.get("unit_name") + "_" + row.get("artist") + ".mp3").length());
			downloadList.add(row);
		}
		adapter.notifyDataSetChanged();
	}

	/** The menu key opens the GMYMenu popup. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			optionMenu.show(findViewById(R.id.download_list));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		this.unregisterReceiver(this.progressReceiver);
	}
}
