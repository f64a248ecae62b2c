/*
 * Covers the two-player counter end to end: pending changes built from step buttons, typed totals,
 * round ends at zero, reset, exit prompts, saving and restoring through a notification, settings
 * read at start, and button sounds. Timed behaviour is driven by advancing the main looper with
 * idle, so each check is tied to an exact elapsed time. The starting life lives in the "TL"
 * preferences file under "ltstring", and the toggles live in the default preferences. Many checks
 * read the history lists myList1 and myList2 directly from the activity.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Text colours the tests expect for a pending gain (GREEN) and a pending loss (RED), both at
	 * alpha 220.
	 */
	private static final int GREEN = Color.argb(220, 0, 188, 0);
	private static final int RED = Color.argb(220, 255, 0, 0);
	/**
	 * Regex for the prefix of a settled history row: three colon-separated digit groups followed
	 * by " | ", with the total after it.
	 */
	private static final String ROW = "\\d+:\\d+:\\d+ \\| ";

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.playSounds();
	}

	/**
	 * Returns the controller rather than the activity, so tests can drive pause and stop
	 * themselves.
	 */
	private static ActivityController<MainActivity> start() {
		return Host.launch(new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY"));
	}

	private void setLife(String life) {
		app.getSharedPreferences("TL", 0).edit().putString("ltstring", life).commit();
	}

	private void setPref(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
	}

	private static TextView view(Activity a, int id) {
		return a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return view(a, id).getText().toString();
	}

	/**
	 * Sets the text and then sends an Enter key-down, which is how these tests submit a typed
	 * total.
	 */
	private static void enter(Activity a, int id, String typed) {
		EditText field = a.findViewById(id);
		field.setText(typed);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static ProgressBar bar(Activity a, int id) {
		return a.findViewById(id);
	}

	/**
	 * The band is read as an SRC_IN colour filter on the progress layer; the cast means the bar's
	 * progress drawable has to be a LayerDrawable.
	 */
	private static void assertBand(int colour, ProgressBar bar) {
		assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN),
				((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).getColorFilter());
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Lists notifications posted through the shadow NotificationManager; the save-for-restore
	 * checks count them.
	 */
	private List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void pressesAddUpIntoOnePendingChangeThatSettlesIntoTheTotal() {
		MainActivity a = start().get();
		assertEquals("Player 1", text(a, R.id.tvUsername));
		// Step 10 then add gives a pending +10 in green, and the field shows the change instead of
		// the total.
		click(a, R.id.b10, R.id.bP1add);
		assertEquals("+10", text(a, R.id.tvP1LP));
		assertEquals(GREEN, view(a, R.id.tvP1LP).getCurrentTextColor());
		// Trace: +10, then step 1000 and two takes give -990 and then -1990, then step 100 and one
		// take give -2090. The bar already shows 8000 - 2090 = 5910 while the text still shows the
		// change.
		click(a, R.id.b1000, R.id.bP1take, R.id.bP1take, R.id.b100, R.id.bP1take);
		assertEquals("-2090", text(a, R.id.tvP1LP));
		assertEquals(RED, view(a, R.id.tvP1LP).getCurrentTextColor());
		assertEquals(5910, bar(a, R.id.pbP1).getProgress());
		// 5910 out of 8000 still falls in the green band.
		assertBand(Color.GREEN, bar(a, R.id.pbP1));
		click(a, R.id.bP2add);
		assertEquals("+100", text(a, R.id.tvP2LP));

		// At 1990 ms nothing has settled. At 2000 ms both pending changes enter history as rows
		// ending in the new totals, 5910 and 8100.
		idle(1990);
		assertEquals("-2090", text(a, R.id.tvP1LP));
		assertEquals(1, a.myList1.size());
		idle(10);
		assertTrue(a.myList1.get(1).matches(ROW + "5910"));
		assertTrue(a.myList2.get(1).matches(ROW + "8100"));
		// short clip (0.5 s) for player 2, long one (2.25 s) for player 1
		idle(400);
		// Player 2's +100 finishes between 400 and 600 ms after settling, then shows 8100 in white
		// with a cyan band.
		assertFalse(text(a, R.id.tvP2LP).equals("8100"));
		idle(200);
		assertEquals("8100", text(a, R.id.tvP2LP));
		assertEquals(Color.WHITE, view(a, R.id.tvP2LP).getCurrentTextColor());
		assertBand(Color.CYAN, bar(a, R.id.pbP2));
		idle(1500);
		// Player 1 finishes between 1900 and 2100 ms after settling, and its history still holds
		// only the start row and one settled row.
		assertFalse(text(a, R.id.tvP1LP).equals("5910"));
		idle(200);
		assertEquals("5910", text(a, R.id.tvP1LP));
		assertEquals(Color.WHITE, view(a, R.id.tvP1LP).getCurrentTextColor());
		assertEquals(2, a.myList1.size());
	}

	@Test
	public void typedTotalReplacesTheTotalAndEmptyEnterIsIgnored() {
		MainActivity a = start().get();
		// A typed total replaces the total outright and is logged with a trailing asterisk; 3000
		// falls in the yellow band.
		enter(a, R.id.tvP1LP, "3000");
		assertTrue(a.myList1.get(1).matches(ROW + "3000\\*"));
		assertEquals(3000, bar(a, R.id.pbP1).getProgress());
		assertBand(Color.YELLOW, bar(a, R.id.pbP1));

		// An empty entry and an over-long number both leave history and bar unchanged, so the list
		// stays at two rows.
		enter(a, R.id.tvP1LP, "");
		enter(a, R.id.tvP1LP, "99999999999");
		assertEquals(2, a.myList1.size());
		assertEquals(3000, bar(a, R.id.pbP1).getProgress());
		click(a, R.id.bP1take);
		// Enter on the pending change that the field shows is no typed total
		enter(a, R.id.tvP1LP, text(a, R.id.tvP1LP));
		// Once settled, 3000 - 100 = 2900 is logged as an ordinary row, giving three rows.
		idle(5000);
		assertEquals("2900", text(a, R.id.tvP1LP));
		assertEquals(3, a.myList1.size());
	}

	@Test
	public void zeroEndsTheRoundOnlyWithAutomaticRestart() {
		// Starting at 100 means one take drops player 1 to zero.
		setLife("100");
		MainActivity a = start().get();
		// Player 2's pending +100 is dropped by the round end, so both totals and player 2's bar
		// restart at 100.
		click(a, R.id.bP2add, R.id.bP1take);
		assertEquals("Player 2 won round 1", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(a, R.id.tvRWP2));
		assertEquals("0", text(a, R.id.tvRWP1));
		assertEquals("100", text(a, R.id.tvP1LP));
		assertEquals("100", text(a, R.id.tvP2LP));
		assertEquals(100, bar(a, R.id.pbP2).getProgress());
		// The first history row of each player now records the round result.
		assertEquals("lost round 1", a.myList1.get(0));
		assertEquals("won round 1", a.myList2.get(0));

		// With autoresbutton false, a zero shows as " 0 " and ends nothing: no round count, no
		// toast, and a black band.
		setPref("autoresbutton", false);
		ShadowToast.reset();
		MainActivity b = start().get();
		click(b, R.id.bP1take);
		assertEquals(" 0 ", text(b, R.id.tvP1LP));
		assertEquals("", text(b, R.id.tvRWP2));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertBand(Color.BLACK, bar(b, R.id.pbP1));
		// A typed total is refused while the player is at zero, so history stays at one row and
		// the band stays black.
		enter(b, R.id.tvP1LP, "500");
		assertEquals(1, b.myList1.size());
		assertBand(Color.BLACK, bar(b, R.id.pbP1));
	}

	@Test
	public void menuResetBringsTheMatchBackToTheStart() {
		MainActivity a = start().get();
		// Eight takes of 1000 from 8000 reach zero, so player 2 wins a round before the reset is
		// tested.
		click(a, R.id.b1000);
		for (int i = 0; i < 8; i++) {
			click(a, R.id.bP1take);
		}
		assertEquals("1", text(a, R.id.tvRWP2));
		click(a, R.id.bP2take);
		idle(5000);
		assertEquals("7000", text(a, R.id.tvP2LP));

		// Reset brings back the totals, bars, white band, empty round counters and single-row
		// histories.
		shadowOf(a).clickMenuItem(R.id.menuR);
		assertEquals("8000", text(a, R.id.tvP1LP));
		assertEquals("8000", text(a, R.id.tvP2LP));
		assertEquals("", text(a, R.id.tvRWP1));
		assertEquals("", text(a, R.id.tvRWP2));
		assertEquals(8000, bar(a, R.id.pbP2).getProgress());
		assertBand(Color.WHITE, bar(a, R.id.pbP2));
		assertEquals(Arrays.asList("Starting = 8000"), a.myList1);
		assertEquals(Arrays.asList("Starting = 8000"), a.myList2);
		// no rounds and no change left: Back has nothing to lose
		a.onBackPressed();
		assertEquals(a.getString(R.string.exit2), dialogMessage());
	}

	@Test
	public void exitAsksOnlyWhenSomethingWouldBeLost() {
		MainActivity a = start().get();
		// With nothing changed, Back shows the exit2 message and waits, while the menu exit item
		// finishes at once.
		a.onBackPressed();
		assertEquals(a.getString(R.string.exit2), dialogMessage());
		assertFalse(a.isFinishing());
		shadowOf(a).clickMenuItem(R.id.menuE);
		assertTrue(a.isFinishing());

		ActivityController<MainActivity> c = start();
		MainActivity b = c.get();
		// One pending change is enough to switch both Back and the menu exit to the exit1
		// confirmation, and only its positive button finishes.
		click(b, R.id.bP1take);
		b.onBackPressed();
		assertEquals(b.getString(R.string.exit1), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(b).clickMenuItem(R.id.menuE);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(b.getString(R.string.exit1), shadowOf(dialog).getMessage().toString());
		assertFalse(b.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(b.isFinishing());
		// a confirmed exit is not saved for later
		c.pause().stop();
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void leavingAChangedGameSavesItForRestore() {
		// Leaving an untouched game posts no notification.
		start().pause().stop();
		assertTrue(notifications().isEmpty());

		ActivityController<MainActivity> c = start();
		click(c.get(), R.id.b1000);
		// Trace: eight takes of 1000 end round 1 in player 2's favour and reset both to 8000. Step
		// 100 then leaves player 1 at 7900 and player 2 at 8100 once the changes settle.
		for (int i = 0; i < 8; i++) {
			click(c.get(), R.id.bP1take);
		}
		click(c.get(), R.id.b100, R.id.bP1take, R.id.bP2add);
		idle(5000);
		c.pause().stop();
		List<Notification> posted = notifications();
		assertEquals(1, posted.size());

		// The notification's content intent reopens the game directly with its totals and round
		// counts, and shows no prompt.
		Intent reopen = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		MainActivity fromNotification = Host.<MainActivity>launch(reopen).get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("7900", text(fromNotification, R.id.tvP1LP));
		assertEquals("8100", text(fromNotification, R.id.tvP2LP));
		assertEquals("0", text(fromNotification, R.id.tvRWP1));
		assertEquals("1", text(fromNotification, R.id.tvRWP2));

		// A plain launch afterwards asks with the previous message, and accepting restores the
		// totals and bars.
		MainActivity next = start().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(next.getString(R.string.previous), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("7900", text(next, R.id.tvP1LP));
		assertEquals("8100", text(next, R.id.tvP2LP));
		assertEquals(7900, bar(next, R.id.pbP1).getProgress());
	}

	@Test
	public void startingTotalBackgroundPowerSaveAndCountdownSettingsAreRead() {
		// The defaults are the bg1 background and a screen that is not kept on.
		MainActivity plain = start().get();
		assertFalse(plain.findViewById(R.id.llmain).getKeepScreenOn());
		assertEquals(R.drawable.bg1, shadowOf(plain.findViewById(R.id.llmain).getBackground()).getCreatedFromResId());

		setLife("4000");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("changebg", "5").commit();
		// powersave false turns keep-screen-on on, changebg "5" selects bg5, and a starting life
		// of 4000 also sets the bar maximum.
		setPref("powersave", false);
		setPref("cdanim", false);
		MainActivity a = start().get();
		assertEquals("4000", text(a, R.id.tvP1LP));
		assertEquals(4000, bar(a, R.id.pbP1).getMax());
		assertEquals(R.drawable.bg5, shadowOf(a.findViewById(R.id.llmain).getBackground()).getCreatedFromResId());
		assertTrue(a.findViewById(R.id.llmain).getKeepScreenOn());
		// without the countdown animation the total shows as soon as the change settles
		click(a, R.id.bP1take);
		idle(2000);
		assertEquals("3900", text(a, R.id.tvP1LP));
		assertEquals(Color.WHITE, view(a, R.id.tvP1LP).getCurrentTextColor());
	}

	@Test
	public void pressesPlaySoundsUnlessMuted() {
		MainActivity a = start().get();
		// A press plays a sound. By the time changes settle at 2000 ms, buttonSound holds a
		// different MediaPlayer that is playing.
		click(a, R.id.bP1add);
		MediaPlayer press = a.buttonSound;
		assertTrue(press.isPlaying());
		idle(2000);
		assertNotSame(press, a.buttonSound);
		assertTrue(a.buttonSound.isPlaying());

		// With mutebutton true no player is ever created, even after presses and a settle.
		setPref("mutebutton", true);
		MainActivity muted = start().get();
		click(muted, R.id.bP1add, R.id.b10, R.id.bP2take);
		idle(5000);
		assertNull(muted.buttonSound);
	}
}
