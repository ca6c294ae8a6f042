package com.calbedor.radio;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calbedor.radio.server.TMusicServer;
import com.calbedor.tools.ReportClient;

/*
*展开播放界面
*/
final class LyricPlayClickListener implements View.OnClickListener {

    /* MusicRadioActivity实例 */
    private MusicRadioActivity activity;

    /* 构造方法 */
    LyricPlayClickListener(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onClick(View view) {

        // Both currentSong and currentArtist must be non-empty. Otherwise it shows a toast and opens
        // nothing.
        if ((TMusicServer.currentSong == null) || TMusicServer.currentSong.isEmpty() || (TMusicServer.currentArtist == null) || TMusicServer.currentArtist.isEmpty()) {
            Toast.makeText(activity, "没有播放歌曲", Toast.LENGTH_SHORT).show();
            return;
        }
        /** 展开按钮埋点 **/

        ReportClient.report("http://stats.example/listenadd.aspx?channel={0}&ver={1}", "geci", "1.1.2");

        Intent intent = new Intent(activity, Music.class);
        intent.setAction("com.calbedor.radio.action_receive_player_status");
        // cmd 0 matches the setup branch in PlayerStatusReceiver. The pic and lrc extras are the
        // ones of the last playing status.
        intent.putExtra("cmd", 0);
        intent.putExtra("songname", TMusicServer.currentSong);
        intent.putExtra("songer", TMusicServer.currentArtist);
        intent.putExtra("pic", activity.picUrl);
        intent.putExtra("lrc", activity.lyricUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
