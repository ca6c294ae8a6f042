/*
 * Process-wide mutable strings, all starting null, shared through static fields with no
 * synchronization.
 */
package unnamed;

public final class SharedState {

	public static String sessionId = null;
	public static String userToken = null;
	private static String pendingUrl = null;
	public static String deviceId = null;
	public static String channelId = null;
	public static String packageName = null;
	public static String versionName = null;
}
