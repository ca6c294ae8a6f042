/*
 * Writes lyric text to temporary files and checks two readers of it. LrcRead must turn [mm:ss] and
 * [mm:ss.xx] stamps into millisecond times sorted by time. LrcDownloader must copy a source into a
 * title_artist.lrc file in which tag lines read back at time 0. lines() flattens the parsed list
 * to "time text|" so that a whole result can be compared as one string.
 */
package com.calbedor.radio.dao;

import static org.junit.Assert.*;
import android.os.Environment;
import com.calbedor.radio.download.LrcDownloader;
import com.calbedor.radio.entity.LyricContent;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The lyric file: LrcDownloader's tag lines, LrcRead's time stamps. */
@RunWith(RobolectricTestRunner.class)
public class LrcReadTest {

	/**
	 * The list is untyped, so each element is cast to LyricContent before its time and text are
	 * appended.
	 */
	private static String lines(List<?> lyrics) {
		StringBuilder sb = new StringBuilder();
		for (Object o : lyrics)
			sb.append(((LyricContent) o).getLyricTime()).append(' ').append(((LyricContent) o).getLyric()).append('|');
		return sb.toString();
	}

	private static File write(String text) throws Exception {
		// deleteOnExit removes each temporary file when the JVM ends, since the tests never delete
		// them.
		File f = File.createTempFile("lyric", ".lrc");
		f.deleteOnExit();
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	public void parsesSecondsOnlyAndMultiStampLinesInTimeOrder() throws Exception {
		LrcRead reader = new LrcRead();
		reader.loadLyrics(write("[ti:Song]\n[00:05]plain seconds\n[00:01.50][01:09.00]chorus\n[00:03.25]verse\n"
				+ "[00:10.00]\nno brackets\n").getPath());
		// Worked through: [00:01.50] gives 1500 and [01:09.00] gives 69000, so one line with two
		// stamps yields two entries; [00:05] gives 5000. The tag line, the stamp with no text and
		// the line without brackets yield no entries.
		assertEquals("1500 chorus|3250 verse|5000 plain seconds|69000 chorus|", lines(reader.getLyrics()));
		// each load starts afresh
		reader.loadLyrics(write("[00:02.00]other song\n").getPath());
		assertEquals("2000 other song|", lines(reader.getLyrics()));
	}

	@Test
	public void lrcDownloaderTurnsOnlyTagLinesIntoZeroTimeLines() throws Exception {
		// Robolectric reports external storage as unmounted unless it is set, and the downloader
		// writes under /sdcard.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File source = write("[ti:Title]\n[ar:Singer]\n[00:01.00]start the party\n[00:02.00]total recall\n");
		// The source is a file: URI, so no network is involved; the saved file is named from the
		// title and artist arguments.
		LrcDownloader.downloadLrc(source.toURI().toString(), "LrcTest", "Singer");
		File saved = new File("/sdcard/Musicradio/download/lrc/LrcTest_Singer.lrc");
		LrcRead reader = new LrcRead();
		reader.loadLyrics(saved.getPath());
		// Removed once read, so that a later run does not find an older copy.
		saved.delete();
		assertEquals("0 ti:Title|0 ar:Singer|1000 start the party|2000 total recall|", lines(reader.getLyrics()));
		// a saved song's lyric path is no address: nothing is written for it
		LrcDownloader.downloadLrc("/sdcard/Musicradio/download/lrc/Other_Singer.lrc", "Other", "Singer");
		assertFalse(new File("/sdcard/Musicradio/download/lrc/Other_Singer.lrc").exists());
	}
}
