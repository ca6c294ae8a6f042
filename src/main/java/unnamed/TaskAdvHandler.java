/*
 * Applies a task ad's start or end on the handler's looper. It copies the shared task list and
 * drops any entry with the same tid. On start (arg1 1) it appends the ad and passes it to the
 * scheduler; otherwise it removes the ad from the timer. The new list is then stored back.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务广告定时: arg1=1 开始时间到(加入任务列表并等待结束), arg1=2 结束时间到(移出)
 */
final class TaskAdvHandler extends Handler {
	private final TaskAdvScheduler scheduler;

	TaskAdvHandler(TaskAdvScheduler scheduler, Looper looper) {
		super(looper);
		this.scheduler = scheduler;
	}

	@Override
	public final void handleMessage(Message msg) {
		TaskAdv adv = (TaskAdv) msg.getData().getSerializable("taskAdv");
		MainModuleInstance instance = MainModuleInstance.getInstance();
		List<TaskAdv> list = new ArrayList<TaskAdv>();
		if (instance.getTaskAdvList() != null) {
			list.addAll(instance.getTaskAdvList());
		}
		// Removing same-tid entries first keeps at most one entry per tid. For example, [t1, t2]
		// with a start for t1 becomes [t2, t1], and an end for t1 gives [t2].
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getTid().equals(adv.getTid())) {
				list.remove(i);
			}
		}
		if (msg.arg1 == 1) {
			list.add(adv);
			scheduler.addTask(adv);
		} else if (instance.getTaskAdvTimer() != null) {
			instance.getTaskAdvTimer().remove(adv);
		}
		instance.setTaskAdvList(list);
	}
}
