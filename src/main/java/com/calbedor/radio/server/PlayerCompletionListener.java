/*
 * Advances playback whenever a media player finishes a track, by asking the server it was built
 * with to play the next one.
 */
package com.calbedor.radio.server;

import android.media.MediaPlayer;

final class PlayerCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private TMusicServer server;

  PlayerCompletionListener(TMusicServer server)
  {
    this.server = server;
  }

  @Override
  public final void onCompletion(MediaPlayer player)
  {
    this.server.playNext();
  }
}
