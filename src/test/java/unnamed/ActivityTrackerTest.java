/*
 * Robolectric tests that run a screen's lifecycle and the report-message tasks against a shared
 * stub HTTP server. They check three things: the per-screen session counts and durations kept in
 * shared preferences, the reports posted to the stats path, and the update offer, download and
 * install flow. Background work is awaited with the until helper from FeedbackPostTest, which
 * idles the main looper while it polls. The stub server is shared between tests, so hit counts are
 * taken as baselines before acting and later checks compare against them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.FeedbackPostTest.until;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.calbedor.radio.MusiclistRadioActivity;
import com.calbedor.radio.R;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
	static final String HOST = "stats.example", PATH = "/analytics";

	/**
	 * Joins every request body the stub got on the stats path with newlines and URL-decodes the
	 * result as UTF-8, so assertions can search for plain JSON fragments such as "screen":"<class
	 * name>".
	 */
	static String received(StubServer stub) throws Exception {
		return URLDecoder.decode(String.join("\n", stub.received(HOST, PATH)), "UTF-8");
	}

	@Test
	public void eachScreenKeepsItsSessionsAndDurationsAndReportsThem() throws Exception {
		StubServer stub = StubServer.startShared();
		Application app = RuntimeEnvironment.getApplication();
		// setup() drives the activity through create, start and resume, so a session is already
		// open here.
		ActivityController<MusiclistRadioActivity> screen = Robolectric.buildActivity(MusiclistRadioActivity.class).setup();
		String name = MusiclistRadioActivity.class.getName();
		// The shared stub may already hold hits from other tests, so later checks count up from
		// this baseline instead of from zero.
		int before = stub.hits(HOST, PATH);
		// Sleeping 30 ms guarantees the first recorded duration is at least 30.
		Thread.sleep(30);
		screen.pause();
		// Each screen keeps its counts under "<class name>.sessions" and "<class name>.duration"
		// in the mobclick_sessions preferences.
		SharedPreferences sessions = app.getSharedPreferences("mobclick_sessions", Context.MODE_PRIVATE);
		assertEquals(1, sessions.getInt(name + ".sessions", 0));
		long first = sessions.getLong(name + ".duration", 0);
		assertTrue(first >= 30);
		// The report goes out in the background; it counts as done once a new hit names this
		// screen and the "pending" key has been cleared from the mobclick preferences.
		until("the session report", () -> {
			try {
				return stub.hits(HOST, PATH) > before && received(stub).contains("\"screen\":\"" + name + "\"")
						&& !app.getSharedPreferences("mobclick", 0).contains("pending");
			} catch (Exception e) {
				// A read that throws while the report is in flight is treated as not done yet, and
				// polling goes on.
				return false;
			}
		});

		screen.resume();
		Thread.sleep(10);
		screen.pause();
		ActivityTracker.pause(screen.get()); // a pause without a resume (Music has no onResume) counts nothing
		// Two sessions, not three, confirms that the extra pause added nothing, while the total
		// duration grows by at least the 10 ms slept.
		assertEquals(2, sessions.getInt(name + ".sessions", 0));
		assertTrue(sessions.getLong(name + ".duration", 0) >= first + 10);
		// The second report must push the hit count at least two past the baseline.
		until("the second report", () -> stub.hits(HOST, PATH) > before + 1
				&& !app.getSharedPreferences("mobclick", 0).contains("pending"));
	}

	@Test
	public void reportMessagesAreRoutedByTypeAndAnOfferedUpdateIsDownloadedAndInstalled() throws Exception {
		StubServer stub = StubServer.startShared();
		Application app = RuntimeEnvironment.getApplication();
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

		// An online_config message stores report_policy "1" in the mobclick_online_config
		// preferences.
		new ReportMessageTask(screen, new JSONObject().put("type", "online_config")).run();
		assertEquals("1", app.getSharedPreferences("mobclick_online_config", 0).getString("report_policy", null));

		new ReportMessageTask(screen, new JSONObject()).run(); // no type: nothing is handled
		new ReportMessageTask(screen, new JSONObject().put("type", "content").put("names", "晚安")).run();
		// A content message is posted wrapped in a batch envelope under the form field content,
		// and the pending key is cleared afterwards.
		assertTrue(received(stub).contains("content={\"type\":\"batch\",\"messages\":[{\"type\":\"content\",\"names\":\"晚安\"}]}"));
		assertFalse(app.getSharedPreferences("mobclick", 0).contains("pending"));

		// update.xml offers version 13 over the installed 12
		new ReportMessageTask(screen, new JSONObject().put("type", "update")).run();
		// The offer dialog is posted to the main looper, so it only shows after idling.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.UMNewVersion), shadowOf(offer).getMessage().toString());
		File apk = new File("/sdcard/Musicradio/download/com.calbedor.radio.apk");
		// Deleting any earlier file first means a non-empty apk afterwards proves that this
		// download wrote it.
		apk.delete();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download has finished once a new dialog, the install offer, replaces the update
		// offer.
		until("the install offer", () -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		assertTrue(apk.length() > 0);
		// Accepting the install offer must start a VIEW intent on the file's Uri with the
		// package-archive MIME type.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// a download that fails ends its notification with the failure
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Kept so the test can check afterwards that a failed download shows no new dialog.
		AlertDialog last = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The listener is called directly with a null dialog and the URL of an apk whose download
		// is expected to fail.
		new UpdateClickListener(screen, "http://music.musicsource.example/apk/none.apk", "x").onClick(null, 0);
		// The failure is reported by replacing the text of the notification at
		// AsyncLoader.NOTIFICATION with the UMBreak_Network string.
		until("the failure notice", () -> shadowOf(nm).getNotification(AsyncLoader.NOTIFICATION) != null
				&& screen.getString(R.string.UMBreak_Network).equals(String.valueOf(shadowOf(nm)
						.getNotification(AsyncLoader.NOTIFICATION).extras.getCharSequence(Notification.EXTRA_TEXT))));
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
	}
}
