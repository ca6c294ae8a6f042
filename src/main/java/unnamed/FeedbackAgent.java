/*
 * Feedback entry point: openFeedback starts the feedback screen. checkReplies polls the feedback
 * host on a background thread for each stored thread id. It appends unseen replies to the stored
 * thread and posts the newest reply's content to a ReplyHandler. handleNewReply shows a reply as a
 * notification or as a dialog, depending on the PromptMode kept from the last checkReplies call.
 * context and mode are static, so each call replaces them for all later prompts.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbedor.radio.R;
import com.calbedor.tools.HttpUtility;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** The feedback service: opens the feedback screen, and tells the user of new replies to the feedback sent. */
public final class FeedbackAgent {
	static final String URL = "http://feedback.whalecloud.com/feedback/feedbacks";
	static final int REPLY_NOTIFICATION = 0x7e1;
	/** The newest reply not yet looked at. */
	static String pendingReply;
	/**
	 * Set by checkReplies and read later by handleNewReply and ReplyHelper.sendReply, so
	 * checkReplies must have run before either is used.
	 */
	static Context context;
	private static PromptMode mode;

	/** Opens the feedback screen. */
	public static void openFeedback(Context ctx) {
		ctx.startActivity(new Intent(ctx, FeedbackActivity.class));
	}

	/** Asks the feedback host for replies to the user's threads, and prompts the newest new one in the given way. */
	public static void checkReplies(final Context ctx, PromptMode promptMode) {
		context = ctx;
		mode = promptMode;
		final Handler handler = new ReplyHandler();
		new Thread() {
			@Override
			public void run() {
				JSONArray ids = FeedbackStore.ids(ctx, "feedback");
				for (int i = 0; i < ids.length(); i++) {
					String id = ids.optString(i);
					try {
						JSONArray replies = new JSONObject(HttpUtility.httpGetString(URL + "?feedback_id="
								+ URLEncoder.encode(id, "UTF-8"))).getJSONArray("replies");
						JSONArray thread = FeedbackStore.thread(ctx, id);
						// The stored thread holds the feedback at index 0 followed by the replies
						// seen so far. For example, a thread of 3 with an answer of 4 replies
						// gives seen = 2: replies 2 and 3 are appended and reply 3's content is
						// sent. With 2 or fewer replies, the id is skipped.
						int seen = Math.max(thread.length() - 1, 0);
						if (replies.length() <= seen)
							continue;
						for (int k = seen; k < replies.length(); k++)
							thread.put(replies.getJSONObject(k));
						FeedbackStore.saveThread(ctx, id, thread);
						Message msg = handler.obtainMessage();
						msg.getData().putString("newReplyContent", replies.getJSONObject(replies.length() - 1).getString("content"));
						handler.sendMessage(msg);
					} catch (Exception e) {
						// A failure for one id is only printed, and the loop moves on to the next
						// id.
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	static void handleNewReply(String content) {
		// Null content is ignored. Otherwise the content is kept as pendingReply before any prompt
		// is shown.
		if (content == null)
			return;
		pendingReply = content;
		if (mode == PromptMode.NotificationBar) {
			// FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent, so
			// tapping the notification opens the newest reply.
			PendingIntent open = PendingIntent.getActivity(context, 0, ReplyHelper.intent(context, content),
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = notice(context).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
					.setContentTitle(context.getString(R.string.UMNewReplyTitle)).setContentText(content)
					.setContentIntent(open).build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(REPLY_NOTIFICATION, n);
		} else {
			// Dialog mode shows the reply in an inflated view. The detail and exit buttons get
			// listeners that hold the dialog.
			View v = LayoutInflater.from(context).inflate(R.layout.umeng_analyse_new_reply_alert_dialog, null);
			((TextView) v.findViewById(R.id.umeng_analyse_new_dev_reply_box)).setText(content);
			AlertDialog dialog = new AlertDialog.Builder(context).setView(v).create();
			v.findViewById(R.id.umeng_analyse_see_detail_btn).setOnClickListener(new ConfirmClickListener(dialog));
			v.findViewById(R.id.umeng_analyse_exitBtn).setOnClickListener(new DismissClickListener(dialog));
			dialog.show();
		}
	}

	/** A notification builder on the app's channel (Android 8 and later need one). */
	static Notification.Builder notice(Context ctx) {
		// Below API 26 no channel is used. From 26 on, the "umeng" channel is created on every
		// call with low importance, which is allowed for a channel that already exists.
		if (Build.VERSION.SDK_INT < 26)
			return new Notification.Builder(ctx);
		((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
				new NotificationChannel("umeng", ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		return new Notification.Builder(ctx, "umeng");
	}
}
