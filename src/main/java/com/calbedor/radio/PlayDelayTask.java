/*
 * Timer task that delays channel playback using the shared static tick counter. Runs before the
 * third do nothing. The third run, and any later one, cancels and clears the activity's delay task
 * and timer. It then sends a listen report synchronously on the timer thread and starts
 * TMusicServer with the same extras playChannel sends, taking the channel number and name from the
 * activity's static fields.
 */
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
	private final String channelType;
	private final String channelId;
	private ChannelSelectionHandler owner;
	/**
	 * channelType is later parsed and sent as the type extra.
	 */
	PlayDelayTask(ChannelSelectionHandler owner,
			String channelId, String channelType) {
		this.owner=owner;
		this.channelId=channelId;
		this.channelType=channelType;
	}
	@Override
	public final void run() {

		MusicRadioActivity.ticks++;
		// Starting from ticks 0, the first two runs only count; the third reaches 3 and acts.
		if (MusicRadioActivity.ticks >= 3) {
			if (owner.activity.playDelayTask != null) {
				owner.activity.playDelayTask.cancel();
				owner.activity.playDelayTask = null;
			}
			if (owner.activity.playDelayTimer != null) {
				owner.activity.playDelayTimer.cancel();
				// Purge drops the cancelled tasks from the timer's queue before the reference is
				// cleared.
				owner.activity.playDelayTimer.purge();
				owner.activity.playDelayTimer = null;
			}

			// Report the listen, then start playback
			if (channelId != null && channelType != null) {
				String listenUrl = ReportClient.format("http://listen.example/listenadd.aspx?channel={0}&ver={1}", channelId, "1.1.0");

				try {
					// The request blocks the timer thread; failures are only printed and playback
					// still starts.
					HttpUtility.httpGetString(listenUrl);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// A non-numeric type throws NumberFormatException here, before the service is
				// started.
				int type = Integer.parseInt(channelType);
				owner.activity.elapsedSeconds = 0;
				Intent intent = new Intent(owner.activity,
						TMusicServer.class);

				intent.putExtra("cm", 1);
				intent.putExtra("type", type);
				intent.putExtra("position", owner.activity.channelPosition);
				intent.putExtra("datapath", channelId);
				intent.putExtra("mum", MusicRadioActivity.channelNumber);
				intent.putExtra("channane", MusicRadioActivity.channelName);
				owner.activity.startService(intent);
			}

		}
	}
}
