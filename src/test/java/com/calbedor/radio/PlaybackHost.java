package com.calbedor.radio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.calbedor.radio.server.TMusicServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import stubs.StubServer;

/**
 * The device's part for the tests and the start example: a fresh process, the stand-in server,
 * granted permissions, the app's data directory, a MediaPlayer that can play the stub's song
 * URLs (200 s each), and one running TMusicServer that gets every startService and bindService
 * the app makes.
 */
public final class PlaybackHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public final StubServer stub = StubServer.startShared();
	public final ServiceController<TMusicServer> service;
	private int startId;

	public PlaybackHost() {
		// statics outlive a test in Robolectric; a device starts each run in a new process
		TMusicServer.playState = 0; TMusicServer.playSourceType = 0; TMusicServer.currentIndex = -1;
		TMusicServer.playlist = null; TMusicServer.onlineSongs = null; TMusicServer.channelNum = 0;
		TMusicServer.currentSong = ""; TMusicServer.currentArtist = ""; TMusicServer.currentDuration = 0;
		TMusicServer.channelName = ""; TMusicServer.lastFileDeleted = false;
		MusicRadioActivity.ticks = 0; MusicRadioActivity.channelNumber = 0; MusicRadioActivity.channelName = "";
		new File("/data/data/" + app.getPackageName()).mkdirs(); // where the ad SDK keeps its files on a device
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(200000, 0));
		service = Robolectric.buildService(TMusicServer.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, TMusicServer.class), service.get().onBind(null));
	}

	/** Runs the main looper and hands each service start of the app to TMusicServer. */
	public void pump() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; shadowOf(Looper.getMainLooper()).idle()) {
			if (TMusicServer.class.getName().equals(i.getComponent().getClassName())) {
				service.withIntent(i).startCommand(0, ++startId);
			}
		}
	}

	/** Pumps while threads and timers run until done holds; fails after 30 s. */
	public void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		for (pump(); !done.getAsBoolean(); pump()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
