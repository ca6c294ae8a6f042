/*
 * Records app-usage events as AppInfo rows through SdkDataManager and uploads them to
 * AppConfig.cgiUrl. Event types follow the code: 2 mobile network, 3 Wi-Fi, 4 screen brightness, 5
 * app start, 6 hit count, 7 orientation. Every static method works on the single instance's
 * fields, and the record and update pairs compare new readings with the remembered ones to decide
 * between saving a new row and changing an existing one. Each upload line is the app secret and
 * the event fields joined by "\f", followed by the line's SHA digest. The lines are deflated,
 * encrypted with AES under the register's secret and sent with their MD5 and length in the query.
 */
package com.nd.diandong.mainmodule.android.appinfo;

import android.content.ContentValues;
import android.content.res.Configuration;

import com.nd.diandong.android.entity.AppInfo;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.spec.SecretKeySpec;

import unnamed.AesUtil;
import unnamed.AppConfig;
import unnamed.ByteArrayCleaner;
import unnamed.ConnectionHelper;
import unnamed.FileUtils;
import unnamed.ConnectivityUtil;
import unnamed.ReportLogger;
import unnamed.SdkDataManager;
import unnamed.SystemUtil;

public class AppInfoInstance {
	/**
	 * All static methods read and write this one instance's fields.
	 */
	private static AppInfoInstance instance = new AppInfoInstance();
	/**
	 * stime is the session start in milliseconds. It stays 0 until setStime is called, and it keys
	 * the hit-count and brightness rows.
	 */
	private long stime;
	private long useInternetTime;
	private int hitCount;
	private int internetHitCount;
	private int backgroundLight;
	private int internetType;

	/**
	 * 0 matches neither portrait (1) nor landscape (2), so the first recordScreenType call always
	 * records.
	 */
	private int screenType = 0;

	public static AppInfoInstance getInstance() {
		return instance;
	}

