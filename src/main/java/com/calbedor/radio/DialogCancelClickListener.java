/*
 * Closes the dialog it is attached to when clicked, and does nothing else.
 */
package com.calbedor.radio;

import android.content.DialogInterface;

/*
*取消对话框
*/
final class DialogCancelClickListener implements DialogInterface.OnClickListener {

    /* MusiclistChildClickListener实例 */
    private MusiclistChildClickListener activity;

    DialogCancelClickListener(MusiclistChildClickListener mraca) {
        activity = mraca;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
