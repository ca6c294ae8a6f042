/*
 * Application subclass that stores itself in a static field during onCreate, so getInstance()
 * returns null until the application has been created. It also keeps a list of the activities
 * passed to addActivity.
 */
package com.calbedor.commonframework.util;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * <p>
 * Description: Activity 管理程序
 * </p>
 * 
 */

public class ActivityManager extends Application {

	private List activities;

	private static ActivityManager instance;

	public ActivityManager() {
		activities = new LinkedList();
	}

	public static ActivityManager getInstance() {
		return instance;
	}

	public final boolean addActivity(Activity activity) {
		return activities.add(activity);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this; // 初始化
	}
}
