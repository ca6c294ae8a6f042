/*
 * Serves cached embedded ads and records their shows and clicks, on top of the MainModuleInstance
 * singleton and SdkDataManager. flush starts the module (registration, logging, heartbeat,
 * lifecycle, ad reload, reporting, handlers), and close stops part of it again. saveCache supplies
 * the context, app secret and activity that those parts read from the shared instance. getAd turns
 * a stored ad directory into an AdvResult, saveShow and saveClick write StatData rows, and
 * getSizeTable lazily builds a size-number to "width,height" table kept in MainModuleInstance.
 * Most methods catch Exception and return null or nothing, so failures stay silent.
 */
package com.nd.diandong.mainmodule.android;

import android.app.Activity;
import android.content.Context;

import com.nd.diandong.android.entity.SizeNO;
import com.nd.diandong.android.entity.StatData;
import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.mainmodule.android.appinfo.AppInfoInstance;
import com.nd.diandong.mainmodule.android.embeded.advModule.EmbededAdvModuleInstance;
import com.nd.diandong.mainmodule.android.registerModule.RegisterModuleInstance;
import com.nd.diandong.mainmodule.android.reportInfoModule.ReportInfoInstance;
import com.nd.diandong.mainmodule.android.requestAdvModule.RequestModuleInstance;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AdvManager;
import unnamed.AdvResult;
import unnamed.DataStore;
import unnamed.HandlerManager;
import unnamed.HeartbeatStarter;
import unnamed.LifecycleController;
import unnamed.ReportLogger;
import unnamed.SdkDataManager;

/**
 * 广告模块接口的实现类
 * 
 */
public class AdvServiceImpl implements DataStore {
	/**
	 * Returns null in several cases: on the first type-8 request for a non-zero tag, for any type
	 * other than 8 (path then stays empty), when the stored ad has no index.html, and on any
	 * exception. The exceptions include a missing or wrongly typed value in the ad map and a
	 * failed stream close.
	 */
	@Override
	public final AdvResult getAd(int tag, int type) {
		try{
			EmbededAdvModuleInstance embededInstance = EmbededAdvModuleInstance.getInstance();
			MainModuleInstance mainModuleInstance = MainModuleInstance
					.getInstance();

			// The first-request check covers only type 8 with a non-zero tag; tag 0 goes straight
			// to the lookup. Example: getAd(1101, 8) in a fresh process stores 1101 in sizeNoMap,
			// starts a request and returns null. The next getAd(1101, 8) skips this block and
			// reads the stored ad.
			if (type == 8
					&& tag != 0) {
				HashMap mapTmp = mainModuleInstance.getSizeNoMap();
				if (mapTmp == null) {
					mapTmp = new HashMap();
				}
				if (mapTmp.get(tag) == null) {// 该尺寸第一次请求，先发送广告请求
					mapTmp.put(tag, tag);
					// Storing the map back makes a newly created map the shared one, so later
					// calls find the tag and stop triggering requests.
					mainModuleInstance.setSizeNoMap(mapTmp);
					RequestModuleInstance.getInstance().startAdRequest();//发起广告请求
					return null;
				}
			}

			// The ad map is fetched for every type, but only its type-8 contents are read below.
			HashMap map = embededInstance.getAdvInfo(type, tag);
			long time = 0;
			String path = "";
			String title = "";
			String content = "";
			String tid="";
			int showtype = 0;
			
			int width = 0, height = 0;

			// These are unboxing casts: a missing or null entry for time, width, height or
			// showtype throws, and the method returns null through the outer catch.
			if (type == 8 && map != null
					&& map.size() > 0) {
				time = (Long) map.get("time");
				path = (String) map.get("resPath");
				width = (Integer) map.get("width");
				height = (Integer) map.get("height");
				tid=(String)map.get("tid");
				showtype=	(Integer) map.get("showtype");
			}

			if (!"".equals(path)) {
				boolean mutalbe = false;
				// 判断msg.xml是否存在
				File msgfile = new File(path + "/msg.xml");
				// msg.xml is optional; without it, title and content stay empty strings.
				if (msgfile.exists()) {
					mutalbe = true;
				}
				if (mutalbe) {
					FileInputStream fis = null;
					try{
						fis = new FileInputStream(msgfile);
						XmlPullParser parser;
						XmlPullParserFactory factory = XmlPullParserFactory
								.newInstance();
						parser = factory.newPullParser();
						parser.setInput(fis, "UTF-8");
						// 取得当前的事件类型
						int eventType = parser.getEventType();
						// 解析XML文件，直到文档结束
						while (eventType != XmlPullParser.END_DOCUMENT) {
							// Only the text of title and content start tags is taken; if either
							// appears more than once, the last one wins.
							String tagName = parser.getName();
							switch (eventType) {
							case XmlPullParser.START_TAG:// 开始标记
								if ("title".equals(tagName)) {
									title = parser.nextText();
								} else if ("content".equals(tagName)) {
									content = parser.nextText();
								}
								break;
							}
							eventType = parser.next();// 取下一个标记
						}
					}catch(Exception e){
						// 解析出错时停止解析，保留已读到的文案
					}finally{
						// An IOException from close is not caught here; it reaches the outer
						// catch, and getAd returns null even though the text was read.
						if(fis!=null){
							fis.close();
						}
					}
				}
				// The ad is served only if index.html exists in the directory, and the returned
				// AdvResult carries that file path, not the directory.
				String htmlPath = path + "/index.html";
				File file = new File(htmlPath);
				if (file.exists()) {
					return new AdvResult(htmlPath, time, width, height, title,
							content,tid,showtype);
				}
			}
			
		}catch(Exception e){

		}
		return null;
	}

