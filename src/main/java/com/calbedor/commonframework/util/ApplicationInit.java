/*
 * Does the app's first-run setup: it keeps a per-version first-run flag in shared preferences,
 * creates the temp, scripts and settings directories, and copies the bundled script.xml and
 * head.dat assets into them. It then updates the script and stores a header value. Package and
 * channel info are read once when the class loads, through the ActivityManager singleton, so the
 * class must not be touched before the application's onCreate has run. initDirectories calls
 * copyDefaultFiles before updateSettings, because updateSettings hands ScriptUpdateHelper the
 * script.xml path that copyDefaultFiles has just filled.
 */
package com.calbedor.commonframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.calbedor.tools.FileUtil;
import com.calbedor.tools.ReportClient;
import com.calbedor.tools.android.AppInfoHelper;
import com.calbedor.tools.android.DebugLog;
import com.calbedor.tools.android.SharePreferenceHelper;

import unnamed.ScriptUpdateHelper;

/**
 * 
 * <p>
 * Description: app 的初始化工作,做一些基本初始化
 * </p>
 * 
 */

public class ApplicationInit {

	static PackageInfo packageInfo = null; // 软件信息

	private static String channelName = null; // 渠道信息

	static {
		// Runs once at class load; getInstance() is null before ActivityManager.onCreate, and
		// calling getApplicationContext on it then would throw during class initialization.
		Context c = ActivityManager.getInstance().getApplicationContext();
		packageInfo = AppInfoHelper.getPackageInfo(c);
		channelName = AppInfoHelper.getChannel(c);
	}

	private Context context = ActivityManager.getInstance().getApplicationContext();

	/**
	 * 
	 * <p>
	 * Description: 判断当前软件是否第一次运行
	 * 
	 * @return ture第一运行 false 非第一次运行
	 */
	public static boolean isFirstRun() {
		Context c = ActivityManager.getInstance().getApplicationContext();
		// The key is built from the package name and the version code, so a new version code gives
		// a new key and the app counts as a first run again.
		String key = ReportClient.format("{0}{1}",
				packageInfo.packageName, packageInfo.versionCode);
		SharedPreferences sp = c
				.getSharedPreferences("firstrun", Context.MODE_PRIVATE);
		if (sp != null) {
			// A missing key defaults to true, so the app stays first-run until setFirstRunOver
			// writes false under the same key.
			return sp.getBoolean(key, true);
		} else {
			return true;
		}
	}

	public static void setFirstRunOver() {
		Context c = ActivityManager.getInstance().getApplicationContext();
		// Writes false into the same firstrun file under the same key format that isFirstRun
		// reads; the two must stay in step.
		SharePreferenceHelper.setSharepreferenceBoolean(c, "firstrun",
				ReportClient.format("{0}{1}", packageInfo.packageName,
						packageInfo.versionCode), false);
	}

	/**
	 * 
	 * <p>
	 * Description: 对软件初次运行时进行初始化
	 * 
	 */
	public final void initDirectories() {

		DebugLog.log("ApplicationInit", "app first run!");
		StringBuilder builder = new StringBuilder();

		builder.append("/files/temp").append("/");
		String createPath = AppInfoHelper.getFilePath(context, builder.toString());
		DebugLog.log("ApplicationInit", "createPath = " + createPath);
		// The temp directory must exist before copyDefaultFiles writes script.xml into it and
		// before the runnables put their cache files there.
		FileUtil.createPath(createPath);

		builder.delete(0, builder.length());

		builder.append("/files/scripts").append("/");
		createPath = AppInfoHelper.getFilePath(context, builder.toString());
		DebugLog.log("ApplicationInit", "createPath = " + createPath);
		// The scripts directory holds the Lua script that ResourcesGetRunnable loads under the
		// file name stored in the ScriptSetting preference.
		FileUtil.createPath(createPath);

		builder.delete(0, builder.length());

		builder.append("/files/settings").append("/");
		createPath = AppInfoHelper.getFilePath(context, builder.toString());
		DebugLog.log("ApplicationInit", "createPath = " + createPath);
		// The settings directory receives head.dat, which ForJniHttpUtility reads on every request
		// for extra headers.
		FileUtil.createPath(createPath);

		builder = null;

		copyDefaultFiles();
		updateSettings();

	}

	/**
	 * 
	 * <p>
	 * Description: 更新系统初始状态
	 * 
	 */
	public final void updateSettings() {
		ScriptUpdateHelper helper = new ScriptUpdateHelper(context);

		StringBuilder builder = new StringBuilder();

		builder.append("/files/temp").append("/");
		builder.append("script.xml");
		String createPath = AppInfoHelper.getFilePath(context, builder.toString());
		DebugLog.log("ApplicationInit", "updateSettings = " + createPath);
		helper.updateScript(createPath);

		// Channel, package name and version code are joined with & and saved as hsbasevalue in the
		// headsettings preferences.
		String headValue = ReportClient.format("{0}&{1}&{2}", channelName,
				packageInfo.packageName, packageInfo.versionCode);
		SharePreferenceHelper.setSharepreferenceString(context,
				"headsettings", "hsbasevalue", headValue);
	}

	/**
	 * 
	 * <p>
	 * Description: 复制一些默认的文件
	 * 
	 */
	public final void copyDefaultFiles() {
		StringBuilder builder = new StringBuilder();

		builder.append("/files/temp").append("/");
		builder.append("script.xml");
		String createPath = AppInfoHelper.getFilePath(context, builder.toString());
		DebugLog.log("ApplicationInit", "copyFiles = " + createPath);
		// Copies the bundled script.xml asset into the temp directory, which initDirectories
		// creates first.
		FileUtil.copyAsset(context, "script.xml",
				createPath);

		builder.delete(0, builder.length());

		builder.append("/files/settings").append("/");
		builder.append("head.dat");
		createPath = AppInfoHelper.getFilePath(context, builder.toString());
		DebugLog.log("ApplicationInit", "copyFiles = " + createPath);
		// head.dat goes into settings, where ForJniHttpUtility reads its name|value lines as
		// request headers.
		FileUtil.copyAsset(context, "head.dat",
				createPath);

		builder = null;
	}

}
