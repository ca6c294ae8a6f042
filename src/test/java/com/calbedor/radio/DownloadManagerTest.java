package com.calbedor.radio;

import static com.calbedor.radio.MusicScreenTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.radio.server.RoidDownloadservice;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.StubServer;

/** The download manager screen: the service's downloads, their progress, the GMYMenu actions. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	static final String PROGRESS = "com.calbedor.esog.action_activity_updateprogress";
	private final Application app = RuntimeEnvironment.getApplication();
	private final File saved = new File("/sdcard/Musicradio/download/私人/雨后花园_白川.mp3");

	@After
	public void tearDown() {
		saved.delete();
	}

	/** The download service's progress broadcasts so far with that progress. */
	private int progressSent(int progress) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (PROGRESS.equals(i.getAction()) && i.getIntExtra("songid", -1) == 4 && i.getIntExtra("progress", -1) == progress)
				n++;
		return n;
	}

	private Intent startedDownloadService() {
		List<Intent> all = shadowOf(app).getAllStartedServices();
		Intent last = all.get(all.size() - 1);
		assertEquals(RoidDownloadservice.class.getName(), last.getComponent().getClassName());
		assertEquals("com.calbedor.radio.addtoqueue", last.getAction());
		return last;
	}

	@Test
	public void listsTheDownloadsWithProgressAndRunsTheMenu() throws Exception {
		StubServer.startShared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RoidDownloadservice.taskList.clear();
		Intent add = new Intent("com.calbedor.radio.addtoqueue").putExtra("actionid", 1)
				.putExtra("url", "http://music.musicsource.example/mp3/1004.mp3").putExtra("dir_name", "私人/")
				.putExtra("unit_name", "雨后花园").putExtra("songid", "4").putExtra("artist", "白川");
		ServiceController<RoidDownloadservice> service = Robolectric.buildService(RoidDownloadservice.class, add)
				.create().startCommand(0, 1);
		await(() -> progressSent(100) == 1);
		assertEquals(new File("stubs/data/mp3/1004.mp3").length(), saved.length());

		MusicDownloadListActivity screen = Robolectric.buildActivity(MusicDownloadListActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.download_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("雨后花园", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
		assertEquals(saved.length() / 1024 + "KB", ((TextView) row.findViewById(R.id.file_size)).getText().toString());
		assertEquals("0%", ((TextView) row.findViewById(R.id.file_progress)).getText().toString());

		// the download task's own progress broadcast moves the row
		for (Intent i : new java.util.ArrayList<>(shadowOf(app).getBroadcastIntents()))
			if (PROGRESS.equals(i.getAction()) && i.getIntExtra("progress", -1) == 100)
				app.sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
		row = list.getAdapter().getView(0, null, list);
		assertEquals("100%", ((TextView) row.findViewById(R.id.file_progress)).getText().toString());
		assertEquals(100, ((ProgressBar) row.findViewById(R.id.progress_horizontal)).getProgress());

		// menu: 全部暂停, 全部开始, 全部删除 go to the download service; each closes the popup
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView();
		assertEquals(4, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		assertFalse(popup.isShowing());
		Intent pause = startedDownloadService();
		assertEquals(3, pause.getIntExtra("actionid", 0));
		service.withIntent(pause).startCommand(0, 2);
		assertTrue(RoidDownloadservice.taskList.isEmpty());

		grid.performItemClick(null, 1, 1);
		Intent start = startedDownloadService();
		assertEquals(1, start.getIntExtra("actionid", 0));
		assertEquals("4", start.getStringExtra("songid"));
		int sent = progressSent(100);
		service.withIntent(start).startCommand(0, 3);
		await(() -> progressSent(100) > sent);
		assertEquals(1, RoidDownloadservice.taskList.size());

		grid.performItemClick(null, 2, 2);
		Intent clear = startedDownloadService();
		assertEquals(3, clear.getIntExtra("actionid", 0));
		service.withIntent(clear).startCommand(0, 4);
		assertTrue(RoidDownloadservice.taskList.isEmpty());
		service.destroy();
	}
}
