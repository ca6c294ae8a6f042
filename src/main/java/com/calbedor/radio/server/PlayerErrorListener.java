/*
 * Stops the server's player when the media player reports an error, and returns true so Android
 * counts the error as handled; this keeps the completion listener from firing, which would
 * otherwise move on to the next song.
 */
package com.calbedor.radio.server;

import android.media.MediaPlayer;

final class PlayerErrorListener
  implements MediaPlayer.OnErrorListener
{
  private TMusicServer server;

  PlayerErrorListener(TMusicServer server)
  {
    this.server = server;
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    this.server.stopPlayer();
    return true;
  }
}
