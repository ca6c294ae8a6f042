/*
 * One lyric line paired with its time value, as a plain holder with a getter and setter for each
 * field.
 */
package com.calbedor.radio.entity;

public class LyricContent
{
  private String lyric;
  private int lyricTime;

  public final String getLyric()
  {
    return this.lyric;
  }

  public final int getLyricTime()
  {
    return this.lyricTime;
  }

  public void setLyric(String lyric)
  {
    this.lyric = lyric;
  }

  public void setLyricTime(int lyricTime)
  {
    this.lyricTime = lyricTime;
  }
}
