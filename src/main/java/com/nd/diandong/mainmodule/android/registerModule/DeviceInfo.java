/*
 * Reports whether external storage is currently in the mounted state.
 */
package com.nd.diandong.mainmodule.android.registerModule;

import android.os.Environment;

public final class DeviceInfo {

	/** SD卡是否已挂载 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
