/*
 * Uploads one feedback JSON object on its own thread and reports the outcome by broadcast. The
 * constructor prepares the object through FeedbackHelper. run uploads it only when its type is
 * "new_feedback", then parses the reply. It saves the feedback id and either a success or a
 * failure record through FeedbackStore. Last, it broadcasts "postFeedbackFinished" with "succeed"
 * or "fail" and the id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * 上报反馈信息线程
 */
public final class FeedbackPostThread extends Thread {
    private static String TAG = "PostFeedbackThread";

    private JSONObject feedback;

    private Context context;

    /**
     * 构造函数
     *
     * @param feedback feedback
     * @param context
     */
    public FeedbackPostThread(JSONObject feedback, Context context) {
        FeedbackHelper.prepare(feedback);
        this.feedback = feedback;
        this.context = context;
    }

    @Override
    public final void run() {
        // Stays null for other types, or when the upload or the JSON parse throws, and is passed
        // to isSuccess as null.
        JSONObject response = null;
        Intent intent = new Intent().setAction("postFeedbackFinished");
        try {
            // 只上报新建的feedback
            String type = feedback.optString("type");
            String message;
            if ("new_feedback".equals(type)) {
//				上报反馈
                message = FeedbackUploader.upload(feedback,
                        "http://feedback.whalecloud.com/feedback/feedbacks", "feedback");
                intent.putExtra("type", "feedback");
                response = new JSONObject(message);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The id is saved whatever the type or outcome, before success is checked.
        String feedbackId = FeedbackHelper.getField(feedback, "feedback_id");
        FeedbackStore.save(context, "feedback", feedbackId);
        if (FeedbackHelper.isSuccess(response)) {
            FeedbackHelper.markSuccess(feedback);
            FeedbackStore.save(context, feedback);
            intent.putExtra("PostFeedbackBroadcast", "succeed");
        } else {
            FeedbackHelper.markFail(feedback);
            FeedbackStore.saveFail(context, feedback);
            intent.putExtra("PostFeedbackBroadcast", "fail");
        }
        intent.putExtra("feedback_id", feedbackId);
        context.sendBroadcast(intent);
    }
}
