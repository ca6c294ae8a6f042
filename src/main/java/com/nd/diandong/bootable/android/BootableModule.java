/*
 * Acts as the entry DataStore. saveCache copies host-supplied values from a map into the
 * BootableLoadInstance singleton. flush records the screen size and then runs BootableLoader,
 * which fills the singleton's module map. The ad, show, click, close and size-table calls forward
 * to the "mainmodule" entry of that map. saveCache must come before flush, because flush reads the
 * stored context and fails if it is null.
 */
package com.nd.diandong.bootable.android;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdvResult;
import unnamed.DataStore;

/**
 * MAIN类
 */

public class BootableModule implements DataStore {
	
	
	/**
	 * 缓存数据
	 */
	@Override
	public final void saveCache(ConcurrentHashMap cacheMap) {
		// Only non-null entries overwrite the singleton, so values from an earlier call survive
		// when a key is missing.
		BootableLoadInstance loadInstance = BootableLoadInstance.getInstance();
		if (cacheMap.get("context") != null) {
			loadInstance.setContext((Context)cacheMap.get("context"));
		}
		if (cacheMap.get("watchertype") != null) {
			loadInstance.setWatcherType((String)cacheMap.get("watchertype"));
		}
		if (cacheMap.get("bootableModule") != null) {
			loadInstance.setBootableloadModule((DataStore)cacheMap.get("bootableModule"));
		}
		if (cacheMap.get("appsec") != null) {
			loadInstance.setAppsec((String)cacheMap.get("appsec"));
		}else{
			// A missing appsec becomes an empty string. Without this, initModules' put of a null
			// value into its ConcurrentHashMap would throw.
			loadInstance.setAppsec("");
		}
		if (cacheMap.get("activity") != null) {
			loadInstance.setActivity((Activity)cacheMap.get("activity"));
		}
	}
	@Override
	public final void flush() {
		BootableLoadInstance loadInstance = BootableLoadInstance.getInstance();
		
		Context context = loadInstance.getContext();
		DisplayMetrics dm = new DisplayMetrics();
		// The freshly created DisplayMetrics is replaced by the resources' own instance. Its pixel
		// sizes follow the current orientation.
		dm=context.getResources().getDisplayMetrics();
		int phoneHeight = dm.heightPixels;
		int phoneWidth = dm.widthPixels;
		loadInstance.setPhoneHeight(phoneHeight);
		loadInstance.setPhoneWidth(phoneWidth);
		
		
		BootableLoader loader = new BootableLoader();
		// Loading runs synchronously on the caller's thread, including any database rename and
		// retries.
		loader.load();
	}
	
	
	@Override
	public final AdvResult getAd(int sizeNo, int type){
		// Stays null when the map is missing or empty or has no "mainmodule", so callers must
		// handle a null result.
		AdvResult info = null;
		
		
		BootableLoadInstance loadInstance = BootableLoadInstance.getInstance();
		ConcurrentHashMap temp = loadInstance.getModulesMap();
		
		if( null != temp && temp.size() > 0){
			
			DataStore mainModule = (DataStore)temp.get("mainmodule");
			if (mainModule != null) {
				info = mainModule.getAd(sizeNo, type);
			}
		}
		return info;
	}
	
	@Override
	public final void saveShow(long showStart, long showEnd, String tid, int showType){
		
		BootableLoadInstance loadInstance = BootableLoadInstance.getInstance();
		ConcurrentHashMap temp = loadInstance.getModulesMap();

		if( null != temp && temp.size() > 0){
			DataStore mainModule = (DataStore)temp.get("mainmodule");
			if (null != mainModule ) {
				mainModule.saveShow(showStart, showEnd, tid, showType);
			}
			
		}
	}

	@Override
	public final void saveClick(String tid, int showType) {
		BootableLoadInstance loadInstance = BootableLoadInstance.getInstance();
		ConcurrentHashMap temp = loadInstance.getModulesMap();
		DataStore mainModule = (DataStore)temp.get("mainmodule");
		mainModule.saveClick(tid, showType);

	}

	@Override
	public final void close(){
		// Any exception, including a missing module map, is swallowed, so close never throws.
		try {
			BootableLoadInstance loadInstance = BootableLoadInstance.getInstance();
			ConcurrentHashMap temp = loadInstance.getModulesMap();
			DataStore mainModule = (DataStore)temp.get("mainmodule");
			if( null != mainModule){
				mainModule.close();
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public final HashMap getSizeTable(){
		
		BootableLoadInstance loadInstance = BootableLoadInstance.getInstance();
		ConcurrentHashMap moduleMap = loadInstance.getModulesMap();
		
		DataStore mainModule = null;
		HashMap cacheMap = null;
		
		// Returns null unless the main module is loaded, otherwise passes back that module's table
		// unchanged.
		if( null != moduleMap && moduleMap.size() > 0 && moduleMap.get("mainmodule") != null){
			
			mainModule = (DataStore)moduleMap.get("mainmodule");
			
			cacheMap = mainModule.getSizeTable();
		}
		
		return cacheMap;
	
	}

}
