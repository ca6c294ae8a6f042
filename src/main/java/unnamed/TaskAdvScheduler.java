/*
 * Schedules task ads on a private HandlerThread. scheduleTask checks today's date against a task's
 * range, then either posts an arg1 1 message for the task's daily start or records the task and
 * posts an arg1 2 message for its daily end. Both delays are offsets from the start of today.
 */
package unnamed;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 任务广告调度器
 * 
 */
public final class TaskAdvScheduler {
	private Looper looper;
	private HandlerThread handlerThread = null;
	private TaskAdvHandler handler;

	public TaskAdvScheduler() {
		handlerThread = new HandlerThread("handler_thread");
		handlerThread.start();
		// getLooper waits until the started thread has its looper, so start must come first.
		looper = handlerThread.getLooper();
		handler = new TaskAdvHandler(this,looper);
	}
 
	public void stop() {
		if (null != looper) {
			looper.quit();
			// Nulling looper makes further stop calls do nothing.
			looper = null;
		}
	}
 
	public void scheduleTask(TaskAdv adv) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long now = calendar.getTimeInMillis();
		// Today's start must lie strictly between pstime and petime, or nothing is posted.
		if (now < adv.getPetime() && now > adv.getPstime()) {
			if (System.currentTimeMillis() <= adv.getPstime() + adv.getStime()) {
				Message msg = Message.obtain();
				Bundle b = new Bundle();
				b.putSerializable("taskAdv", adv);
				msg.setData(b); 
				msg.arg1 = 1;
				// With an stime of nine hours and a current time of 08:00, the delay is one hour;
				// a negative delay makes Handler deliver the message at once.
				handler.sendMessageDelayed(msg, now + adv.getStime() - System.currentTimeMillis());
			} else {
				List list = MainModuleInstance.getInstance().getTaskAdvTimer();
				if(null == list){
					list = new ArrayList();
				}
				// The shared list is created if absent and stored back, so the task is kept.
				list.add(adv);
				MainModuleInstance.getInstance().setTaskAdvTimer(list);
				postDelayedMessage(adv);
			}
		}
	}

	private void postDelayedMessage(TaskAdv adv) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long now = calendar.getTimeInMillis();
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		b.putSerializable("taskAdv", adv);
		msg.setData(b);
		msg.arg1 = 2;
		handler.sendMessageDelayed(msg, now + adv.getEtime() - System.currentTimeMillis());

	}

	public void addTask(TaskAdv adv) {
		MainModuleInstance timerInstance = MainModuleInstance.getInstance(); 
		List taskList = timerInstance.getTaskAdvTimer();
		if(null == taskList){
			taskList = new ArrayList();
		}
		taskList.add(adv);
		timerInstance.setTaskAdvTimer(taskList); 
		postDelayedMessage(adv);
	}
}
