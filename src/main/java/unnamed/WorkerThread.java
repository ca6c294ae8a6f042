package unnamed;

final class WorkerThread extends Thread {
	private AsyncLoader owner;

	WorkerThread(AsyncLoader loader) {
		owner = loader;
	}

	@Override
	public final void run() {
		if (owner.state == ThreadState.STATE_DONE ) {
			if(owner.failed) {
				owner.onComplete(false);
			}
			return;
		}
		owner.onComplete(true);
		return;
	}

}
