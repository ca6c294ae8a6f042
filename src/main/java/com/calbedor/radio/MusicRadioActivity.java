/*
 * Main player screen that drives playback through the TMusicServer service. onCreate checks the
 * network when the service's source type is 0, binds the service, registers for its status
 * broadcasts, restores the last stored channel and starts an update check. Playback begins with a
 * start-service intent carrying cm=1 and the channel's type, position, data path, number and name.
 * needsReload is set by onCreate and onNewIntent. It makes the next onResume either load channel
 * data on a cover-loader thread behind progress dialog 1, while channelList is null, or play the
 * channel named in the intent extras. The title, subtitle and time views are static, so they exist
 * only after onCreate has run.
 */
package com.calbedor.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.radio.dao.LastChannelDataBase;
import com.calbedor.radio.entity.IMusicAudioPlayer;
import com.calbedor.radio.entity.channel;
import com.calbedor.radio.server.TMusicServer;
import com.calbedor.radio.thread.GetMusicCoverRunnable;
import com.calbedor.radio.util.ExitApplication;
import com.calbedor.radio.util.NetworkUtil;
import com.calbedor.radio.util.SettingValueUtil;
import com.calbedor.radio.util.VerticalSeekBar;
import com.calbedor.radio.view.CoverFlow;
import com.calbedor.radio.view.adapter.GalleryAdapter;
import com.calbedor.radio.view.ui.CannelLabelView;
import com.calbedor.radio.view.ui.Menucommand;
import com.calbedor.radio.view.ui.OptionMenu;
import com.calbedor.tools.UpdateConfig;
import com.calbedor.tools.android.CheckUpdateThread;
import com.calbedor.tools.android.NetworkTypeUtil;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityTracker;
import unnamed.ChannelSelectionListener;

public class MusicRadioActivity extends Activity {
	private Button lyricButton;
	private NetworkUtil netUtil;
	private String currentChannelName = "";
	/* List of channel data entities */
	List<Map<String, Object>> channelList = null;
	private GetMusicCoverRunnable coverLoader = null;
	Button playButton = null;
	private Button nextButton = null;
	private Button channelListButton = null;
	private Button downloadButton = null;
	Button volumeButton = null;
	public ImageView coverImage = null;
	private ProgressDialog coverDialog = null;
	/** UI update Handler */
	private Handler uiHandler = new CoverFlowListHandler(this);
	/** Elapsed play time, reset when a channel starts */
	int elapsedSeconds = 0;
	/** Current channel item position in list */
	int channelPosition = 0;
	/**
	 * -1 until a playing status gives the song's duration.
	 */
	int songDuration = -1;
	String songName = "";
	String singer = "";
	private Button deleteButton;
	String lyricUrl = "";
	String picUrl = "";

	IMusicAudioPlayer audioPlayer = null;
	/** Channel DAO */
	LastChannelDataBase channelDao = null;
	/** Progress Dialog */
	protected ProgressDialog progressDialog = null;
	private int posCount = 0;
	private int posOffset = 0;
	boolean loadPlaylist = false;

	/**
	 * Cover flow of channels
	 */
	CoverFlow coverFlow;
	GalleryAdapter coverAdapter;
	/** Channel selection callback */
	private ChannelSelectionListener selectPageListener = new ChannelSelectionHandler(this);
	/* Scroll label */
	CannelLabelView channelLabel;
	/* Player 音乐名 */
	public static TextView titleView = null;
	/* Player 副标题 */
	public static TextView subtitleView = null;
	/* Player 时间 */
	public static TextView timeView = null;
	/* 延时播放计数 */
	public static int ticks = 0;

	/***
	 * 当前播放频道序号
	 */
	public static int channelNumber = 0;
	/***
	 * 当前播放频道名字
	 */
	public static String channelName = "";

	PopupWindow volumePopup;
	VerticalSeekBar volumeSeekBar;
	private View volumePanelView;
	private CheckUpdateThread updateThread;
	static Boolean hasPendingRequest = false;
	static Boolean hasPendingReset = false;
	/**
	 * PlayDelayTask cancels, purges and nulls this timer and playDelayTask once the static tick
	 * count reaches 3, so both can be null between delayed plays.
	 */
	Timer playDelayTimer;
	TimerTask playDelayTask;

