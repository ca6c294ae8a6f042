package com.calbedor.radio.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

/**
 * Pauses for incoming, active or outgoing calls. Playback resumes only if a call caused the pause.
 */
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
        AudioManager audioManager;
        if (intent.getAction().equals("android.intent.action.PHONE_STATE"))
        {
            telephonyManager = (TelephonyManager)context.getSystemService("phone");
            audioManager = (AudioManager)context.getSystemService("audio");
            audioManager.getStreamVolume(3);

            // Call states: 0 idle, 1 ringing, 2 off hook.
            switch (telephonyManager.getCallState()) {
            case 0:
                // A pause the user made is not undone when a call ends.
                if (this.server.pausedByCall) {
                    this.server.pausedByCall = false;
                    this.server.resume();
                }
                break;
            case 1:
                if (this.server.isPlaying())
                    this.server.pausedByCall = true;
                this.server.pause();
                break;
            case 2:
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
