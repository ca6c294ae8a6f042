/*
 * Handles three broadcast commands: loading a channel's songs, starting a sleep timer, and
 * cancelling that timer. The timer's AlarmManager and PendingIntent are kept on the server so a
 * later cancel broadcast reaches the same alarm. When the alarm fires, it broadcasts the sleep
 * action that the server's sleep receiver handles.
 */
package com.calbedor.radio.server;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

final class ServiceCommandReceiver extends BroadcastReceiver
{
    private TMusicServer server;

    ServiceCommandReceiver(TMusicServer server)
    {
        this.server = server;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.calbedor.radio.action_addto_service_play")) {
            // Without a "type" extra, the channel loads as source type 1.
            int channelType = intent.getIntExtra("type", 1);
            String dataPath = intent.getStringExtra("channelid");
            TMusicServer.loadSongsFor(server, dataPath, channelType);
        } else if (intent.getAction().equals("com.calbedor.radio.com.action.settime")) {
            Intent sleepAction = new Intent("com.calbedor.radio.com.action.sleep");
            int minutes = intent.getIntExtra("sleeptime", 30);
            this.server.sleepIntent = PendingIntent.getBroadcast(this.server, 0, sleepAction, 0);

            this.server.alarmManager = ((AlarmManager)this.server.getSystemService("alarm"));

            // Example: "sleeptime" 45 gives 45 * 60 * 1000 = 2,700,000 ms from now on the
            // elapsed-time clock, which keeps counting in deep sleep and wakes the device.
            this.server.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + minutes * 60 * 1000, this.server.sleepIntent);
        } else if (intent.getAction().equals("com.calbedor.radio.com.action.canceltime")) {
            // Before any timer has been set in this service, the manager is null and nothing is
            // cancelled.
            if (this.server.alarmManager != null)
                this.server.alarmManager.cancel( this.server.sleepIntent);
        }
    }
}
