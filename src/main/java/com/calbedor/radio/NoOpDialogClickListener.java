/*
 * A dialog option that does nothing on click. Any closing of the dialog comes from the dialog
 * itself.
 */
package com.calbedor.radio;

import android.content.DialogInterface;

/*
*空操作对话框选项
*/
final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    /* MusicRadioActivity实例 */
    private MusicRadioActivity activity;

    /* 构造方法 */
    NoOpDialogClickListener(MusicRadioActivity ra) {
        activity = ra;
    }

    public final void onClick(DialogInterface dialog, int which) {
        /* 空操作 */
    }
}
