/*
 * Handles the result of a feedback submission. On what 1 it dismisses the progress dialog held by
 * Menucommand and shows a failure toast for a null or empty reply, or a success toast otherwise.
 * Other messages go only to Handler's default handling.
 */
package com.calbedor.radio.view.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * @功能描述: 用户反馈提交结果的消息处理
 */
final class MenucommandHandler extends Handler {

	private Menucommand menu;

	MenucommandHandler( final Menucommand menu ) {
		this.menu = menu;
	}

	@Override
	public final void handleMessage( final Message msg ) {
		if ( 1 == msg.what ) {
			// progressDialog must already be set before a what-1 message arrives.
			menu.progressDialog.dismiss();
			String ret = (String) msg.obj;
			if ( null == ret || ret.equals( "" ) ) {
				Toast toast = Toast.makeText( menu.context, "用户反馈信息提交失败，请重新提交！", Toast.LENGTH_SHORT );
				toast.show();
			} else {
				Toast toast = Toast.makeText( menu.context, "用户反馈信息提交成功，谢谢你的参与！", Toast.LENGTH_SHORT );
				toast.show();
			}
		}
		super.handleMessage( msg );
	}
};
