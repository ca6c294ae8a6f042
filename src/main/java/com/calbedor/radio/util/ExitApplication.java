/*
 * Tracks open activities so the app can close them together. Callers reach the one shared object
 * through getInstance and hand it each activity in registerActivity. When a listed entry activity
 * registers, all earlier ones are finished and cleared, so tracking restarts from that screen.
 * exitApp finishes every tracked activity and then ends the process.
 */
package com.calbedor.radio.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ExitApplication extends Application {
	  private List activities;
	  private static ExitApplication instance;
	  /**
	   * Entries are compared with Class.getName(), so each must match the full class name exactly,
	   * case included.
	   */
	  private static ArrayList exitActivityNames = new ArrayList();
	  private ExitApplication() {
	    activities = new LinkedList();
	    //添加需要退出应用程序的Activity的类名
	    exitActivityNames.add("com.calbedor.radio.Mainactivity");
	    exitActivityNames.add("com.calbedor.radio.MusiclistRadioActivity");
	    exitActivityNames.add("com.calbedor.radio.MusicRadioActivity");
	    exitActivityNames.add("com.calbedor.radio.MusicDownloadListActivity");
	  }
	           
	  public static ExitApplication getInstance() {
	    if (instance == null)
	      instance = new ExitApplication();
	    return instance;
	  }
	  
	  /**
	   * If this activity's class is listed in exitActivityNames, every activity registered so far
	   * is finished first and dropped from the list. The new one is added either way.
	   */
	  public final void registerActivity(Activity activity) {
		  if (exitActivityNames.contains(activity.getClass().getName())) {
		      Iterator iterator = activities.iterator();
		      while (iterator.hasNext()) {
		        ((Activity)iterator.next()).finish();
		        iterator.remove();
		      }
		    }
	    activities.add(activity);
	  }
	  
		/**
		 * 退出应用程序
		 */
	  public final void exitApp() {
	    Iterator iterator = activities.iterator();
	    while (iterator.hasNext())
	      ((Activity)iterator.next()).finish();
	    // Ends the process right after the finish calls; the list itself is not cleared.
	    System.exit(0);
	  }

}
