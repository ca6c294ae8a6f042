/*
 * Covers favourites, where TMusicServer saves the playing song through RoidDownloadservice and
 * plays the files under FAV. setUp creates the player and binds its binder, so the activity's
 * bindService reaches the same instance that the controller drives. The main screen's buttons only
 * request service starts. started() collects them and the test replays them with startCommand.
 * status() waits for the n-th status broadcast with a given cmd. tearDown deletes saved songs and
 * cached channel covers so that no file carries over into another test.
 */
package com.calbedor.radio;

import static com.calbedor.radio.MusicScreenTest.await;
import static com.calbedor.radio.MusicScreenTest.status;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.Button;
import com.calbedor.radio.server.RoidDownloadservice;
import com.calbedor.radio.server.TMusicServer;
import com.calbedor.tools.HashUtil;
import java.io.*;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import stubs.StubServer;

/** Favourites: saving the playing song, playing the saved songs offline, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteSongsTest {
	static final String FAV = "/sdcard/Musicradio/download/私人/";
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<TMusicServer> player;
	private ServiceController<RoidDownloadservice> downloads;

	@Before
	public void setUp() {
		StubServer.startShared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// playSourceType is static and is reset so that a value left by another test cannot change
		// the source.
		TMusicServer.playSourceType = 0;
		player = Robolectric.buildService(TMusicServer.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TMusicServer.class),
				player.get().onBind(null));
	}

	@After
	public void tearDown() {
		player.destroy();
		// Only the first test builds the download service.
		if (downloads != null)
			downloads.destroy();
		for (String f : new String[] { "晴空_林夏.mp3", "微风_白川.mp3" })
			new File(FAV + f).delete();
		for (String c : new String[] { "101", "102", "201", "202" }) // the main screen's channel covers
			new File("/sdcard/yydt/channrlpic/" + HashUtil.hash("http://127.0.0.1/resource/platform/ch" + c + "_cover.png")).delete();
	}

	/** The newest start of that service the app asked for (Robolectric starts none by itself). */
	static Intent started(Application app, Class<?> service) {
		// Keeps the last match, so the newest start wins. If none matched, the result is null.
		Intent found = null;
		for (Intent i : shadowOf(app).getAllStartedServices())
			if (service.getName().equals(i.getComponent().getClassName()))
				found = i;
		// Clears every recorded start, including other services', so the next call sees only later
		// starts.
		shadowOf(app).clearStartedServices();
		return found;
	}

	private void saveTwo() throws Exception {
		new File(FAV).mkdirs();
		String[][] songs = { { "1001", "晴空_林夏.mp3" }, { "1006", "微风_白川.mp3" } };
		for (String[] s : songs) {
			// Files.copy throws if the target exists, which is why tearDown deletes both files.
			Files.copy(new File("stubs/data/mp3/" + s[0] + ".mp3").toPath(), new File(FAV + s[1]).toPath());
			// Gives each file a 60000 ms duration with no prepare delay, so ShadowMediaPlayer can
			// prepare and play it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FAV + s[1]), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	@Test
	public void theStopButtonSavesThePlayingSongOnce() throws Exception {
		// long songs: the download worker's SystemClock.sleep moves the clock on
		for (int id = 1001; id <= 1003; id++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://music.musicsource.example/mp3/" + id + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		// cm 1 plays type 2, channel 101. The first cmd 0 status names the song now playing.
		player.withIntent(new Intent().putExtra("cm", 1).putExtra("type", 2).putExtra("datapath", "101")
				.putExtra("mum", 0).putExtra("channane", "流行金曲")).startCommand(0, 1);
		assertEquals("晴空", status(app, 0, 1).getStringExtra("songname"));
		MusicRadioActivity main = Robolectric.buildActivity(MusicRadioActivity.class).setup().get();
		// Drops the starts made during setup, so started() returns only what the stop click asks
		// for.
		shadowOf(app).clearStartedServices();

		main.findViewById(R.id.stop).performClick();
		Intent save = started(app, TMusicServer.class);
		assertEquals(4, save.getIntExtra("cm", 0));
		player.withIntent(save).startCommand(0, 2);
		Intent add = started(app, RoidDownloadservice.class);
		assertEquals("com.calbedor.radio.addtoqueue", add.getAction());
		downloads = Robolectric.buildService(RoidDownloadservice.class, add).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download runs on its own thread. This polls until a notification with the
		// download_complete layout exists.
		await(() -> {
			for (Notification n : shadowOf(nm).getAllNotifications())
				if (n.contentView != null && n.contentView.getLayoutId() == R.layout.download_complete)
					return true;
			return false;
		});
		// The saved file must match the source mp3 byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/mp3/1001.mp3").toPath()),
				Files.readAllBytes(new File(FAV + "晴空_林夏.mp3").toPath()));

		// saved already: cmd 6, nothing queued
		main.findViewById(R.id.stop).performClick();
		player.withIntent(started(app, TMusicServer.class)).startCommand(0, 3);
		status(app, 6, 1);
		// Null because the second stop click produced no download start.
		assertNull(started(app, RoidDownloadservice.class));
	}

	@Test
	public void withoutNetworkTheFavouritesPlayAndNextWraps() throws Exception {
		saveTwo();
		// A null active network makes the screen take the offline path.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MusicRadioActivity main = Robolectric.buildActivity(MusicRadioActivity.class).setup().get();
		shadowOf(app).clearStartedServices();
		// Clicks the negative button of any shown AlertDialog labelled "不需要". After the looper
		// runs, the newest player start has type 3.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Button no = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE) : null;
			if (no != null && "不需要".equals(no.getText().toString()))
				no.performClick();
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent play = started(app, TMusicServer.class);
		assertEquals(3, play.getIntExtra("type", 0));
		player.withIntent(play).startCommand(0, 1);
		Intent first = status(app, 0, 1);
		assertEquals("微风", first.getStringExtra("songname"));
		// The lyric path follows LRC directory + song_artist.lrc.
		assertEquals("/sdcard/Musicradio/download/lrc/微风_白川.lrc", first.getStringExtra("lrc"));

		String[] next = { "晴空", "微风" };
		// Each press adds one cmd 0 status, so both startId and status index are 2 + n. The order
		// runs 微风, 晴空, then 微风 again, wrapping past the last song.
		for (int n = 0; n < next.length; n++) {
			main.findViewById(R.id.next).performClick();
			player.withIntent(started(app, TMusicServer.class)).startCommand(0, 2 + n);
			assertEquals(next[n], status(app, 0, 2 + n).getStringExtra("songname"));
		}

		new File(FAV + "晴空_林夏.mp3").delete();
		new File(FAV + "微风_白川.mp3").delete();
		// With both files gone, replaying the same play intent produces a cmd 4 status.
		player.withIntent(play).startCommand(0, 9);
		status(app, 4, 1);
	}

	@Test
	public void theFavButtonDeletesTheSongAndPlaysTheNext() throws Exception {
		saveTwo();
		player.withIntent(new Intent().putExtra("cm", 1).putExtra("type", 3).putExtra("datapath", "div_siren")
				.putExtra("channane", "我的最爱")).startCommand(0, 1);
		assertEquals("微风", status(app, 0, 1).getStringExtra("songname"));
		MusicRadioActivity main = Robolectric.buildActivity(MusicRadioActivity.class).setup().get();
		shadowOf(app).clearStartedServices();
		// Reads the service's private MediaPlayer, so its state can be checked after the song
		// moves on.
		android.media.MediaPlayer first = org.robolectric.util.ReflectionHelpers.getField(player.get(), "player");

		main.findViewById(R.id.fav).performClick();
		assertEquals("删除此首歌后还剩1歌！", ShadowToast.getTextOfLatestToast());
		Intent delete = started(app, TMusicServer.class);
		assertEquals(5, delete.getIntExtra("cm", 0));
		player.withIntent(delete).startCommand(0, 2);
		assertEquals("晴空", status(app, 0, 2).getStringExtra("songname"));
		// END means the first player was released rather than left playing.
		assertEquals("only the next song plays", ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertFalse(new File(FAV + "微风_白川.mp3").exists());
		assertTrue(new File(FAV + "晴空_林夏.mp3").exists());
		player.withIntent(new Intent().putExtra("cm", 4)).startCommand(0, 3); // a saved song is downloaded
		status(app, 6, 1);
	}

	@Test
	public void aFavouritesFolderThatCannotBeMadeHasNoSongs() throws Exception {
		// FAV is replaced by a plain file so that the service cannot make the folder. The finally
		// block removes it so later tests can mkdirs again.
		File fav = new File(FAV);
		fav.delete();
		fav.getParentFile().mkdirs();
		assertTrue(fav.createNewFile());
		try {
			player.withIntent(new Intent().putExtra("cm", 1).putExtra("type", 3).putExtra("datapath", "div_siren")
					.putExtra("channane", "我的最爱")).startCommand(0, 1);
			status(app, 4, 1);
		} finally {
			fav.delete();
		}
	}
}
