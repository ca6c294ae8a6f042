/*
 * A Robolectric test of prompting for developer replies to posted feedback. After a feedback is
 * posted through the shared stub server, FeedbackAgent.checkReplies shows each new reply once,
 * either as a notification or as a dialog depending on the PromptMode. Either prompt leads to
 * FeedbackActivity showing the reply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.FeedbackPostTest.until;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.radio.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReplyPromptTest {

	@Test
	public void aNewReplyIsPromptedOnceByNotificationOrDialogAndOpensTheFeedbackScreen() throws Exception {
		StubServer.startShared();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posted synchronously so the reply check below finds the feedback; the stub's reply is
		// the content prefixed with 收到：.
		new FeedbackPostThread(new JSONObject().put("type", "new_feedback").put("content", "A"), app).run();
		FeedbackActivity launcher = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

		// NotificationBar mode posts the reply at FeedbackAgent.REPLY_NOTIFICATION.
		FeedbackAgent.checkReplies(launcher, PromptMode.NotificationBar);
		until("the reply notification", () -> shadowOf(nm).getNotification(FeedbackAgent.REPLY_NOTIFICATION) != null);
		Notification n = shadowOf(nm).getNotification(FeedbackAgent.REPLY_NOTIFICATION);
		assertEquals("收到：A", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent opens the feedback screen with the reply shown and
		// visible.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		FeedbackActivity shown = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
		TextView reply = (TextView) shown.findViewById(R.id.umeng_analyse_dev_reply);
		assertEquals("收到：A", reply.getText().toString());
		assertEquals(View.VISIBLE, reply.getVisibility());

		// the reply already seen is not prompted again; the next one comes as a dialog
		nm.cancelAll();
		new FeedbackPostThread(new JSONObject().put("type", "new_feedback").put("content", "B"), app).run();
		FeedbackAgent.checkReplies(launcher, PromptMode.AlertDialog);
		until("the reply dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("收到：B", ((TextView) dialog.findViewById(R.id.umeng_analyse_new_dev_reply_box)).getText().toString());
		assertNull(shadowOf(nm).getNotification(FeedbackAgent.REPLY_NOTIFICATION));
		// The see-detail button dismisses the dialog and starts FeedbackActivity with the reply as
		// an extra.
		dialog.findViewById(R.id.umeng_analyse_see_detail_btn).performClick();
		assertFalse(dialog.isShowing());
		Intent detail = shadowOf(launcher).getNextStartedActivity();
		assertEquals(FeedbackActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("收到：B", detail.getStringExtra("reply"));
	}
}
