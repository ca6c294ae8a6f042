package com.calbedor.radio.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calbedor.radio.download.TaskListener;
import com.calbedor.radio.entity.DownloadItem;
import com.calbedor.radio.thread.DownloadTask;
import com.calbedor.tools.android.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class RoidDownloadservice extends Service implements TaskListener{
	DownloadTask currentTask = null;
	private DownloadWorker worker = null;
	/**
	 * Every download queued here, running or done, until removed (2) or cleared (3); the download
	 * manager screen lists them.
	 */
	public static List taskList = new ArrayList();
	BlockingQueue taskQueue = null;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	public void onCreate(){
		super.onCreate();
		// Holds at most 255 pending downloads. Once it is full, put blocks the main thread that
		// calls onStart.
		taskQueue = new ArrayBlockingQueue(255);
		worker = new DownloadWorker(this);
		worker.start();
	}
	
	public void onDestroy(){
		super.onDestroy();
		worker.stopRunning();
		if(currentTask != null){
			currentTask.cancel();
		}
		currentTask = null;
		taskQueue.clear();
		if(taskList != null){
			taskList.clear();
		}
		
		
	}
	
	
	@Override
	public void onTaskFailed() {
		DebugLog.log("EsogDownloadService", "taskFailed");
		// Clearing the reference makes actions 2 and 3 treat nothing as running.
		currentTask = null;
	}

	@Override
	public void onTaskProgress(DownloadItem item) {
		DebugLog.log("EsogDownloadService", "taskProgress" + item.getProgress());
	}

	@Override
	public void onTaskCompleted(DownloadTask task) {
		DebugLog.log("EsogDownloadService", "taskCompleted");
		// The download manager screen lists a finished entry at 100%.
		for (Object map : taskList)
			if (((Map) map).get("songid").equals(task.getItem().getSongId()))
				((Map) map).put("progress_pos", 100);
		task.cancel();
		currentTask = null;
	}
	
	/**
	 * Handles only the addtoqueue action. The intent must carry an action, and songid, when
	 * present, must be a decimal string, or parseInt throws (3 needs none). A sticky restart
	 * delivers no intent, and nothing is done.
	 */
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null && intent.getAction().equals("com.calbedor.radio.addtoqueue"))
		{
			String url = intent.getStringExtra("url");
			String dir_name = intent.getStringExtra("dir_name");
			String unit_name = intent.getStringExtra("unit_name");
			// 1 enqueues, 2 removes one song, 3 clears everything. A missing value defaults to -1,
			// which does nothing.
			int actionid = intent.getIntExtra("actionid", -1);
			
			
			String songid = intent.getStringExtra("songid");
			
			String artist = intent.getStringExtra("artist");

			int id = songid == null ? -1 : Integer.parseInt(songid);
			if (actionid == 1)
			{
				try
				{
					Map map = new HashMap();
					map.put("url", url);
					map.put("dir_name", dir_name);
					map.put("unit_name", unit_name);
					map.put("songid", id);
					
					map.put("artist", artist);
					map.put("progress_pos", 0);
					
					
					taskQueue.put(map);
					taskList.add(map);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			else if (actionid == 2)
			{
				// Queued entries are removed only while a task is running; with none running, a
				// queued entry stays.
				if (currentTask != null)
				{
					
					int sid = currentTask.getItem().getSongId();
					for (Iterator i = taskQueue.iterator(); i.hasNext(); )
					{
						Map map = (Map)i.next();
						// queued entries hold the song id as an Integer
						String m = String.valueOf(map.get("songid"));
						if (Integer.parseInt(m) == id)
						{
							// Only the first queued entry with this id is removed, and the loop
							// stops right after.
							taskQueue.remove(map);
							taskList.remove(map);
							break;
						}
					}
					
					// The running task is cancelled when it is the same song, whether or not a
					// queued copy was found.
					if (sid == id)
					{
						currentTask.cancel();
						currentTask = null;
					}
				} 
			}
			else if (actionid == 3)
			{
				// Pending entries are dropped before the running task is cancelled.
				taskQueue.clear();
				taskList.clear();
				if (currentTask != null)
				{
					currentTask.cancel();
					currentTask = null;
				}
				// 全部删除 asks for it: a progress broadcast without songid reloads the download manager.
				if (intent.getBooleanExtra("refresh", false))
					sendBroadcast(new Intent("com.calbedor.esog.action_activity_updateprogress"));
			}
		}
	}
	
	
	

}
