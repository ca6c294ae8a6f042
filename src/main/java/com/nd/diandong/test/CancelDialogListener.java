/*
 * Dialog button listener that only cancels its dialog, leaving the activity running.
 */
package com.nd.diandong.test;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
