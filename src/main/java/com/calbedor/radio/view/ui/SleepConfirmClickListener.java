/*
 * Confirm handler of the sleep dialog. It reads hours and minutes from the TimePicker, turns them
 * into total minutes, reports a usage event, shows a toast with the time left in minutes and
 * seconds, and starts the timer through Menucommand.setSleepTime. Errors in that part are only
 * logged, and the soft keyboard is hidden in every case.
 */
package com.calbedor.radio.view.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calbedor.tools.ReportClient;
import com.calbedor.tools.android.DebugLog;

/**
 * @功能描述: 开启睡眠模式
 */
final class SleepConfirmClickListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final TimePicker timePicker;

	/**
	 * 构造方法
	 * SleepConfirmClickListener
	 * @param context
	 */
	SleepConfirmClickListener( final Context context, final TimePicker timePicker ) {

		this.context = context;
		this.timePicker = timePicker;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int whichButton ) {
		// Clearing focus first makes a value still being typed into the picker count before it is
		// read.
		timePicker.clearFocus();
		int hourMinutes = timePicker.getCurrentHour() * 60;
		int minutes = timePicker.getCurrentMinute();
		try {
			// total sleep time in minutes
			int stoptime = hourMinutes + minutes;
			long starttime = System.currentTimeMillis();
			long leftSecond, leftMinute;
			// Almost no time has passed since starttime, so the result is about stoptime minutes
			// in milliseconds; with at most 23 hours, 1439 minutes give 86,340,000, which fits in
			// an int.
			long leftTime = stoptime * 60 * 1000 - (System.currentTimeMillis() - starttime);
			// Example: 0:30 gives stoptime 30 and leftTime about 1,800,000 ms, so leftMinute is 30
			// and leftSecond 0, shown as "00"; if one millisecond has passed, it reads 29 and 59
			// instead. Values under ten get a leading zero, so 5 becomes "05".
			leftMinute = leftTime / 60000;
			Object strtime = leftMinute < 10 ? "0" + leftMinute : leftMinute;
			leftSecond = leftTime % 60000 / 1000;
			Object strsec = leftSecond < 10 ? "0" + leftSecond : leftSecond;
			ReportClient.report( "http://report.example/listenadd.aspx?channel={0}&ver={1}", "shuimian", "1.1.2" );
			Toast.makeText( context, "程序将在" + strtime + "分" + strsec + "秒之后进入睡眠模式！", Toast.LENGTH_LONG ).show();
			// The total minutes travel as the hour argument, with minute 0.
			Menucommand.setSleepTime(context, stoptime, 0);
		} catch ( Exception e ) {
			DebugLog.print( "run", " setting sleeptime error------>" + e.getMessage() );
		}
		// the software keyboard will be shut after click the button
		InputMethodManager imm = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( timePicker.getWindowToken(), 0 );
	}
}
