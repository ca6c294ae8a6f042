package unnamed;

import android.app.AlertDialog;
import android.view.View;

/**
 * This class listens to 'Confirm' button click event
 */
final class ConfirmClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    ConfirmClickListener(AlertDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Sends whatever FeedbackAgent.pendingReply holds at click time, then closes the dialog.
        ReplyHelper.sendReply(FeedbackAgent.pendingReply);
        dialog.dismiss();
    }
}
