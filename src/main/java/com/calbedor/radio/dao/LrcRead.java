package com.calbedor.radio.dao;

import com.calbedor.radio.entity.LyricContent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns an LRC file into LyricContent entries, with times in milliseconds, sorted by time (file
 * order among equal times). Each load starts a new list.
 */
public class LrcRead {
	
	private LyricContent lyric = new LyricContent();
	private List lyrics = new ArrayList();
	
	
	public final List getLyrics() {
		return this.lyrics;
	}
	
	
	

	public final void loadLyrics(String file) throws IOException{
		this.lyrics = new ArrayList();
		File fis = new File(file);
		FileInputStream fileLrcInputStream = new FileInputStream(fis);
		InputStreamReader lrcReader = new InputStreamReader(fileLrcInputStream);
		BufferedReader lrcReaders = new BufferedReader(lrcReader);
		while (true) {
			String line = lrcReaders.readLine();
			if (line == null)
				break;
			parseLine(line);
		} 
		lrcReaders.close();lrcReader.close();
		Collections.sort(this.lyrics, new Comparator() {
			public int compare(Object a, Object b) {
				return ((LyricContent) a).getLyricTime() - ((LyricContent) b).getLyricTime();
			}
		});
		
	}
	private void parseLine(String line)
	{
			String[] parts= line.replace("[", "").replace("]", "@").split("@");
			// Lines with no text after the bracket, such as "[ti:Name]" or a bare "[00:10.00]",
			// split into one part and are skipped. "[00:10.00][00:20.00]Hi" gives one entry
			// per time stamp, all with the last part as text.
			if(parts.length > 1)
			{
				for (int k = 0; k < parts.length - 1; k++)
				{
				lyric.setLyric(parts[parts.length - 1]);
				// "mm:ss.xx" -> minutes, seconds, hundredths, converted to milliseconds;
				// "mm:ss" has no hundredths
				String[] timeParts=parts[k].replace(":", ".").replace(".", "@").split("@");
				int time=0;
				int min=Integer.parseInt(timeParts[0]);
				int sec=Integer.parseInt(timeParts[1]);
				int hundredths=timeParts.length > 2 ? Integer.parseInt(timeParts[2]) : 0;
				// Example: "[01:02.50]Hi" gives (1*60+2)*1000+50*10 = 62500. A non-numeric time
				// field throws NumberFormatException out of loadLyrics.
				time+=(min*60+sec)*1000+hundredths*10;
				lyric.setLyricTime(time);
				this.lyrics.add(lyric);
				// A fresh object for each entry, so list elements never share one instance.
				lyric=new LyricContent();
				}
			}
	}
	
	
	


}
