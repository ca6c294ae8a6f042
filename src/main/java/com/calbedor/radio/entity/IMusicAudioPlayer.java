/*
 * Exposes a player's total duration and current position as ints.
 */
package com.calbedor.radio.entity;

public abstract interface IMusicAudioPlayer
{
  public abstract int getDuration();

  public abstract int getPosition();
}
