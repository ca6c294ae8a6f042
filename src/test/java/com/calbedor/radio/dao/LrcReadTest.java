package com.calbedor.radio.dao;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.calbedor.radio.download.lrcdown;
import com.calbedor.radio.entity.LyricContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The lyric file: lrcdown's tag lines, LrcRead's time stamps. */
@RunWith(RobolectricTestRunner.class)
public class LrcReadTest {

	private static String lines(List<?> lyrics) {
		StringBuilder sb = new StringBuilder();
		for (Object o : lyrics)
			sb.append(((LyricContent) o).getLyricTime()).append(' ').append(((LyricContent) o).getLyric()).append('|');
		return sb.toString();
	}

	private static File write(String text) throws Exception {
		File f = File.createTempFile("lyric", ".lrc");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void parsesSecondsOnlyAndMultiStampLinesInTimeOrder() throws Exception {
		LrcRead reader = new LrcRead();
		reader.loadLyrics(write("[ti:Song]\n[00:05]plain seconds\n[00:01.50][01:09.00]chorus\n[00:03.25]verse\n"
				+ "[00:10.00]\nno brackets\n").getPath());
		assertEquals("1500 chorus|3250 verse|5000 plain seconds|69000 chorus|", lines(reader.getLyrics()));
		// each load starts afresh
		reader.loadLyrics(write("[00:02.00]other song\n").getPath());
		assertEquals("2000 other song|", lines(reader.getLyrics()));
	}

	@Test
	public void lrcdownTurnsOnlyTagLinesIntoZeroTimeLines() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File source = write("[ti:Title]\n[ar:Singer]\n[00:01.00]start the party\n[00:02.00]total recall\n");
		lrcdown.downloadLrc(source.toURI().toString(), "LrcTest", "Singer");
		File saved = new File("/sdcard/Musicradio/download/lrc/LrcTest_Singer.lrc");
		try {
			LrcRead reader = new LrcRead();
			reader.loadLyrics(saved.getPath());
			assertEquals("0 ti:Title|0 ar:Singer|1000 start the party|2000 total recall|", lines(reader.getLyrics()));
		} finally {
			saved.delete();
		}
	}
}
