/*
 * Tests the Music screen while TMusicServer, created and bound in setUp, plays channels from the
 * shared StubServer. await() polls the main looper with a 20 s bound, and status() finds the n-th
 * status broadcast with a given cmd; the download and favourites tests reuse both.
 * openWhilePlaying starts playback, then builds Music with an intent shaped like that broadcast.
 * tearDown removes downloaded lyric files and cached covers so each test fetches them again.
 */
package com.calbedor.radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.*;
import com.calbedor.radio.entity.LyricContent;
import com.calbedor.radio.server.TMusicServer;
import com.calbedor.tools.HashUtil;
import java.io.*;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import stubs.StubServer;

/** The now-playing screen (Music) while the service plays the stand-in's FM channel 201 (or list channel 102). */
@RunWith(RobolectricTestRunner.class)
public class MusicScreenTest {
	/**
	 * Status broadcast action: status() filters on it, and Music registers one receiver for it.
	 */
	static final String STATUS = "com.calbedor.radio.action_receive_player_status";
	static final String LRC = "/sdcard/Musicradio/download/lrc/";
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<TMusicServer> player;

	@Before
	public void setUp() {
		StubServer.startShared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A 60000 ms duration for songs 2001 to 2003 lets the service prepare them. findLyricIndex
		// also needs a known duration.
		for (int id = 2001; id <= 2003; id++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://music.musicsource.example/mp3/" + id + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		player = Robolectric.buildService(TMusicServer.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TMusicServer.class),
				player.get().onBind(null));
	}

	@After
	public void tearDown() {
		player.destroy();
		// Lyric files are named song_artist.lrc.
		for (String song : new String[] { "月光小路_王远", "Old Harbor_海港合唱团", "雨后花园_白川" })
			new File(LRC + song + ".lrc").delete();
		for (String pic : new String[] { "album_laoge.png", "album_gangwan.png" })
			new File("/sdcard/yydt/channrlpic/" + HashUtil.hash("http://pic.musicsource.example/cover/" + pic)).delete();
	}

