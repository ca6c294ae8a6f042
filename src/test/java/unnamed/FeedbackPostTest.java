/*
 * Robolectric tests of posting feedback to the feedback host, which the shared stub server
 * answers. The first test opens the feedback screen from menu item 0 and checks that an empty send
 * is refused with a toast. A trimmed text is then posted, and the stored thread and the finished
 * broadcast must both report success. The second test runs FeedbackPostThread directly and checks
 * that a feedback without content, and one of a type that is never sent, are both kept with state
 * Fail. The until and finished helpers are static so other test classes can reuse them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calbedor.radio.MusiclistRadioActivity;
import com.calbedor.radio.R;

import java.net.URLDecoder;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPostTest {
	/**
	 * The feedback host and path whose requests the stub records.
	 */
	static final String HOST = "feedback.whalecloud.com", PATH = "/feedback/feedbacks";

	/** Waits (bounded) for a background result, running the main looper meanwhile. */
	static void until(String what, BooleanSupplier done) throws InterruptedException {
		// Up to 200 checks 25 ms apart, about 5 s, then one last check that fails the test with
		// the given description.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, done.getAsBoolean());
	}

	/**
	 * Finds the postFeedbackFinished broadcast whose feedback_id matches, or returns null when
	 * none has been sent yet.
	 */
	static Intent finished(Application app, String id) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		synchronized (sent) { // the post thread adds to this synchronized list
			for (Intent i : sent)
				if ("postFeedbackFinished".equals(i.getAction()) && id.equals(i.getStringExtra("feedback_id")))
					return i;
		}
		return null;
	}

	@Test
	public void menuItemZeroOpensTheFeedbackScreenWhosePostTheFeedbackHostKeeps() throws Exception {
		StubServer stub = StubServer.startShared();
		Application app = RuntimeEnvironment.getApplication();
		MusiclistRadioActivity host = Robolectric.buildActivity(MusiclistRadioActivity.class).setup().get();
		shadowOf(host).clickMenuItem(0);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();

		int before = stub.hits(HOST, PATH);
		// Sending with an empty box shows the UMEmptyFbNotAllowed toast and keeps the screen open.
		screen.findViewById(R.id.umeng_analyse_btnSendFb).performClick();
		assertEquals(screen.getString(R.string.UMEmptyFbNotAllowed), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		((EditText) screen.findViewById(R.id.umeng_analyse_editTxtFb)).setText("  声音太小  ");
		// This send posts the text with its surrounding spaces trimmed, as the content check below
		// shows, and finishes the screen.
		screen.findViewById(R.id.umeng_analyse_btnSendFb).performClick();
		assertTrue(screen.isFinishing());
		// Waits until exactly one feedback id is stored under "feedback" and its finished
		// broadcast has arrived.
		until("the post to finish", () -> FeedbackStore.ids(app, "feedback").length() == 1
				&& finished(app, FeedbackStore.ids(app, "feedback").optString(0)) != null);
		String id = FeedbackStore.ids(app, "feedback").getString(0);
		Intent done = finished(app, id);
		assertEquals("succeed", done.getStringExtra("PostFeedbackBroadcast"));
		assertEquals("feedback", done.getStringExtra("type"));

		List<String> got = stub.received(HOST, PATH);
		assertEquals(before + 1, got.size());
		// Each recorded request has a first line before the body; the URL-decoded body after
		// "feedback=" is the posted JSON.
		JSONObject sent = new JSONObject(URLDecoder.decode(got.get(got.size() - 1).split("\n", 2)[1], "UTF-8")
				.substring("feedback=".length()));
		assertEquals("new_feedback", sent.getString("type"));
		assertEquals("声音太小", sent.getString("content"));
		assertEquals(id, sent.getString("feedback_id"));
		// The stored thread marks the sent feedback OK once the host accepts it.
		assertEquals("OK", FeedbackStore.thread(app, id).getJSONObject(0).getString("state"));
	}

	@Test
	public void refusedOrUnsentFeedbackIsKeptAsFailed() throws Exception {
		StubServer stub = StubServer.startShared();
		Application app = RuntimeEnvironment.getApplication();
		int before = stub.hits(HOST, PATH);
		// the host refuses a feedback without content; a type other than new_feedback is not sent
		for (String type : new String[] { "new_feedback", "user_reply" }) {
			JSONObject feedback = new JSONObject().put("type", type);
			// run() on the test thread returns only after the result is stored and broadcast; it
			// also writes the new feedback_id into the passed object.
			new FeedbackPostThread(feedback, app).run();
			String id = feedback.getString("feedback_id");
			assertEquals("fail", finished(app, id).getStringExtra("PostFeedbackBroadcast"));
			assertEquals("Fail", FeedbackStore.thread(app, id).getJSONObject(0).getString("state"));
		}
		// Only the new_feedback post reaches the host, so hits grow by exactly one.
		assertEquals(before + 1, stub.hits(HOST, PATH));
		// Both feedbacks are kept even though neither succeeded.
		assertEquals(2, FeedbackStore.ids(app, "feedback").length());
	}
}
