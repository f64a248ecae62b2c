/*
 * Checks the match history screens for two, three and four players: the rows and names they show
 * from intent extras, when the legend is visible, and where their menu items lead. The two-player
 * screen is reached from a live counter through its menu, so these tests also cover what the
 * counter sends. The three- and four-player screens are launched with hand-built intents. In these
 * cases the legend is visible exactly when some row ends with an asterisk.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchHistoryTest {

	private static final String ACTION = "com.GalveVex.yugiohlifepointcounter.";

	@Before
	public void setUp() {
		Host.playSounds();
	}

	/**
	 * Joins a ListView's adapter items into one string, each followed by ';', so a whole list
	 * compares in one assertion; an empty list gives "".
	 */
	private static String rows(Activity a, int id) {
		ListView list = a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(list.getAdapter().getItem(i)).append(';');
		}
		return sb.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns a mutable ArrayList, the type that putStringArrayListExtra takes.
	 */
	private static ArrayList<String> list(String... rows) {
		return new ArrayList<>(Arrays.asList(rows));
	}

	@Test
	public void counterSendsRowsAndTypedRowShowsLegend() {
		MainActivity counter = Host.<MainActivity>launch(new Intent(ACTION + "MAINACTIVITY")).get();
		shadowOf(counter).clickMenuItem(R.id.menuM);
		MatchHistory history = Host.next(counter);
		assertEquals("Starting = 8000;", rows(history, R.id.lvP1R));
		assertEquals(View.INVISIBLE, history.findViewById(R.id.tvLegend).getVisibility());

		// Typing 5000 with Enter adds a typed row, and the next history opened from the counter
		// carries it.
		EditText lp = counter.findViewById(R.id.tvP1LP);
		lp.setText("5000");
		lp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(counter).clickMenuItem(R.id.menuM);
		history = Host.next(counter);
		// The regex skips the row's time prefix and requires the typed row to be last in the list.
		assertTrue(rows(history, R.id.lvP1R), rows(history, R.id.lvP1R).matches("Starting = 8000;.* \\| 5000\\*;"));
		assertEquals("Starting = 8000;", rows(history, R.id.lvP2R));
		assertEquals("Player 1", text(history, R.id.tvP1mh));
		assertEquals("Player 2", text(history, R.id.tvP2mh));
		assertEquals(View.VISIBLE, history.findViewById(R.id.tvLegend).getVisibility());
	}

	@Test
	public void threePlayerHistoryShowsEachList() {
		// Keys follow "p" + n + "L" for rows and "nameP" + n for names, and player 3's last row
		// carries the asterisk that should reveal the legend.
		Intent intent = new Intent(ACTION + "MATCHHISTORY3").putStringArrayListExtra("p1L", list("a1"))
				.putStringArrayListExtra("p2L", list("b1", "b2")).putStringArrayListExtra("p3L", list("c1", "12:00 | 300*"))
				.putExtra("nameP1", "Ann").putExtra("nameP2", "Bob").putExtra("nameP3", "Cy");
		MatchHistory3 history = Host.<MatchHistory3>launch(intent).get();
		assertEquals("a1;", rows(history, R.id.lvP1R));
		assertEquals("b1;b2;", rows(history, R.id.lvP2R));
		assertEquals("c1;12:00 | 300*;", rows(history, R.id.lvP3R));
		assertEquals("Ann Bob Cy", text(history, R.id.tvP1mh) + " " + text(history, R.id.tvP2mh) + " " + text(history, R.id.tvP3mh));
		assertEquals(View.VISIBLE, history.findViewById(R.id.tvLegend3).getVisibility());
	}

	@Test
	public void fourPlayerHistoryShowsEachList() {
		Intent intent = new Intent(ACTION + "MATCHHISTORY4").putStringArrayListExtra("p1L", list("a1"))
				.putStringArrayListExtra("p2L", list("b1")).putStringArrayListExtra("p3L", list("c1"))
				.putStringArrayListExtra("p4L", list("d1", "d2")).putExtra("nameP1", "Ann").putExtra("nameP2", "Bob")
				.putExtra("nameP3", "Cy").putExtra("nameP4", "Di");
		MatchHistory4 history = Host.<MatchHistory4>launch(intent).get();
		assertEquals("a1;b1;c1;d1;d2;", rows(history, R.id.lvP1R) + rows(history, R.id.lvP2R)
				+ rows(history, R.id.lvP3R) + rows(history, R.id.lvP4R));
		assertEquals("Di", text(history, R.id.tvP4mh));
		// No row here ends with an asterisk, so the legend stays hidden.
		assertEquals(View.INVISIBLE, history.findViewById(R.id.tvLegend4).getVisibility());
	}

	@Test
	public void menuRestartsGoesToSettingsOrBack() {
		MainActivity counter = Host.<MainActivity>launch(new Intent(ACTION + "MAINACTIVITY")).get();
		shadowOf(counter).clickMenuItem(R.id.menuM);
		MatchHistory history = Host.next(counter);
		// Once the looper runs, restart finishes both the history and the counter behind it and
		// starts a fresh counter.
		shadowOf(history).clickMenuItem(R.id.menuR);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(counter.isFinishing());
		assertEquals(ACTION + "MAINACTIVITY", shadowOf(history).getNextStartedActivity().getAction());
		assertTrue(history.isFinishing());

		counter = Host.<MainActivity>launch(new Intent(ACTION + "MAINACTIVITY")).get();
		shadowOf(counter).clickMenuItem(R.id.menuM);
		history = Host.next(counter);
		// Settings finishes the history and opens SETTINGS.
		shadowOf(history).clickMenuItem(R.id.menuS);
		assertEquals(ACTION + "SETTINGS", shadowOf(history).getNextStartedActivity().getAction());
		assertTrue(history.isFinishing());

		// The counter from the second launch is still in use, so it opens history a third time.
		shadowOf(counter).clickMenuItem(R.id.menuM);
		history = Host.next(counter);
		// Back only finishes and starts nothing.
		shadowOf(history).clickMenuItem(R.id.menuB);
		assertTrue(history.isFinishing());
		assertNull(shadowOf(history).getNextStartedActivity());
	}
}
