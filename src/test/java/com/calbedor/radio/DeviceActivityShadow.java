package com.calbedor.radio;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Activity.removeDialog as a device runs it: the managed dialog is dismissed before it is
 * dropped (Robolectric's only drops it, leaving it showing). Registered for every test in
 * robolectric.properties.
 */
@Implements(Activity.class)
public class DeviceActivityShadow extends ShadowActivity {

	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = getDialogById(id);
		if (dialog != null) {
			dialog.dismiss();
		}
		super.removeDialog(id);
	}
}
