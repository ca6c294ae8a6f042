package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.radio.entity.LyricContent;
import com.calbedor.radio.server.TMusicServer;
import com.calbedor.tools.HashUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;

/** The now-playing screen (Music) against the playback service playing the stand-in FM channel 201. */
@RunWith(RobolectricTestRunner.class)
public class MusicScreenTest {
	static final String STATUS = "com.calbedor.radio.action_receive_player_status";
	static final String LRC = "/sdcard/Musicradio/download/lrc/";
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<TMusicServer> player;

	@Before
	public void setUp() {
		StubServer.startShared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
		for (String song : new String[] { "月光小路_王远", "Old Harbor_海港合唱团" })
			new File(LRC + song + ".lrc").delete();
		for (String pic : new String[] { "album_laoge.png", "album_gangwan.png" })
			new File("/sdcard/yydt/channrlpic/" + HashUtil.hash("http://pic.musicsource.example/cover/" + pic)).delete();
	}

	/** Waits (bounded) until `done` holds, running the main looper meanwhile. */
	static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The n-th (from 1) player status broadcast with this cmd, waiting for it. */
	static Intent status(Application app, int cmd, int n) throws Exception {
		Intent[] found = new Intent[1];
		await(() -> {
			int seen = 0;
			for (Intent i : shadowOf(app).getBroadcastIntents())
				if (STATUS.equals(i.getAction()) && i.getIntExtra("cmd", -1) == cmd && ++seen == n)
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/** Plays channel 201 and opens Music as the main screen's lyric button does with the cmd-0 extras. */
	private ActivityController<Music> openWhilePlaying() throws Exception {
		player.withIntent(new Intent().putExtra("cm", 1).putExtra("type", 1).putExtra("datapath", "201")
				.putExtra("mum", 2).putExtra("channane", "经典老歌FM")).startCommand(0, 1);
		Intent playing = status(app, 0, 1);
		Intent open = new Intent(app, Music.class).setAction(STATUS).putExtra("cmd", 0)
				.putExtra("songname", TMusicServer.savedPath).putExtra("songer", TMusicServer.savedName)
				.putExtra("pic", playing.getStringExtra("pic")).putExtra("lrc", playing.getStringExtra("lrc"));
		return Robolectric.buildActivity(Music.class, open).setup();
	}

	private static String text(Music m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	private static String currentLine(Music m) {
		int line = ReflectionHelpers.getField(m.lyricView, "currentLine");
		return ((LyricContent) m.lyricLines.get(line)).getLyric();
	}

	@Test
	public void opensWhilePlayingWithCoverAndLyricsFollowingThePosition() throws Exception {
		Music m = openWhilePlaying().get();
		assertEquals("月光小路", text(m, R.id.player_song_name));
		assertEquals("王远", text(m, R.id.player_singer));
		// the cover comes through ImageCache from the stand-in server
		android.graphics.Bitmap cover = BitmapFactory.decodeFile("stubs/data/cover/album_laoge.png");
		await(() -> m.lyricLines.size() > 0 && ((BitmapDrawable) m.coverView.getDrawable()).getBitmap().sameAs(cover));
		assertTrue(new File(LRC + "月光小路_王远.lrc").exists());
		// the tag lines come first at 0 ms, every sung line keeps its own time
		assertEquals("ti:月光小路", ((LyricContent) m.lyricLines.get(0)).getLyric());
		assertEquals(4750, ((LyricContent) m.lyricLines.get(4)).getLyricTime());

		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5200));
		assertEquals("那年我们还年轻", currentLine(m));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4000));
		assertEquals("你牵着我的手", currentLine(m));
	}

	@Test
	public void aNewSongWhileOpenReplacesSongCoverAndLyrics() throws Exception {
		ActivityController<Music> mc = openWhilePlaying();
		Music m = mc.get();
		await(() -> m.lyricLines.size() > 0);
		player.withIntent(new Intent().putExtra("cm", 3)).startCommand(0, 2);
		status(app, 0, 2);
		await(() -> text(m, R.id.player_song_name).equals("Old Harbor") && m.lyricLines.size() > 0);
		assertEquals("海港合唱团", text(m, R.id.player_singer));
		assertEquals("ti:Old Harbor", ((LyricContent) m.lyricLines.get(0)).getLyric());
		for (Object line : m.lyricLines)
			assertFalse(((LyricContent) line).getLyric().contains("月光"));
		// one lyric loop, removed with the screen
		mc.destroy();
		assertFalse(m.handler.hasCallbacks(m.lyricRunnable));
	}

	@Test
	public void turningTheDeviceSwitchesLayoutsAndKeepsTheSong() throws Exception {
		ActivityController<Music> mc = openWhilePlaying();
		Music m = mc.get();
		await(() -> m.lyricLines.size() > 0);
		Configuration land = new Configuration(m.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		mc.configurationChange(land);
		assertNull(m.findViewById(R.id.player_song_name));
		assertEquals("月光小路", text(m, R.id.plyer_song_name_land));
		assertEquals("王远", text(m, R.id.player_singer_land));
		assertTrue(m.findViewById(R.id.my_lyric_view_land) == m.lyricView);
		assertTrue(m.findViewById(R.id.player_img_land) instanceof ImageView);
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(STATUS)).size());

		Configuration port = new Configuration(land);
		port.orientation = Configuration.ORIENTATION_PORTRAIT;
		mc.configurationChange(port);
		assertEquals("月光小路", text(m, R.id.player_song_name));
		assertTrue(m.findViewById(R.id.my_lyric_view) == m.lyricView);
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(STATUS)).size());
	}

	@Test
	public void backReturnsToTheMainScreen() throws Exception {
		Music m = Robolectric.buildActivity(Music.class, new Intent(app, Music.class).putExtra("cmd", 0)
				.putExtra("songname", "晴空").putExtra("songer", "林夏")
				.putExtra("pic", "http://pic.musicsource.example/cover/none.png")).setup().get();
		assertEquals("暂无歌词！", text(m, R.id.player_lyric_text));
		// a cover that never comes leaves the placeholder
		android.graphics.Bitmap placeholder = ((BitmapDrawable) app.getDrawable(R.drawable.defaultimg)).getBitmap();
		await(() -> StubServer.startShared().hits("pic.musicsource.example", "/cover/none.png") > 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((BitmapDrawable) m.coverView.getDrawable()).getBitmap().sameAs(placeholder));
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(MusicRadioActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.anim.down_up, shadowOf(m).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.open_exit, shadowOf(m).getPendingTransitionExitAnimationResourceId());
	}
}
