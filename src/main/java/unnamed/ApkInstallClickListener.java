package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

final class ApkInstallClickListener
  implements DialogInterface.OnClickListener
{
  private final Context context;
  private final File apkFile;

  ApkInstallClickListener(Context paramContext, File paramFile)
  {
    this.context = paramContext;
    this.apkFile = paramFile;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The button index is ignored, and any click installs the file given at construction.
    ActivityTracker.installApk(context,apkFile);
  }
}
