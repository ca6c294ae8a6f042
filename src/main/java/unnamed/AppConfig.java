/*
 * Static endpoints and directories; several URLs are built from serverHost once, during class
 * initialization.
 */
package unnamed;

/**
 * 
 * 
 * 存放广告系统的配置和变量
 * 
 */
public final class AppConfig {

	private static String dataDir = "/data/data/com.nd.diandong/";
	public static String platform = "ANDROID";
	private static String serverHost = "http://dev-server.example";
	public static String apiUrl = serverHost + "/v2/svc/android/a2.do";
	private static String apiUrlBackup = serverHost + "/v2/svc/android/a2.do";
	/**
	 * Copies apiUrl's value at initialization, so later changes to apiUrl do not reach this field
	 * or the other copies.
	 */
	public static String apiUrlStat = apiUrl;
	public static String apiUrlReport = apiUrl;
	private static String xmlDir = "/data/data/com.nd.diandong/xml/";
	private static String resDir = "/data/data/com.nd.diandong/res/";
	public static String apiUrlSecondary = apiUrl;
	public static String cgiUrl = serverHost + "/v2/svc/android/c.do";
}