	/**
	 * 发送应用信息
	 */
	public static void sendAppInfo() {
		// Sends the event-5 line right away when online and registered; otherwise it stores the
		// line as an AppInfo row for uploadPendingInfo to send later. A null register or secret
		// throws, the catch swallows it, and the event is neither sent nor stored.
		try {
			MainModuleInstance mainModuleInstance = MainModuleInstance
					.getInstance();

			if (ConnectivityUtil.isNetworkAvailable(mainModuleInstance
					.getContext()) && mainModuleInstance.getRegisterFlag()/* 判断注册是否成功 */) {
				StringBuilder sb = new StringBuilder();
				MainModuleInstance maint = MainModuleInstance.getInstance();
				StringBuilder stringBuilder = new StringBuilder();
				AppInfoInstance appInfoins = AppInfoInstance.getInstance();
				// "\\f" in Java source is a backslash followed by f, two characters, not a form
				// feed. Example: appsec k and stime 12345678 give k\f5\f12345, then \f, its SHA
				// digest and a newline.
				sb.append(maint.getAppsec()).append("\\f5")
						.append("\\f").append(appInfoins.stime/1000);
				String sha1 = FileUtils.digest("SHA", sb.toString());
				stringBuilder.append(sb.toString()).append("\\f")
						.append(sha1).append("\n");

				SecretKeySpec key = new SecretKeySpec(maint.getRegister()
						.getSec().getBytes(), "AES");

				// The writer and the key bytes both use the platform default charset.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DeflaterOutputStream dos = new DeflaterOutputStream(baos);
				PrintWriter pw = new PrintWriter(new OutputStreamWriter(dos));
				pw.print(stringBuilder.toString());
				// Closing the writer closes and finishes the deflater stream, so baos holds the
				// complete compressed data before toByteArray.
				pw.close();
				dos.close();
				byte[] zout = baos.toByteArray();
				byte[] chiper = AesUtil.encrypt(zout, key);
				String cmd5 = AesUtil.md5(chiper);
				ByteArrayCleaner.clear(chiper);
				ReportLogger
						.log(1, 3007, chiper.length);
				// The query carries the MD5 of the cipher text, its length, t=6, the device id,
				// the app secret and sv=91; the cipher bytes go to fetchEntity separately.
				StringBuffer dsb=new StringBuffer();
				dsb.append(AppConfig.cgiUrl);
				dsb.append("?md5=");
				dsb.append(cmd5);
				dsb.append("&len=");
				dsb.append(chiper.length);
				dsb.append("&t=");
				dsb.append(6);
				dsb.append("&did=");
				dsb.append(maint.getRegister().getDrivesId());
				dsb.append("&appsec=");
				dsb.append(maint.getAppsec());
				dsb.append("&sv=");
				dsb.append(91);
				String chiperResult=dsb.toString();
				ConnectionHelper.fetchEntity(chiperResult, chiper);
			} else {
				// 无网络或未注册时先保存到本地
				AppInfo info = new AppInfo();
				info.setEventtype(5);
				info.setCount(1);
				info.setStime(instance.stime);
				SdkDataManager.getInstance().saveAppInfo(info);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 发送点击次数信息
	 */
	public static void sendHitInfo() {
		try {
			// Stores the current in-memory hit count as a new event-6 row under the session's
			// stime.
			AppInfo info = new AppInfo();
			info.setEventtype(6);
			info.setStime(instance.stime);
			info.setCount(instance.hitCount);
			SdkDataManager.getInstance().saveAppInfo(info);
		} catch (Exception e) {
		}
	}

	/**
	 * 刷新点击次数原有数据
	 */
	public static void refreshHitCount() {
		updateHitCount();
	}

	/**
	 * 更新点击次数
	 */
	public static void updateHitCount() {
		try {
			// Adds one to hitCount, then passes the new count and the current time to
			// removeAppInfo, with a where clause on this session's stime and event type 6. The
			// in-memory count still rises if the store call fails.
			SdkDataManager dataDB = SdkDataManager.getInstance();
			AppInfoInstance appInfoins = AppInfoInstance.getInstance();
			appInfoins.setHitcount(appInfoins.hitCount + 1);
			ContentValues bcv = new ContentValues();
			bcv.put("lasttime", System.currentTimeMillis());
			bcv.put("count", appInfoins.hitCount);
			AppInfo info = new AppInfo();
			info.setValues(bcv);
			info.setWheres("stime=? and eventtype=?");
			info.setWhereValues(new String[] {
					new StringBuilder().append(appInfoins.stime).toString(),
					"6" });
			dataDB.removeAppInfo(info);
		} catch (Exception e) {
		}
	}

	/**
	 * 记录背光
	 */
	public static void recordBackgroundLight() {
		try {
			// A brightness of -1 is skipped and nothing is stored. Any other value becomes both
			// the remembered level and the count of a new event-4 row.
			AppInfoInstance appInfoins = AppInfoInstance.getInstance();
			int backlight = SystemUtil.getScreenBrightness();
			if (backlight == -1) {
				return;
			}
			appInfoins.setBackgroundlight(backlight);
			AppInfo info = new AppInfo();
			info.setEventtype(4);
			info.setStime(appInfoins.stime);
			info.setCount(backlight);
			SdkDataManager.getInstance().saveAppInfo(info);
		} catch (Exception e) {
		}
	}

	/**
	 * 更新背光
	 */
	public static void updateBackgroundLight() {
		try {
			AppInfoInstance appInfoins = AppInfoInstance.getInstance();
			int backlight = SystemUtil.getScreenBrightness();
			if (backlight == -1) {
				return;
			}
			// Only a level that differs from the remembered one is written, matched by stime and
			// event type 4, so repeated calls at the same brightness make no store call.
			if (backlight != appInfoins.backgroundLight) {
				SdkDataManager dataDB = SdkDataManager.getInstance();
				appInfoins.setBackgroundlight(backlight);
				ContentValues bcv = new ContentValues();
				bcv.put("count", backlight);
				AppInfo info = new AppInfo();
				info.setValues(bcv);
				info.setWheres("stime=? and eventtype=?");
				info.setWhereValues(new String[] {
						new StringBuilder().append(appInfoins.stime).toString(),
						"4" });
				dataDB.removeAppInfo(info);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 记录网络类型
	 */
	public static void recordInternetType() {
		try {
			MainModuleInstance mainModuleInstance = MainModuleInstance
					.getInstance();
			if (ConnectivityUtil.isNetworkAvailable(mainModuleInstance
					.getContext())) {
				AppInfo info = new AppInfo();
				// Wi-Fi is checked before mobile. If neither matches, the row keeps AppInfo's
				// default event type and internetType is left as it was, but the row is still
				// saved.
				if (ConnectivityUtil.isWifi(mainModuleInstance.getContext())) {
					info.setEventtype(3);
					instance.setInternetType(3);
				} else if (ConnectivityUtil.isMobile(mainModuleInstance.getContext())) {
					info.setEventtype(2);
					instance.setInternetType(2);
				}
				// Each call starts a new network session: useInternetTime becomes now and serves
				// as the row's stime.
				instance.setUseInternetTime(System.currentTimeMillis());
				info.setStime(instance.useInternetTime);
				info.setLasttime(System.currentTimeMillis());
				info.setCount(instance.internetHitCount);
				SdkDataManager.getInstance().saveAppInfo(info);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 更新网络类型
	 */
	public static void updateInternetType() {
		try {
			MainModuleInstance mainModuleInstance = MainModuleInstance
					.getInstance();
			// Tracks one network session at a time. A change of type starts a new session (type,
			// start time, hit count 1) and saves a new row with count 0. The same type adds one to
			// the hit count and updates the row matched by session start and type. Example: from
			// type 0 on Wi-Fi, a first call sets type 3 with count 1 and saves a row; a second
			// Wi-Fi call raises the count to 2 and updates that row.
			boolean updated = true;
			if (ConnectivityUtil.isNetworkAvailable(mainModuleInstance
					.getContext())) {
				if (ConnectivityUtil.isWifi(mainModuleInstance.getContext())) {
					if (3 != instance.internetType) {
						instance.setInternetType(3);
						instance.setUseInternetTime(System.currentTimeMillis());
						instance.setInternetHitCount(1);
					} else {
						updated = false;
					}
				} else if (ConnectivityUtil.isMobile(mainModuleInstance.getContext())) {
					if (2 != instance.internetType) {
						instance.setInternetType(2);
						instance.setUseInternetTime(System.currentTimeMillis());
						instance.setInternetHitCount(1);
					} else {
						updated = false;
					}
				}

				// With the network up but neither Wi-Fi nor mobile, updated stays true, so a row
				// is saved with the unchanged internetType and useInternetTime.
				if (updated) {
					AppInfo info = new AppInfo();
					info.setEventtype(instance.internetType);
					info.setStime(instance.useInternetTime);
					info.setLasttime(System.currentTimeMillis());
					info.setCount(0);
					SdkDataManager.getInstance().saveAppInfo(info);
				} else {
					instance.setInternetHitCount(instance.internetHitCount + 1);
					ContentValues bcv = new ContentValues();
					bcv.put("lasttime", System.currentTimeMillis());
					bcv.put("count", instance.internetHitCount);
					AppInfo info = new AppInfo();
					info.setValues(bcv);
					info.setWheres("stime=? and eventtype=?");
					info.setWhereValues(new String[] {
							new StringBuilder()
									.append(instance.useInternetTime)
									.toString(),
							new StringBuilder().append(instance.internetType)
									.toString() });
					SdkDataManager.getInstance().removeAppInfo(info);
				}
			} else {
				// Losing the network resets the session to type 0, so the next connection of
				// either kind counts as a change.
				if (instance.internetType != 0) {
					instance.setInternetType(0);
					instance.setInternetHitCount(0);
					instance.setUseInternetTime(0);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 记录屏幕类型
	 */
	public static void recordScreenType() {
		try {
			AppInfo info = null;
			MainModuleInstance mainModuleInstance = MainModuleInstance
					.getInstance();
			// This throws if no context has been stored yet, and the catch then records nothing.
			Configuration cfg = mainModuleInstance.getContext().getResources()
					.getConfiguration();
			int currOrientation = cfg.orientation;
			AppInfoInstance appInfoins = AppInfoInstance.getInstance();
			if (currOrientation != appInfoins.screenType) {
				info = new AppInfo();
				info.setEventtype(7);
				info.setStime(System.currentTimeMillis());
				info.setLasttime(0);

				appInfoins.setScreenType(currOrientation);
				// Portrait (1) stores count 1 and landscape (2) stores 0; any other orientation
				// leaves AppInfo's default count. The event time is now, not the session stime.
				if (currOrientation == 1) {
					info.setCount(1);
				} else if (currOrientation == 2) {
					info.setCount(0);
				}
				SdkDataManager.getInstance().saveAppInfo(info);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 上报信息
	 */
	public static void uploadPendingInfo() {
		// Uploads every stored AppInfo row in one encrypted request when online and registered,
		// and deletes the whole list only when fetchEntity returns non-null. Nothing is sent when
		// no line is built, as with an empty store.
		try {
			MainModuleInstance mainModuleInstance = MainModuleInstance
					.getInstance();

			if (ConnectivityUtil.isNetworkAvailable(mainModuleInstance
					.getContext()) && mainModuleInstance.getRegisterFlag()) {
				SdkDataManager dataDB = SdkDataManager.getInstance();
				List<AppInfo> list = dataDB.getAppInfoList();
				StringBuilder stringBuilder = new StringBuilder();
				// Line layout depends on event type: 2, 3 and 6 send stime, count and lasttime; 5
				// sends only stime; 4 and 7 send stime and count. Times go out in seconds. Rows of
				// any other type add no line but stay in list, so a successful upload deletes them
				// too.
				for (AppInfo info : list) {
					StringBuilder sb = new StringBuilder();
					if (info.getEventtype() == 6
							|| info.getEventtype() == 3
							|| info.getEventtype() == 2) {
						sb.append(mainModuleInstance.getAppsec())
								.append("\\f")
								.append(info.getEventtype())
								.append("\\f")
								.append(info.getStime()/1000)
								.append("\\f")
								.append(info.getCount())
								.append("\\f")
								.append(info.getLasttime()/1000);
						String sha1 = FileUtils
								.digest("SHA", sb.toString());
						stringBuilder.append(sb.toString())
								.append("\\f").append(sha1)
								.append("\n");
					} else if (info.getEventtype() == 5) {
						sb.append(mainModuleInstance.getAppsec())
								.append("\\f")
								.append(info.getEventtype())
								.append("\\f")
								.append(info.getStime()/1000);
						String sha1 = FileUtils
								.digest("SHA", sb.toString());
						stringBuilder.append(sb.toString())
								.append("\\f").append(sha1)
								.append("\n");
					} else if (info.getEventtype() == 4) {
						sb.append(mainModuleInstance.getAppsec())
								.append("\\f")
								.append(info.getEventtype())
								.append("\\f")
								.append(info.getStime()/1000)
								.append("\\f").append(info.getCount());
						String sha1 = FileUtils
								.digest("SHA", sb.toString());
						stringBuilder.append(sb.toString())
								.append("\\f").append(sha1)
								.append("\n");
					} else if (info.getEventtype() == 7) {
						sb.append(mainModuleInstance.getAppsec())
								.append("\\f")
								.append(info.getEventtype())
								.append("\\f")
								.append(info.getStime()/1000)
								.append("\\f").append(info.getCount());
						String sha1 = FileUtils
								.digest("SHA", sb.toString());
						stringBuilder.append(sb.toString())
								.append("\\f").append(sha1)
								.append("\n");
					}
				}
				// From here the steps match sendAppInfo: deflate, AES under the register's secret,
				// then MD5 and length in the query.
				if (!"".equals(stringBuilder.toString())) {
					SecretKeySpec key = new SecretKeySpec(mainModuleInstance
							.getRegister().getSec().getBytes(), "AES");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DeflaterOutputStream dos = new DeflaterOutputStream(baos);
					PrintWriter pw = new PrintWriter(new OutputStreamWriter(
							dos));
					pw.print(stringBuilder.toString());
					pw.close();
					dos.close();
					byte[] zout = baos.toByteArray();

					byte[] chiper = AesUtil.encrypt(zout, key);
					String cmd5 = AesUtil.md5(chiper);
					ByteArrayCleaner.clear(chiper);

					ReportLogger.log(
							1, 3008,
							chiper.length);
					
					StringBuffer dsb=new StringBuffer();
					dsb.append(AppConfig.cgiUrl);
					dsb.append("?md5=");
					dsb.append(cmd5);
					dsb.append("&len=");
					dsb.append(chiper.length);
					dsb.append("&t=");
					dsb.append(6);
					dsb.append("&did=");
					dsb.append(mainModuleInstance.getRegister().getDrivesId());
					dsb.append("&appsec=");
					dsb.append(mainModuleInstance.getAppsec());
					dsb.append("&sv=");
					dsb.append(91);
					String chiperResult=dsb.toString();
					// 上报成功后删除已上报的记录
					if (ConnectionHelper
							.fetchEntity(chiperResult, chiper) != null) {
						// On a null response the rows stay stored and are sent again on the next
						// call.
						dataDB.deleteAppInfos(list);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public final long getStime() {
		return this.stime;
	}

	public void setBackgroundlight(int backlight) {
		backgroundLight = backlight;
	}

	public void setHitcount(int hitCount) {
		this.hitCount = hitCount;
	}

	public void setInternetHitCount(int hitCount) {
		this.internetHitCount = hitCount;
	}

	public void setInternetType(int type) {
		this.internetType = type;
	}

	public void setScreenType(int type) {
		this.screenType = type;
	}

	public void setStime(long stime) {
		this.stime = stime;
	}

	public void setUseInternetTime(long time) {
		this.useInternetTime = time;
	}
}
