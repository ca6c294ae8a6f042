/*
 * Downloads one file from a URL into a fixed download folder, with progress shown in a
 * notification, then offers to install it. execute() marks the state running and starts a
 * WorkerThread with this loader. onComplete(true) runs download() on the calling thread. On
 * success it cancels the progress notification and posts the install prompt to the main looper. On
 * failure it deletes the partial file and ends the notification with a network-break message.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.radio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update apk to /sdcard/Musicradio/download/ on a WorkerThread, its progress in a
 * notification, then offers to install it.
 */
final class AsyncLoader {
	/**
	 * A single fixed id means each progress update replaces the same notification, and the final
	 * cancel removes it.
	 */
	static final int NOTIFICATION = 0x7e2;
	int state = ThreadState.STATE_INIT;
	/**
	 * Set when download() throws. onComplete checks it right after and switches to its failure
	 * branch.
	 */
	boolean failed;
	final File file;
	private final Context context;
	private final String url;
	private final String title;
	private final String message;

	/** fileName "" names the file after the package. */
	AsyncLoader(Context ctx, String url, String title, String message, String fileName, String packageName) {
		this.context = ctx;
		this.url = url;
		this.title = title;
		this.message = message;
		// An empty fileName falls back to packageName + ".apk"; for example, package a.b gives
		// a.b.apk.
		this.file = new File("/sdcard/Musicradio/download/", fileName.length() > 0 ? fileName : packageName + ".apk");
	}

	void execute() {
		state = ThreadState.STATE_RUNNING;
		new WorkerThread(this).start();
	}

	/** true: runs the download to its end; false: tells of its failure. */
	void onComplete(boolean run) {
		if (!run) {
			progress(-1, context.getString(R.string.UMBreak_Network));
			return;
		}
		try {
			download();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			failed = true;
		}
		// DONE is set on both success and failure, before the result is branched on.
		state = ThreadState.STATE_DONE;
		if (failed) {
			// Calling again with false only posts the final failure notification; it does not
			// retry the download.
			onComplete(false);
			return;
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// A live Activity gets a dialog whose OK button installs the file. Any other
				// context, or an activity that is finishing, installs directly without asking.
				if (context instanceof Activity && !((Activity) context).isFinishing())
					new AlertDialog.Builder(context).setTitle(title).setMessage(R.string.UMDialog_InstallAPK)
							.setPositiveButton(R.string.ok, new ApkInstallClickListener(context, file))
							.setNegativeButton(R.string.UMNotNow, null).show();
				else
					ActivityTracker.installApk(context, file);
			}
		});
	}

	private void download() throws Exception {
		// The folder chain is created first, since FileOutputStream cannot create missing parent
		// directories.
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		// Any status other than 200 throws, and onComplete turns that into the failure path.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + url);
		int length = conn.getContentLength();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			long done = 0;
			int shown = -1;
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				done += n;
				// An unknown length (-1 or 0) keeps percent at 0. With length 200000 and 50000
				// bytes done, 50000*100/200000 = 25. Because done is a long, done*100 cannot
				// overflow int.
				int percent = length > 0 ? (int) (done * 100 / length) : 0;
				// Notifies only when the whole-number percent changes. Since done only grows, a
				// download posts at most 101 updates rather than one per 8 KB read.
				if (percent != shown)
					progress(shown = percent, message + " " + percent + "%");
			}
		} finally {
			// Closed in finally, so a failing read or write still releases both streams.
			out.close();
			in.close();
		}
	}

	/** The download notification; percent -1 ends it with text. */
	private void progress(int percent, String text) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION,
				FeedbackAgent.notice(context).setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title)
						.setContentText(text).setOngoing(percent >= 0).setProgress(100, Math.max(percent, 0), false).build());
	}
}
