/*
 * Callbacks a download task reports to: progress with the item, completion with the task itself,
 * and failure with no details, plus access to a Context.
 */
package com.calbedor.radio.download;

import android.content.Context;

import com.calbedor.radio.entity.DownloadItem;
import com.calbedor.radio.thread.DownloadTask;

public abstract interface TaskListener
{
  public abstract Context getApplicationContext();

  public abstract void onTaskCompleted(DownloadTask task);

  public abstract void onTaskFailed();

  public abstract void onTaskProgress(DownloadItem item);
}
