package com.calbedor.radio.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.calbedor.radio.PlaybackHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TMusicServerTest {
	/** Skipping a saved song (cm=5 deletes it) leaves only the next song playing. */
	@Test
	public void aSkippedSavedSongStopsPlaying() throws Exception {
		PlaybackHost host = new PlaybackHost();
		File[] songs = { new File("/sdcard/Musicradio/download/私人/单曲甲_测试.mp3"),
				new File("/sdcard/Musicradio/download/私人/单曲乙_测试.mp3") };
		try {
			for (File f : songs) {
				f.getParentFile().mkdirs();
				f.createNewFile();
			}
			TMusicServer service = host.service.get();
			host.service.withIntent(new Intent().putExtra("cm", 1).putExtra("type", 3).putExtra("datapath", "div_siren")
					.putExtra("channane", "我的最爱")).startCommand(0, 1);
			MediaPlayer first = service.player;
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
			host.service.withIntent(new Intent().putExtra("cm", 5)).startCommand(0, 2);
			assertNotSame(first, service.player);
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.player).getState());
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		} finally {
			for (File f : songs) f.delete();
		}
	}
}
