/*
 * Eagerly created singleton that records the window width and height given through its setters.
 */
package com.nd.diandong;

public class EsScreen
{
  private static final EsScreen instance = new EsScreen();
  
  // 窗口宽度
  private int width;
 
  // 窗口长度
  private int height;

  public static EsScreen getInstance()
  {
    return instance;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

  public void setWidth(int width)
  {
    this.width = width;
  }

}
