/*
 * Every 100 ms, while playing, maps the player's position and duration to a lyric line index and
 * redraws the lyric view at that line.
 */
package com.calbedor.radio;

/**
 * 歌词展示更新器
 */


final class MusicProgressUpdater implements Runnable {

	//页面实例
	private Music music;
	
	MusicProgressUpdater(Music music) {
		this.music = music;
	}

	@Override
	public final void run() {
		if (music.isPlaying) {
			int totalTime = music.audioPlayer.getDuration();
			int posTime = music.audioPlayer.getPosition();
			
			int index = music.findLyricIndex(posTime, totalTime);
			music.lyricView.setCurrentLine(index);
			music.lyricView.invalidate();
		}
		// Reposts even when not playing, so the loop continues until its callbacks are removed
		// from the handler.
		music.handler.postDelayed(music.lyricRunnable, 100);
	}
}
