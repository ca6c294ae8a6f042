/*
 * Fetches a lyric file from a URL and saves it to external storage as <songName>_<singer>.lrc,
 * rewriting the album, artist and title tag lines on the way. A bad URL or a failed open returns
 * before anything is written, and nothing is written unless the storage state is "mounted". The
 * URL is held in a static field shared by every call.
 */
package com.calbedor.radio.download;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class LrcDownloader
{
  private static URL lrcUrl;
  private static StringBuffer responseBuffer = new StringBuffer();

  public static void downloadLrc(String url, String songName, String singer)
  {
    // When the shared buffer holds an lrcid tag, the text between the tags is parsed; text that
    // isn't a whole number throws NumberFormatException out of the method.
    int i = responseBuffer.indexOf("<lrcid>");
    Log.d("test", "sb = " + responseBuffer);
    if (i != -1)
    {
      int j = responseBuffer.indexOf("</lrcid>", i);
      int k = Integer.parseInt(responseBuffer.substring(i + "<lrcid>".length(), j));
    }
    Log.d("test", "geciURL = " + url);
    try
    {
      lrcUrl = new URL(url);
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      // not the last song's address: nothing is fetched for this one
      lrcUrl = null;
    }
    BufferedReader reader = null;
    try
    {
      if (lrcUrl != null)
        reader = new BufferedReader(new InputStreamReader(lrcUrl.openStream()));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    if (reader == null)
    {
      System.out.print("stream is null");
      return;
    }
    try
    {
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        File lrcDir = new File("/sdcard/Musicradio/download/lrc/");
        if (!lrcDir.exists())
        {
          lrcDir.mkdirs();
        }
        File lrcFile = new File(lrcDir, songName + "_" + singer + ".lrc");
        // A name whose canonical path leaves lrcDir, such as one holding "../", closes the reader
        // and saves nothing.
        if (!lrcFile.getCanonicalPath().startsWith(lrcDir.getCanonicalPath() + File.separator))
        {
          reader.close();
          return;
        }
        FileOutputStream out = new FileOutputStream(lrcFile);
        while (true)
        {
          String str = reader.readLine();
          if (str == null)
          {
            out.close();
            break;
          }
          // Only the tag lines [al:..], [ar:..] and [ti:..] match: each gets a zero time tag in
          // front and loses its closing bracket, so it shows as the first lyric line.
          if ((str.startsWith("[al:")) || (str.startsWith("[ar:")) || (str.startsWith("[ti:")))
          {
            str = "[00:00:00]" + str.replace("]", "");
          }
          // Each line gets a CRLF ending and is encoded in the default charset, the same one the
          // reader used to decode it.
          out.write((str + "\r\n").getBytes());
        }
      }
      reader.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
