/*
 * Static helpers that read the system screen brightness through the module's context and turn a
 * possibly null value into a String with a default.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.nd.diandong.mainmodule.android.MainModuleInstance;

public final class SystemUtil {

	public static int getScreenBrightness() {
		// -1 is returned when anything in the lookup throws, such as a missing setting.
		int nowBrightnessValue = -1;
		try {
			MainModuleInstance mainModuleInstance = MainModuleInstance.getInstance();
			Context context = mainModuleInstance.getContext();

			ContentResolver resolver = context.getContentResolver();
			nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {

		}
		return nowBrightnessValue;
	}

	/**
	 * 对象不为null时强转为String返回, 否则返回默认值
	 */
	public static String stringOrDefault(Object object, String defaultVal) {
		if (null != object) {
			// A non-null value that is not a String throws ClassCastException.
			return (String) object;
		} else {
			return defaultVal;
		}
	}
}
