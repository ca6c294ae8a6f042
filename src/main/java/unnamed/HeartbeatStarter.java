/*
 * Starts a TaskXmlLoader on a new thread only when the module is registered and the network is
 * available; every Throwable, including a failed lookup, is swallowed silently.
 */
package unnamed;

import com.nd.diandong.mainmodule.android.MainModuleInstance;

public final class HeartbeatStarter {

	private static HeartbeatStarter instance = new HeartbeatStarter();

	public static void startHeartbeat() {

		try {
			MainModuleInstance mainModuleInstance = MainModuleInstance.getInstance();
			if (mainModuleInstance.getRegisterFlag() && ConnectivityUtil.isNetworkAvailable(mainModuleInstance.getContext())) {

				Thread taskLoadThread = new Thread(new TaskXmlLoader());
				taskLoadThread.start();
			}
		} catch (Throwable e) {

		}
	}
}
