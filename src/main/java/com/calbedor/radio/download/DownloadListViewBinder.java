/*
 * Binds download rows for a SimpleAdapter: the progress bar, percent label and size label get the
 * row's text converted, and any other view id returns false so the adapter binds it itself.
 */
package com.calbedor.radio.download;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calbedor.radio.R;
import com.calbedor.tools.NumberParser;

public class DownloadListViewBinder
  implements SimpleAdapter.ViewBinder
{
  public boolean setViewValue(View view, Object data, String text)
  {
    boolean bool = true;
    switch (view.getId())
    {
    case R.id.progress_horizontal:
      ((ProgressBar)view).setProgress(NumberParser.toInteger(text).intValue());
      break;
    case R.id.file_progress:
      ((TextView)view).setText(text + "%");
      break;
    case R.id.file_size:
      ((TextView)view).setText(NumberParser.toInteger(text).intValue() / 1024 + "KB");
      break;
    default:
      bool = false;
    }
    return bool;
  }
}
