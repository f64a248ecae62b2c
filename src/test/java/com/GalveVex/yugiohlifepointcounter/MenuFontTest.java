/*
 * Checks that the action-bar title and every options-menu item use the bundled app font, on both
 * the two-player counter and the About screen. Each text has to be a Spanned covered end to end by
 * exactly one CustomTypefaceSpan. Applied to a paint, that span must set a typeface loaded from
 * the "Font/app_font.ttf" asset.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuFontTest {

	@Before
	public void setUp() {
		Host.playSounds();
	}

	private static void assertAppFont(CharSequence text) {
		assertTrue(text instanceof Spanned);
		Spanned spanned = (Spanned) text;
		CustomTypefaceSpan[] spans = spanned.getSpans(0, spanned.length(), CustomTypefaceSpan.class);
		assertEquals(1, spans.length);
		assertEquals(0, spanned.getSpanStart(spans[0]));
		assertEquals(spanned.length(), spanned.getSpanEnd(spans[0]));
		TextPaint paint = new TextPaint();
		// Applies the span to a fresh paint to read which typeface it sets.
		spans[0].updateDrawState(paint);
		assertNotNull(paint.getTypeface());
		assertNotEquals(Typeface.DEFAULT, paint.getTypeface());
		assertEquals("Font/app_font.ttf", shadowOf(paint.getTypeface()).getFontDescription().getFamilyName());
	}

	private static void check(String action) {
		Activity activity = Host.launch(new Intent("com.GalveVex.yugiohlifepointcounter." + action)).get();
		// Runs pending main-looper work so the title and menu are in place before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		CharSequence title = activity.getActionBar().getTitle();
		assertEquals("Yu-Gi-Oh Life Point Counter", title.toString());
		assertAppFont(title);
		Menu menu = shadowOf(activity).getOptionsMenu();
		// An empty menu would get through the loop below without any check, so at least one item
		// is required.
		assertTrue(menu.size() > 0);
		for (int i = 0; i < menu.size(); i++) {
			assertAppFont(menu.getItem(i).getTitle());
		}
	}

	@Test
	public void counterTitleAndMenuUseAppFont() {
		check("MAINACTIVITY");
	}

	@Test
	public void aboutTitleAndMenuUseAppFont() {
		check("ABOUT");
	}
}