	/** Waits (bounded) until done holds, running the main looper. */
	static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Checks done first, so it returns at once if it already holds. On each miss it asserts
		// the deadline, runs the main looper and sleeps 20 ms, failing with "timed out" after 20
		// s.
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The n-th (from 1) player status broadcast with this cmd. */
	static Intent status(Application app, int cmd, int n) throws Exception {
		// A one-element array lets the lambda store its result.
		Intent[] found = new Intent[1];
		await(() -> {
			int seen = 0;
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			// Counts broadcasts matching STATUS and cmd. Only the n-th is stored, so n = 2 skips
			// the first and ignores any after the second.
			synchronized (sent) { // the app's threads add to this synchronized list
				for (Intent i : sent)
					if (STATUS.equals(i.getAction()) && i.getIntExtra("cmd", -1) == cmd && ++seen == n)
						found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Plays channel 201 and opens Music as the main screen's lyric button does. */
	private ActivityController<Music> openWhilePlaying() throws Exception {
		player.withIntent(new Intent().putExtra("cm", 1).putExtra("type", 1).putExtra("datapath", "201")
				.putExtra("mum", 2).putExtra("channane", "经典老歌FM")).startCommand(0, 1);
		Intent playing = status(app, 0, 1);
		// Copies the current song and artist statics and the status's pic and lrc, so Music opens
		// as a status broadcast would open it.
		Intent open = new Intent(app, Music.class).setAction(STATUS).putExtra("cmd", 0)
				.putExtra("songname", TMusicServer.currentSong).putExtra("songer", TMusicServer.currentArtist)
				.putExtra("pic", playing.getStringExtra("pic")).putExtra("lrc", playing.getStringExtra("lrc"));
		return Robolectric.buildActivity(Music.class, open).setup();
	}

	private static String text(Music m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	/** Lyric line i, or for -1 the one LyricView shows. */
	private static String line(Music m, int i) {
		// For -1 it reads LyricView's private currentLine by reflection.
		return ((LyricContent) m.lyricLines.get(i < 0 ? ReflectionHelpers.<Integer>getField(m.lyricView, "currentLine") : i)).getLyric();
	}

	@Test
	public void opensWhilePlayingWithCoverAndLyricsFollowingThePosition() throws Exception {
		Music m = openWhilePlaying().get();
		assertEquals("月光小路", text(m, R.id.player_song_name));
		assertEquals("王远", text(m, R.id.player_singer));
		android.graphics.Bitmap cover = BitmapFactory.decodeFile("stubs/data/cover/album_laoge.png");
		// Lyrics and cover arrive asynchronously. sameAs compares pixels against the file's
		// bitmap.
		await(() -> m.lyricLines.size() > 0 && ((BitmapDrawable) m.coverView.getDrawable()).getBitmap().sameAs(cover));
		assertTrue(new File(LRC + "月光小路_王远.lrc").exists());
		assertEquals("ti:月光小路", line(m, 0));
		assertEquals(4750, ((LyricContent) m.lyricLines.get(4)).getLyricTime());

		// Advancing the main looper clock by 5200 ms and then 4000 ms more runs the lyric loop to
		// the lines due at those points.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5200));
		assertEquals("那年我们还年轻", line(m, -1));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4000));
		assertEquals("你牵着我的手", line(m, -1));
	}

	@Test
	public void theMenuButtonWhileAServerListSongPlaysShowsItsLyrics() {
		PlaybackHost host = new PlaybackHost();
		MusicRadioActivity main = Robolectric.buildActivity(MusicRadioActivity.class).setup().get();
		host.until("the channel list", () -> main.coverAdapter != null);
		// Clicks channel position 1 in the cover flow, then waits for the title view to show its
		// first song.
		main.coverFlow.performItemClick(null, 1, 1); // 轻音乐
		host.until("雨后花园", () -> "雨后花园".equals(MusicRadioActivity.titleView.getText().toString()));
		main.findViewById(R.id.menu).performClick();
		// The menu button's started intent is replayed into a new Music activity.
		Music m = Robolectric.buildActivity(Music.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("ti:雨后花园", line(m, 0));
		assertEquals("雨停了", line(m, 4));
	}

	@Test
	public void aNewSongWhileOpenReplacesSongCoverAndLyrics() throws Exception {
		android.graphics.Bitmap cover = BitmapFactory.decodeFile("stubs/data/cover/album_gangwan.png");
		ActivityController<Music> mc = openWhilePlaying();
		Music m = mc.get();
		await(() -> m.lyricLines.size() > 0);
		// cm 3 moves to the next song, so the awaited status is the second cmd 0.
		player.withIntent(new Intent().putExtra("cm", 3)).startCommand(0, 2);
		status(app, 0, 2);
		await(() -> text(m, R.id.player_song_name).equals("Old Harbor") && m.lyricLines.size() > 0
				&& ((BitmapDrawable) m.coverView.getDrawable()).getBitmap().sameAs(cover));
		assertEquals("海港合唱团", text(m, R.id.player_singer));
		assertEquals("ti:Old Harbor", line(m, 0));
		// No line of the old song remains, so the list is replaced, not appended to.
		for (int i = 0; i < m.lyricLines.size(); i++)
			assertFalse(line(m, i).contains("月光"));
		// one lyric loop, removed with the screen
		mc.destroy();
		// After destroy, the handler holds no pending lyricRunnable.
		assertFalse(m.handler.hasCallbacks(m.lyricRunnable));
	}

	@Test
	public void turningTheDeviceSwitchesLayoutsAndKeepsTheSong() throws Exception {
		ActivityController<Music> mc = openWhilePlaying();
		Music m = mc.get();
		await(() -> m.lyricLines.size() > 0);
		// Copies the current configuration and changes only orientation. The later checks read the
		// same instance m.
		Configuration land = new Configuration(m.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		mc.configurationChange(land);
		assertNull(m.findViewById(R.id.player_song_name));
		assertEquals("月光小路", text(m, R.id.plyer_song_name_land));
		assertTrue(m.findViewById(R.id.my_lyric_view_land) == m.lyricView);
		// Exactly one STATUS receiver after each turn, so a switch does not register another.
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(STATUS)).size());

		land.orientation = Configuration.ORIENTATION_PORTRAIT;
		mc.configurationChange(land);
		assertEquals("月光小路", text(m, R.id.player_song_name));
		assertTrue(m.findViewById(R.id.my_lyric_view) == m.lyricView);
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(STATUS)).size());
	}

	@Test
	public void backReturnsToTheMainScreen() throws Exception {
		// There is no lrc extra, so the lyric text shows the no-lyrics message. The cover URL gets
		// no image back.
		Music m = Robolectric.buildActivity(Music.class, new Intent(app, Music.class).putExtra("cmd", 0)
				.putExtra("songname", "晴空").putExtra("songer", "林夏")
				.putExtra("pic", "http://pic.musicsource.example/cover/none.png")).setup().get();
		assertEquals("暂无歌词！", text(m, R.id.player_lyric_text));
		// a cover that never comes leaves the placeholder
		android.graphics.Bitmap placeholder = ((BitmapDrawable) app.getDrawable(R.drawable.defaultimg)).getBitmap();
		// Waits until the server has been asked for the cover, then runs the looper so the result
		// is applied.
		await(() -> StubServer.startShared().hits("pic.musicsource.example", "/cover/none.png") > 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((BitmapDrawable) m.coverView.getDrawable()).getBitmap().sameAs(placeholder));
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(MusicRadioActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.anim.down_up, shadowOf(m).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.open_exit, shadowOf(m).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void findsTheLineAndKeepsItOnTiesAndUnknownDuration() {
		// Built but not set up: findLyricIndex needs no views. With no lines it returns 0.
		Music music = Robolectric.buildActivity(Music.class).get();
		assertEquals(0, music.findLyricIndex(3000, 60000)); // no lyrics yet
		music.lyricLines = new java.util.ArrayList<LyricContent>();
		for (int t : new int[] { 500, 5000, 9000 }) {
			LyricContent c = new LyricContent();
			c.setLyricTime(t);
			((java.util.List<LyricContent>) music.lyricLines).add(c);
		}
		// With stamps 500, 5000 and 9000: 100 gives 0, 6000 falls between 5000 and 9000 and gives
		// 1, and 12000 passes the last stamp and gives 2. The last two calls keep that 2.
		assertEquals(0, music.findLyricIndex(100, 60000));
		assertEquals(1, music.findLyricIndex(6000, 60000));
		assertEquals(2, music.findLyricIndex(12000, 60000));
		assertEquals(2, music.findLyricIndex(5000, 60000)); // exactly on a stamp: unchanged
		assertEquals(2, music.findLyricIndex(6000, 0)); // duration unknown: unchanged
	}

	@Test
	public void aLyricLineWiderThanTheViewIsDrawnWhole() {
		// The text events are joined, so the check holds whether the line is drawn in one piece or
		// split.
		com.calbedor.radio.view.LyricView view = new com.calbedor.radio.view.LyricView(app, null);
		view.layout(0, 0, 15, 300); // 10 characters wide
		LyricContent line = new LyricContent();
		line.setLyric("abcdefghijklmnopqrstuvwxy");
		view.setSentenceEntities(java.util.Arrays.asList(line));
		android.graphics.Canvas canvas = new android.graphics.Canvas();
		view.draw(canvas);
		StringBuilder drawn = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++)
			drawn.append(shadowOf(canvas).getDrawnTextEvent(i).text);
		assertEquals("abcdefghijklmnopqrstuvwxy", drawn.toString());
	}
}
