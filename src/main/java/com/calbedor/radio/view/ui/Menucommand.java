/*
 * Runs one options-menu command, chosen in the constructor by the MenuItem id that OptionMenu
 * assigns: feedback, the MusicHelper screen, settings, the sleep-timer dialog or the quit
 * confirmation. The sleep dialog wires its buttons to SleepConfirmClickListener,
 * CancelSleepClickListener and a plain dismiss. setSleepTime sends the broadcast that the confirm
 * button relies on to start the timer.
 */
package com.calbedor.radio.view.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.calbedor.radio.MusicHelper;
import com.calbedor.radio.R;
import com.calbedor.radio.setting;

import unnamed.FeedbackAgent;

/**
 * @类名: Menucommand.java
 
 * @功能描述: 菜单命令
 
 */
public class Menucommand
{
	/*----------------
	* 变量
	----------------*/
	Context context;
	ProgressDialog progressDialog;
	private EditText feedbackInput = null;
	/**
	 * Its messages with what 1 report the result of a feedback submission, using progressDialog
	 * and context from this object.
	 */
	private Handler handler = new MenucommandHandler(this);
	
	/**
	 * Built for this command's context each time the sleep item is picked, so a recreated
	 * Activity gets a dialog of its own.
	 */
	TimePicker timePicker = null;
	private AlertDialog timeDialog = null;
	private View dialogView = null;
	private static int sleepMinutes=0;
	private static boolean isPrepared=false;
	
	/**
	 * 构造方法.
	 * Menucommand
	 * @param context
	 * @param item
	 */
	public Menucommand( Context context, final MenuItem item ) {
		this.context = context;
		// Ids 0 to 4 match those added in OptionMenu; any other id does nothing.
		switch ( item.getItemId() ) {
		case 0:
			FeedbackAgent.openFeedback(context);
			break;
		case 1:
			context.startActivity( new Intent( context, MusicHelper.class ) );
			break;
		case 2:
			context.startActivity( new Intent( context, setting.class ) );
			break;
		case 3:
			// Each click makes a new Menucommand, so these null checks always build a fresh view,
			// picker and dialog; context must be an Activity for the cast.
			if(dialogView == null)
				dialogView = ((Activity)context).getLayoutInflater().inflate(R.layout.timepicker, null);
			
			if (timePicker == null)
				timePicker = (TimePicker) dialogView.findViewById(R.id.tpSleep);
			// Preset to 0:30 in 24-hour mode, so confirming without changes asks for thirty
			// minutes.
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(0);
			timePicker.setCurrentMinute(30);
			timePicker.setOnTimeChangedListener(new SleepTimeChangedListener());
			if (timeDialog == null)
				timeDialog = new AlertDialog.Builder(context)
				.setTitle("设置睡眠时间(时、分)")
				.setView(dialogView)
				.setPositiveButton(R.string.ok,new SleepConfirmClickListener(context, timePicker))
				.setNeutralButton("取消设置",new CancelSleepClickListener(context))
				.setNegativeButton("返回", null).create();
			timeDialog.show();
			break;
		// Asks first; only the positive button runs ExitClickListener.
		case 4:
			new AlertDialog.Builder( context ).setTitle( context.getString( R.string.menu_quit ) )
					.setMessage( context.getString( R.string.quit_confirm ) ).
					setPositiveButton( context.getString( R.string.positive ), new ExitClickListener(this))
					.setNegativeButton( context.getString( R.string.negative ), null ).show();
		default:
			break;

		}

	}
	
	public static void setSleepTime(Context context,int hour,int minute){
		
		// Only hour is sent, as the "sleeptime" extra; SleepConfirmClickListener passes its total
		// minutes here, with minute set to 0.
		Intent intent = new Intent("com.calbedor.radio.com.action.settime");
		intent.putExtra("sleeptime",hour);
		context.sendBroadcast(intent);
	}
	

}
