/*
 * Dialog click listener that installs a stored APK file: any button press passes the captured
 * context and file to ActivityTracker.installApk.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

final class ApkInstallClickListener
  implements DialogInterface.OnClickListener
{
  private final Context context;
  private final File apkFile;

  ApkInstallClickListener(Context context, File apkFile)
  {
    this.context = context;
    this.apkFile = apkFile;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ActivityTracker.installApk(context,apkFile);
  }
}
