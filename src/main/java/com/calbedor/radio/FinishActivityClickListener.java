/*
 * Closes the activity when the dialog option is clicked. Services it started are not stopped by
 * this.
 */
package com.calbedor.radio;

import android.content.DialogInterface;

/*
*关闭应用
*/
final class FinishActivityClickListener implements DialogInterface.OnClickListener {

    /* MusicRadioActivity实例 */
    private MusicRadioActivity activity;

    FinishActivityClickListener(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
