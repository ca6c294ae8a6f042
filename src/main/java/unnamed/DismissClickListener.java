/*
 * Closes the given AlertDialog when the view it is attached to is clicked, and does nothing else.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

/**
 *此类监听“忽略”按钮单击事件 
 */
final class DismissClickListener implements View.OnClickListener {

	private final AlertDialog dialog;


	DismissClickListener(AlertDialog dialog) {
		super();

		this.dialog = dialog;

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