	Handler mainHandler = new Handler();
	Runnable refreshRunnable = new ProgressTimeUpdater(this);
	/** Set while the player service is bound */
	boolean serviceBound = false;

	/**
	 * Formats a time in milliseconds as mm:ss
	 */
	public static String formatTime(int millis) {

		// Any negative input, not only -1, shows as zero time.
		if (millis < 0) {
			return "00:00";
		} else {

			StringBuffer time = new StringBuffer();
			// Minutes
			long minute = millis / 60000;
			// Seconds
			long second = millis % 60000 / 1000;
			// Each part is zero-padded below 10 and minutes are not capped: 125000 ms gives 2 min
			// and 5 s, so "02:05", and 6000000 ms gives "100:00".
			time.append(minute < 10 ? "0" + minute : minute).append(":")
					.append(second < 10 ? "0" + second : second);
			return time.toString();
		}
	}

	/**
	 * 重置播放界面: title, singer, time and the play icon
	 */
	static void resetPlayback(MusicRadioActivity activity) {
		// Writes to the static views, which onCreate assigns, so this needs an activity to have
		// run onCreate first or it dereferences null views.
		titleView.setText("欢迎收听");
		subtitleView.setText("");
		timeView.setText("00:00");
		activity.playButton.setBackgroundResource(R.drawable.btn_player_default);
	}

	/**
	 * After switching to the favourites the playback display starts over
	 */
	final void refreshChannelGroupRelatedLayout() {
		// Switching channel groups only clears the playback display; the service is not told to
		// stop here.
		resetPlayback(this);
	}

	/**
	 * Initialize controls
	 */
	final void initViews() {
		// Uses findViewById, so it must run after setContentView. Page selections on the cover
		// flow go to selectPageListener.
		coverFlow = (CoverFlow) findViewById(R.id.coverflow);
		coverFlow.setAnimationDuration(1000);
		coverFlow.setOnPageListener(selectPageListener);
		this.channelLabel = (CannelLabelView) this
				.findViewById(R.id.channel_scroll_label);
		TextView tv = (TextView) this.findViewById(R.id.tv_canneltitle);
		// The scroll label draws its sliding text into the channel title TextView.
		this.channelLabel.setView(tv);

	}

	/**
	 * Start playback for the specified channel
	 *
	 * @param type
	 *            Channel type
	 * @param title
	 *            Channel title
	 * @param path
	 *            Channel data path
	 */
	public final void playChannel(String type, String title, String path,
			int channelNum, String canlename) {
		/*
		 * 显示频道名，开始播放
		 */

		this.channelLabel.slideInText(title);
		// The label has already slid in the title when this runs, so a non-numeric type throws
		// NumberFormatException after the UI has changed but before the service is started.
		int tp = Integer.parseInt(type);
		// The elapsed play time starts over for every newly started channel.
		this.elapsedSeconds = 0;
		// 启动服务

		Intent intent = new Intent(MusicRadioActivity.this, TMusicServer.class);

		intent.putExtra("cm", 1);
		intent.putExtra("type", tp);
		// The position extra comes from the channelPosition field, not from channelNum, so callers
		// must update that field themselves if it should match.
		intent.putExtra("position", channelPosition);
		intent.putExtra("datapath", path);

		intent.putExtra("mum", channelNum);
		intent.putExtra("channane", canlename);
		// If the service is already running, startService just delivers this intent to it again,
		// so switching channels reuses the same service.
		startService(intent);

	}

