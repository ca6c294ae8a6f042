/*
 * Answers network questions from the system's active NetworkInfo. Each check reads it afresh and
 * returns false when there is no active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public final class ConnectivityUtil {

	private static NetworkInfo active(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	public static boolean isConnecting(Context context) {
		NetworkInfo info = active(context);
		// Unlike isNetworkAvailable, this also counts a link that is still being set up.
		return info != null && info.isConnectedOrConnecting();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = active(context);
		// The type checks look only at the network type and ignore whether the link is actually
		// connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobile(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
