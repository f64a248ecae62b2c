/*
 * Drives the four-player counter under Robolectric in three ways. It reaches the screen from the
 * splash with the skip preference set, plays a round with a 100 life total until one player is
 * left, and opens the four-player match history from the menu. Each test writes its shared
 * preferences before launching, so the screen sees them when it starts.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity4Test {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.playSounds();
	}

	/**
	 * Opens the four-player counter by its action string, not by class, so the manifest's action
	 * mapping is part of what is checked.
	 */
	private MainActivity4 launch() {
		return Host.<MainActivity4>launch(new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY4")).get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void splashTouchOpensLastUsedFourPlayerCounter() {
		// With playerselectskip true and lastActivity "ma4", a touch on the splash is expected to
		// skip player select and open the four-player screen with default names and the 8000
		// start.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("playerselectskip", true)
				.putString("lastActivity", "ma4").commit();
		Main main = Host.<Main>launch(new Intent(Intent.ACTION_MAIN).setClass(app, Main.class)).get();
		main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		MainActivity4 a = Host.next(main);
		assertEquals("Player 4", text(a, R.id.etPlayer44));
		assertEquals("8000", text(a, R.id.tvP4LP4));
	}

	@Test
	public void thirdZeroGivesTheRoundToTheLastPlayerIn() {
		// A life total of 100 lets a single take press bring a player to zero, so each press below
		// ends a player.
		app.getSharedPreferences("TL", 0).edit().putString("ltstring", "100").commit();
		MainActivity4 a = launch();
		// Only the latest toast is read, so player 1's message is replaced by player 2's before
		// the check.
		a.findViewById(R.id.bP1take4).performClick();
		a.findViewById(R.id.bP2take4).performClick();
		assertEquals("Player 2 has been eliminated", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.bP3take4).performClick();
		// With three of the four players at zero, player 4 takes the round and its round counter
		// reads 1.
		assertEquals("Player 4 won round 1", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(a, R.id.tvRWP44));
		// The totals are checked only after 50 ms of main-looper time have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals("100", text(a, R.id.tvP1LP4));
		assertEquals("100", text(a, R.id.tvP4LP4));
		// After the reset, a zero in the new round is reported as an elimination again, not as a
		// round end.
		a.findViewById(R.id.bP1take4).performClick();
		assertEquals("Player 1 has been eliminated", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuMatchHistorySendsFourPlayers() {
		MainActivity4 a = launch();
		// The intent is expected to carry, for each p from 1 to 4, a list extra such as "p3L"
		// holding only the start row and a name extra such as "nameP3".
		shadowOf(a).clickMenuItem(R.id.menuM);
		Intent i = shadowOf(a).peekNextStartedActivity();
		assertEquals("com.GalveVex.yugiohlifepointcounter.MATCHHISTORY4", i.getAction());
		for (int p = 1; p <= 4; p++) {
			assertEquals(Arrays.asList("Starting = 8000"), i.getStringArrayListExtra("p" + p + "L"));
			assertEquals("Player " + p, i.getStringExtra("nameP" + p));
		}
		MatchHistory4 h = Host.next(a);
		assertEquals("Player 1", text(h, R.id.tvP1mh));
		assertEquals("Player 4", text(h, R.id.tvP4mh));
	}
}