	/**
	 * 判断当前是否有网络连接
	 *
	 * @return
	 */
	public final boolean isNetworkAvailable() {
		// get Connectivity Manager object to check connection
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as
		// unavailable.
		return networkinfo != null ? networkinfo.isAvailable() : false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去掉标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Android only accepts requestWindowFeature before content is set, so this order must
		// stay.
		setContentView(R.layout.coverflow);

		// Guarantees that the first onResume after creation performs a reload.
		this.needsReload = true;

		// The network prompts are only shown when the service's play source type is 0; otherwise
		// creation goes straight to wiring the UI.
		if (TMusicServer.playSourceType == 0) {
			// 先检测网络连接情况
			netUtil = new NetworkUtil(this);
			if (!NetworkUtil.isAvailable(this)) {
				// The dialog does not block: onCreate keeps running and playback may start before
				// the user answers.
				new AlertDialog.Builder(MusicRadioActivity.this)
						.setTitle("网络状态异常!")
						.setMessage("返回设置，打开网络？")
						.setPositiveButton("好的",
								new NetworkSettingsClickListener(this))
						.setNegativeButton("不需要",
								new FavoriteDownloadClickListener(this)).show();
			} else {
				// Mobile data triggers a traffic warning only when the allow-GPRS setting is off;
				// on Wi-Fi no prompt appears.
				if ((NetworkUtil.isMobile(this))
						&& (!SettingValueUtil.getInstance(this)
								.getAllowGPRS())) {
					new AlertDialog.Builder(MusicRadioActivity.this)
							.setTitle("提示")
							.setMessage(
									"您当前使用的不是WIFI网络，试听在线歌曲需要耗费较大流量\n 是否继续?")
							.setPositiveButton("确定",
									new WirelessSettingsClickListener(this))
							.setNegativeButton("退出",
									new ExitAppClickListener(this)).show();
				}

			}
		}

		// 与播放器UI连接
		this.coverImage = (ImageView) this.findViewById(R.id.coverimage);
		this.playButton = (Button) this.findViewById(R.id.play);
		this.nextButton = (Button) this.findViewById(R.id.next);
		this.channelListButton = (Button) this.findViewById(R.id.prev);
		this.downloadButton = (Button) this.findViewById(R.id.stop);
		this.deleteButton = (Button) this.findViewById(R.id.fav);
		this.lyricButton = (Button) this.findViewById(R.id.menu);
		this.volumeButton = (Button) this.findViewById(R.id.list);
		// Static views are replaced by each new instance, so they always point at the most
		// recently created activity.
		MusicRadioActivity.timeView = (TextView) this
				.findViewById(R.id.mediaTime);
		MusicRadioActivity.timeView.setVisibility(View.VISIBLE);
		MusicRadioActivity.subtitleView = (TextView) this
				.findViewById(R.id.subtitle_tv);
		MusicRadioActivity.subtitleView.setVisibility(View.VISIBLE);
		MusicRadioActivity.titleView = (TextView) this
				.findViewById(R.id.title_tv);
		MusicRadioActivity.titleView.setVisibility(View.VISIBLE);
		// 初始化音量控制弹出窗
		volumePanelView = LayoutInflater.from(this).inflate(
				R.layout.volume_popuwindow, null);
		volumeSeekBar = (VerticalSeekBar) volumePanelView
				.findViewById(R.id.seekbar);
		// The popup is created non-focusable and wraps its content in both directions.
		volumePopup = new PopupWindow(volumePanelView,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, false);
		// Setting a background drawable makes the popup dismiss when the user touches outside it
		// or presses back.
		volumePopup.setBackgroundDrawable(new BitmapDrawable());
		volumePopup.update();

		// Bind the player service
		bindService(new Intent(this, TMusicServer.class), this.serviceConnection,
				Context.BIND_AUTO_CREATE);

		// The service binding requested just above is released in onDestroy.
		ExitApplication.getInstance().registerActivity(this);
		// Must follow setContentView because initViews looks up views in the inflated layout.
		this.initViews();

		// Initialize the channel DAO
		this.channelDao = new LastChannelDataBase(this);

		// Read the user preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(MusicRadioActivity.this);

		// 获取上次播放的音乐不为空，则不处理
		if ("".equals(TMusicServer.currentArtist)) {
			// Restoring the last channel is attempted only when the service reports no current
			// artist, so a running session is not restarted.
			channel cl = this.channelDao.getChannel();
			if (cl != null) {

				String title = cl.getName();

				String type = cl.getType();
				String id = cl.getChannelId();
				int num = cl.getNum();
				// For example, a stored channel titled "私人", or one with an empty title or a null
				// type or id, is not auto-played.
				if (!(title == null || title.equals("") || type == null
						|| id == null || title.equals("私人"))) {
					// The stored id is passed as the data path, and the title doubles as the
					// channel name.
					coverFlow.setSelection(num);
					this.playChannel(type, title, id, num, title);
				}
			} else {
				// 上次没有播放过频道时，提示选择电台
				if (prefs.getBoolean("chanfirst_time", false)) {
					// The hint shows only when the "chanfirst_time" preference is true; it
					// defaults to false.
					Toast.makeText(MusicRadioActivity.this, "请选择电台栏目进行播放",
							Toast.LENGTH_SHORT).show();

				}
			}
		}
		// 判断当前服务是已经开启
		if (!"".equals(TMusicServer.currentArtist)) {
			// The display is rebuilt from the service's static state, so reopening the screen
			// shows whatever it is playing.
			MusicRadioActivity.subtitleView.setText(TMusicServer.currentArtist);
		} else {
			MusicRadioActivity.subtitleView.setText("");
		}

		if (!"".equals(TMusicServer.currentSong)) {
			MusicRadioActivity.titleView.setText(TMusicServer.currentSong);
		} else {
			MusicRadioActivity.titleView.setText("欢迎收听");
		}
		// A duration of 0 means none is known and shows "00:00".
		if (TMusicServer.currentDuration != 0) {

			// currentDuration is in milliseconds, the unit formatTime expects.
			MusicRadioActivity.timeView.setText(formatTime(
					(TMusicServer.currentDuration)));
		} else {

			MusicRadioActivity.timeView.setText(formatTime(0));
		}

		// A running channel's name is slid in, and the no-cover image is shown when there is no
		// network.
		if (TMusicServer.channelName != null && !TMusicServer.channelName.equals("")) {
			channelLabel.slideInText(TMusicServer.channelName);
			if (isNetworkAvailable() == false) {
				this.coverImage.setBackgroundResource(R.drawable.noinnercover);
			}
		}
		// 注册接收广播
		IntentFilter filter = new IntentFilter();
		// The service broadcasts this action with playback status, and musicPlayReceiver handles
		// it.
		filter.addAction("com.calbedor.radio.action_receive_player_status");

		// musicPlayReceiver and serviceConnection are field initialisers, so they exist before onCreate runs even
		// though they are declared further down. The receiver is unregistered in onDestroy.
		this.registerReceiver(this.musicPlayReceiver, filter);
		// 在广播推送前，先对播放状态按钮做一次处理
		// 使当前按钮显示正确状态
		if (TMusicServer.playState == 0) {
			// A playState of 0 shows the play icon and 1 shows the pause selector; any other value
			// keeps the layout's default background.
			playButton.setBackgroundResource(R.drawable.bt_play);
		} else if (TMusicServer.playState == 1) {
			playButton.setBackgroundResource(R.drawable.pasue_selector);

			channelDao.getChannel();
		}
		// Click handlers receive this activity so they can reach its fields and the service.
		playButton.setOnClickListener(new PlayPauseClickListener(this));

		nextButton.setOnClickListener(new NextSongClickListener(this));
		channelListButton.setOnClickListener(new ChannelListButtonClickListener(this));
		downloadButton.setOnClickListener(new ChannelDownloadClickListener(this));
		lyricButton
				.setOnClickListener(new LyricPlayClickListener(this));
		deleteButton
				.setOnClickListener(new DeleteSongClickListener(this));
		// volumeClickListener is a field initialiser, so it is already set when this runs.
		volumeButton.setOnClickListener(this.volumeClickListener);

		// Check for a newer version and prompt the user to download it
		int netType = NetworkTypeUtil
				.getNetworkType(this);
		// The default update URL is kept when NetworkTypeUtil reports 1; any other type goes on to
		// inspect the mobile APN.
		String checkUrl = UpdateConfig.updateUrl;
		if (netType != 1) {
			// The APN type starts at 1 and stays 1 for no manager, no active network, a
			// non-mobile network or an unrecognised APN.
			int apnType = 1;
			ConnectivityManager connManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager == null) {
				apnType = 1;
			} else {
				NetworkInfo ni = connManager.getActiveNetworkInfo();
				String strInfo = null;
				if (ni == null) {
					apnType = 1;
				} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
					// For mobile networks the extra info holds the APN name, which is matched
					// below.
					strInfo = ni.getExtraInfo();
				} else {
					apnType = 1;
				}
				if (strInfo != null) {
					// Matching is case-insensitive: "CMWAP" lowercases to "cmwap" and gives type
					// 2, while "3gnet" gives type 3.
					strInfo = strInfo.toLowerCase();
					if (strInfo.contains("3gnet") || strInfo.contains("3gwap")
							|| strInfo.contains("uninet")
							|| strInfo.contains("uniwap")) {
						apnType = 3;
					} else if (strInfo.contains("cmwap")
							|| strInfo.contains("cmnet")) {
						apnType = 2;
					} else {
						apnType = 1;
					}
				}
			}
			// Any recognised APN, type 2 or 3, switches to the mobile update URL.
			if (apnType != 1) {
				checkUrl = UpdateConfig.mobileUpdateUrl;
			}
		}

		// Check for updates and attempt to download them
		updateThread = new CheckUpdateThread(this, checkUrl,
				UpdateConfig.updateKey, "/sdcard/Musicradio/download/");
		// Set update callback
		updateThread.setCheckUpdateListener(new SongUrlCallback(this));
		// The check runs on its own thread and reports back through SongUrlCallback, so onCreate
		// does not wait for it.
		updateThread.start();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1, the loading dialog shown by onResume, is built here.
		switch (id) {
		case 1:
			this.progressDialog = new ProgressDialog(MusicRadioActivity.this);
			this.progressDialog.setIndeterminate(false);
			this.progressDialog.setCancelable(true);
			// show() runs the ProgressDialog's own layout setup first, so the custom layout set
			// afterwards replaces it instead of being overwritten.
			this.progressDialog.show();
			this.progressDialog.setContentView(R.layout.progress_dialog);
			return this.progressDialog;

		}

		return null;

	}

	/**
	 * Receives player status broadcasts.
	 */
	private BroadcastReceiver musicPlayReceiver = new RadioPlayerStatusReceiver(this);

	/**
	 * Service connection (binding mode)
	 */
	ServiceConnection serviceConnection = new PlayerServiceConnection(this);
	private Timer flagResetTimer = new Timer();
	private TimerTask flagResetTask = new FlagResetTask(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		new OptionMenu(this,menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the receiver registration and service binding that onCreate always performs;
		// unregistering a receiver that was never registered would throw IllegalArgumentException.
		this.unregisterReceiver(this.musicPlayReceiver);
		this.unbindService(this.serviceConnection);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens a three-way dialog: exit, hide the screen, or cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(
							"是否退出" + this.getResources().getString(R.string.app_name) + "程序?")
					.setPositiveButton(R.string.app_ok,
							new ExitConfirmClickListener(this)).setNeutralButton(
							"隐藏", new FinishActivityClickListener(this)).
					setNegativeButton("取消",
							new NoOpDialogClickListener(this)).
							create().show();

		}
		// Every key returns false and super is never called, so keys are not handled beyond the
		// back dialog.
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets the next onResume read the new channel extras.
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
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			// Dialog 1 gets a dismiss listener each time it is prepared.
			dialog.setOnDismissListener(new DialogDismissListener(this));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// onResume时进行数据更新
		super.onResume();

		// The flag is cleared first, so each onCreate or onNewIntent triggers at most one reload.
		if (this.needsReload) {
			this.needsReload = false;
			if (this.channelList == null) {
				/**
				 * Send request to server for channel data
				 */
				if (this.coverLoader != null) {
					// Any earlier loader is stopped before a new one starts, so two loaders never
					// feed uiHandler at once.
					this.coverLoader.stop();
				}

				this.coverLoader = new GetMusicCoverRunnable(
						this.getApplicationContext(), this.uiHandler, null, 0, null);
				(new Thread(this.coverLoader)).start();
				// Shows the loading dialog built in onCreateDialog while the loader thread runs.
				showDialog(1);
			} else {
				Intent intent = this.getIntent();
				String title = intent.getStringExtra("name");
				String type = intent.getStringExtra("type");
				String id = intent.getStringExtra("id");
				// When num is missing it defaults to -1, and that value still reaches setSelection
				// if the other extras are valid.
				int num = intent.getIntExtra("num", -1);
				if (!(title == null || title.equals("") || type == null
						|| id == null || title.equals("私人"))) {
					coverFlow.setSelection(num);
					this.playChannel(type, title, id, num, title);
				}

			}

		}
        ActivityTracker.resume(this);
	}

	/** Volume button callback */
	private View.OnClickListener volumeClickListener = new VolumeButtonClickListener(this);

	/**
	 * Set by onCreate and onNewIntent and cleared by onResume once it has acted.
	 */
	private boolean needsReload;

}
