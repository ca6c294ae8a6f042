/*
 * Turns a list of maps from a task response into TaskAdv and ResourceAdv entities and saves them
 * through SdkDataManager. Each task map is read field by field with defaults for missing keys, and
 * its res list yields resources tagged with the task's tid. Saving happens once, after the whole
 * list is parsed.
 */
package unnamed;

import com.nd.diandong.android.entity.ResourceAdv;
import com.nd.diandong.android.entity.TaskAdv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务广告解析器
 * 
 */
public final class TaskAdvParser {

	@SuppressWarnings("unchecked")
	public static void parseTaskAdvs(List taskAdvs) {
		SdkDataManager sdkDataManager = SdkDataManager.getInstance();
		List<TaskAdv> taskAdvEntities = new ArrayList<TaskAdv>();
		List<ResourceAdv> resourceAdvs = new ArrayList<ResourceAdv>();

		Iterator taskAdvsIterator = taskAdvs.iterator();
		while (taskAdvsIterator.hasNext()) {
			// Elements must be ConcurrentHashMap instances; any other Map fails the cast with
			// ClassCastException.
			Map taskAdvMsg = (ConcurrentHashMap) taskAdvsIterator.next();
			TaskAdv taskAdvEntity = new TaskAdv();
			taskAdvEntity.setApp_id(SystemUtil.stringOrDefault(taskAdvMsg.get("appid"), ""));
			taskAdvEntity.setTid((SystemUtil.stringOrDefault(taskAdvMsg.get("tid"), ""))); // tid
			// Missing keys take the default, so a map holding only tid 7 and pri 3 yields pri 3
			// and zeros elsewhere; a non-numeric value throws NumberFormatException.
			taskAdvEntity.setAppLimit(Integer.valueOf((SystemUtil.stringOrDefault(taskAdvMsg.get("applimit"), "0"))));
			taskAdvEntity.setPriValue(Integer.parseInt(SystemUtil.stringOrDefault(taskAdvMsg.get("pri"), "0"))); // 优先级
			taskAdvEntity.setPstime(Long.parseLong(SystemUtil.stringOrDefault(taskAdvMsg.get("pstime"), "0"))); // 有效开始时间
			taskAdvEntity.setPetime(Long.parseLong(SystemUtil.stringOrDefault(taskAdvMsg.get("petime"), "0"))); // 有效结束时间
			taskAdvEntity.setStime(Long.parseLong(SystemUtil.stringOrDefault(taskAdvMsg.get("stime"), "0"))); // 每天开始时间
			taskAdvEntity.setEtime(Long.parseLong(SystemUtil.stringOrDefault(taskAdvMsg.get("etime"), "0"))); // 每天结束时间
			taskAdvEntity.setViewCount(Integer.valueOf(SystemUtil.stringOrDefault(taskAdvMsg.get("count"), "0"))); // 可显示次数
			taskAdvEntity.setTitle(SystemUtil.stringOrDefault(taskAdvMsg.get("title"), ""));
			taskAdvEntity.setShowtime(Long.parseLong(SystemUtil.stringOrDefault(taskAdvMsg.get("showtime"), "0"))); // 每次显示时间
			taskAdvEntity.setShowType(Integer.valueOf(SystemUtil.stringOrDefault(taskAdvMsg.get("showtype"), "0"))); // 展示方式
			taskAdvEntity.setFeetype(Integer.valueOf(SystemUtil.stringOrDefault(taskAdvMsg.get("feetype"), "0"))); // 计费方式
			taskAdvEntity.setUid(SystemUtil.stringOrDefault(taskAdvMsg.get("uid"), "")); // uid

			taskAdvEntities.add(taskAdvEntity);

			// A task map without res gives null here, and the next line throws
			// NullPointerException.
			List taskAdvResponseResources = (List) taskAdvMsg.get("res");
			Iterator resIterator = taskAdvResponseResources.iterator();

			while (resIterator.hasNext()) {
				Map taskAdvResponseResource = (ConcurrentHashMap) resIterator.next();
				ResourceAdv resourceAdv = new ResourceAdv();
				resourceAdv.setAdtext(SystemUtil.stringOrDefault(taskAdvResponseResource.get("adtext"), ""));
				resourceAdv.setAnimation(Integer.parseInt(SystemUtil.stringOrDefault(taskAdvResponseResource.get("animation"), "0")));
				resourceAdv.setResType(Integer.valueOf(SystemUtil.stringOrDefault(taskAdvResponseResource.get("restype"), "0")));
				resourceAdv.setImagePath(SystemUtil.stringOrDefault(taskAdvResponseResource.get("path"), ""));
				resourceAdv.setClickUrl(SystemUtil.stringOrDefault(taskAdvResponseResource.get("clickurl"), ""));
				resourceAdv.setSize(Integer.valueOf(SystemUtil.stringOrDefault(taskAdvResponseResource.get("size"), "0")));
				resourceAdv.setWidth(Integer.valueOf(SystemUtil.stringOrDefault(taskAdvResponseResource.get("width"), "0")));
				resourceAdv.setHeight(Integer.valueOf(SystemUtil.stringOrDefault(taskAdvResponseResource.get("height"), "0")));
				resourceAdv.setPosition(Integer.valueOf(SystemUtil.stringOrDefault(taskAdvResponseResource.get("position"), "0"))); // 显示的位置
				// Copies the tid set above, which is empty when the map lacked it, to link this
				// resource to its task.
				resourceAdv.setTaskId(taskAdvEntity.getTid());
				resourceAdvs.add(resourceAdv);
			}
		}

		// Tasks are saved only when at least one resource exists overall; if every res list is
		// empty, nothing is saved. Any exception earlier also leaves nothing saved, since saving
		// follows the loops.
		if (taskAdvEntities.size() > 0 && resourceAdvs.size() > 0) {
			sdkDataManager.saveAdvs(taskAdvEntities, resourceAdvs);
		}
	}
}
