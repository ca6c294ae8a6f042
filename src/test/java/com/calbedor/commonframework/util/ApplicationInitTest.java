/*
 * Robolectric tests of first-run setup and script updates. initDirectories must create the temp,
 * scripts and settings folders, copy three assets and record the installed script in the
 * ScriptSetting preferences. ScriptDownloader must fetch a newer script from the stub once and
 * then change nothing. MusicAppRunOnceInit must probe the network only once. Expected file
 * contents are read from the app's own assets, so the tests follow whatever versions are bundled.
 */
package com.calbedor.commonframework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.radio.thread.MusicAppRunOnceInit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;
import unnamed.ScriptDownloader;
import unnamed.ScriptUpdateHelper;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInitTest {
	private static final String MUSIC = "music.musicsource.example";
	private Context ctx;
	private String files;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		files = ctx.getApplicationInfo().dataDir + "/files/";
	}

	@Test
	public void firstRunMakesTheDirectoriesCopiesTheDefaultsAndInstallsTheScript() throws IOException {
		// Relies on app state in which no first run has been recorded yet.
		assertTrue(ApplicationInit.isFirstRun());
		new ApplicationInit().initDirectories();

		for (String dir : new String[] { "temp", "scripts", "settings" })
			assertTrue(dir, new File(files + dir).isDirectory());
		assertEquals(asset("script.xml"), read(files + "temp/script.xml"));
		assertEquals(asset("head.dat"), read(files + "settings/head.dat"));
		assertEquals(asset("transform.lua"), read(files + "scripts/transform.lua"));
		SharedPreferences sp = ctx.getSharedPreferences("ScriptSetting", Context.MODE_PRIVATE);
		assertEquals("transform.lua", sp.getString("stfilename", null));
		assertEquals(1, sp.getInt("stversion", 0));
		// sthead joins the package name and the script version with &, so version 1 gives
		// com.calbedor.radio&1.
		assertEquals("com.calbedor.radio&1", sp.getString("sthead", null));
		// The head base value is checked as an exact string.
		assertEquals("&com.calbedor.radio&12", ctx.getSharedPreferences("headsettings", Context.MODE_PRIVATE)
				.getString("hsbasevalue", null));

		ApplicationInit.setFirstRunOver();
		assertFalse(ApplicationInit.isFirstRun());

		// a newer script that cannot be installed is not recorded as installed
		Files.write(new File(files + "temp/script.xml").toPath(), ("<script><stfilename>x.lua</stfilename>"
				+ "<stversion>2</stversion><stcontent>none.lua</stcontent></script>").getBytes(StandardCharsets.UTF_8));
		assertNull(new ScriptUpdateHelper(ctx).updateScript(files + "temp/script.xml"));
		assertEquals(1, sp.getInt("stversion", 0));
	}

	/** The stand-in answers a newer script.xml only to a client whose "st" names an older version. */
	@Test
	public void scriptDownloaderFetchesANewerScriptOnceAndThenReportsItsVersion() throws IOException {
		// The stub server is shared, so its hit count for the script file is read first as a
		// baseline.
		StubServer stub = StubServer.startShared();
		// Installs version 1 first, so the downloader reports an older version and gets the newer
		// script.
		new ApplicationInit().initDirectories();
		int fetched = stub.hits(MUSIC, "/scripts/transform.lua");

		new ScriptDownloader(ctx).execute();
		// The downloaded script's first line marks it as version 2.
		assertTrue(read(files + "scripts/transform.lua").startsWith("-- version 2"));
		SharedPreferences sp = ctx.getSharedPreferences("ScriptSetting", Context.MODE_PRIVATE);
		assertEquals(2, sp.getInt("stversion", 0));
		assertEquals("com.calbedor.radio&2", sp.getString("sthead", null));
		assertEquals(fetched + 1, stub.hits(MUSIC, "/scripts/transform.lua"));
		// The request body sent to /script.aspx must contain pm=android&p=0 followed by a newline.
		assertTrue(stub.received(MUSIC, "/script.aspx").contains("pm=android&p=0\n"));

		// now up to date: the server answers 304 and nothing changes
		new ScriptDownloader(ctx).execute();
		// The second run makes no further fetch of the script file, and the stored name and
		// version stay unchanged.
		assertEquals(fetched + 1, stub.hits(MUSIC, "/scripts/transform.lua"));
		assertEquals(2, sp.getInt("stversion", 0));
		assertEquals("transform.lua", sp.getString("stfilename", null));
	}

	@Test
	public void musicAppRunOnceInitProbesTheNetworkOnceAndMakesTheDownloadDirectory() {
		StubServer stub = StubServer.startShared();
		int probes = stub.hits("wap.baidu.com", "/");
		MusicAppRunOnceInit init = new MusicAppRunOnceInit();
		init.run();
		init.run();
		// Two runs make one probe, so the second run does not contact the probe host again.
		assertEquals(probes + 1, stub.hits("wap.baidu.com", "/"));
		// This is the same folder AsyncLoader writes downloaded files into.
		assertTrue(new File("/sdcard/Musicradio/download/").isDirectory());
	}

	/**
	 * Reads a bundled asset as UTF-8 text, to compare with the copy made on disk.
	 */
	private String asset(String name) throws IOException {
		try (InputStream in = ctx.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}
}
