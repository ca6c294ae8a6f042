/*
 * Switches playback to the private "我的最爱" channel when external storage is mounted. It updates the
 * label and cover, refreshes the channel-group layout, then starts TMusicServer with command 1 and
 * the private data path. Without storage it only shows a toast.
 */
package com.calbedor.radio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.calbedor.radio.server.TMusicServer;

/*
        *播放我的最爱
        */
final class FavoriteDownloadClickListener implements DialogInterface.OnClickListener {

    /* MusicRadioActivity实例 */
    private MusicRadioActivity activity;

    /* 构造方法 */
    FavoriteDownloadClickListener(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Only the MEDIA_MOUNTED state passes. Read-only or absent storage fails this check.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            activity.channelLabel.setLabel("我的最爱");
            activity.coverImage.setBackgroundResource(R.drawable.zuiai);

            activity.refreshChannelGroupRelatedLayout();
            Intent intent = new Intent(activity, TMusicServer.class);
            intent.putExtra("cm", 1);
            intent.putExtra("type", 3);// 參數代表是私人歌曲分类
            // position and mum pass on the activity's current channel position and number
            // unchanged.
            intent.putExtra("position", activity.channelPosition);
            intent.putExtra("datapath", "div_siren");// 私人数据路径
            intent.putExtra("mum", MusicRadioActivity.channelNumber);
            intent.putExtra("channane", "我的最爱");
            activity.startService(intent);
        } else {
            Toast.makeText(activity, "未检测到可用的SDCard，请退出！", Toast.LENGTH_SHORT).show();
        }
    }

}
