/*
 * Runs AdvDataManager.processQueue on the given looper's thread when a message with what 1
 * arrives; other codes are ignored, and errors from processing are swallowed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AdvDataQueueHandler extends Handler {

	private AdvDataManager owner;

	public AdvDataQueueHandler(AdvDataManager m, Looper looper) {
		super(looper);
		owner = m;
	}

	/** @see android.os.Handler#handleMessage(android.os.Message) **/
	@Override
	public final void handleMessage(Message msg) {

		try {
			switch (msg.what) {
			case 1:
				owner.processQueue();
				break;
			}
		} catch (Exception e) {
		}
	}
}
