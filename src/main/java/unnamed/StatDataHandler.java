/*
 * Moves writes to the statData table off the caller onto one background thread. addStatData and
 * deleteStatData wrap their value in a one-entry map keyed by an operation code and put it on a
 * bounded queue. start creates a HandlerThread with a StatDataQueueHandler and sends a first
 * message. processQueue takes one item, waiting up to 30 seconds, and saves or deletes through a
 * fresh AdvDbWriter. It then sends another message through that handler while running.
 * processQueue sends through handler, so start must come first.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nd.diandong.android.entity.StatData;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 用于本地DB中statData表相关数据的'写'操作
 */
public final class StatDataHandler {
    /**
     * 调试用TAG
     */
    private static String TAG = "DataHandler";

    private HandlerThread handlerThread;
    private Looper looper;
    private StatDataQueueHandler handler;
    private Message message;
    /**
     * Volatile, so the false written by stop on a caller's thread is seen by the worker thread
     * that reads it in processQueue.
     */
    private volatile boolean running = true;

    private LinkedBlockingQueue queue;
    private Context context;

    /**
     * Keys that processQueue switches on; a key with no case is ignored.
     */
    private static final int ADD_STATDATA = 2;
    private static final int DELETE_STATDATA = 1;

    /**
     * Created eagerly when the class initializes, so the context is taken from MainModuleInstance
     * at that moment.
     */
    private static StatDataHandler instance = new StatDataHandler();

    /**
     * 获取类实例
     *
     * @return 实例
     */
    public static StatDataHandler getInstance() {
        return instance;
    }

    private StatDataHandler() {
        this.context = MainModuleInstance.getInstance().getContext();
        // At most 10 pending items; further callers block in enqueue until the worker takes one.
        queue = new LinkedBlockingQueue(10);
    }

    private void enqueue(HashMap<Integer, Object> item) {
        try {
            // Blocks while the queue is full; an interruption is swallowed and the item dropped.
            queue.put(item);
        } catch (Exception e) {
        }
    }

    private HashMap<Integer, Object> dequeue() {
        HashMap<Integer, Object> item = null;
        try {
            // Yields null after 30 idle seconds, which makes that pass a no-op that still
            // schedules the next.
            item = (HashMap<Integer, Object>) queue.poll(30, TimeUnit.SECONDS);
        } catch (Exception e) {
        }
        return item;

    }

    public final void addStatData(StatData value) {
        HashMap<Integer, Object> item = new HashMap<Integer, Object>();
        item.put(ADD_STATDATA, value);
        enqueue(item);
    }

    /**
     * The id text is placed inside "in(...)" as given, so a list such as "3,5,8" deletes rows 3, 5
     * and 8 in one statement.
     */
    public final void deleteStatData(String id) {
        HashMap<Integer, Object> item = new HashMap<Integer, Object>();
        item.put(DELETE_STATDATA, id);
        enqueue(item);
    }

    /**
     * 处理队列中每一项
     */
    public final void processQueue() {
        // Opened only when an entry needs it and closed in finally, giving one connection per
        // queued item.
        AdvDbWriter writer = null;
        try {
            HashMap<Integer, Object> item = dequeue();
            if (item != null) {
                Set items = item.entrySet();
                Iterator iter = items.iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    int key = ((Integer) entry.getKey()).intValue();
                    switch (key) {
                        case ADD_STATDATA:
                            StatData statValue = (StatData) entry.getValue();
                            if (writer == null) {
                                writer = new AdvDbWriter(context);
                            }
                            writer.saveStatData(statValue);
                            break;
                        case DELETE_STATDATA:
                            String value = (String) entry.getValue();
                            if (writer == null) {
                                writer = new AdvDbWriter(context);
                            }
                            writer.execSql("delete from statData where id in(" + value + ")");
                            break;
                    }
                }

            }

        } catch (Exception e) {
        } finally {
            if (writer != null) {
                writer.close();
            }
        }

        // Runs after every pass, including a failed one, so one bad item does not halt the loop.
        if (running) {
            // 循环寻找DB数据
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            // Once stopped, this worker's own looper is quit, ending its thread (a later start
            // has a thread and looper of its own).
            Looper.myLooper().quit();
        }
    }

    /**
     * 启动本类功能，申请线程等系统资源 消息通过handler来通信
     */
    public final void start() {
        // Setting running before the thread starts keeps an earlier stop from ending the new loop
        // at once.
        running = true;
        handlerThread = new HandlerThread("handler_thread");
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new StatDataQueueHandler(this, looper);

        // The first message starts the loop, which processQueue then keeps going by posting its
        // own messages.
        message = handler.obtainMessage(1);
        message.sendToTarget();
    }

    /**
     * 停止本类功能，释放线程等系统资源
     */
    public final void stop() {
        // processQueue将停止循环
        running = false;
    }
}
