package com.calbedor.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README: mvn -B test -Dtest=StartApp): runs the app as a device would. The
 * host's part is PlaybackHost (stand-in server, permissions, media info, the service); the
 * launcher activity comes from the manifest; the user taps the channel right of the first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		// the native graphics' JNI class references must be made on this thread, before the
		// app's image threads draw (else the native runtime aborts: "Class not found: java/nio/...")
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		PlaybackHost host = new PlaybackHost();
		Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
		Activity splash = Robolectric.buildActivity(activity(launch), launch).setup().get();
		System.out.println("started " + splash.getClass().getSimpleName());
		host.until("the splash to hand over", () -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		MusicRadioActivity main = (MusicRadioActivity) Robolectric.buildActivity(activity(next), next).setup().get();
		host.until("the channel list", () -> main.coverFlow.getChildCount() > 1);
		System.out.println("started " + main.getClass().getSimpleName());

		// a tap on the second channel: it moves to the centre and is clicked (Gallery's own
		// scroll animation reposts itself without delay, which a paused looper never finishes)
		main.coverFlow.setSelection(1);
		main.coverFlow.performItemClick(main.coverFlow.getSelectedView(), 1, 1);
		host.until("a song to play", () -> host.service.get().isPlaying());
		for (int i = 0; i < 30; i++) { // 3 s pass; the channel covers arrive over HTTP meanwhile
			Thread.sleep(50);
			host.pump();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		View screen = main.getWindow().getDecorView();
		System.out.println("main screen texts:");
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png").getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("main screen saved to " + png);
	}

	private static Class<? extends Activity> activity(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
		}
	}
}
