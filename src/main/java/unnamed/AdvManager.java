/*
 * Keeps MainModuleInstance's in-memory ad task lists in step with the data held by SdkDataManager.
 * removeTasks drops cached tasks by id and then removes their stored resources in one call.
 * reloadAdvs stops the old scheduler and installs a new one. It then rebuilds the task, self and
 * third-party lists and a task-to-resource map from storage, sorting each task by its fee type.
 * Both methods swallow every exception, so a failure part way leaves whatever was set before it.
 */
package unnamed;

import com.nd.diandong.android.entity.ResourceAdv;
import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 *Advertising manager
 */
public final class AdvManager {

    /**
     * delete task list
     *
     * @param taskids
     */

    public static void removeTasks(String[] taskids) {
        try {
            MainModuleInstance instance = MainModuleInstance.getInstance();
            List<TaskAdv> taskAdvList = instance.getTaskAdvList();
            // If the cached list is null (no stored tasks were loaded), nothing is removed,
            // including the stored resources.
            if (taskAdvList != null) {
                String del_taskids = "";
                // For each id, every cached task with that id is removed, duplicates included, and
                // the id is appended quoted with a trailing comma. For example, ids {"7","9"}
                // build "'7','9',".
                for (int i = 0; i < taskids.length; i++) {
                    String ii = "del task==" + taskids[i];

                    Iterator<TaskAdv> itr = taskAdvList.iterator();
                    while (itr.hasNext()) {
                        TaskAdv taskAdv = itr.next();
                        if (taskAdv.getTid().equals(taskids[i])) {
                            // Removing through the iterator lets the list shrink during the walk
                            // without a ConcurrentModificationException.
                            itr.remove();

                            String msg = "ss__ remove task:" + taskAdv.getUid();
                        }
                    }
                    instance.setTaskAdvList(taskAdvList);
                    del_taskids = del_taskids + "'" + taskids[i] + "',";
                }

                SdkDataManager sdkDataManager = SdkDataManager.getInstance();
                // Drops the trailing comma, giving "'7','9'". With an empty id array the string is
                // empty, substring(0, -1) throws, the catch absorbs it, and no stored resources
                // are removed.
                del_taskids = del_taskids.substring(0, del_taskids.length() - 1);
                sdkDataManager.removeResourceAdv(del_taskids);
            }
        } catch (Exception e) {


        }

    }

    /**
     * reload ads
     */

    public final synchronized void reloadAdvs() {
        // Synchronized on this object, so two reloads through the same manager cannot interleave;
        // the static removeTasks is not covered by this lock.
        try {
            MainModuleInstance instance = MainModuleInstance.getInstance();
            List<TaskAdv> selfAdvList = new ArrayList<TaskAdv>();
            List<TaskAdv> taskAdvList = new ArrayList<TaskAdv>();
            List<TaskAdv> thirdAdvList = new ArrayList<TaskAdv>();

            // The old scheduler is stopped before the new one replaces it, and errors from stop
            // are ignored so the replacement still happens.
            TaskAdvScheduler oldHandler = instance.getAdvHandler();
            if (oldHandler != null) {
                try {
                    oldHandler.stop();
                } catch (Throwable e) {

                }

            }
            TaskAdvScheduler handle = new TaskAdvScheduler();
            instance.setAdvHandler(handle);

            SdkDataManager sdkData = SdkDataManager.getInstance();
            List<TaskAdv> taskadvs = sdkData.getAllTaskAdvs();
            // When storage holds no tasks, the new scheduler is installed but the lists, timer
            // list and resource map keep their previous values.
            if (taskadvs != null && taskadvs.size() > 0) {
                List timerList = new ArrayList();
                instance.setTaskAdvTimer(timerList);
                for (TaskAdv task : taskadvs) {
                    // The low-bit test comes first, so any odd fee type is scheduled; 17, for
                    // example, goes to the scheduler, not to the self list. Only exact 16 and 64
                    // reach the next branches.
                    if ((task.getFeetype() & 1) > 0) {
                        try {
                            handle.scheduleTask(task);
                        } catch (Throwable e) {

                        }

                    } else if (task.getFeetype() == 16) {

                        selfAdvList.add(task);
                    } else if (task.getFeetype() == 64) {
                        thirdAdvList.add(task);
                    } else {
                        long currentTime = System.currentTimeMillis();
                        // Start and end times are in seconds and are scaled to milliseconds. A
                        // task is kept only while now lies strictly between them; stime 1000, for
                        // example, becomes 1,000,000 ms.
                        if (currentTime > task.getStime() * 1000L && currentTime < task.getEtime() * 1000L) {
                            taskAdvList.add(task);
                        }
                    }
                }

                // Groups resources by task id, each list in load order. A null list would throw in
                // the loop, so none of the setters below would run.
                List<ResourceAdv> advList = sdkData.getAdvList();
                //The mapping between the task list and the ad material list

                ConcurrentHashMap<String, List<ResourceAdv>> map = new ConcurrentHashMap<String, List<ResourceAdv>>(100);
                for (ResourceAdv adv : advList) {
                    if (map.get(adv.getTaskId()) == null) {
                        List<ResourceAdv> adv2 = new ArrayList<ResourceAdv>();
                        adv2.add(adv);
                        map.put(adv.getTaskId(), adv2);
                    } else {
                        List<ResourceAdv> adv2 = map.get(adv.getTaskId());
                        adv2.add(adv);
                        map.put(adv.getTaskId(), adv2);
                    }
                }

                String msg = "taskAdvList==" + taskAdvList.size() + "===thirdAdv size==" + thirdAdvList.size() + "===selfAdvList size===" + selfAdvList.size() + "======resource map size=====" + map.size();

                // The four results are published only after all of them are built, so a failure
                // above replaces none of them.
                instance.setTaskAdvList(taskAdvList);
                instance.setSelfAdvList(selfAdvList);
                instance.setThirdAdvList(thirdAdvList);
                instance.setResourceMap(map);

            }
        } catch (Exception e) {

        }

    }

}
