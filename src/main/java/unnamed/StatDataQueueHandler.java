/*
 * Handler on a given Looper that runs owner.processQueue() for message what 1. Other codes are
 * ignored, and exceptions are swallowed so the looper survives.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class StatDataQueueHandler extends Handler {

	private StatDataHandler owner;

	public StatDataQueueHandler(StatDataHandler o, Looper looper) {
		super(looper);
		owner = o;
	}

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
