/*
 * Checks helpers that need Android under Robolectric. CheckUpdateThread is run against a local
 * server whose XML offers as versionCode whatever query it was sent. A download URL must reach the
 * listener only when that code is above the installed one. Network type codes are read from the
 * shadowed ConnectivityManager, and app paths are resolved under the data directory.
 */
package com.calbedor.tools.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.tools.HttpUtility;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {

	@Test
	public void updateCheckReportsOnlyAVersionAboveTheInstalledOne() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// The query string is the version code the server offers; a request without one
				// gets a 500 and no XML.
				String code = ex.getRequestURI().getQuery();
				if (code == null) {
					ex.sendResponseHeaders(500, -1);
				} else {
					byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update><versionCode>" + code
							+ "</versionCode><versionName>1.1.3</versionName>"
							+ "<url>http://music.musicsource.example/apk/radio-" + code + ".apk</url></update>")
							.getBytes("UTF-8");
					ex.sendResponseHeaders(200, xml.length);
					ex.getResponseBody().write(xml);
				}
				// Closed on both branches, so a client waiting on the 500 gets its answer.
				ex.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.aspx";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> results = new ArrayList<String>();
		try {
			// The manifest's versionCode is 12.
			for (String url : new String[] { base + "?13", base + "?12", base + "?11", base }) {
				CheckUpdateThread t = new CheckUpdateThread(activity, url, "com.calbedor.radio", "/sdcard/x/");
				t.setCheckUpdateListener(new StringCallback() {
					public void onResult(String result) {
						results.add(result);
					}
				});
				t.start();
				// Joining each thread runs the checks one after another, so results can only fill
				// in order.
				t.join(10000);
			}
		} finally {
			server.stop(0);
		}
		// Exactly one callback happened, and it carries the 13 build's URL.
		assertEquals("[http://music.musicsource.example/apk/radio-13.apk]", results.toString());
	}

	@Test
	public void networkTypeAndAppPaths() {
		Context ctx = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Wi-Fi reads as 1, mobile as 2, and no active network as 0.
		assertEquals(1, NetworkTypeUtil.getNetworkType(ctx));
		assertTrue(HttpUtility.isNetwork(ctx));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, NetworkTypeUtil.getNetworkType(ctx));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, NetworkTypeUtil.getNetworkType(ctx));
		assertFalse(HttpUtility.isNetwork(ctx));

		String dataDir = ctx.getApplicationInfo().dataDir;
		// The given relative path is appended to the app's data directory.
		assertEquals(dataDir + "/files/settings/head.dat", AppInfoHelper.getFilePath(ctx, "/files/settings/head.dat"));
		assertEquals(dataDir + "/files/temp/script.xml", ContextUtil.getRealPath(ctx, "/files/temp/script.xml"));
		assertEquals(12, AppInfoHelper.getPackageInfo(ctx).versionCode);
	}
}
