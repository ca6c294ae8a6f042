/*
 * Dialog button handler that broadcasts the cancel-sleep action through the given context and then
 * shows a short toast saying all timers were cancelled. Any exception raised along the way is only
 * printed.
 */
package com.calbedor.radio.view.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

/**
 * @功能描述: 取消关闭定时任务
 */
final class CancelSleepClickListener implements DialogInterface.OnClickListener {

	/**
	 * Used both to send the broadcast and to show the toast.
	 */
	private final Context context;

	/**
	 * 构造方法
	 * CancelSleepClickListener
	 * @param context
	 */
	CancelSleepClickListener( final Context context ) {

		this.context = context;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int whichButton ) {
		try {
			// TMusicServer's receiver cancels the sleep alarm on this action.
			context.sendBroadcast(new Intent("com.calbedor.radio.com.action.canceltime"));
			Toast.makeText( context, "取消所有定时设置！", Toast.LENGTH_SHORT ).show();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
