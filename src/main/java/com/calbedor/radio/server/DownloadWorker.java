/*
 * Runs a background loop that turns queued download requests from the service into DownloadTask
 * threads, one at a time. A request starts only while the service's currentTask is null, and each
 * started task is stored there, so later requests wait in taskQueue while the loop polls every
 * second. Each request is a map whose "dir_name", "unit_name" and "artist" values build a path
 * under the download folder: ".lrc" for the "lrc/" folder, ".mp3" for any other. Only paths that
 * stay inside that folder are downloaded. stopRunning ends the loop.
 */
package com.calbedor.radio.server;

import android.os.SystemClock;

import com.calbedor.radio.entity.DownloadItem;
import com.calbedor.radio.thread.DownloadTask;
import com.calbedor.tools.FileHelper;
import com.calbedor.tools.NumberParser;
import com.calbedor.tools.android.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

final class DownloadWorker extends Thread
{
    private RoidDownloadservice service;
    // Set before the thread starts, so a quit that comes before run() still holds.
    private volatile boolean running = true;

    DownloadWorker(RoidDownloadservice service)
    {
        this.service = service;
    }

    /**
     * The loop may be blocked in take(): the interrupt wakes it, and it then sees running false.
     */
    public final void stopRunning()
    {
        this.running = false;
        interrupt();
    }

    /**
     * Resolves the path with getCanonicalFile, which removes ".." parts and follows links, then
     * walks up its parents looking for the canonical download folder. Example:
     * "/sdcard/Musicradio/download/../x" resolves to "/sdcard/Musicradio/x", none of whose parents
     * match, so the result is false. A failed resolution throws IOException, which run catches,
     * and the request is dropped.
     */
    private static boolean isInsideDownloadDir(String path) throws IOException
    {
        File base = new File("/sdcard/Musicradio/download/").getCanonicalFile();
        for (File f = new File(path).getCanonicalFile(); f != null; f = f.getParentFile()) {
            if (f.equals(base))
                return true;
        }
        return false;
    }

    @Override
    public final void run()
    {
        super.run();
        while (this.running)
            try
            {
                if (this.service.currentTask != null)
                {
                    SystemClock.sleep(1000L);
                    DebugLog.log("EsogDownloadService", "Thread is running!");
                }
                else
                {
                    Map task = (Map)this.service.taskQueue.take();
                    if (task == null)
                    {
                        SystemClock.sleep(5000L);
                        DebugLog.log("EsogDownloadService", "no queue!");
                    }
                    else
                    {
                        int songId = NumberParser.parseInteger(task.get("songid").toString()).intValue();
                        String url;
                        String filePath;
                        // The folder name must be exactly "lrc/". The slash added after it
                        // doubles, e.g. unit "A" and artist "B" give ".../download/lrc//A_B.lrc",
                        // which canonical resolution folds into one slash.
                        if (task.get("dir_name").toString().equals("lrc/")) {
                            String dirPath = "/sdcard/Musicradio/download/" + task.get("dir_name").toString();
                            url = task.get("url").toString();
                            filePath = "/sdcard/Musicradio/download/" + task.get("dir_name").toString() + "/" + task.get("unit_name").toString() + "_" + task.get("artist").toString() + ".lrc";

                            // Both paths are checked because the name and artist parts of the file
                            // path can also carry folder parts. A request that fails the check is
                            // dropped without any message.
                            if (isInsideDownloadDir(dirPath) && isInsideDownloadDir(filePath)) {
                                FileHelper.ensureDir(dirPath);

                                DownloadItem item = new DownloadItem(task.get("unit_name").toString(), filePath, songId, url);

                                // Set before the thread starts, so the next pass of the loop
                                // already sees a task and waits.
                                this.service.currentTask = new DownloadTask(item, this.service);

                                new Thread(this.service.currentTask).start();
                            }
                        } else {
                            String dirPath = "/sdcard/Musicradio/download/" + task.get("dir_name").toString();
                            url = task.get("url").toString();
                            filePath = "/sdcard/Musicradio/download/" + task.get("dir_name").toString() + "/" + task.get("unit_name").toString() + "_" + task.get("artist").toString() + ".mp3";

                            if (isInsideDownloadDir(dirPath) && isInsideDownloadDir(filePath)) {
                                FileHelper.ensureDir(dirPath);

                                DownloadItem item = new DownloadItem(task.get("unit_name").toString(), filePath, songId, url);

                                this.service.currentTask = new DownloadTask(item, this.service);

                                new Thread(this.service.currentTask).start();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
    }
}
