/*
 * Applies a player-status broadcast to the Music screen. Only the action_receive_player_status
 * action with cmd 0 does anything. It closes the setup dialog, stores the intent and shows the
 * song and singer. It then loads lyrics from the local lrc folder, downloading them first when
 * missing, and starts the lyric runnable. Finally it shows the cover from the image cache or a
 * placeholder.
 */
package com.calbedor.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calbedor.radio.download.LrcDownloader;
import com.calbedor.radio.entity.LyricContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 用于播放状态更新的Receiver
 */
final class PlayerStatusReceiver extends BroadcastReceiver {

    /* 对应的播放界面 */
    final Music player;

    /* 构造方法 */
    PlayerStatusReceiver(Music p) {
        player = p;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other actions and cmd values are ignored. cmd defaults to -1 when the extra is absent.
        if (intent.getAction().equals("com.calbedor.radio.action_receive_player_status")) {
            int cmd = intent.getIntExtra("cmd", -1);
            if (cmd == 0) {
                /* 初始化对话框关闭 */
                if (player.progressDialog != null && player.progressDialog.isShowing()) {
                    player.dismissDialog(1);
                }

                // Turning the device reloads the screen from its intent: keep it the newest song.
                player.setIntent(intent);
                // The pic and lrc extras carry whatever the sender put there. From the lyric
                // button they hold those of the main screen's last playing status.
                player.songName = intent.getStringExtra("songname");
                player.singer = intent.getStringExtra("songer");
                player.lyricUrl = intent.getStringExtra("lrc");
                player.picUrl = intent.getStringExtra("pic");
                // Missing or empty singer and song names fall back to placeholder text.
                if (player.singer != null && !player.singer.isEmpty()) {
                    player.singerView.setText(player.singer);
                } else {
                    player.singerView.setText("未知歌手");
                }

                if (player.songName != null && !player.songName.isEmpty()) {
                    player.songNameView.setText(player.songName);
                } else {
                    player.songNameView.setText("未知歌曲");
                }

                /* 初始化歌词 */
                if (player.lyricUrl != null && !player.lyricUrl.isEmpty()) {
                    try {
                        String lrcDir = "/sdcard/Musicradio/download/lrc/";
                        // The file name is songName_singer.lrc, so song "A" by "B" gives
                        // /sdcard/Musicradio/download/lrc/A_B.lrc.
                        String lrcName = lrcDir + player.songName + "_" + player.singer + ".lrc";
                        File lrcFile = new File(lrcName);
                        // A name like "../x" resolves outside the lrc folder. Such a path raises
                        // FileNotFoundException, caught below, so nothing is downloaded or read.
                        if (!isInsideDir(new File(lrcDir), lrcFile)) {
                            throw new FileNotFoundException(lrcName);
                        }
                        if (!lrcFile.exists()) {/** 如果文件不存在，下载歌词 **/
                            // The download and the read use the same path, built from songName and
                            // singer.
                            LrcDownloader.downloadLrc(player.lyricUrl, player.songName, player.singer);
                            player.lrcReader.loadLyrics(lrcName);
                        } else {/** 歌词文件存在，直接调用歌词 **/
                            player.lrcReader.loadLyrics(lrcName);
                        }
                    } catch (FileNotFoundException e) {
                        // Failures are only logged. The code below still reads whatever lrcReader
                        // holds.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // An empty list shows a notice. Otherwise the lines go to lyricView and the
                    // runnable is restarted.
                    player.lyricLines = player.lrcReader.getLyrics();
                    if (player.lyricLines.size() <= 0) {
                        player.lyricTextView.setText("暂无歌词!");
                    } else {
                        player.lyricView.setSentenceEntities(player.lyricLines);
                        // Removing before posting keeps at most one pending copy of lyricRunnable
                        // on the handler.
                        player.handler.removeCallbacks(player.lyricRunnable);
                        player.handler.post(player.lyricRunnable);
                        for (int j = 0; j < player.lrcReader.getLyrics().size(); j++) {
                            System.out.println(((LyricContent) player.lrcReader.getLyrics().get(j)).getLyricTime() + "-");
                            System.out.println(((LyricContent) player.lrcReader.getLyrics().get(j)).getLyric() + "----");
                        }
                    }

                } else {
                    player.lyricTextView.setText("暂无！");
                }

                /* 加载专辑图片 */
                if (player.picUrl != null && !player.picUrl.isEmpty()) {
                    if (player.picUrl == null) {
                        return;
                    }
                    // The tag is set before loading so that a late callback can check that the
                    // view still wants this URL.
                    player.coverView.setTag(player.picUrl);
                    Drawable cachedImage = player.imageLoader.load(player.picUrl, new ImageLoadCallback(this));
                    // A cached cover is shown at once, and the method returns before the
                    // placeholder line.
                    if (cachedImage != null) {
                        player.coverView.setImageDrawable(cachedImage);
                        player.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ((BitmapDrawable) player.coverView.getDrawable()).setAntiAlias(true);
                        return;
                    }
                }
                // Reached with no picUrl or when the cover is not cached yet. A later callback may
                // still replace the placeholder.
                player.coverView.setImageResource(R.drawable.bg_channel_img);
            }
        }
    }

    /* 判断文件是否位于指定目录内 */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Compares canonical paths, which resolve ".." and links, so "lrc/../x.lrc" fails. The
        // trailing separator keeps "/a/lrc2/x" from passing as inside "/a/lrc".
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }
}
