/*
 * Receives the channel-group load result and closes the loading dialog. When what is 1, it stores
 * msg.obj in the static MusiclistRadioActivity.channelGroups. It then rebuilds the group views
 * from that list.
 */
package com.calbedor.radio;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/*
*加载频道组的消息处理器
*/
final class ChannelGroupHandler extends Handler {

    /* 对应的Activity实例 */
    private MusiclistRadioActivity activity;

    /* 构造器 */
    ChannelGroupHandler(MusiclistRadioActivity mra) {
        activity = mra;
    }

    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        /* 获取到数据后，取消对话框 */
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.dismissDialog(1);
        }

        /* 出错时的处理 */
        if (msg.what == -1) {
            // On what -1 the old groups stay and no rebuild happens.
            return;
        }

        /* 正常时的处理 */
        if (msg.what == 1) {
            /* 所有频道组数据都在 MusiclistRadioActivity.channelGroups中 */
            /* 先清空变量内容 */
            if (MusiclistRadioActivity.channelGroups != null) {
                // Clearing empties the old list object itself, so anything else still holding that
                // list sees it empty too.
                MusiclistRadioActivity.channelGroups.clear();

                MusiclistRadioActivity.channelGroups = null;
            }
            // msg.obj must be a List. Any what other than -1 and 1 skips this and rebuilds from
            // the list already stored.
            MusiclistRadioActivity.channelGroups = (List) msg.obj;

        }

        /* 以下是统一的界面操作 */
        activity.buildChannelGroups(MusiclistRadioActivity.channelGroups);
    }
}
