/*
 * Robolectric tests of the three-player counter, launched after storing "100" as "ltstring" in the
 * "TL" file so each player starts at 100. In these tests one take press lowers a total by 100. The
 * counter animates each change on the main looper, so tests advance it before reading totals.
 * myList1 and myList3 are read as the per-player logs.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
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
public class MainActivity3Test {

	private MainActivity3 a;

	@Before
	public void setUp() {
		Host.playSounds();
		RuntimeEnvironment.getApplication().getSharedPreferences("TL", 0).edit().putString("ltstring", "100").commit();
		a = Host.<MainActivity3>launch(new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY3")).get();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void press(int id) {
		a.findViewById(id).performClick();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void zeroEliminatesAndLocksThePlayer() {
		press(R.id.bP1take3);
		assertEquals("Player 1 has been eliminated", ShadowToast.getTextOfLatestToast());
		assertEquals("Eliminated", a.myList1.get(a.myList1.size() - 1));
		// the countdown slides from the old total down to the elimination
		idle(270);
		int sliding = Integer.parseInt(text(R.id.tvP1LP3));
		assertTrue(sliding > 0 && sliding < 100);
		idle(330);
		assertEquals(" E ", text(R.id.tvP1LP3));
		// An eliminated player's add and take change nothing: the total stays " E ", the toast
		// repeats and player 2 gets no round.
		press(R.id.bP1add3);
		press(R.id.bP1take3);
		idle(2600);
		assertEquals(" E ", text(R.id.tvP1LP3));
		assertEquals("Player 1 has been eliminated", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.tvRWP23));
	}

	@Test
	public void lastZeroGivesTheRoundToThePlayerStillIn() {
		press(R.id.bP1take3);
		idle(600);
		// With player 1 out, player 2's zero leaves only player 3, who wins round 1. 50 ms later
		// all totals are back at 100 and the logs restart.
		press(R.id.bP2take3);
		assertEquals("Player 3 won round 1", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(R.id.tvRWP33));
		assertEquals("", text(R.id.tvRWP13));
		idle(50);
		assertEquals("100", text(R.id.tvP1LP3));
		assertEquals("100", text(R.id.tvP2LP3));
		assertEquals("100", text(R.id.tvP3LP3));
		assertEquals(Arrays.asList("won round 1", "Starting = 100"), a.myList3);
		assertEquals(Arrays.asList("lost round 1", "Starting = 100"), a.myList1);
		press(R.id.bP1take3);
		assertEquals("Player 1 has been eliminated", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void typedTotalReplacesTheTotal() {
		TextView p1 = a.findViewById(R.id.tvP1LP3);
		p1.setText("5000");
		// Enter commits the typed 5000 and logs it with a trailing "*"; one take then brings it to
		// 4900.
		p1.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(a.myList1.get(a.myList1.size() - 1).endsWith(" | 5000*"));
		press(R.id.bP1take3);
		idle(2600);
		assertEquals("4900", text(R.id.tvP1LP3));
	}
}
