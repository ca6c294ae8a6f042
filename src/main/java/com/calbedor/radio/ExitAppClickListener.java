/*
 * Exits the app from a dialog. It asks ExitApplication to exit, finishes this activity, then kills
 * its own process.
 */
package com.calbedor.radio;

import android.content.DialogInterface;

import com.calbedor.radio.util.ExitApplication;

/*
        *退出应用
        */
final class ExitAppClickListener implements DialogInterface.OnClickListener {

    /* MusicRadioActivity实例 */
    private MusicRadioActivity activity;

    /* 构造方法 */
    ExitAppClickListener(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onClick(DialogInterface dialog, int which) {
        /* 退出应用 */
        ExitApplication.getInstance().exitApp();
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());

    }
}
