/*
 * Runs once the media player is prepared. It broadcasts the current track's details for the
 * server's play source type and copies the song, artist and duration into the server's static
 * fields. It then starts playback, marks the play state as playing, and shows a notification built
 * from those fields. All track data comes from the shared static playlist at the shared current
 * index, so that index must point at the prepared track before preparation finishes. The
 * notification reads the fields set by the broadcast branches, so those branches must run first.
 */
package com.calbedor.radio.server;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.RemoteViews;

import java.io.File;
import java.util.Map;

final class PlayerPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  private TMusicServer server;

  PlayerPreparedListener(TMusicServer server)
  {
    this.server = server;
  }

  @Override
  public final void onPrepared(MediaPlayer mp)
  {
	  // The directory is created when missing, so the listing below returns an empty array rather
	  // than null.
	  File file = new File("/sdcard/Musicradio/download/私人");
			if (!file.exists()) {
				file.mkdirs();
			}
			// The listing only matters for source type 3, where an empty result replaces the track
			// broadcast.
			File[] files = file.listFiles(new AudioFileFilter(this));
    // For source type 1 the name, artist and picture come from the playlist entry, but the lyrics
    // come from the first online song, whatever the index.
    if (TMusicServer.playSourceType == 1)
    {
      Intent intent = new Intent();
      intent.setAction("com.calbedor.radio.action_receive_player_status");
      intent.putExtra("cmd", 0);
      intent.putExtra("duration", mp.getDuration());
      intent.putExtra("songname", ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("songname").toString());
      intent.putExtra("songer", ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("artist").toString());
      intent.putExtra("pic", ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("pic").toString());
      intent.putExtra("lrc", ((String)((Map<String, Object>)TMusicServer.onlineSongs.get(0)).get("lrc")).toString());
      this.server.sendBroadcast(intent);
      TMusicServer.currentSong = ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("songname").toString();
      TMusicServer.currentArtist = ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("artist").toString();
      TMusicServer.currentDuration = mp.getDuration();
    }
    // For source type 2 all five broadcast fields come from the playlist entry; calling toString
    // on a key with no value would throw here.
    if (TMusicServer.playSourceType == 2)
    {
      Intent intent = new Intent();
      intent.setAction("com.calbedor.radio.action_receive_player_status");
      intent.putExtra("cmd", 0);
      intent.putExtra("duration", mp.getDuration());
      intent.putExtra("songname", ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("songname").toString());
      intent.putExtra("songer", ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("artist").toString());
      intent.putExtra("pic", ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("pic").toString());
      intent.putExtra("lrc", ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("lrc").toString());
      this.server.sendBroadcast(intent);
      TMusicServer.currentSong = ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("songname").toString();
      TMusicServer.currentArtist = ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("artist").toString();
      TMusicServer.currentDuration = mp.getDuration();
    } else if (TMusicServer.playSourceType == 3) {
			if (files != null && files.length > 0) {
				Intent intent = new Intent();
				intent.setAction("com.calbedor.radio.action_receive_player_status");
				intent.putExtra("cmd", 0);
				intent.putExtra("duration", mp.getDuration());
				intent.putExtra("songname",
						((Map<String, Object>) TMusicServer.playlist
								.get(TMusicServer.currentIndex)).get("songname")
								.toString());
				intent.putExtra("songer",
						((Map<String, Object>) TMusicServer.playlist
								.get(TMusicServer.currentIndex)).get("artist")
								.toString());
      intent.putExtra("lrc", ((Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex)).get("lrc").toString());
				intent.putExtra("pic", "");
				this.server.sendBroadcast(intent);
				TMusicServer.currentSong = ((Map<String, Object>) TMusicServer.playlist
						.get(TMusicServer.currentIndex)).get("songname")
						.toString();
				TMusicServer.currentArtist = ((Map<String, Object>) TMusicServer.playlist
						.get(TMusicServer.currentIndex)).get("artist")
						.toString();
				TMusicServer.currentDuration = mp.getDuration();
			} else 
			{
				Intent intent = new Intent();
				intent.setAction("com.calbedor.radio.action_receive_player_status");
				intent.putExtra("cmd", 4);
				this.server.sendBroadcast(intent);
			}
		}
		// Playback starts after the branches for every source type, including the command 4 case
		// and any other type value.
		this.server.player.start();
		TMusicServer.playState = 1;
		Map<String, Object> item = (Map<String, Object>)TMusicServer.playlist.get(TMusicServer.currentIndex);
		if (item != null) {
			Map.Entry<String, Object> e = item.entrySet().iterator().next();
			e.getValue().toString();
			// The notification shows the current song fields. For a source type that did not
			// update them, it shows the previous track's text; a null view means no notification.
			RemoteViews rv = this.server.buildRemoteViews(TMusicServer.currentSong, TMusicServer.currentArtist);
			if (rv != null) {
				this.server.showNotification(rv, TMusicServer.currentSong);
			}
		}
	}

}
