package com.calbedor.radio.util;

/**
 * Creates the shared SettingValueUtil once, when this class first loads.
 */
final class SettingValueHolder {
	static final SettingValueUtil instance = new SettingValueUtil();

	private SettingValueHolder() {
	}
}
