/*
 * Accepts only file names ending exactly in ".mp3" or ".wma"; the match is case-sensitive, so
 * "song.MP3" is rejected.
 */
package com.calbedor.radio;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 音频文件过滤器
 */
final class AudioFileFilter implements FilenameFilter {

	AudioFileFilter(DeleteSongClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final boolean accept(File dir, String filename) {	
		if(filename.endsWith(".mp3") || filename.endsWith(".wma")) return true;
		return false;
	}
	private DeleteSongClickListener listener;
}
