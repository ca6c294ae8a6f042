/*
 * When the dialog closes, removes the activity's managed dialog 1. The next showDialog(1) then
 * builds it again instead of reusing the old one.
 */
package com.calbedor.radio;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

        /* MusicRadioActivity实例 */
        private MusicRadioActivity activity;

        /* 构造方法 */
        DialogDismissListener(MusicRadioActivity ra) {
            activity = ra;
        }

        public final void onDismiss(DialogInterface dialog) {
            activity.removeDialog(1);
        }
    }
