/*
 * Moves writes to the appinfo table off the caller onto one background thread. addAppInfo,
 * updateAppInfo and deleteAppInfo each wrap their value in a one-entry map keyed by an operation
 * code and put it on a bounded queue. start creates a HandlerThread with an AppInfoQueueHandler
 * and sends a first message. processQueue takes one item, waiting up to 30 seconds, writes it
 * through a fresh AdvDbWriter and closes it, then sends another message through that handler while
 * running. Because processQueue sends through handler, start must have been called before it runs.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nd.diandong.android.entity.AppInfo;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 用于本地DB中appinfo表相关数据的'写'操作
 */
public final class AppInfoDataHandler {
    /**
     * 调试用TAG
     */
    private static String TAG = "DataHandler";

    private HandlerThread handlerThread;
    private Looper looper;
    private AppInfoQueueHandler handler;
    private Message message;
    /**
     * Cleared by stop and read by processQueue after each item, so the loop ends after the pass in
     * progress.
     */
    private boolean running = true;

    /**
     * Holds at most 10 pending items; an eleventh caller blocks in enqueue until the worker takes
     * one.
     */
    private LinkedBlockingQueue queue;
    private Context context;
    /**
     * These codes are the map keys that processQueue dispatches on; a key with no matching case is
     * skipped.
     */
    private static final int ADD_APPINFO = 2;
    private static final int DELETE_APPINFO = 1;
    private static final int UPDATE_APPINFO = 3;

    /**
     * Created eagerly when the class initializes, so the context is read from MainModuleInstance
     * once, at that moment.
     */
    private static AppInfoDataHandler instance = new AppInfoDataHandler();

    /**
     * 获取类实例
     *
     * @return 实例
     */
    public static AppInfoDataHandler getInstance() {
        return instance;
    }

    private AppInfoDataHandler() {
        this.context = MainModuleInstance.getInstance().getContext();
        queue = new LinkedBlockingQueue(10);
    }

    private void enqueue(HashMap<Integer, Object> item) {
        try {
            // put blocks while the queue is full; if the caller is interrupted, the exception is
            // swallowed and the item is lost.
            queue.put(item);
        } catch (Exception e) {
        }
    }

    private HashMap<Integer, Object> dequeue() {
        HashMap<Integer, Object> item = null;
        try {
            // Returns null after 30 seconds with nothing queued; that pass then writes nothing but
            // still schedules the next one.
            item = (HashMap<Integer, Object>) queue.poll(30, TimeUnit.SECONDS);
        } catch (Exception e) {
        }
        return item;

    }

    public final void addAppInfo(AppInfo value) {
        HashMap<Integer, Object> item = new HashMap<Integer, Object>();
        item.put(ADD_APPINFO, value);
        enqueue(item);
    }

    /**
     * The array becomes the arguments for the "id=?" clause when the item is processed.
     */
    public final void deleteAppInfo(String[] value) {
        HashMap<Integer, Object> item = new HashMap<Integer, Object>();
        item.put(DELETE_APPINFO, value);
        enqueue(item);
    }

    /**
     * 处理队列中每一项
     */
    public final void processQueue() {
        // A writer is opened only when an entry needs it and is closed in finally, so each queued
        // item gets its own connection even when the write throws.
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
                        case ADD_APPINFO:
                            AppInfo appInfoValue = (AppInfo) entry.getValue();
                            if (writer == null) {
                                writer = new AdvDbWriter(context);
                            }
                            writer.saveAppInfo(appInfoValue);
                            break;
                        case UPDATE_APPINFO:
                            AppInfo uppDateInfo = (AppInfo) entry.getValue();
                            if (writer == null) {
                                writer = new AdvDbWriter(context);
                            }
                            // The update takes its columns, where clause and where arguments all
                            // from the AppInfo object itself.
                            writer.update("appinfo", uppDateInfo.getValues(), uppDateInfo.getWheres(), uppDateInfo.getWhereValues());
                            break;
                        case DELETE_APPINFO:
                            String[] values = (String[]) entry.getValue();
                            if (writer == null) {
                                writer = new AdvDbWriter(context);
                            }
                            writer.delete("appinfo", "id=?", values);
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

        // Reached after every pass, including failed ones, so an error in one item does not halt
        // the loop.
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

    public final void updateAppInfo(AppInfo appinfo) {
        HashMap<Integer, Object> item = new HashMap<Integer, Object>();
        item.put(UPDATE_APPINFO, appinfo);
        enqueue(item);
    }

    /**
     * 启动本类功能，申请线程等系统资源 消息通过handler来通信
     */
    public final void start() {
        running = true;
        handlerThread = new HandlerThread("handler_thread");
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new AppInfoQueueHandler(this, looper);

        // This first message starts the loop that processQueue then keeps going on its own.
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
