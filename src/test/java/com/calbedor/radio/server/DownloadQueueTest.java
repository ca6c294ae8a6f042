/*
 * Drives RoidDownloadservice through the intents its onStart reads. Action 1 queues a song both in
 * the instance's taskQueue and in the static taskList, action 2 removes one song, and action 3
 * clears both. The first test stops the worker thread before queueing, so items stay put while
 * they are counted. The other tests check that a failing download leaves no file and how
 * DownloadItem computes its progress.
 */
package com.calbedor.radio.server;

import static org.junit.Assert.*;
import android.content.*;
import java.io.File;
import com.calbedor.radio.entity.DownloadItem;
import com.calbedor.radio.thread.DownloadTask;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import stubs.StubServer;

/** RoidDownloadservice's queue: 1 adds, 2 removes one song (only while a task runs), 3 clears. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

	/**
	 * Without a songid only actionid is set, which is all a clear (action 3) needs.
	 */
	private static Intent action(int actionid, String songid) {
		Intent i = new Intent("com.calbedor.radio.addtoqueue").putExtra("actionid", actionid);
		// Each song gets distinct url and unit_name values derived from its id, for example "u2"
		// and "s2".
		if (songid != null)
			i.putExtra("songid", songid).putExtra("url", "u" + songid).putExtra("dir_name", "私人/")
					.putExtra("unit_name", "s" + songid).putExtra("artist", "a");
		return i;
	}

	@Test
	public void queueRulesAndTheWorkerQuitting() throws Exception {
		RoidDownloadservice service = Robolectric.buildService(RoidDownloadservice.class).create().get();
		// The private worker thread is read by reflection so the test can see that it ends.
		Thread worker = ReflectionHelpers.getField(service, "worker");
		// Destroying first stops the worker, so nothing takes the songs queued below; onStart
		// still fills the queue.
		service.onDestroy();
		worker.join(5000);
		assertFalse(worker.isAlive());

		// taskList is static and outlives service instances, so entries from other tests are
		// cleared first.
		RoidDownloadservice.taskList.clear();
		for (String id : new String[] { "1", "2", "3" })
			service.onStart(action(1, id), 1);
		assertEquals(3, service.taskQueue.size());
		assertEquals(3, RoidDownloadservice.taskList.size());

		service.onStart(action(2, "2"), 2); // nothing running: queued songs stay
		assertEquals(3, service.taskQueue.size());

		// A hand-made running task for song 2, standing where the worker would put its current
		// download.
		DownloadTask running = new DownloadTask(new DownloadItem("song2", "/sdcard/x.mp3", 2, "u"), service);
		service.currentTask = running;
		service.onStart(action(2, "3"), 3); // another song: dequeued, the running one goes on
		assertEquals(2, RoidDownloadservice.taskList.size());
		assertSame(running, service.currentTask);
		service.onStart(action(2, "2"), 4); // the running song: dequeued and cancelled
		assertEquals(1, service.taskQueue.size());
		assertNull(service.currentTask);

		service.onStart(action(3, null), 5); // clear needs no songid
		assertEquals(0, service.taskQueue.size());
		assertEquals(0, RoidDownloadservice.taskList.size());
		service.onStart(null, 6); // a sticky restart
	}

	@Test
	public void aFailedDownloadLeavesNoFile() throws Exception {
		StubServer stub = StubServer.startShared();
		RoidDownloadservice service = Robolectric.buildService(RoidDownloadservice.class).create().get();
		service.onStart(action(1, "9").putExtra("url", "http://music.musicsource.example/mp3/none.mp3"), 1);
		// Waits until the shared server has received the song's address at least twice and no task
		// is current. The assert inside the loop fails the test after 20 seconds.
		for (long end = System.currentTimeMillis() + 20000; stub.hits("music.musicsource.example", "/mp3/none.mp3") < 2
				|| service.currentTask != null; Thread.sleep(20))
			assertTrue("timed out", System.currentTimeMillis() < end);
		// The file name is dir_name + unit_name + "_" + artist, so song 9 would have been saved as
		// s9_a.mp3.
		assertFalse(new File("/sdcard/Musicradio/download/私人/s9_a.mp3").exists());
		service.onDestroy();
	}

	@Test
	public void progressStaysZeroWhileTheLengthIsUnknown() {
		DownloadItem item = new DownloadItem("n", "/sdcard/x.mp3", 1, "u");
		// A size of -1 means the length is unknown; progress must read 0 rather than come from
		// dividing by it.
		item.setFileSize(-1);
		item.setDownloadSize(8192);
		assertEquals(0, item.getProgress());
		item.setFileSize(16384);
		item.setDownloadSize(4096);
		// 4096 of 16384 bytes is a quarter, so 25 per cent.
		assertEquals(25, item.getProgress());
	}
}
