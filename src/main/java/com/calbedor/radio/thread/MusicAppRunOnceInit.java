/*
 * Performs one-time app start-up: runs the parent initialisation and creates the download
 * directory only when the network check is skipped or the check on the given URL succeeds.
 * Otherwise it throws, and any throwable is rethrown unchecked.
 */
package com.calbedor.radio.thread;

import com.calbedor.commonframework.util.AppRestarter;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.FileHelper;

public class MusicAppRunOnceInit extends AppRestarter
{
  private boolean skipNetworkCheck;

  @Override
  protected final void init()
  {
    try
    {
      if ((this.skipNetworkCheck) || (HttpUtility.isNetCodeOk("http://wap.baidu.com")))
      {
        super.init();
        FileHelper.prepareDir("/sdcard/Musicradio/download/");
        return;
      }
      throw new Exception("network is bad");
    }
    catch (Throwable thrown)
    {
      // The generic cast lets a checked exception leave init without a throws clause; rethrow
      // itself throws, so the outer throw only satisfies the compiler.
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable, including checked ones, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
