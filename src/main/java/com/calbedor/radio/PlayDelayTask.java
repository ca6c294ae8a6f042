package com.calbedor.radio;

import android.content.Intent;

import com.calbedor.radio.server.TMusicServer;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.ReportClient;

import java.io.IOException;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;

/**
 * Delayed play task: on the third tick it stops the timer, reports the listen
 * and starts playback of the channel
 *
 */
final class PlayDelayTask extends TimerTask {
	private final String channelPos;
	private final String channelId;
	private ChannelSelectionHandler owner;
	/**
	 * channelPos is later parsed and sent as the type extra.
	 */
	PlayDelayTask(ChannelSelectionHandler selectPageChangeListener,
			String channelId2, String stringExtra) {
		this.owner=selectPageChangeListener;
		this.channelId=channelId2;
		this.channelPos=stringExtra;
	}
	@Override
	public final void run() {

		// The counter is static and is not reset in this task, so it keeps counting across
		// schedules.
		MusicRadioActivity.ticks++;
		// Playback starts on the third run or any later one.
		if (MusicRadioActivity.ticks >= 3) {
			if (owner.activity.sleepTask != null) {
				owner.activity.sleepTask.cancel();
				owner.activity.sleepTask = null;
			}
			if (owner.activity.sleepTimer != null) {
				// Cancelling from inside a running task makes this run the last. purge drops the
				// cancelled tasks.
				owner.activity.sleepTimer.cancel();
				owner.activity.sleepTimer.purge();
				owner.activity.sleepTimer = null;
			}

			// Report the listen, then start playback
			if (channelId != null && channelPos != null) {
				// If either value is null, the timer is still stopped but nothing is reported or
				// played.
				String CML = ReportClient.format("http://listen.example/listenadd.aspx?channel={0}&ver={1}", channelId, "1.1.0");

				// The report failure is only printed. Playback still starts.
				try {
					HttpUtility.httpGetString(CML);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// A non-numeric value throws NumberFormatException here, after the report has been
				// sent.
				int path = Integer.parseInt(channelPos);
				owner.activity.elapsedSeconds = 0;
				Intent intent = new Intent(owner.activity,
						TMusicServer.class);

				intent.putExtra("cm", 1);
				intent.putExtra("type", path);
				intent.putExtra("position", owner.activity.channelPosition);
				intent.putExtra("datapath", channelId);
				intent.putExtra("mum", MusicRadioActivity.channelNumber);
				intent.putExtra("channane", MusicRadioActivity.channelName);
				owner.activity.startService(intent);
			}

		}
	}
}
