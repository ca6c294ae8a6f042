package com.calbedor.radio.server;

import android.os.Handler;
import android.os.Message;

import com.calbedor.commonframework.util.UpdateKeeper;
import com.calbedor.radio.entity.ChannelSong;

import java.util.List;
import java.util.Map;

/**
 * Receives the channel song list from the cover fetch and starts playback.
 */
final class PlaylistHandler extends Handler
{
    private TMusicServer server;

    PlaylistHandler(TMusicServer server)
    {
        this.server = server;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        List songs = null;

        // A what of -1 is ignored. Any value other than 0 or -1 leaves the playlist null.
        if (message.what != -1) {
            int i = 0;

            if (message.what == 0) {
                songs = (List)message.obj;
            }
            // The old list is cleared before it is replaced, so every holder of the old reference
            // sees it empty.
            if (TMusicServer.playlist != null) {
            		TMusicServer.playlist.clear();
            }
            
		TMusicServer.playlist = songs;

            if (songs != null) {
                for (i = 0; i < songs.size(); ++i) {
                    Map song = (Map)songs.get(i);
                    UpdateKeeper.getInstance(server).notifyUpdate(song.get("songname").toString());
                }
            }

            ChannelSong channel = this.server.musicDataBase.queryChannel(this.server.dataPath);

            // Restores the song index saved for this channel. Without a saved row, or with one past
            // today's (shorter) list, the index stays as it was.
            if ((channel != null) && (songs != null) && (channel.getSongId() < songs.size())) {
            		TMusicServer.currentIndex = channel.getSongId();
            }
            // a channel without songs has nothing to play
            if ((songs != null) && (songs.size() > 0))
                this.server.playAt(TMusicServer.currentIndex, -1);
        }

    }
}
