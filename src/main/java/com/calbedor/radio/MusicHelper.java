/*
 * Shows the help screen. It loads the bundled help.html asset into a WebView and writes the
 * installed version name under it. onPause and onResume report to ActivityTracker as a matching
 * pair.
 */
package com.calbedor.radio;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import unnamed.ActivityTracker;

public class MusicHelper extends Activity {
	private WebView helpWebView;
	private TextView versionView;
	 private String versionName; 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_helper);
		helpWebView = (WebView) findViewById(R.id.web_help);
		versionView = (TextView) findViewById(R.id.tv_version);

		
        PackageInfo pi = null;
        try {
            // Looked up by the fixed package name. If the lookup fails, versionName stays null and
            // the label reads "当前版本号：null", because of string concatenation.
            pi = getPackageManager().getPackageInfo("com.calbedor.radio", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pi != null) {
            versionName = pi.versionName;
        }

		// UTF-8 is used as the fallback for any page that does not declare its own encoding.
		helpWebView.getSettings().setDefaultTextEncodingName("utf-8");
		helpWebView.loadUrl("file:///android_asset/help/help.html");

		versionView.setText("当前版本号：" + versionName);
	}

	@Override
	protected void onPause() {
		super.onPause();
    	ActivityTracker.pause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
    	ActivityTracker.resume(this);
	}

}
