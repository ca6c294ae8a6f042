/*
 * Serialises ad database changes onto one background thread. Callers place requests in a bounded
 * queue, and a worker on a HandlerThread takes one per pass, applies it through an AdvDbWriter,
 * closes the writer and reloads ads through AdvManager. Each request is a single-entry map whose
 * Integer key picks the action: 1 deletes tasks and resources by id list, 5 does the same and then
 * clears the report module's start flag, and 2 saves task and resource lists. start() must run
 * before anything is processed, and passes repeat until stop() clears running.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nd.diandong.android.entity.ResourceAdv;
import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.mainmodule.android.MainModuleInstance;
import com.nd.diandong.mainmodule.android.reportInfoModule.ReportInfoInstance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class AdvDataManager
{
	private LinkedBlockingQueue queue;
	private Message pendingMessage;
	private boolean running;
	private static AdvDataManager INSTANCE;
	/**
	 * Set by a key-5 request and consumed in processQueue's finally block, after reloadAdvs, where
	 * it clears the report start flag and is reset to false.
	 */
	private static boolean needStartFlagReset;
	private Context context;
	private Looper looper;
	private HandlerThread handlerThread;
	private AdvDataQueueHandler messageHandler;
	private static String TAG = "DataHandler";

	static
	{
	    needStartFlagReset = false;
        // Built during class initialisation, so MainModuleInstance must already hold its context
        // the first time this class is touched.
        INSTANCE = new AdvDataManager();
	}

	private AdvDataManager()
	{
        this.context = MainModuleInstance.getInstance().getContext();
        this.running = true;
        // Capacity 10: enqueue blocks the caller while ten requests are waiting, and an interrupt
        // while blocked drops the request without notice.
        this.queue = new LinkedBlockingQueue(10);
	}

	public static AdvDataManager getInstance()
    {
        return INSTANCE;
    }

	private void enqueue(HashMap data)
	{
	    try
	    {
	        this.queue.put(data);
	    } catch (Exception e) {
	    }
	}

	private HashMap dequeue()
    {
	    HashMap data = null;
	    try
	    {
	        // Waits at most 30 seconds; a timeout or interrupt returns null, and processQueue then
	        // skips the database and reload steps but still reschedules itself.
	        data = (HashMap)queue.poll(30, TimeUnit.SECONDS);
	    } catch (Exception e) {
	    }
        return data;
    }

	public final void enqueueDelete(String tids)
    {
        HashMap _data = new HashMap();
        _data.put(1, tids);
        enqueue(_data);
    }

	public final void enqueueSave(List taskAdvs, List resourceAdvs)
    {
        HashMap _data = new HashMap();
        HashMap data = new HashMap();
        data.put(6, taskAdvs);
        data.put(7, resourceAdvs);
        // Key 2 marks a save; the inner map holds task ads under 6 and resource ads under 7, and a
        // null list is skipped when saving.
        _data.put(2, data);
        enqueue(_data);
    }

	public final void processQueue()
    {    	
        AdvDbWriter dbWriter = null;    // The instance with database handling.
        HashMap datamap = null;
		
		try {
		    datamap = this.dequeue();
		    if(datamap != null) {
		        Iterator iterator = datamap.entrySet().iterator();
		        while (iterator.hasNext())
		        {
		            Map.Entry block = (Map.Entry)iterator.next();
		            Integer key = (Integer)block.getKey();
			        switch (key.intValue())
			        {
			        case 2:
			        	if (dbWriter == null) {
			                dbWriter = new AdvDbWriter(this.context);
	                    }
			        	HashMap dataList = (HashMap)block.getValue();
			        	
			        	// Persistancy of new ads.
			        	List taskAdvs = (List)dataList.get(6);
			        	if(taskAdvs != null)
			        	{
			        		Iterator taskAdvsIterator = taskAdvs.iterator();
			        		while (taskAdvsIterator.hasNext()) {
			        			TaskAdv taskAdv = (TaskAdv)taskAdvsIterator.next();
                                dbWriter.saveTaskAdv(taskAdv);
			        		}
			        	}

			        	// Persistancy of new resources.
			        	List resourceAdvs = (List)dataList.get(7);
			        	if(resourceAdvs != null)
			        	{
			        		Iterator resourceAdvsIterator = resourceAdvs.iterator();
			        		while (resourceAdvsIterator.hasNext()) {
			        			ResourceAdv resourceAdv = (ResourceAdv)resourceAdvsIterator.next();
                                dbWriter.saveResourceAdv(resourceAdv);
			        		}
			        	}
			        	break;
			        case 1:
                    {
			        	// The deletion of the database tasks.
			        	String tids = (String)block.getValue();
			        	if (dbWriter == null) {
			                dbWriter = new AdvDbWriter(this.context);
			        	}
			        	// The id string is placed unchanged inside the IN list, so it must already
			        	// be comma separated, e.g. "3,8" gives "delete from taskadv where tid
			        	// in(3,8)".
			        	String taskDeletor = "delete from taskadv where tid in("
			                    + tids + ")";
			        	String resourceDeletor = "delete from resourceadv where tid in ("
			                    + tids + ")";
			        	
			        	dbWriter.execSql(taskDeletor);
                        dbWriter.execSql(resourceDeletor);
			        	break;
                    }
			        case 5:
                    {
			        	// The deletion of the database tasks, then the report module's start flag is reset.
			        	String ids = (String)block.getValue();
			        	if (dbWriter == null) {
			                dbWriter = new AdvDbWriter(this.context);
			        	}
			        	String taskDeletor = "delete from taskadv where tid in("
			                    + ids + ")";
			        	String resourceDeletor = "delete from resourceadv where tid in ("
			                    + ids + ")";
			        	
			        	dbWriter.execSql(taskDeletor);
                        dbWriter.execSql(resourceDeletor);
                        
                        // Only the flag is set here, so the start flag is cleared after reloadAdvs
                        // has run in the finally block.
                        needStartFlagReset = true;
			        	break;
                    }
			        }
		        }
		    }
		} catch (Exception e) {
		} finally {
		    // Closing in finally releases the writer even when a save or delete throws; the
		    // exception itself is discarded.
		    if (dbWriter != null) {
		        dbWriter.close();
            }
		    // Reload only after a request was dequeued, so idle 30-second timeouts do not reload
		    // ads.
		    if (datamap != null) {
		        new AdvManager().reloadAdvs();

		        if (AdvDataManager.needStartFlagReset) {
		            ReportInfoInstance.getInstance().setStartFlag(false);
		            AdvDataManager.needStartFlagReset = false;
                }
		    }
		}

        // Each pass posts message 1 to the handler for the next pass, keeping processing on the
        // worker thread; after stop() the current pass finishes, which can include a 30-second
        // wait, and then that thread's looper quits.
        if(running) {
        	Message msg = Message.obtain();
        	msg.what = 1;
        	messageHandler.sendMessage(msg);
        } else {
        	Looper.myLooper().quit(); // this worker's own: a later start has its own
        }
    }
	
	public final void enqueueDeleteWithFlag(String ids)
		{
			 HashMap _data = new HashMap();
		        _data.put(5, ids);
		        enqueue(_data);
	}

	public final void start()
	{
		running = true;
		handlerThread = new HandlerThread("handler_thread");
		handlerThread.start();
		looper = handlerThread.getLooper();
		messageHandler = new AdvDataQueueHandler(this, looper);
		pendingMessage = messageHandler.obtainMessage(1);
		pendingMessage.sendToTarget();

        return;
	}

	public final void stop()
	{
	    // Only clears the flag; the worker notices it at the end of its current pass.
	    running = false;

        return;
	}
}
