/*
 * Handles the channel download button. During private-song playback it only shows a notice.
 * Otherwise it reports the click and, when the network is up, tells the music service to download.
 */
package com.calbedor.radio;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calbedor.radio.server.TMusicServer;
import com.calbedor.tools.ReportClient;

/*
*频道下载
*/
final class ChannelDownloadClickListener implements View.OnClickListener {

    /* MusicRadioActivity实例 */
    private MusicRadioActivity activity;

    /* 构造方法 */
    ChannelDownloadClickListener(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onClick(View view) {
        // Source type 3 is the private-song case. Those songs are already saved, so no request is
        // sent.
        if (TMusicServer.playSourceType == 3)/* 是私人歌曲 */{
            Toast.makeText(activity, "此频道的所有歌，均为已收藏的歌曲！", Toast.LENGTH_SHORT).show();
        } else {

            /* 按钮点击数据埋点 */
            ReportClient.report("http://stats.example/listenadd.aspx?channel={0}&ver={1}", "xiazai", "1.1.2");
            if (activity.isNetworkAvailable()) {
                // The service is started, not bound, with command cm=4. The toast confirms that
                // the download started, not that it finished.
                Intent intent = new Intent();
                intent.putExtra("cm", 4);
                intent.setClass(activity, TMusicServer.class);
                activity.startService(intent);
                Toast.makeText(activity, "开始下载歌曲！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "网络异常,请检查网络！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
