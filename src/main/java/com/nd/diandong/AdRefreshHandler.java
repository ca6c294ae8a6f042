/*
 * Handler for an AdView. Message 1 shows the next ad, posts itself again after flipInterval ms and
 * stamps showStartTime. Message 2 asks the platform for an ad for the view's id.
 */
package com.nd.diandong;

import android.os.Handler;
import android.os.Message;

final class AdRefreshHandler extends Handler
{
  private AdView adView;

  AdRefreshHandler(AdView adView)
  {
    this.adView = adView;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      // When flipEnabled is false nothing is reposted, so the rotation chain ends here.
      if (adView.flipEnabled)
      {
        adView.showNext();
        sendMessageDelayed(obtainMessage(1), adView.flipInterval);
        adView.showStartTime = System.currentTimeMillis();
      }
      return;
    case 2:
      AdView.platform.requestAd(adView.getId());
      return;
    }
  }
}
