/*
 * Channel directory screen. Each reload, triggered by onCreate or onNewIntent and run in onResume,
 * starts a cover-loader thread that reports to ChannelGroupHandler while progress dialog 1 is
 * shown. buildChannelGroups takes a fetched channel list and sorts it into three fixed groups by
 * type "1", "2" and "3". It then fills groupData and childData and attaches the adapter and child
 * click listener. Those two parallel lists are shared by index with the adapter and the click
 * listener. Back returns to the player screen.
 */
package com.calbedor.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.calbedor.radio.thread.GetMusicCoverRunnable;
import com.calbedor.radio.util.ExitApplication;
import com.calbedor.radio.view.ui.Menucommand;
import com.calbedor.radio.view.ui.OptionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityTracker;

/**
 * 电台目录
 *
 */
public class MusiclistRadioActivity extends Activity {
	private Handler handler = new ChannelGroupHandler(this);

	private ChannelExpandableAdapter channelAdapter;

	private boolean needsReload;

	private ExpandableListView channelListView;
	/**
	 * Entry i describes group i, and childData entry i is that group's list of channel maps.
	 */
	List groupData = new ArrayList();

	List childData = new ArrayList();
	public static List channelGroups = null;

	private List data1 = null;
	private List data2 = null;
	private List data3 = null;
	private AlertDialog alertDialog = null;

	/**
	 * 组装频道分组数据
	 *
	 * @param list
	 */
	public final void buildChannelGroups(List list) {
		// 三种类型频道数据
		data1 = new ArrayList();
		// Fresh lists on every call mean that channels from an earlier build never carry over.
		data2 = new ArrayList();
		data3 = new ArrayList();
		// Every entry must have all five keys, or toString throws NullPointerException.
		for (int i = 0; i < list.size(); i++) {
			String name = ((Map) list.get(i)).get("channelname").toString();

			String type = ((Map) list.get(i)).get("type").toString();
			String channelid = ((Map) list.get(i)).get("channelid").toString();
			String path = ((Map) list.get(i)).get("listpic").toString();
			String content = ((Map) list.get(i)).get("content").toString();
			Map map = new HashMap();
			// 分类设置各自的数据集
			if (type.equals("1")) {
				map.put("name", name);
				map.put("type", type);
				map.put("id", channelid);
				map.put("pic", path);
				// "mum" stores the index in the incoming list, not within the group. For types 2,
				// 1, 1, data1 gets mum 1 and 2 and data2 gets mum 0; types other than 1 to 3 are
				// dropped.
				map.put("mum", i);
				map.put("content", content);
				data1.add(map);
			} else if (type.equals("2")) {
				map.put("name", name);
				map.put("type", type);
				map.put("id", channelid);
				map.put("pic", path);
				map.put("mum", i);
				map.put("content", content);
				data2.add(map);
			} else if (type.equals("3")) {
				map.put("name", name);
				map.put("type", type);
				map.put("id", channelid);
				map.put("pic", path);
				map.put("mum", i);
				map.put("content", content);
				data3.add(map);
			}

		}

		// 组合数据结构
		this.groupData.clear();
		this.childData.clear();
		for (int i = 1; i <= 3; i++) {
			// 新增父成员
			Map groupMap = new HashMap();
			// Each call rebuilds the three groups in the fixed order 1, 2, 3.
			this.groupData.add(groupMap);

			// An empty type keeps its own new empty list, so every group always has a child list.
			List child = new ArrayList();
			if (i == 1) {
				groupMap.put("type", "1");
				groupMap.put("name", "公共频道");
				if (data1.size() > 0) {
					child = data1;
				}

			} else if (i == 2) {
				groupMap.put("type", "2");
				groupMap.put("name", "推荐频道");
				if (data2.size() > 0) {
					child = data2;
				}
			} else if (i == 3) {
				groupMap.put("type", "3");
				groupMap.put("name", "私人频道");
				if (data3.size() > 0) {
					child = data3;
				}
			}

			this.childData.add(child);
		}
		// A new adapter is built on every call, reading the freshly filled groupData and
		// childData.
		this.channelAdapter = new ChannelExpandableAdapter(this, this);// 设置Adapter内容
		this.channelListView = (ExpandableListView) this
				.findViewById(R.id.elist);// 得到可扩展的ListView

		channelListView.setAdapter(channelAdapter);// 设置Adapter的内容
		// 点击添加相应的事件
		channelListView.setOnChildClickListener(new MusiclistChildClickListener(this));
	}

	private GetMusicCoverRunnable coverRunnable = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去掉标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.musiclist);

		Time timeNow = new Time();// 获取time对象
		timeNow.setToNow();// 得到当前时间
		Time beginTime = new Time();
		// Time.set takes day of month, zero-based month and year.
		beginTime.set(22, 7, 2012);// 时间段的起始时间
		Time endTime = new Time();
		endTime.set(25, 7, 2012);// 时间段的终止时间

		// The background is swapped only while the current time lies from beginTime inclusive up
		// to endTime exclusive.
		if ((Time.compare(timeNow, beginTime) >= 0)
				&& (Time.compare(timeNow, endTime) < 0)) {
			LinearLayout ly = (LinearLayout) this.findViewById(R.id.musiclist);
			ly.setBackgroundResource(R.drawable.menu_top_bg);
		}
		ExitApplication.getInstance().registerActivity(this);
		// Makes the first onResume start loading the channel list.
		this.needsReload = true;

	}

	protected ProgressDialog loadingDialog = null;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			this.loadingDialog = new ProgressDialog(
					MusiclistRadioActivity.this);

			this.loadingDialog.setIndeterminate(false);
			this.loadingDialog.setCancelable(true);
			// show() runs the ProgressDialog's own layout setup first, so the custom layout must
			// be set afterwards.
			this.loadingDialog.show();
			this.loadingDialog.setContentView(R.layout.progress_dialog);
			return this.loadingDialog;
		}

		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		new OptionMenu(this,menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 返回播放界面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens the player screen with scale animations; this activity is not finished
			// here.
			Intent intent = new Intent(MusiclistRadioActivity.this,
					MusicRadioActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.scalein, R.anim.scaleout);
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current and forces a reload on the next onResume.
		this.setIntent(intent);
		this.needsReload = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		new Menucommand(this,item);
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPause() {

		super.onPause();

        ActivityTracker.pause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.needsReload) {
			this.needsReload = false;

			// The previous loader is stopped so only one thread delivers results to the handler.
			if (this.coverRunnable != null) {
				this.coverRunnable.stop();
			}
			this.coverRunnable = new GetMusicCoverRunnable(
					this.getApplicationContext(), this.handler, null, 0, null);
			(new Thread(this.coverRunnable)).start();
			// Dialog 1 stays up until it is dismissed; MusiclistDismissListener removes it when it
			// is set as its dismiss listener.
			showDialog(1);

		}
        ActivityTracker.resume(this);
	}

}
