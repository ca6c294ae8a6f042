/*
 * Checks the volume popup end to end under native graphics. The music stream is muted first. One
 * click on the list button must then show a popup whose vertical seek bar reads zero and draws
 * over more than half its height. A touch near the bar's top must leave the volume higher than a
 * touch near its bottom, and a second click must close the popup. Robolectric is given a real
 * TMusicServer binder first, so the activity's bind to that service gets an answer.
 */
package com.calbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;

import com.calbedor.radio.server.TMusicServer;
import com.calbedor.radio.util.VerticalSeekBar;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The volume popup as laid out; native graphics have a sandbox of their own, without the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VolumePopupTest {
	@Test
	public void drawsAVerticalBarInsideItsBoundsThatSetsTheVolumeLouderAtTheTop() {
		// as in StartApp: the native graphics' class references are made here before app threads draw
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric answers any bindService for TMusicServer with the binder of a service
		// created here.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TMusicServer.class),
				Robolectric.buildService(TMusicServer.class).create().get().onBind(null));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting at volume 0 makes a progress of 0 the expected reading, and leaves room for a
		// touch to raise it.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		MusicRadioActivity main = Robolectric.buildActivity(MusicRadioActivity.class).setup().get();
		main.findViewById(R.id.list).performClick();
		// Runs the work posted to the main thread so the popup is shown and laid out before its
		// size is read.
		shadowOf(Looper.getMainLooper()).idle();
		VerticalSeekBar bar = main.volumeSeekBar;
		assertTrue(main.volumePopup.isShowing());
		assertEquals(0, bar.getProgress());
		// Being more than twice as tall as it is wide is what marks the bar as vertical.
		assertTrue(bar.getHeight() > 2 * bar.getWidth());

		Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(bitmap));
		// top starts past the last row and bottom before the first, so if nothing is drawn then
		// bottom - top is negative and the next assert fails.
		int top = bar.getHeight(), bottom = -1;
		for (int y = 0; y < bar.getHeight(); y++)
			for (int x = 0; x < bar.getWidth(); x++)
				if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
					top = Math.min(top, y);
					bottom = y;
				}
		// The drawn rows must span more than half the height: on a 300 px bar, bottom - top has to
		// exceed 150.
		assertTrue("drawn rows " + top + ".." + bottom, bottom - top > bar.getHeight() / 2);

		// Presses 20 px inside the bottom edge; the volume this gives is the baseline for the top
		// press.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, bar.getHeight() - 20, 0));
		int low = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > low);
		// The same button toggles, so a second click hides the popup.
		main.findViewById(R.id.list).performClick();
		assertFalse(main.volumePopup.isShowing());
	}
}
