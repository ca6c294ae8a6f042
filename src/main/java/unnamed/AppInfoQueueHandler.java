/*
 * Handler on a given Looper that turns message what 1 into owner.processQueue() on that looper's
 * thread. Other codes are ignored, and exceptions are swallowed so the looper keeps running.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AppInfoQueueHandler extends Handler {
	private AppInfoDataHandler owner;

	public AppInfoQueueHandler(AppInfoDataHandler o, Looper looper) {
		super(looper);
		owner = o;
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
