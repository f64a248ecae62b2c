/*
 * Drives the app screen by screen: each step acts on the current activity by a touch, a click or a
 * menu item, then hands the activity from Host.next to show. show dumps the decor view's visible
 * texts and draws the same view to a PNG. Each action has to come before its Host.next call, since
 * every screen is reached from the one before it.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command (mvn -q test -Pstart): runs the app under Robolectric, its host
 * here. It launches the manifest's launcher activity, touches the splash, and opens each screen
 * that the app then starts, printing its visible texts and writing a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws IOException {
		Host.playSounds();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.GalveVex.yugiohlifepointcounter");
		Activity splash = Host.launch(launcher).get();
		show(splash);
		long now = SystemClock.uptimeMillis();
		// Only a DOWN event at (10, 10) is sent, with no matching UP.
		splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Peeking leaves the started intent queued for Host.next; if nothing was started, the peek
		// gives null and getAction throws.
		System.out.println("The splash opens " + shadowOf(splash).peekNextStartedActivity().getAction());

		Activity playerSelect = Host.next(splash);
		show(playerSelect);
		playerSelect.findViewById(R.id.b2Players).performClick();

		Activity counter = Host.next(playerSelect);
		show(counter);
		for (int item : new int[] {R.id.menuM, R.id.menuA, R.id.menuS}) {
			shadowOf(counter).clickMenuItem(item);
			show(Host.next(counter));
		}
		counter.findViewById(R.id.bDice).performClick();
		show(Host.next(counter));
	}

	private static void show(Activity activity) throws IOException {
		String name = activity.getClass().getSimpleName();
		StringBuilder texts = new StringBuilder();
		collectTexts(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + name + ":" + texts);

		View screen = activity.getWindow().getDecorView();
		// A view that has not been laid out measures 0, and createBitmap rejects a 0 size, so each
		// side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Files are named by the simple class name, so a screen shown twice overwrites its earlier
		// PNG.
		File png = new File("target/screens/" + name + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// isShown is false when this view or any of its ancestors is not visible, so a hidden
		// subtree is skipped whole.
		if (!view.isShown()) {
			return;
		}
		// Empty texts add nothing; a TextView showing Ad adds " [Ad]".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
