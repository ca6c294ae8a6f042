/*
 * Broadcast receiver bound to one TMusicServer: any intent it receives pauses that server and
 * shows a short toast, without checking the action.
 */
package com.calbedor.radio.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Stops playback when the sleep alarm (com.calbedor.radio.com.action.sleep) fires.
 */
final class SleepTimerReceiver extends BroadcastReceiver
{
    private TMusicServer server;

    SleepTimerReceiver(TMusicServer server)
    {
        this.server = server;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        this.server.pause();
        Toast.makeText(context, "进入睡眠模式", Toast.LENGTH_SHORT).show();
    }
}
