/*
 * Request template: execute hands the subclass's getUrl result straight to onResult, synchronously
 * on the calling thread.
 */
package unnamed;

import android.content.Context;

public abstract class BaseRequest {

	protected Context context;

	public BaseRequest(Context context) {
		this.context = context;
		running = false;
	}

	public final void execute() {
		onResult(getUrl());
	}

	protected abstract String getUrl();

	protected abstract void onResult(String filepath );

	protected boolean running = false;
}
