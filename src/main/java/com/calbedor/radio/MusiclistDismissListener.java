/*
 * Calls removeDialog(1) on the owner, so the next showDialog(1) builds a fresh dialog through
 * onCreateDialog instead of reusing the old one.
 */
package com.calbedor.radio;

import android.content.DialogInterface;

/**
 * Removes dialog 1 once it is dismissed
 */
final class MusiclistDismissListener implements DialogInterface.OnDismissListener {
	private mulist owner;

	MusiclistDismissListener(mulist owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		this.owner.removeDialog(1);
	}


}
