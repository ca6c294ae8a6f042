/*
 * Confirms exit. It removes the app's notification with id 87809 from the status bar, then ends
 * the process with System.exit.
 */
package com.calbedor.radio;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

/*
*退出确认
*/
final class ExitConfirmClickListener implements DialogInterface.OnClickListener {

    /* RadioActivity实例 */
    private MusicRadioActivity activity;

    ExitConfirmClickListener(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onClick(DialogInterface dialog, int which) {
        //清空通知栏
        NotificationManager nm = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is cancelled before the process ends, since a posted notification
        // otherwise stays in the status bar.
        nm.cancel(87809);
        /* 杀进程，退出 */
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
