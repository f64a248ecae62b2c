/*
 * Reaches player select the way a user does, through the launcher intent and a touch on the
 * splash, then checks what the name field passes on to the two- and three-player counters.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerSelectTest {

	PlayerSelect select;

	@Before
	public void setUp() {
		Host.playSounds();
		// Resolves the launcher entry by category and package instead of by class, so the
		// manifest's launcher declaration is on the path.
		Main main = Host.<Main>launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.GalveVex.yugiohlifepointcounter")).get();
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		select = Host.next(main);
	}

	@Test
	public void typedNameReachesTwoPlayerCounter() {
		((EditText) select.findViewById(R.id.etName)).setText(" Yugi ");
		// The surrounding spaces in the typed name are expected to be trimmed before the name is
		// shown.
		select.findViewById(R.id.b2Players).performClick();
		MainActivity counter = Host.next(select);
		assertEquals("Yugi", ((TextView) counter.findViewById(R.id.tvUsername)).getText().toString());
	}

	@Test
	public void emptyNameOpensThreePlayerCounterWithDefaultName() {
		select.findViewById(R.id.b3Players).performClick();
		MainActivity3 counter = Host.next(select);
		// An empty field sends no "name" extra, and the counter falls back to "Player 1".
		assertFalse(counter.getIntent().hasExtra("name"));
		assertEquals("Player 1", ((TextView) counter.findViewById(R.id.tvUsername3)).getText().toString());
	}
}
