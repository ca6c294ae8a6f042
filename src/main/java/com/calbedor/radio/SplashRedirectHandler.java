/*
 * On any message, opens MusicRadioActivity and finishes the splash screen so that Back does not
 * return to it. The message contents are not read.
 */
package com.calbedor.radio;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/*
*指示进行进入主程序的消息处理器
*/
final class SplashRedirectHandler extends Handler {

    /* 对应的Activity实例 */
    private frist activity;

    /* 构造方法 */
    SplashRedirectHandler(frist sa) {
        activity = sa;
    }

    public final void handleMessage(Message msg) {
        /* 启动应用主界面 */
        Intent intent = new Intent(activity, MusicRadioActivity.class);
        activity.startActivity(intent);

        activity.finish();
    }
}
