package com.nd.diandong.bootable.android;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.DataStore;

/**
 * 加载模块用
 */

public class BootableLoadInstance {
	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object. Its
	 * fields are plain and unsynchronized, and every module shares them.
	 */
	private static final BootableLoadInstance instance = new BootableLoadInstance();
    
	private Context context;
	
	private String watcherType;
	
	private ConcurrentHashMap modulesMap;
	
	private DataStore bootableloadModule;
	
	private boolean loadClassFlag = false;
	
	private boolean startupDone = false;
	
	private String appsec;
	
	private int phoneWidth;
	
	private int phoneHeight;
	
	private Activity activity;

	/**
	 * activity
	 * 
	 * @return the activity (See {@link #activity})
	 */
	
	public final Activity getActivity() {
		return activity;
	}

	/**
	 * appsec
	 * 
	 * @return the appsec (See {@link #appsec})
	 */
	
	public final String getAppsec() {
		return appsec;
	}

	/**
	 * bootableloadModule
	 * 
	 * @return the bootableloadModule (See {@link #bootableloadModule})
	 */
	
	public final DataStore getBootableloadModule() {
		return bootableloadModule;
	}

	/**
	 * watcherType
	 * 
	 * @return the watcherType (See {@link #watcherType})
	 */
	
	public final String getWatcherType() {
		return watcherType;
	}

	/**
	 * modulesMap
	 * 
	 * @return the modulesMap (See {@link #modulesMap})
	 */
	
	public final ConcurrentHashMap getModulesMap() {
		return modulesMap;
	}

	/**
	 * context
	 * 
	 * @return the context (See {@link #context})
	 */
	
	public final Context getContext() {
		return context;
	}

	/**
	 * loadClassFlag
	 * 
	 * @return the loadClassFlag (See {@link #loadClassFlag})
	 */
	
	public final boolean getLoadClassFlag() {
		return loadClassFlag;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAppsec(String appsec) {
		this.appsec = appsec;
	}

	public void setBootableloadModule(DataStore bootableloadModule) {
		this.bootableloadModule = bootableloadModule;
	}

	public void setContext(Context context) {
		this.context = context;
	}


	public void setLoadClassFlag(boolean loadClassFlag) {
		this.loadClassFlag = loadClassFlag;
	}

	/**
	 * The map is stored by reference. The loader adds the "bootableModule" entry to it later, and
	 * every module receives this same map.
	 */
	public void setModulesMap(ConcurrentHashMap modulesMap) {
		this.modulesMap = modulesMap;
	}

	public void setPhoneHeight(int phoneHeight) {
		this.phoneHeight = phoneHeight;
	}

	public void setPhoneWidth(int phoneWidth) {
		this.phoneWidth = phoneWidth;
	}

	public void setWatcherType(String watcherType) {
		this.watcherType = watcherType;
	}

	/**
	 * No lazy setup or locking is needed because the instance already exists.
	 */
	public static BootableLoadInstance getInstance() {
        return instance;
    }

}
