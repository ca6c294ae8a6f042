/*
 * Accepts directory entries whose names end in ".mp3" or ".wma", ignoring the directory. The match
 * is case-sensitive, so "TRACK.MP3" is rejected.
 */
package com.calbedor.radio.server;

import java.io.File;
import java.io.FilenameFilter;

final class AudioFileFilter
    implements FilenameFilter
{
    private PlayerPreparedListener helper;

    AudioFileFilter(PlayerPreparedListener listener)
    {
        this.helper = listener;
    }

    @Override
    public final boolean accept(File dir, String filename)
    {
        return filename.endsWith(".mp3") || filename.endsWith(".wma");
    }
}
