/*
 * Feedback screen. onCreate shows a developer reply passed in the "reply" extra. The send button's
 * click builds a new_feedback JSON object with the trimmed text and package name, starts a
 * FeedbackPostThread with it, then closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.radio.R;

import org.json.JSONException;
import org.json.JSONObject;

/** The feedback screen: the user writes a feedback (or answers a reply shown above) and sends it. */
public class FeedbackActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_analyse_send_feedback);
		String reply = getIntent().getStringExtra("reply");
		// Without the extra, the reply view keeps the visibility set in the layout.
		if (reply != null) {
			TextView replyView = (TextView) findViewById(R.id.umeng_analyse_dev_reply);
			replyView.setText(reply);
			replyView.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.umeng_analyse_btnSendFb).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = ((EditText) findViewById(R.id.umeng_analyse_editTxtFb)).getText().toString().trim();
		// The text is trimmed first, so blank or whitespace-only input is refused with a toast and
		// the screen stays open.
		if (content.length() == 0) {
			Toast.makeText(this, R.string.UMEmptyFbNotAllowed, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject feedback = new JSONObject().put("type", "new_feedback").put("content", content)
					.put("package", getPackageName());
			new FeedbackPostThread(feedback, getApplicationContext()).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The toast and finish() run even if building the JSON failed, so the screen closes either
		// way.
		Toast.makeText(this, R.string.UMFb_Atom_State_Sending, Toast.LENGTH_SHORT).show();
		finish();
	}
}
