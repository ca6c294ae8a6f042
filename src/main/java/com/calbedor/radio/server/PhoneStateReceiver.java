/*
 * Pauses the server for phone calls and resumes it when the line goes idle. A ringing, answered or
 * outgoing call always calls pause, but sets pausedByCall only if the player was playing, so a
 * song the user had already paused stays paused. On idle the server resumes only when that flag is
 * set, and the flag is cleared first so a second idle broadcast does nothing.
 */
package com.calbedor.radio.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

final class PhoneStateReceiver extends BroadcastReceiver
{
    private TMusicServer server;

    PhoneStateReceiver(TMusicServer server)
    {
        this.server = server;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        TelephonyManager telephonyManager;
        if (intent.getAction().equals("android.intent.action.PHONE_STATE"))
        {
            telephonyManager = (TelephonyManager)context.getSystemService("phone");

            switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (this.server.pausedByCall) {
                    this.server.pausedByCall = false;
                    this.server.resume();
                }
                break;
            // A repeated ringing broadcast after the pause finds the player stopped and leaves the
            // flag as it was.
            case TelephonyManager.CALL_STATE_RINGING:
                if (this.server.isPlaying())
                    this.server.pausedByCall = true;
                this.server.pause();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (this.server.isPlaying())
                    this.server.pausedByCall = true;
                this.server.pause();
                break;

            default:
                break;
            }
        }
        else if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
        {
            if (this.server.isPlaying())
                this.server.pausedByCall = true;
            this.server.pause();
        }
    }
}
