/*
 * Positive-button listener for the demo's exit dialog. It keeps the activity passed to its
 * constructor and finishes it on any click.
 */
package com.nd.diandong.test;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    /** 退出的Activity. */
    private DianDongDemo activity;

    /**
     * 
     * @param activityParam
     *            退出的Activity
     */
    ExitDialogListener(final DianDongDemo activityParam) {
        this.activity = activityParam;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
