/*
 * Confirm handler for the quit dialog. It cancels the notification posted under a fixed id, using
 * the application context reached through the Menucommand, and then ends the process with
 * System.exit(0). Any Throwable raised along the way is printed.
 */
package com.calbedor.radio.view.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

/**
 * @功能描述: 确定退出
 */
final class ExitClickListener implements DialogInterface.OnClickListener {

	private Menucommand menu;

	ExitClickListener( final Menucommand menu ) {

		this.menu = menu;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int whichButton ) {
		try {
			// Reads the package-private context field of Menucommand.
			NotificationManager nm = (NotificationManager) menu.context.getApplicationContext().getSystemService( Context.NOTIFICATION_SERVICE );
			nm.cancel( 87809 );
			java.lang.System.exit( 0 );
			this.finalize();
			android.os.Process.killProcess( android.os.Process.myPid() );
		} catch ( Throwable e ) {
			e.printStackTrace();
		}
	}
}
