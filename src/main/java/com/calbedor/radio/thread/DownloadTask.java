/*
 * Downloads one item's URL into the file named by the item's directory name, on whatever thread
 * runs it. While bytes arrive it updates the item, tells the listener, broadcasts progress and
 * refreshes a notification keyed by the song id. Cancel may come from another thread; it clears
 * the running flag so the read loop stops, and removes the notification. The listener supplies the
 * application context and hears of progress, completion or failure.
 */
package com.calbedor.radio.thread;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calbedor.radio.MusicRadioActivity;
import com.calbedor.radio.R;
import com.calbedor.radio.download.TaskListener;
import com.calbedor.radio.entity.DownloadItem;
import com.calbedor.tools.android.DebugLog;
import com.calbedor.tools.FileHelper;
import com.calbedor.tools.NumberParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
	private static String TAG = "DownloadTask";
	private TaskListener listener;
	private DownloadItem item;

	public DownloadTask() {
	}

	/**
	 * A stored file size of zero or less makes the run look the size up before downloading.
	 */
	public DownloadTask(DownloadItem item, TaskListener listener) {
		this.item = item;
		this.listener = listener;
		this.totalSize = item.getFileSize();
		this.running = false;
		this.notificationManager = ((NotificationManager) this.listener
				.getApplicationContext().getSystemService("notification"));
	}

	private long totalSize;
	private NotificationManager notificationManager;
	// cancel() comes from another thread
	private volatile boolean running;

	/**
	 * Opens a separate connection only to read the Content-Length header; the result is -1 when
	 * the header is absent or any exception occurs.
	 */
	private static int getContentLength(URL rUrl) {
		int length = -1;
		try {
			HttpURLConnection conn = (HttpURLConnection) rUrl.openConnection();
			length = conn.getContentLength();
			conn.disconnect();
		} catch (Exception e) {
		}
		return length;
	}

	/**
	 * Notifications use the song id, so each update replaces the previous one for that song, and
	 * the completion view replaces the progress view. Tapping a notification opens the main
	 * activity and dismisses it.
	 */
	private void showNotification(RemoteViews rv, String notifyMessage) {
		Notification notification = new Notification(
				android.R.drawable.stat_sys_download, notifyMessage,
				System.currentTimeMillis());
		notification.contentView = rv;
		notification.contentIntent = PendingIntent.getActivity(
				this.listener.getApplicationContext(), 0, new Intent(
						this.listener.getApplicationContext(),
						MusicRadioActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		this.notificationManager.notify(this.item.getSongId(), notification);
	}

	/**
	 * Tells the download manager screen (DownloadProgressReceiver) how far this song is.
	 */
	private void sendProgress(int progress) {
		Intent intent = new Intent("com.calbedor.esog.action_activity_updateprogress");
		intent.putExtra("songid", this.item.getSongId());
		intent.putExtra("progress", progress);
		this.listener.getApplicationContext().sendBroadcast(intent);
	}

	public final DownloadItem getItem() {
		return this.item;
	}

	public final void cancel() {
		this.running = false;
		this.notificationManager.cancel(this.item.getSongId());
	}

	@Override
	public void run() {

		this.running = true;
		FileHelper.prepareFile(this.item.getDirName());
		int i = 0;
		int downloaded = 0;
		HttpURLConnection connection = null;
		RandomAccessFile file = null;
		BufferedInputStream stream = null;
		try {
			DebugLog.log(TAG, this.item.getUrl());
			URL url = new URL(this.item.getUrl());
			// The looked-up size is written back to the item so its progress figures have a total;
			// a failed lookup stores -1.
			if (this.totalSize <= 0L) {
				this.totalSize = getContentLength(url);
				this.item.setFileSize(this.totalSize);
			}

			connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			// Mode "rwd" writes file content to storage synchronously on every write.
			file = new RandomAccessFile(
					this.item.getDirName(), "rwd");
			stream = new BufferedInputStream(
					connection.getInputStream());
			byte[] buffer = new byte[32768];
			int count;
			// The read happens before the running check, so a cancel arriving mid-read drops only
			// the chunk just read.
			while ((((count = stream.read(buffer)) != -1) && (running))) {
				downloaded += count;
				file.write(buffer, 0, count);
				// progress is reported on the first chunk and then every 20 chunks
				if (i++ % 20 != 0){
					continue;
				} 
			
				this.item.setDownloadSize(downloaded);
				this.listener.onTaskProgress(this.item);
				// The item's progress value also fills the notification bar, whose maximum is 100.
				sendProgress(this.item.getProgress());

				String str = this.item.getName();
				String contentTextStr = this.item.getFileSizeText();
				int progress = this.item.getProgress();

				RemoteViews views = new RemoteViews(this.listener
						.getApplicationContext().getPackageName(),
						R.layout.download);
				views.setTextViewText(R.id.downloadurl, str);
				views.setTextViewText(R.id.downloadsize,
						contentTextStr);
				views.setTextViewText(R.id.downloadrate,
						progress + "%");
				views.setProgressBar(R.id.pg, 100, progress, false);

				showNotification(views, this.item.getName());
			}
			file.close();
			stream.close();
			// Only a run that was not cancelled reports 100 percent, tells the listener it
			// completed, and shows the completion view with the current time; a cancelled run
			// reports neither completion nor failure.
			if (this.running) {
				sendProgress(100);
				this.listener.onTaskCompleted(this);

				String str = this.item.getName();

				RemoteViews views = new RemoteViews(
						this.listener.getApplicationContext().getPackageName(),
						R.layout.download_complete);
				views.setTextViewText(R.id.downloadurl, str);
				views.setTextViewText(R.id.state, NumberParser
						.formatNow("HH:mm"));
				showNotification(views, this.item.getName());
			}
			this.running = false;
		} catch (Exception e) {
			DebugLog.log(TAG, e.toString());
			// A failed download is no saved song. A cancelled one keeps its file: the same song may
			// already be downloading again into that path.
			if (this.running)
				new File(this.item.getDirName()).delete();
			// The listener hears of failure whether or not the run was cancelled.
			this.listener.onTaskFailed();
		} finally {
			// a failed read or write leaves them open; closing twice does no harm
			try {
				if (file != null)
					file.close();
				if (stream != null)
					stream.close();
			} catch (IOException e) {
			}
			// The connection is dropped after the streams, once on every path.
			if (connection != null)
				connection.disconnect();
		}
	}
}
