/*
 * Dialog click listener that starts an update download. It looks up a title and a progress message
 * by string resource name, then runs an AsyncLoader with the download URL, those texts, an empty
 * string and the package name.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateClickListener
  implements DialogInterface.OnClickListener
{
  private final Context context;
  private final String downloadUrl;
  private final String packageName;

  UpdateClickListener(Context context, String downloadUrl, String packageName)
  {
    this.context = context;
    this.downloadUrl = downloadUrl;
    this.packageName = packageName;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Both strings are resolved by name through ResourceHelper at click time.
    String str_title =  context.getString(ResourceHelper.getResourceId(context, "string", "UMAppUpdate"));
    String str_msg = context.getString(ResourceHelper.getResourceId(context,"string","UMUpdatingNow"));
    AsyncLoader loader = new AsyncLoader(context,downloadUrl,str_title,str_msg,"",packageName);
    loader.execute();
  }
}
