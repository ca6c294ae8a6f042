package unnamed;

import android.content.Context;
import android.content.Intent;

/** Shows a developer's reply on the feedback screen, where the user can answer it. */
final class ReplyHelper {

	static void sendReply(String reply) {
		FeedbackAgent.context.startActivity(intent(FeedbackAgent.context, reply));
	}

	static Intent intent(Context ctx, String reply) {
		return new Intent(ctx, FeedbackActivity.class).putExtra("reply", reply).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
