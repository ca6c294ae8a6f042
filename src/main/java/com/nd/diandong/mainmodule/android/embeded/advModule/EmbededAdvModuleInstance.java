/*
 * Picks one ad resource of a requested size from the task, self and third-party ad lists held by
 * MainModuleInstance, and returns its display details as a map. One shared instance keeps a
 * counter across calls, so repeated requests for the same size step through the matching resources
 * in turn.
 */
package com.nd.diandong.mainmodule.android.embeded.advModule;

import com.nd.diandong.android.entity.ResourceAdv;
import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 嵌入式广告: 从已加载的任务广告中轮流选出一条指定尺寸的素材
 */
public class EmbededAdvModuleInstance {
	private static EmbededAdvModuleInstance instance = new EmbededAdvModuleInstance();
	/**
	 * Counts the picks made so far; it grows by one on each non-null result and is taken modulo
	 * the number of matches.
	 */
	private int next = 0;

	public static EmbededAdvModuleInstance getInstance() {
		return instance;
	}

	/**
	 * @return time(Long), resPath(String), width/height(Integer), tid(String), showtype(Integer);
	 *         没有该尺寸的广告时为null
	 */
	public synchronized HashMap getAdvInfo(int type, int sizeNo) {
		MainModuleInstance main = MainModuleInstance.getInstance();
		// Gathers every (task, resource) pair whose resource size equals sizeNo, in list order:
		// task list, then self list, then third-party list; a null list, or a task with no entry
		// in the resource map, adds nothing.
		List<Object[]> found = new ArrayList<Object[]>();
		for (List tasks : new List[] { main.getTaskAdvList(), main.getSelfAdvList(), main.getThirdAdvList() }) {
			if (tasks == null) {
				continue;
			}
			for (Object o : tasks) {
				TaskAdv task = (TaskAdv) o;
				List<ResourceAdv> res = (List<ResourceAdv>) main.getResourceMap().get(task.getTid());
				if (res == null) {
					continue;
				}
				for (ResourceAdv r : res) {
					if (r.getSize() == sizeNo) {
						found.add(new Object[] { task, r });
					}
				}
			}
		}
		if (found.isEmpty()) {
			return null;
		}
		// For example, with 3 matches and next at 4, index 4 % 3 = 1 is picked and next becomes 5.
		Object[] pick = found.get(next++ % found.size());
		TaskAdv task = (TaskAdv) pick[0];
		ResourceAdv r = (ResourceAdv) pick[1];
		HashMap map = new HashMap();
		map.put("time", Long.valueOf(task.getShowtime()));
		map.put("resPath", r.getImagePath());
		map.put("width", Integer.valueOf(r.getWidth()));
		map.put("height", Integer.valueOf(r.getHeight()));
		map.put("tid", task.getTid());
		map.put("showtype", Integer.valueOf(task.getShowType()));
		return map;
	}
}
