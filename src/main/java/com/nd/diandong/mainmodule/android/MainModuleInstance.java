/*
 * Holds state shared across the ad module, as an eagerly created singleton with plain getters and
 * setters. It keeps the host context, activity and app secret, registration data and flags, ad
 * lists and several caches. The concurrent maps exist from construction, while the lists, size
 * maps, register, context, activity and handler start null until some caller sets them. The maps
 * are ConcurrentHashMap; the other fields are plain, and no method here synchronizes.
 */
package com.nd.diandong.mainmodule.android;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.diandong.android.entity.Register;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdvManager;
import unnamed.TaskAdvScheduler;

/**
 * 主逻辑的一些变量
 */
public class MainModuleInstance {
	/**
	 * Created at class load, so getInstance never returns null.
	 */
	private static MainModuleInstance instance = new MainModuleInstance();
	private String watcherType;
	private Context context;
	private String appsec;
	private int sdkConfigSwitchAdRate;
	private List thirdAdvList;
	private List selfAdvList;
	/**
	 * sizeNoMap records which size tags getAd has already requested. sizeNoHashMap, below, is the
	 * size-number to "width,height" table built by getSizeTable; the two maps are separate.
	 */
	private HashMap sizeNoMap;
	private HashMap sizeNoHashMap;
	/**
	 * Each concurrent map starts with an initial capacity of 100, which only sizes the table and
	 * sets no limit.
	 */
	private ConcurrentHashMap advCache = new ConcurrentHashMap(100);
	/**
	 * Holds one AtomicInteger per tid, which saveShow uses to cap shows per task.
	 */
	private ConcurrentHashMap statCounts = new ConcurrentHashMap(100);
	private TaskAdvScheduler advHandler;
	private Activity activity;
	private boolean registerFlag;
	/**
	 * Starts at 10 and changes only through setTryRegisterNum.
	 */
	private int tryRegisterNum = 10;
	private boolean registering = false;
	private List taskAdvList;
	private List taskAdvTimer;
	private Register register;
	private SQLiteDatabase database = null;
	/**
	 * Set true by close and false by flush.
	 */
	private boolean destroyFlag = false;
	private ConcurrentHashMap reportMap = new ConcurrentHashMap(100);
	private AdvManager advManager = new AdvManager();
	/**
	 * Defaults to false, and close sets it false again.
	 */
	private boolean sendAppInfoFlag = false;
	private ConcurrentHashMap resourceMap = new ConcurrentHashMap(100);
	
	private ConcurrentHashMap sessionMap = new ConcurrentHashMap(100);
	
	private MainModuleInstance() {
	}

	public static MainModuleInstance getInstance() {
		return instance;
	}

	/**
	 * 关闭时设置为真
	 * @return
	 */
	public final boolean getDestroyFlag() {
		return destroyFlag;
	}
	
	/**
	 * 保存所有的异步请求的资源
	 * @return
	 */
	public final ConcurrentHashMap getResourceMap() {
		return resourceMap;
	}
	
	
	public final boolean getSendAppInfoFlag() {
		return sendAppInfoFlag;
	}
	
	/**
	 * 呈现次数控制参数
	 * @return
	 */
	public final ConcurrentHashMap getStatCounts() {
		return statCounts;
	}

	/**
	 * 当前的activity
	 * @return
	 */
	public final Activity getActivity() {
		return activity;
	}

	public final List getSelfAdvList() {
		return selfAdvList;
	}

	public final int getTryRegisterNum() {
		return tryRegisterNum;
	}

	public final AdvManager getAdvManager() {
		return this.advManager;
	}

	public final List getThirdAdvList() {
		return thirdAdvList;
	}

	/**
	 * Returns null until AdvServiceImpl.getAd stores its first map.
	 */
	public final HashMap getSizeNoMap() {
		return sizeNoMap;
	}

	/**
	 * 当前的上下文
	 * @return
	 */
	public final Context getContext() {
		return context;
	}

	/**
	 * 开发者的应用秘钥
	 * @return
	 */
	public final String getAppsec() {
		return appsec;
	}

	/**
	 * 广告请求开关概率
	 * @return
	 */
	public final int getSdkConfigSwitchAdRate(){
		return sdkConfigSwitchAdRate;
	}

	/**
	 * 广告尺寸编号对应的宽高
	 * @return
	 */
	public final HashMap getSizeNoHashMap() {
		return sizeNoHashMap;
	}

	public final TaskAdvScheduler getAdvHandler() {
		return this.advHandler;
	}
	
	/**
	 * 是否已经注册完成
	 * @return
	 */
	public final boolean getRegisterFlag() {
		return registerFlag;
	}

	/**
	 * 任务广告列表
	 * @return
	 */
	public final List getTaskAdvList() {
		return taskAdvList;
	}

	/**
	 * 任务广告的定时列表
	 * @return
	 */
	public final List getTaskAdvTimer() {
		return this.taskAdvTimer;
	}
	
	/**
	 * 广告结果缓存
	 * @return
	 */
	public final ConcurrentHashMap getAdvCache() {
		return this.advCache;
	}

	public final Register getRegister() {
		return register;
	}

	public final ConcurrentHashMap getReportMap() {
		return this.reportMap;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAdvHandler(TaskAdvScheduler advHandler) {
		this.advHandler = advHandler;
	}
	
	public void setAppsec(String appsec) {
		this.appsec = appsec;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDestroyFlag(boolean destroyFlag) {
		this.destroyFlag = destroyFlag;
	}

	public void setRegister(Register register) {
		this.register = register;
	}

	public void setRegisterFlag(boolean registerFlag) {
		this.registerFlag = registerFlag;
	}

	/**
	 * Replacing reportMap or resourceMap swaps the reference, so any holder of the old map keeps
	 * using the old one.
	 */
	public void setReportMap(ConcurrentHashMap report) {
		this.reportMap = report;
	}
	
	public void setResourceMap(ConcurrentHashMap resourceMap) {
		this.resourceMap = resourceMap;
	}

	public void setSelfAdvList(List selfAdvList) {
		this.selfAdvList = selfAdvList;
	}

	public void setSendAppInfoFlag(boolean sendAppInfoFlag) {
		this.sendAppInfoFlag = sendAppInfoFlag;
	}

	public void setSizeNoHashMap(HashMap sizeNoHashMap) {
		this.sizeNoHashMap = sizeNoHashMap;
	}

	public void setSizeNoMap(HashMap sizeNoMap) {
		this.sizeNoMap = sizeNoMap;
	}

	public void setSdkConfigSwitchAdRate(int sdkConfigSwitchAdRate) {
		this.sdkConfigSwitchAdRate = sdkConfigSwitchAdRate;
	}

	public void setTaskAdvList(List taskAdvList) {
		this.taskAdvList = taskAdvList;
	}

	public void setTaskAdvTimer(List taskAdvTimer) {
		this.taskAdvTimer = taskAdvTimer;
	}

	public void setThirdAdvList(List thirdAdvList) {
		this.thirdAdvList = thirdAdvList;
	}

	public void setTryRegisterNum(int tryRegisterNum) {
		this.tryRegisterNum = tryRegisterNum;
	}

	public void setWatcherType(String watcherType) {
		this.watcherType = watcherType;
	}
	
}
