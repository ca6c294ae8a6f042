/*
 * Binder the service returns from onBind. It forwards position and duration queries, in
 * milliseconds, to the service, which gives 0 when there is no player.
 */
package com.calbedor.radio.server;

import android.os.Binder;

import com.calbedor.radio.entity.IMusicAudioPlayer;

final class PlayerBinder extends Binder
    implements IMusicAudioPlayer
{
    private TMusicServer server;

    PlayerBinder(TMusicServer server)
    {
        this.server = server;
    }

    @Override
    public final int getPosition()
    {
        return this.server.getPosition();
    }

    @Override
    public final int getDuration()
    {
        return this.server.getDuration();
    }
}
