/*
 * Handles taps in the download screen's popup menu. The tapped position selects an icon id from
 * activity.iconIds, and that icon decides which queue command goes to RoidDownloadservice via the
 * addtoqueue action. guide_edit queues each downloadList entry, while guide_delete and
 * guide_update both send actionid 3. The popup is dismissed after every tap.
 */
package com.calbedor.radio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.radio.server.RoidDownloadservice;
import com.calbedor.tools.NumberParser;

import java.util.Map;

/* 更多菜单处理 */
final class DownloadMenuClickListener implements AdapterView.OnItemClickListener {

    private MusicDownloadListActivity activity = null;

    DownloadMenuClickListener(MusicDownloadListActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // iconIds must be at least as long as the menu, or a tap past its end throws
        // ArrayIndexOutOfBoundsException.
        switch (activity.iconIds[position]) {
        case R.drawable.guide_edit:
            Map map = null;
            // Sends one addtoqueue start of the download service with actionid 1 for each download
            // entry. An empty list sends nothing.
            for (int i = 0; i < activity.downloadList.size(); i++) {
                map = (Map) activity.downloadList.get(i);
                Intent it = new Intent("com.calbedor.radio.addtoqueue");
                it.putExtra("actionid", 1);
                // songid is parsed to an int and back, so the service gets NumberParser's numeric
                // form. artist goes through String.valueOf, so a missing value becomes "null"
                // instead of throwing.
                it.putExtra("songid", String.valueOf(NumberParser.toInt(map.get("songid").toString())));
                it.putExtra("url", map.get("url").toString());
                it.putExtra("dir_name", map.get("dir_name").toString());
                it.putExtra("unit_name", map.get("unit_name").toString());
                it.putExtra("artist", String.valueOf(map.get("artist")));
                it.setClass(activity, RoidDownloadservice.class);
                activity.startService(it);
            }
            break;

        case R.drawable.guide_delete:
            // Refreshes the activity first, then sends actionid 3; the service refreshes it again
            // once it has cleared its list.
            activity.postRefresh();

            Intent it = new Intent("com.calbedor.radio.addtoqueue");
            it.putExtra("actionid", 3);
            it.putExtra("refresh", true);
            it.setClass(activity, RoidDownloadservice.class);
            activity.startService(it);
            break;

        case R.drawable.guide_update:
            Intent it2 = new Intent("com.calbedor.radio.addtoqueue");
            // This is the same command as the delete entry, but without the refresh extra and
            // without posting a refresh.
            it2.putExtra("actionid", 3);
            it2.setClass(activity, RoidDownloadservice.class);
            activity.startService(it2);
            break;
        }
        activity.optionMenu.dismissPopup();
    }
}
