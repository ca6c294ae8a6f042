package com.calbedor.radio.download;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calbedor.tools.NumberParser;

public class DownloadListViewBinder
  implements SimpleAdapter.ViewBinder
{
  /**
   * Returning true tells SimpleAdapter this view was bound here; false lets SimpleAdapter apply
   * its own default binding.
   */
  public boolean setViewValue(View paramView, Object paramObject, String paramString)
  {
    boolean bool = true;
    switch (paramView.getId())
    {
    case 2131165216:
      ((ProgressBar)paramView).setProgress(NumberParser.toInteger(paramString).intValue());
      break;
    case 2131165217:
      ((TextView)paramView).setText(paramString + "%");
      break;
    case 2131165215:
      ((TextView)paramView).setText(NumberParser.toInteger(paramString).intValue() / 1024 + "KB");
      break;
    default:
      bool = false;
    }
    return bool;
  }
}
