/*
 * Saves the GPRS checkbox's new value through SettingValueUtil when the settings screen reports a
 * change; only the string "true" counts as allowed, any other value as not allowed.
 */
package com.calbedor.radio;

import android.preference.Preference;

import com.calbedor.radio.util.SettingValueUtil;

/**
 * 允许GPRS状态改变事件监听程序
 */
final class AllowGprsPreferenceListener implements Preference.OnPreferenceChangeListener {
			private setting settings;
			AllowGprsPreferenceListener(setting settings) {this.settings=settings;} 
			@Override
			public final boolean onPreferenceChange(Preference preference, Object newValue) {
				//保存是否允许使用GPRS
				SettingValueUtil.getInstance(settings).setAllowGPRS(newValue.toString().equals("true"));
				// Returning true lets the checkbox keep and show its new state.
				return true;
			}

		}
