package unnamed;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public final class HandlerManager {

	/** MainTimer消息处理对象，仅此一个**/
	MainTimerHandler handler; 
	private Message message;
	
	/** 工作线程 handler_thread **/
	private HandlerThread thread;
	/** 消息循环 **/
	private Looper looper;

	private static HandlerManager instance = new HandlerManager();
	
	public static HandlerManager getInstance(){
		return instance;
	}
	/**
	 * 启动工作线程
	 */
	public final void start() {
		thread = new HandlerThread("handler_thread");
		thread.start();
		looper = thread.getLooper();
		handler = new MainTimerHandler(this, looper);
		message = handler.obtainMessage();
		message.arg1 = 1;
		message.sendToTarget();
	}

	/**
	 * 停止所有工作线程
	 */
	public final void stop() {
		if (looper != null) {
			looper.quit();
			looper = null;
		}
	}
}
