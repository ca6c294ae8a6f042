/*
 * Dialog button handler that dismisses the dialog whose button was pressed, whatever button index
 * it receives.
 */
package com.calbedor.radio;

import android.content.DialogInterface;

/**
 * Simple dismiss dialog
 * 
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	private SongItemClickListener owner;

	DismissDialogClickListener(SongItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
