/*
 * Drives a download through RoidDownloadservice and checks MusicDownloadListActivity's row and
 * popup menu. The test starts the service with an add-to-queue intent, then waits on the
 * broadcasts the download thread sends. Each menu click starts the service with an intent that the
 * test picks up through started() and hands back through startCommand. The static
 * RoidDownloadservice.taskList, which the service fills and the screen lists, shows the effect of
 * each step. tearDown calls destroy on the service field, so every test must set it.
 */
package com.calbedor.radio;

import static com.calbedor.radio.FavouriteSongsTest.started;
import static com.calbedor.radio.MusicScreenTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;
import com.calbedor.radio.server.RoidDownloadservice;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import stubs.StubServer;

/** The download manager screen: the service's downloads, their progress, the GMYMenu actions. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	/**
	 * Action of the progress broadcasts; progressSent counts only those for songid 4.
	 */
	static final String PROGRESS = "com.calbedor.esog.action_activity_updateprogress";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Where the service is expected to save the song: dir_name, then unit_name_artist.mp3.
	 * tearDown deletes it so every run downloads afresh.
	 */
	private final File saved = new File("/sdcard/Musicradio/download/私人/雨后花园_白川.mp3");
	private ServiceController<RoidDownloadservice> service;

	@After
	public void tearDown() {
		service.destroy();
		saved.delete();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the matching broadcasts so far. It serves both as an await condition and as a
	 * baseline: after the first download two 100s have been sent, so the restart waits for 2 + 2 =
	 * 4.
	 */
	private int progressSent(int progress) {
		int n = 0;
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		synchronized (sent) { // the download thread adds to this synchronized list
			for (Intent i : sent)
				if (PROGRESS.equals(i.getAction()) && i.getIntExtra("songid", -1) == 4 && i.getIntExtra("progress", -1) == progress)
					n++;
		}
		return n;
	}

	@Test
	public void listsTheDownloadsWithProgressAndRunsTheMenu() throws Exception {
		StubServer.startShared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// taskList is static and outlives a test, so it is cleared here so that the list shows
		// exactly one row.
		RoidDownloadservice.taskList.clear();
		Intent add = new Intent("com.calbedor.radio.addtoqueue").putExtra("actionid", 1)
				.putExtra("url", "http://music.musicsource.example/mp3/1004.mp3").putExtra("dir_name", "私人/")
				.putExtra("unit_name", "雨后花园").putExtra("songid", "4").putExtra("artist", "白川");
		service = Robolectric.buildService(RoidDownloadservice.class, add)
				.create().startCommand(0, 1);
		// under 32 KB: 100 after the first chunk and when done
		await(() -> progressSent(100) == 2);

		MusicDownloadListActivity screen = Robolectric.buildActivity(MusicDownloadListActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.download_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("雨后花园", text(row, R.id.file_name));
		// The size is bytes / 1024 with integer division, so a 20480-byte file shows "20KB".
		assertEquals(saved.length() / 1024 + "KB", text(row, R.id.file_size));
		assertEquals("100%", text(row, R.id.file_progress));
		assertEquals(100, ((ProgressBar) row.findViewById(R.id.progress_horizontal)).getProgress());

		// menu: 全部暂停, 全部开始, 全部删除
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView();
		// The grid has four entries; the test clicks positions 0 to 2.
		assertEquals(4, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		assertFalse(popup.isShowing());
		Intent pause = started(app, RoidDownloadservice.class);
		assertEquals(3, pause.getIntExtra("actionid", 0));
		// The captured intent goes back to the same controller with a new startId, as if the
		// system had delivered it.
		service.withIntent(pause).startCommand(0, 2);
		assertTrue(RoidDownloadservice.taskList.isEmpty());

		grid.performItemClick(null, 1, 1);
		Intent start = started(app, RoidDownloadservice.class);
		assertEquals(1, start.getIntExtra("actionid", 0));
		assertEquals("4", start.getStringExtra("songid"));
		// The baseline is taken before the restart so that the await counts only the two new 100%
		// broadcasts.
		int sent = progressSent(100);
		service.withIntent(start).startCommand(0, 3);
		await(() -> progressSent(100) == sent + 2);
		assertEquals(1, RoidDownloadservice.taskList.size());

		grid.performItemClick(null, 2, 2);
		Intent clear = started(app, RoidDownloadservice.class);
		assertEquals(3, clear.getIntExtra("actionid", 0));
		shadowOf(Looper.getMainLooper()).idle(); // as on a device: the menu's refresh runs before the service starts
		service.withIntent(clear).startCommand(0, 4);
		assertTrue(RoidDownloadservice.taskList.isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}
}
