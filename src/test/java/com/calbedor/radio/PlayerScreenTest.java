/*
 * Runs the splash screens and MusicRadioActivity against the shared stub, with a fresh
 * PlaybackHost per test, and asserts what the user sees and what the service does. openMainScreen
 * waits until the cover adapter exists. choose taps a cover and waits for the title view to show
 * the expected song. The title, subtitle and time views are static fields of MusicRadioActivity,
 * so they are read without the instance. Two tests destroy the service and build a new host;
 * because the host clears the statics, the channel that replays must come from data the app kept.
 */
package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calbedor.radio.server.TMusicServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The launcher chain and the main player screen's jobs, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
	private PlaybackHost host;

	@Before
	public void setUp() {
		// A fresh host clears the statics of TMusicServer and MusicRadioActivity left by the
		// previous test.
		host = new PlaybackHost();
	}

	private MusicRadioActivity openMainScreen() {
		MusicRadioActivity main = Robolectric.buildActivity(MusicRadioActivity.class).setup().get();
		// The wait ends once coverAdapter is no longer null, the point these tests treat as the
		// channel list having loaded.
		host.until("the channel list", () -> main.coverAdapter != null);
		return main;
	}

	/** Taps a channel in the cover flow and waits until its first song plays. */
	private void choose(MusicRadioActivity main, int position, String song) {
		// The view argument is null; only the position and id reach the click handling.
		main.coverFlow.performItemClick(null, position, position);
		host.until(song, () -> song.equals(MusicRadioActivity.titleView.getText().toString()));
	}

	@Test
	public void splashScreensOpenTheMainScreenWithTheChannelFlow() {
		Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
		assertEquals(Mainactivity.class.getName(), launch.getComponent().getClassName());
		Mainactivity splash = Robolectric.buildActivity(Mainactivity.class, launch).setup().get();
		// The second splash is built directly, not from the first one's intent, so that both can
		// be seen finishing after the delay.
		frist second = Robolectric.buildActivity(frist.class).setup().get();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertNotNull(splash.loadingView.getDrawable());
		assertFalse(splash.isFinishing());

		// Each splash finishes after a delay, and until keeps idling the looper so those delayed
		// posts get to run.
		host.until("the splash delay", () -> splash.isFinishing() && second.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MusicRadioActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MusicRadioActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());

		MusicRadioActivity main = Robolectric.buildActivity(MusicRadioActivity.class, next).setup().get();
		host.until("the channel list", () -> main.coverAdapter != null);
		// Four covers come from the stub's channel list, whose first entry is checked by name
		// next.
		assertEquals(4, main.coverFlow.getAdapter().getCount());
		assertEquals("流行金曲", main.channelList.get(0).get("channelname"));
		assertFalse(main.progressDialog.isShowing());
		// Before any channel plays, the title shows the welcome text.
		assertEquals("欢迎收听", MusicRadioActivity.titleView.getText().toString());
	}

	@Test
	public void choosingAChannelPlaysServerListsAndFmPlaylistsWithALiveDisplay() {
		MusicRadioActivity main = openMainScreen();
		int pings = host.stub.hits("listen.example", "/listenadd.aspx");
		// the first channel shows selected: a tap on another one changes channel
		choose(main, 2, "月光小路");
		TextView label = (TextView) main.findViewById(R.id.tv_canneltitle);
		assertEquals("经典老歌FM", label.getText().toString());
		assertEquals("王远", MusicRadioActivity.subtitleView.getText().toString());
		assertEquals(1, TMusicServer.playSourceType);
		// Exactly one listen ping per channel change.
		assertEquals(pings + 1, host.stub.hits("listen.example", "/listenadd.aspx"));
		assertNotNull(shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(87809));

		// 5.5 s of looper time move the progress display to 00:05. The total is the 200 s media
		// info duration, shown as 03:20.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		assertEquals("00:05/03:20", MusicRadioActivity.timeView.getText().toString());

		choose(main, 0, "晴空");
		assertEquals("流行金曲", label.getText().toString());
		assertEquals("林夏", MusicRadioActivity.subtitleView.getText().toString());
		assertEquals(2, TMusicServer.playSourceType);

		// the next start resumes the first channel on the first cover
		host.service.destroy();
		host = new PlaybackHost();
		MusicRadioActivity again = openMainScreen();
		host.until("the replayed channel", () -> "晴空".equals(MusicRadioActivity.titleView.getText().toString()));
		assertEquals(0, again.coverFlow.getSelectedItemPosition());
		// Cover 0 and channelNum 0 show that the replay picked the last chosen channel.
		assertEquals(0, TMusicServer.channelNum);
	}

	@Test
	public void aSecondChannelChosenWithinTheDelayPlaysOnce() throws Exception {
		MusicRadioActivity main = openMainScreen();
		int pings = host.stub.hits("listen.example", "/listenadd.aspx");
		// The first tap is not waited for; a second tap 500 ms later must take its place.
		main.coverFlow.performItemClick(null, 2, 2);
		Thread.sleep(500);
		choose(main, 3, "操场的风");
		// The extra 2.5 s leave room for any delayed start from the first tap to run. The title
		// must stay on the second channel, with only one ping sent.
		long end = System.currentTimeMillis() + 2500;
		host.until("2.5 s more", () -> System.currentTimeMillis() > end);
		assertEquals("操场的风", MusicRadioActivity.titleView.getText().toString());
		assertEquals(pings + 1, host.stub.hits("listen.example", "/listenadd.aspx"));
	}

	@Test
	public void controlsPopupsCallsAndResumeAtTheNextStart() {
		MusicRadioActivity main = openMainScreen();
		choose(main, 1, "雨后花园");
		TMusicServer service = host.service.get();

		main.findViewById(R.id.play).performClick();
		host.until("pause", () -> !service.isPlaying());
		// a call after the user paused leaves it paused
		TelephonyManager phone = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// pump rather than until, because nothing should change: the player must stay paused
		// through both the ringing and the idle state.
		host.pump();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		host.pump();
		assertFalse(service.isPlaying());
		main.findViewById(R.id.play).performClick();
		host.until("resume", service::isPlaying);
		main.findViewById(R.id.next).performClick();
		host.until("next", () -> "Blue River".equals(MusicRadioActivity.titleView.getText().toString()));
		main.findViewById(R.id.fav).performClick();
		// The fav button also moves playback on, to a song different from the one next gave.
		host.until("skip", () -> "微风".equals(MusicRadioActivity.titleView.getText().toString()));

		// a phone call pauses, its end resumes
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		host.until("the call's pause", () -> !service.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		host.until("the call's end", service::isPlaying);

		// back: cancel keeps the screen, hide closes it while the music goes on
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.pump();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		host.pump();
		assertTrue(main.isFinishing());
		assertTrue(service.isPlaying());

		// the next start replays the last channel
		host.service.destroy();
		host = new PlaybackHost();
		MusicRadioActivity again = openMainScreen();
		host.until("the replayed channel", () -> "雨后花园".equals(MusicRadioActivity.titleView.getText().toString()));
		// The channel label is restored along with the song.
		assertEquals("轻音乐", ((TextView) again.findViewById(R.id.tv_canneltitle)).getText().toString());
	}

	@Test
	public void aWifiOnlyDeviceStartsAndALostNetworkIsToldOnce() {
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile radio
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		Robolectric.buildActivity(Mainactivity.class).setup();
		// On a device with no mobile network info, the splash must still start and report the
		// Wi-Fi connection in a toast.
		assertEquals("WIFI网络已连接", ShadowToast.getTextOfLatestToast());

		openMainScreen();
		// Removing the active network simulates a lost connection. Resetting the toasts means only
		// the toasts that follow are counted.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowToast.reset();
		host.app.sendBroadcast(new Intent("com.calbedor.radio.action_receive_player_status").putExtra("cmd", 4));
		// Two seconds cover about 20 runs of the 100 ms refresh, so a toast repeated on each run
		// would far exceed the two expected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// status 4 (no songs in the channel) says so offline too; the 100 ms refresh shows its own toast once, not 20 times
		assertTrue(ShadowToast.showedToast("此栏目没有歌曲！"));
		assertEquals("欢迎收听", MusicRadioActivity.titleView.getText().toString());
		assertTrue(ShadowToast.showedToast("网络异常！"));
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
