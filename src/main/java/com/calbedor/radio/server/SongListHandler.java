/*
 * Receives the result of a song-URL lookup. Message 3 carries the list, and any other code except
 * -1 installs an empty one. The list replaces the shared onlineSongs, then playAt is called with
 * URL index 0, which plays the first URL or, for an empty list, moves on to the next song.
 */
package com.calbedor.radio.server;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class SongListHandler extends Handler
{
    private TMusicServer server;

    SongListHandler(TMusicServer server)
    {
        this.server = server;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        List songs = new ArrayList();

        if (message.what != -1) {
            if (message.what == 3) {
                songs = (List)message.obj;
            }
            if (TMusicServer.onlineSongs != null) {
            	TMusicServer.onlineSongs.clear();
   }
		TMusicServer.onlineSongs = songs;
            this.server.playAt(TMusicServer.currentIndex, 0);
        }
    }
}
