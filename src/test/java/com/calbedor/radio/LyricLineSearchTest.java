package com.calbedor.radio;

import static org.junit.Assert.assertEquals;

import com.calbedor.radio.entity.LyricContent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Music.findLyricIndex: which lyric line a position shows. */
@RunWith(RobolectricTestRunner.class)
public class LyricLineSearchTest {

	@Test
	public void findsTheLineAndKeepsItOnTiesAndUnknownDuration() {
		Music music = Robolectric.buildActivity(Music.class).get();
		assertEquals(0, music.findLyricIndex(3000, 60000)); // no lyrics yet
		List<LyricContent> lines = new ArrayList<LyricContent>();
		for (int t : new int[] { 500, 5000, 9000 }) {
			LyricContent c = new LyricContent();
			c.setLyricTime(t);
			lines.add(c);
		}
		music.lyricLines = lines;
		assertEquals(0, music.findLyricIndex(100, 60000)); // before the first line
		assertEquals(1, music.findLyricIndex(6000, 60000));
		assertEquals(2, music.findLyricIndex(12000, 60000)); // after the last line
		assertEquals(2, music.findLyricIndex(5000, 60000)); // exactly on a stamp: unchanged
		assertEquals(2, music.findLyricIndex(6000, 0)); // duration unknown: unchanged
		assertEquals(2, music.findLyricIndex(61000, 60000)); // past the end: unchanged
		assertEquals(1, music.findLyricIndex(8999, 60000));
	}
}
