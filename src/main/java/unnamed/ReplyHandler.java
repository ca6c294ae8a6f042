package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * This class process new reply message notification.
 **/
final class ReplyHandler extends Handler {

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // A missing "newReplyContent" key passes null on to FeedbackAgent.
        Bundle data = msg.getData();
        String newReplyContent = data.getString("newReplyContent");

        FeedbackAgent.handleNewReply(newReplyContent);
    }
}