	/**
	 * 刷新初始化时的一些参数
	 */
	@Override
	public final void flush() {
		// Clears the flag that close sets, before anything else is started.
		MainModuleInstance.getInstance().setDestroyFlag(false);
		SdkDataManager dataDB = SdkDataManager.getInstance();
		try {
			// A true result from initTables loads the stored registration, and false starts a new
			// one. An exception here is swallowed and startup continues.
			if(dataDB.initTables()){//先装入缓存库里的注册信息
				dataDB.loadRegister();
			}else{//否则直接进行注册
				RegisterModuleInstance regInstance = RegisterModuleInstance
						.getInstance();
				regInstance.startRegister();
			}
		} catch (Exception e) {
			
		}
		//日志系统初始化
		ReportLogger.init();
		HeartbeatStarter.startHeartbeat();//心跳接口启动
		LifecycleController.startAll();//启动生命周期接口
		//记载一份缓存广告信息
		new AdvManager().reloadAdvs();
		//启动上报过程
		ReportInfoInstance.getInstance().startReporting();
		HandlerManager.getInstance().start();
		// Builds the size table now, so later getSizeTable calls return the stored map.
		getSizeTable();
	}

	/**
	 * 记录广告展现
	 */
	@Override
	public final void saveShow(long showBgn, long showEnd, String tid,int showtype) {
		// statCounts holds one counter per tid. The counter is seeded once from the stored show
		// rows (click_count=0) and then incremented on each call whose task is stored (a task
		// dropped after its report counts anew when served again). A show row is saved only while
		// the counter stays within getViewCount(). Example: viewCount 3 with 2 rows already
		// stored. This call makes the counter 3 and saves the row. The next call makes it 4 and
		// saves nothing.
		try{
			// statCounts lives in the singleton, so each counter persists across calls for the
			// life of the process.
			ConcurrentHashMap statCounts=MainModuleInstance.getInstance().getStatCounts();
			SdkDataManager dataDB=SdkDataManager.getInstance();
			
			// This placeholder counter is always replaced by one of the two branches.
			AtomicInteger integer=new AtomicInteger();
			if(statCounts.get(tid)!=null){
				integer=(AtomicInteger) statCounts.get(tid);
			}else{
				StringBuffer sb=new StringBuffer();
				sb.append("select count(*) from statdata where tid='");
				// 转义单引号，避免拼接出错误的SQL
				sb.append(tid.replace("'", "''"));
				sb.append("' and click_count=0");
				String strSql=sb.toString();
				integer=new AtomicInteger(dataDB.countRecords(strSql));
				statCounts.put(tid, integer);
			}
			// The task is looked up after the counter is seeded, so a tid with no stored task
			// still leaves a seeded counter in statCounts.
			TaskAdv taskAdv=dataDB.getTaskAdvByTid(tid);
			//大于广告计算的数量直接返回
			if(taskAdv==null||integer.incrementAndGet()>taskAdv.getViewCount()){
				return ;
			}
			//下面是小于等于广告，直接保存数据库
			StatData dstatData=new StatData();
			dstatData.setTid(tid);
			dstatData.setShowType(showtype);
			dstatData.setShowTime(showBgn);
			dstatData.setShowEndTime(showEnd);
			// Each saved row stands for one show, which is why the seed counts rows.
			dstatData.setShowCount(1);
			dstatData.setClickCount(0);
			dstatData.setClickTime(0);
			dataDB.saveStatData(dstatData);
		}catch(Exception e){

		}
	}


	
	/**
	 * 点击保存
	 */
	@Override
	public final void saveClick(String tid, int showtype) {
		// A click row has show count 0 and click count 1, with both times set to now. Unlike
		// saveShow, it has no view-count cap.
		try {
			StatData dstatData = new StatData();
			dstatData.setTid(tid);
			dstatData.setShowType(showtype);
			// Show time and click time are read separately, so they may differ slightly.
			dstatData.setShowTime(System.currentTimeMillis());
			dstatData.setShowCount(0);
			dstatData.setClickCount(1);
			dstatData.setClickTime(System.currentTimeMillis());
			SdkDataManager dataDB = SdkDataManager.getInstance();
			dataDB.saveStatData(dstatData);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies into the shared MainModuleInstance only the keys present in the map, leaving the
	 * others unchanged. Keys are applied in the order watchertype, context, appsec, activity; a
	 * value of the wrong type throws, and the keys after it are skipped.
	 */
	@Override
	public final void saveCache(ConcurrentHashMap map) {
		try {
			MainModuleInstance mainModuleInstance = MainModuleInstance
					.getInstance();
			if (map.get("watchertype") != null) {
				mainModuleInstance.setWatcherType((String) map
						.get("watchertype"));
			}
			if (map.get("context") != null) {
				mainModuleInstance.setContext((Context) map.get("context"));
			}
			if (map.get("appsec") != null) {
				mainModuleInstance
						.setAppsec((String) map.get("appsec"));
				
			}
			if (map.get("activity") != null) {

				mainModuleInstance
						.setActivity((Activity) map.get("activity"));

			}
		} catch (Exception e) {

		}

	}

	/**
	 * 关闭功能
	 */
	@Override
	public final void close() {
		// Refreshes the app statistics first, then sets the destroy flag that flush clears and
		// stops registration, handlers and lifecycle work. Each close also adds one to the
		// in-memory hit count through refreshHitCount.
		try{
			MainModuleInstance mainModuleInstance = MainModuleInstance
					.getInstance();
			AppInfoInstance.refreshHitCount();
			AppInfoInstance.updateBackgroundLight();
			AppInfoInstance.updateInternetType();
			mainModuleInstance.setDestroyFlag(true);
			RegisterModuleInstance regInstance = RegisterModuleInstance
					.getInstance();
			regInstance.stopRegister();
			regInstance.setThreadFlag(false);
			HandlerManager.getInstance().stop();
			LifecycleController.stopAll();
			//关闭应用信息的上报
			mainModuleInstance.setSendAppInfoFlag(false);
		}catch(Exception e){

		}
	}


	/**
	 * 缓存数据
	 */
	@Override
	public final HashMap getSizeTable() {
		// Built once per process, then returned from MainModuleInstance on every call. There is no
		// try block, so an exception from getSizeNoList reaches the caller, flush included.
		MainModuleInstance mainModuleInstance = MainModuleInstance
				.getInstance();
		HashMap map = mainModuleInstance.getSizeNoHashMap();
		if (map == null) {
			List<SizeNO> list = SdkDataManager.getInstance().getSizeNoList();
			map = new HashMap();
			// Stored sizes replace the built-in table entirely, so a single stored row means only
			// that key exists. Example: a row with sizeno 1201, width 240 and height 320 maps 1201
			// to "240,320".
			if (list.size() > 0) {
				for (SizeNO sizeNO : list) {
					map.put(sizeNO.getSizeno(),
							sizeNO.getWidth()+","+sizeNO.getHeight());
				}
			} else {

				// Built-in table used when the store holds no sizes, in the same key to
				// "width,height" form.
				map.put(1101, 240 + "," + 38);
				map.put(1201, 240 + "," + 320);
				map.put(1202, 320 + "," + 240);
				map.put(2101, 320 + "," + 50);
				map.put(2103, 320 + "," + 480);
				map.put(2102, 480 + "," + 320);
				map.put(2303, 768 + "," + 1024);
				map.put(2302, 1024 + "," + 768);
				map.put(8102, 468 + "," + 60);
				map.put(1301, 480 + "," + 800);
				map.put(1302, 800 + "," + 480);
			}
			mainModuleInstance.setSizeNoHashMap(map);
		}
		return map;
	}
}
