/*
 * Logs the picker's current minute each time the sleep time changes, reading it from the picker
 * rather than from the hour and minute arguments.
 */
package com.calbedor.radio.view.ui;

import android.widget.TimePicker;

import com.calbedor.tools.android.DebugLog;

/**
 * @功能描述: 当睡眠时间改变时,触发事件
 */
final class SleepTimeChangedListener implements TimePicker.OnTimeChangedListener {

	@Override
	public final void onTimeChanged( final TimePicker view, final int hour, final int minute ) {
		DebugLog.print( "run", " sleep time ------>" + view.getCurrentMinute() );
	}

}
