/*
 * Loads the app's saved settings from the com.calbedor.radio_preferences file into one shared
 * object. getInstance stores the context statically and then touches SettingValueHolder, whose
 * first load runs the constructor. The preferences are therefore read once, and later calls return
 * the same object without rereading them.
 */
package com.calbedor.radio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingValueUtil {

	private boolean startUpBroadcast; // 启动时广播
	private boolean exitMemoryBroadcast;

	private boolean settingLamp;
	private boolean songSensor;

	private String callAction; // 听歌时的来电动作

	private boolean downloadLyrics; // 下载音乐时的下载歌词
	private boolean downloadPictures; // 下载音乐时的下载歌手图片

	private String setFontSize; // 设置正在收听时播放器字体的大小
	private String colorLyrics;

	private boolean allowRemoteControl; // 允许远程控制
	private boolean headphonesPause; // 耳机线移开时暂停播放

	private String sleepMode; // 睡眠模式

	private String sensitivity; // 灵敏度的设置
	private boolean allowGPRS; // 设置是否使用2G/3G网络来上网
	
	private boolean hotSongKey;

	public static SettingValueUtil getInstance(Context appContext) {
		// This must come before the holder access below, since the constructor reads appContext;
		// constructing directly before any getInstance call finds it null.
		SettingValueUtil.appContext = appContext;
		return SettingValueHolder.instance;
	}

	private static Context appContext;

	@SuppressWarnings("deprecation")
	public SettingValueUtil() {
		SharedPreferences sp = appContext.getSharedPreferences("com.calbedor.radio_preferences",Context.MODE_PRIVATE);
		// Keys never saved fall back to the defaults given here: SongSensor starts false and every
		// other boolean starts true.
		startUpBroadcast = sp.getBoolean("StartUpBroadcast", true);
		exitMemoryBroadcast = sp.getBoolean("ExitMemoryBroadcast", true);

		settingLamp = sp.getBoolean("SettingLamp", true);
		songSensor = sp.getBoolean("SongSensor", false);
		callAction = sp.getString("CallAction", "1");

		downloadLyrics = sp.getBoolean("DownloadLyrics", true);
		downloadPictures = sp.getBoolean("DownloadPictures", true);

		setFontSize = sp.getString("SetFontSize", "2");
		colorLyrics = sp.getString("ColorLyrics", "1");

		allowRemoteControl = sp.getBoolean("AllowRemoteControl", true);
		headphonesPause = sp.getBoolean("HeadphonesPause", true);

		sleepMode = sp.getString("SleepMode", "1");
		sensitivity = sp.getString("Sensitivity", "1");
		allowGPRS = sp.getBoolean("Algprs", true);
		hotSongKey = sp.getBoolean("HotSongKey", true);
	}

	public final boolean getAllowGPRS() {
		return allowGPRS;
	}

	/**
	 * Changes only the in-memory value; nothing is written back to the preferences.
	 */
	public void setAllowGPRS(boolean allowGPRS) {
		this.allowGPRS = allowGPRS;
	}

}
