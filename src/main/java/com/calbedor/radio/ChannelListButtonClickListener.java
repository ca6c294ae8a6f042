/*
 * Opens the mulist screen with a slide animation when the network is available, reporting the
 * click first. Offline it only shows a toast.
 */
package com.calbedor.radio;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calbedor.tools.ReportClient;

/*
*频道列表弹窗
*/
final class ChannelListButtonClickListener implements View.OnClickListener {

    /* MusicRadioActivity实例 */
    private MusicRadioActivity activity;

    /* 构造方法 */
    ChannelListButtonClickListener(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onClick(View view) {
        if (!activity.isNetworkAvailable()) {
            Toast.makeText(activity, "列表需联网才能查看！", Toast.LENGTH_SHORT).show();
        } else {
            //埋点频道列表按钮
            ReportClient.report("http://stats.example/listenadd.aspx?channel={0}&ver={1}", "lanmu", "1.1.2");
            Intent intent = new Intent(activity, mulist.class);
            // Request code 0 identifies this launch when the list screen returns its result.
            activity.startActivityForResult(intent, 0);
            // Called right after the start call so the transition applies to this launch.
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
