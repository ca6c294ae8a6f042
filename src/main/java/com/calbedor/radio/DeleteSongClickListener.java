/*
 * Handles the delete-song button. For private songs it counts the audio files in the private
 * download folder. If any exist, it sends command cm=5 to TMusicServer with a toast of how many
 * will remain. When the count reaches zero, or there were no files, it also resets the title,
 * subtitle, time and play button. For other sources it sends the same command only when the
 * network is available.
 */
package com.calbedor.radio;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calbedor.radio.server.TMusicServer;

import java.io.File;

/*
*删除当前歌曲
*/
final class DeleteSongClickListener implements View.OnClickListener {

    /* MusicRadioActivity实例 */
    private MusicRadioActivity activity;

    /* 构造方法 */
    DeleteSongClickListener(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onClick(View view) {
        if (TMusicServer.playSourceType == 3) {
            File sd = new File("/sdcard/Musicradio/download/私人/");
            // AudioFileFilter decides which entries count. listFiles returns null when the folder
            // is missing or cannot be read.
            File[] files = sd.listFiles(new AudioFileFilter(this));
            // remaining counts files after this delete, so 5 files gives 4; a missing folder
            // counts as empty.
            int remaining = Integer.valueOf(files == null ? 0 : files.length).intValue() - 1;
            if (remaining > 0) {
                Intent intent1 = new Intent();
                intent1.putExtra("cm", 5);
                intent1.setClass(activity, TMusicServer.class);
                activity.startService(intent1);
                Toast.makeText(activity, "删除此首歌后还剩" + remaining + "歌！", Toast.LENGTH_SHORT).show();
            } else if (remaining == 0) {
                Intent intent1 = new Intent();
                intent1.putExtra("cm", 5);
                intent1.setClass(activity, TMusicServer.class);
                activity.startService(intent1);
                Toast.makeText(activity, "删除此首歌后还剩" + remaining + "歌！", Toast.LENGTH_SHORT).show();
                MusicRadioActivity.titleView.setText("欢迎收听");
                MusicRadioActivity.subtitleView.setText("");
                MusicRadioActivity.timeView.setText("00:00");
                activity.playButton.setBackgroundResource(R.drawable.btn_player_default);
            } else {
                MusicRadioActivity.titleView.setText("欢迎收听");
                MusicRadioActivity.subtitleView.setText("");
                MusicRadioActivity.timeView.setText("00:00");
                activity.playButton.setBackgroundResource(R.drawable.btn_player_default);
                Toast.makeText(activity, "此栏目没有歌曲！", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (activity.isNetworkAvailable()) {
                Intent intent = new Intent();
                intent.putExtra("cm", 5);
                intent.setClass(activity, TMusicServer.class);
                activity.startService(intent);
            } else {
                Toast.makeText(activity, "网络异常,请检查网络！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
