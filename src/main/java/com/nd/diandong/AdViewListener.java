/*
 * Callbacks a client implements to hear when an AdView's ad is ready or has been closed.
 */
package com.nd.diandong;

public abstract interface AdViewListener
{
  public abstract void onAdClosed(AdView adView);

  public abstract void onAdReady(AdView adView);
}
