/*
 * Checks the player's rules at the service level. Each test gets a fresh PlaybackHost and drives
 * TMusicServer directly with start intents whose "cm" extra picks the command: 1 chooses a
 * channel, 3 goes to the next song, and 4 asks for a download. host.until then waits for the
 * playlist and MediaPlayer state to settle. The helpers play and next wrap that pattern, so the
 * tests can assert server order, wrap-around, resume position, harmless early or out-of-range
 * commands, and release on destroy.
 */
package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calbedor.radio.dao.MusicDataBase;
import com.calbedor.radio.entity.IMusicAudioPlayer;
import com.calbedor.radio.server.RoidDownloadservice;
import com.calbedor.radio.server.TMusicServer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the player's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
	private PlaybackHost host;

	@Before
	public void setUp() {
		// A new host per test resets TMusicServer's static fields, which would otherwise carry
		// over between tests in the same Robolectric run.
		host = new PlaybackHost();
	}

	@Test
	public void formatTimeShowsMinutesAndSeconds() {
		// A negative time shows as 00:00. Minutes are not capped at 59, so one hour (3600000 ms)
		// reads 60:00, and 125000 ms is 2 min 5 s.
		assertEquals("00:00", MusicRadioActivity.formatTime(-1));
		assertEquals("00:59", MusicRadioActivity.formatTime(59999));
		assertEquals("02:05", MusicRadioActivity.formatTime(125000));
		assertEquals("60:00", MusicRadioActivity.formatTime(3600000));
	}

	/** The update check asks the mobile URL only on a known Unicom or China Mobile APN. */
	@Test
	public void updateUrlFollowsTheNetworkAndApn() {
		assertEquals("", updateQueryOn(ConnectivityManager.TYPE_WIFI, null));
		assertEquals("net=mobile", updateQueryOn(ConnectivityManager.TYPE_MOBILE, "3GNET"));
		assertEquals("net=mobile", updateQueryOn(ConnectivityManager.TYPE_MOBILE, "cmwap"));
		assertEquals("", updateQueryOn(ConnectivityManager.TYPE_MOBILE, "internet"));
	}

	/**
	 * Makes the given network type active with the APN as its extra info, then opens the main
	 * screen. It waits for a new /update.aspx request and returns the first line of the last one
	 * received. Counting requests before the screen starts keeps an earlier request from ending
	 * the wait.
	 */
	private String updateQueryOn(int type, String apn) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(apn);
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		int before = host.stub.received("music.musicsource.example", "/update.aspx").size();
		Robolectric.buildActivity(MusicRadioActivity.class).setup();
		host.until("the update check", () -> host.stub.received("music.musicsource.example", "/update.aspx").size() > before);
		List<String> got = host.stub.received("music.musicsource.example", "/update.aspx");
		// The -1 limit keeps an empty first line as an empty string, which the Wi-Fi and
		// unknown-APN cases expect.
		return got.get(got.size() - 1).split("\n", -1)[0];
	}

	/**
	 * Waits for both play state 1 and a playing MediaPlayer, so callers can read currentSong and
	 * playlist as soon as it returns.
	 */
	private void play(String channelId, int type) {
		Intent cm1 = new Intent(host.app, TMusicServer.class).putExtra("cm", 1).putExtra("type", type)
				.putExtra("datapath", channelId).putExtra("mum", 0).putExtra("channane", "ch" + channelId);
		host.service.withIntent(cm1).startCommand(0, 1);
		host.until("channel " + channelId, () -> TMusicServer.playState == 1 && host.service.get().isPlaying());
	}

	private String next() {
		host.service.withIntent(new Intent().putExtra("cm", 3)).startCommand(0, 2);
		host.until("the next song", () -> host.service.get().isPlaying());
		return TMusicServer.currentSong;
	}

	@Test
	public void playlistKeepsTheServerOrderAndWrapsAround() {
		play("101", 2);
		List<String> titles = new ArrayList<>();
		for (Object song : TMusicServer.playlist) titles.add((String) ((Map) song).get("songname"));
		assertEquals(List.of("晴空", "Morning Light", "城市之夜"), titles);
		assertEquals("晴空", TMusicServer.currentSong);
		// 200000 ms is the duration PlaybackHost's media info gives every URL.
		assertEquals(200000, ((IMusicAudioPlayer) host.service.get().onBind(null)).getDuration());
		assertEquals("Morning Light", next());
		assertEquals("城市之夜", next());
		assertEquals("晴空", next());
		// Three nexts from index 0 go to 1, then 2, then wrap back to 0.
		assertEquals(0, TMusicServer.currentIndex);
	}

	/** Leaving a server-list channel keeps its song; coming back starts there. */
	@Test
	public void aChannelResumesAtTheSongItWasLeftAt() {
		play("101", 2);
		next();
		play("102", 2);
		assertEquals("雨后花园", TMusicServer.currentSong);
		play("101", 2);
		// Index 1 is where channel 101 was left after one next.
		assertEquals(1, TMusicServer.currentIndex);
		assertEquals("Morning Light", TMusicServer.currentSong);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.service.get().isPlaying());
	}

	/** Commands that come before their data (no looper turn between them) are no crash. */
	@Test
	public void commandsBeforeTheirDataDoNothing() {
		TMusicServer server = host.service.get();
		server.onStart(null, 1); // a sticky restart
		server.onStart(new Intent().putExtra("cm", 1).putExtra("type", 1).putExtra("datapath", "201"), 2);
		server.onStart(new Intent().putExtra("cm", 3), 3); // next and download before the playlist came
		server.onStart(new Intent().putExtra("cm", 4), 3);
		host.until("channel 201", () -> TMusicServer.playState == 1 && server.isPlaying());
		server.onStart(new Intent().putExtra("cm", 3), 4);
		server.onStart(new Intent().putExtra("cm", 4), 5); // download while the next song is looked up
		for (Intent i : shadowOf(host.app).getAllStartedServices())
			assertTrue(!RoidDownloadservice.class.getName().equals(i.getComponent().getClassName()));
	}

	/** The list got shorter than the song saved for it: the channel starts at its first song. */
	@Test
	public void aSavedSongPastTheListOrAnEmptyListIsNoCrash() {
		// Saves song position 7 for channel 101, past the end of its three-song list, so play must
		// fall back to the first song.
		new MusicDataBase(host.app).getWritableDatabase()
				.execSQL("INSERT INTO channel_table (channelid, songid) VALUES ('101', 7)");
		play("101", 2);
		assertEquals("晴空", TMusicServer.currentSong);
		// Channel 103 comes back with an empty list; next and download on it must return without
		// throwing.
		host.service.withIntent(new Intent().putExtra("cm", 1).putExtra("type", 2).putExtra("datapath", "103")).startCommand(0, 2);
		host.until("the empty list", () -> TMusicServer.playlist != null && TMusicServer.playlist.isEmpty());
		host.service.get().onStart(new Intent().putExtra("cm", 3), 3);
		host.service.get().onStart(new Intent().putExtra("cm", 4), 4);
	}

	@Test
	public void destroyingTheServiceReleasesThePlayer() {
		play("101", 2);
		// The player field is private, so it is read by reflection to check its shadow state after
		// destroy.
		android.media.MediaPlayer player = ReflectionHelpers.getField(host.service.get(), "player");
		host.service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
