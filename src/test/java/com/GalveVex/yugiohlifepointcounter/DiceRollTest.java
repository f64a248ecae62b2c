/*
 * Robolectric tests of the DiceRoll screen, steered by two default preferences. "list" holds the
 * spinner choice, which sets coin or die. "lastActivity" names the last counter, which sets how
 * many dice are in play and which radio button is checked. faces() joins the four die texts with
 * commas, both for compact comparisons and as the failure message. Rolls are timed on the paused
 * main looper, so tests advance it past a roll before reading results.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiceRollTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Host.playSounds();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private DiceRoll launch() {
		DiceRoll dice = Host.<DiceRoll>launch(new Intent("com.GalveVex.yugiohlifepointcounter.DICEROLL")).get();
		shadowOf(Looper.getMainLooper()).idle();
		return dice;
	}

	private static String faces(DiceRoll d) {
		return d.one.getText() + "," + d.two.getText() + "," + d.three.getText() + "," + d.four.getText();
	}

	@Test
	public void coinShowsHeadsOrTailsOnEachDieInPlay() {
		// "2" in "list" opens the screen in coin mode, shown by the button reading Flip.
		prefs.edit().putString("list", "2").commit();
		DiceRoll d = launch();
		Button roll = d.findViewById(R.id.bRollDice);
		assertEquals("Flip", roll.getText().toString());
		roll.performClick();
		List<String> sides = Arrays.asList(d.getString(R.string.headsh), d.getString(R.string.tailst));
		assertTrue(faces(d), sides.contains(d.one.getText().toString()));
		assertTrue(faces(d), sides.contains(d.two.getText().toString()));
		// With no "lastActivity" stored, two dice are in play and the third shows "-".
		assertEquals("-", d.three.getText().toString());
	}

	@Test
	public void rollMarksHigherDieGreenOrAsksAgainOnTie() {
		prefs.edit().putString("lastActivity", "ma1").commit();
		DiceRoll d = launch();
		d.findViewById(R.id.bRollDice).performClick();
		// 3500 ms lets the roll finish; both outcomes are accepted because the faces are random.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		int a = Integer.parseInt(d.one.getText().toString());
		int b = Integer.parseInt(d.two.getText().toString());
		assertTrue(faces(d), a >= 1 && a <= 6 && b >= 1 && b <= 6);
		if (a == b) {
			assertEquals(d.getString(R.string.tryagain), ShadowToast.getTextOfLatestToast());
		} else {
			assertEquals(Color.GREEN, (a > b ? d.one : d.two).getCurrentTextColor());
			assertEquals(Color.RED, (a > b ? d.two : d.one).getCurrentTextColor());
		}
	}

	@Test
	public void aRollIsJudgedOnlyWhenItEndsAndNotOverTheCoin() {
		prefs.edit().putString("lastActivity", "ma1").commit();
		DiceRoll d = launch();
		d.findViewById(R.id.bRollDice).performClick();
		// The second click lands 1000 ms into the first roll. At 3600 ms after the first click
		// nothing has been judged yet: there is no toast and both dice are still white.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		d.findViewById(R.id.bRollDice).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(Color.WHITE, d.one.getCurrentTextColor());
		assertEquals(Color.WHITE, d.two.getCurrentTextColor());

		((Spinner) d.findViewById(R.id.sChangeDice)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		d.findViewById(R.id.bRollDice).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		List<String> sides = Arrays.asList(d.getString(R.string.headsh), d.getString(R.string.tailst));
		assertTrue(faces(d), sides.contains(d.one.getText().toString()));
		assertTrue(faces(d), sides.contains(d.two.getText().toString()));
	}

	@Test
	public void sizeIsRememberedAndDiceFollowLastCounter() {
		// "ma3" gives three dice at 0, the fourth showing "-", and radio2 checked.
		prefs.edit().putString("lastActivity", "ma3").commit();
		DiceRoll d = launch();
		assertTrue(((RadioButton) d.findViewById(R.id.radio2)).isChecked());
		assertEquals("0,0,0,-", faces(d));
		((Spinner) d.findViewById(R.id.sChangeDice)).setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		// The choice at index 5 is saved at once as "20" and is shown again on the next launch.
		assertEquals("20", prefs.getString("list", null));

		prefs.edit().putString("lastActivity", "ma4").commit();
		// "ma4" then gives four dice and radio3 checked, and the die mode keeps the Roll label.
		DiceRoll again = launch();
		assertEquals("20", ((Spinner) again.findViewById(R.id.sChangeDice)).getSelectedItem());
		assertEquals("Roll", ((TextView) again.findViewById(R.id.bRollDice)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.radio3)).isChecked());
		assertEquals("0,0,0,0", faces(again));
	}
}
