/*
 * Loads the settings screen from XML, then attaches AllowGprsPreferenceListener to the GPRS
 * checkbox and WirelessSettingsPreferenceListener to the advanced-settings entry. The activity's
 * own change and click handlers return true without acting, and neither is attached to a
 * preference here.
 */
package com.calbedor.radio;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * 设置页面
 */

public class setting extends PreferenceActivity
		    implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	//允许GPRS选项
	private CheckBoxPreference allowGprsPreference;

	//其他设置选项
	private Preference otherPreference;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		//控件事件初始化
		allowGprsPreference=(CheckBoxPreference)findPreference(this.getString(R.string.allowGprsKey));
		allowGprsPreference.setOnPreferenceChangeListener(new AllowGprsPreferenceListener(this));
		otherPreference=findPreference(this.getString(R.string.advancedSettings));
		otherPreference.setOnPreferenceClickListener(new WirelessSettingsPreferenceListener(this));
	}

	public setting(){
		
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The layout id is fetched and not used; the method accepts every change.
		preference.getLayoutResource();
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return true;
	}

}
