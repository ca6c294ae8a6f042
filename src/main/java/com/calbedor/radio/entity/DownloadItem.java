/*
 * Holds one download's name, target directory, song id, URL, sizes and progress percent. Setting
 * the file size sets a KB label, and each downloaded-size update recomputes progress against that
 * size, so the size should be set before progress updates.
 */
package com.calbedor.radio.entity;

public class DownloadItem
{
  private long downloadSize = 0L;
  /**
   * -1 means unknown; the four-argument constructor starts it at 0 instead, with a 0KB label.
   */
  private long fileSize = -1L;
  private String fileSizeText = null;
  private String dirName = null;
  private String name = null;
  private String url = null;
  private int songId = -1;
  private int progress = 0;

  public DownloadItem()
  {
  }

  public DownloadItem(String name, String dirName, int songId, String url)
  {
    this.name = name;
    this.dirName = dirName;
    this.fileSize = 0L;
    this.songId = songId;
    this.fileSizeText = String.format("%sKB", new Object[] { Long.valueOf(0L) });
    this.url = url;
  }

  public final int getProgress()
  {
    return this.progress;
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final String getFileSizeText()
  {
    return this.fileSizeText;
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getDirName()
  {
    return this.dirName;
  }

  public final long getFileSize()
  {
    return this.fileSize;
  }

  public final int getSongId()
  {
    return this.songId;
  }

  public void setDownloadSize(long downloadSize)
  {
    this.downloadSize = downloadSize;
    // Progress is a whole percent: 512 of 2048 bytes gives 25. Multiplying first keeps precision.
    // An unknown length (0 or -1) leaves it at 0.
    this.progress = this.fileSize > 0L ? ((int)(100L * downloadSize / this.fileSize)) : 0;
  }

  public void setFileSize(long fileSize)
  {
    // The label is in whole KB, rounded down: 1536 bytes gives 1KB. Progress already set is not
    // recomputed here.
    this.fileSizeText = String.format("%sKB", new Object[] { Long.valueOf(fileSize / 1024L) });
    this.fileSize = fileSize;
  }
}
