/*
 * Runs the app's start screen. onCreate sets shared flags, registers with the exit helper,
 * initialises the ad platform with appKey and loads the layout. It starts activity tracking and
 * the feedback check, gives the loading view its frames, toasts the network state, and starts two
 * threads that each receive this activity. onPause and onResume keep ActivityTracker paired, and
 * onDestroy tears down the ads.
 */
package com.calbedor.radio;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.nd.diandong.DianDongPlatform;
import com.calbedor.commonframework.util.UpdateKeeper;
import com.calbedor.radio.thread.LoadingView;
import com.calbedor.radio.util.ExitApplication;
import com.calbedor.tools.android.DebugLog;

import unnamed.ActivityTracker;
import unnamed.FeedbackAgent;
import unnamed.PromptMode;
import unnamed.SharedState;

public class Mainactivity extends Activity
{
	LoadingView loadingView;
	/**
	 * Created during field initialisation, which runs before onCreate, and built with a reference
	 * to this activity.
	 */
	Handler handler =new MainActivityRedirectHandler(this);
	
	private final String appKey="YOUR_DIANDONG_APP_KEY";
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	 
	    // Set before super.onCreate, so the flag already holds for every call made later in this
	    // method.
	    DebugLog.enabled = false;
    	// Derived from this class's package, so it is com.calbedor.radio here, and stored in a
    	// shared static before anything else runs.
    	SharedState.packageName = getClass().getPackage().getName();
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().registerActivity(this);
        // Must come before setContentView a few lines down, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		 DianDongPlatform.init(this,appKey); 
        
        setContentView(R.layout.mainactivity_main);
        
        ActivityTracker.register(this);
        ActivityTracker.start(this);
        
        FeedbackAgent.checkReplies(this, PromptMode.NotificationBar); 
        
        loadingView = (LoadingView) findViewById(R.id.loading);
        
        // The six frames are handed over in the order icon01 to icon06.
        int[] ids={R.drawable.icon01,R.drawable.icon02,R.drawable.icon03,R.drawable.icon04,R.drawable.icon05,R.drawable.icon06};
        
        loadingView.setImageIds(ids);
        
        
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which the first
		// branch reports with an "unavailable" toast.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		
		if (info == null){
			Toast.makeText(this, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// A network that exists but is not available shows the same "unavailable" message as
			// the null case.
			if (info.isAvailable()) {
				// Mobile and Wi-Fi are checked separately, so two toasts can appear if both report
				// CONNECTED.
				// A device without a mobile or Wi-Fi radio has no NetworkInfo for that type.
				NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				State state_gprs = gprs == null ? null : gprs.getState();

				if (State.CONNECTED == state_gprs) {
					// 表示GPRS网络已连接 
					Log.i("通知", "GPRS网络已连接");
					Toast.makeText(this, "GPRS网络已连接",
							Toast.LENGTH_SHORT).show();
				}

				NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				State state_wifi = wifi == null ? null : wifi.getState();
				if (State.CONNECTED == state_wifi) {
					// 表示wifi网络已连接
					Log.i("通知", "WIFI网络已连接");
					Toast.makeText(this, "WIFI网络已连接",
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{ 
				Log.i("通知", "当前的网络连接不可用");
				Toast.makeText(this, "当前的网络连接不可用",
						Toast.LENGTH_SHORT).show();
			}
			
		}
        // Both threads start whatever the network check found, so a device that is offline still
        // goes through loading and the delayed step.
        new LoadingThread(this).start();
        new DelayedSplashThread(this).start();
        
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Runs after super.onDestroy, releasing the ads set up by DianDongPlatform.init in
    	// onCreate.
    	DianDongPlatform.destroyAds();
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	ActivityTracker.pause(this);
    }
    @Override
    protected void onResume() {
    	
    	super.onResume();
    	// Sent on every resume, including the first one after onCreate, always with the argument
    	// -1.
    	UpdateKeeper.sendReport(this, -1);
    	ActivityTracker.resume(this);
    }
}
