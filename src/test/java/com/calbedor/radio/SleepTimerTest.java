/*
 * Follows the sleep timer from the menu to the alarm. With a channel playing, menu item 3 opens a
 * dialog with a time picker. Its positive button schedules an alarm that many hours and minutes
 * from now, its neutral button cancels the alarm, and firing the alarm stops playback. A report
 * ping is expected after the timer is set. A recreated screen must open a dialog of its own.
 */
package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void menuSendsTheSleepTimeAndPlaybackStopsThenOrIsCancelled() {
        PlaybackHost host = new PlaybackHost();
        int pings = host.stub.hits("report.example", "/listenadd.aspx");
        ActivityController<MusicRadioActivity> screen = Robolectric.buildActivity(MusicRadioActivity.class).setup();
        MusicRadioActivity main = screen.get();
        host.until("the channel list", () -> main.coverAdapter != null);
        main.coverFlow.performItemClick(null, 1, 1);
        host.until("a song", () -> host.service.get().isPlaying());
        // The shadow alarm manager lists what the app scheduled and can fire an alarm on demand.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));

        shadowOf(main).clickMenuItem(3);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.tpSleep);
        picker.setHour(1);
        picker.setMinute(30);
        // Read before the click so the check below can bracket the moment the alarm was set.
        long before = SystemClock.elapsedRealtime();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        // 1:30 goes to TMusicServer as 90 minutes
        long at = alarms.peekNextScheduledAlarm().triggerAtTime - 90 * 60 * 1000L;
        assertTrue(before <= at && at <= SystemClock.elapsedRealtime());
        host.until("the sleep ping", () -> host.stub.hits("report.example", "/listenadd.aspx") == pings + 1);

        shadowOf(main).clickMenuItem(3);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // "取消设置"
        host.pump();
        // Cancelling removes the alarm, so none remain scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        shadowOf(main).clickMenuItem(3); // 0:30 again
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        // Exactly one alarm, so setting the timer again does not leave a second one behind.
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        host.pump();
        assertFalse(host.service.get().isPlaying());

        // a recreated screen shows a dialog of its own, not the destroyed screen's
        MusicRadioActivity again = screen.recreate().get();
        shadowOf(again).clickMenuItem(3);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertSame(again, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }
}
