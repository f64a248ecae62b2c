/*
 * Robolectric tests of when the two-player counter shows ads. An "Ad" dialog appears on every
 * fourth reset from the menu and once ten minutes pass, and a paid user sees neither. After enough
 * ads, the counter offers to open About with the "remove ads" extra and a highlighted donate
 * button. counter() idles the main looper after launch, so work posted at startup has run.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	static final String P = "com.GalveVex.yugiohlifepointcounter.";
	ShadowLooper looper;

	@Before
	public void setUp() {
		Host.playSounds();
		looper = shadowOf(Looper.getMainLooper());
	}

	MainActivity counter() {
		MainActivity counter = Host.<MainActivity>launch(new Intent(P + "MAINACTIVITY")).get();
		looper.idle();
		return counter;
	}

	/**
	 * Idles after each click, so each reset's posted work, such as an ad dialog, finishes before
	 * the next reset.
	 */
	void reset(MainActivity counter, int times) {
		for (int i = 0; i < times; i++) {
			shadowOf(counter).clickMenuItem(R.id.menuR);
			looper.idle();
		}
	}

	static void assertAd(Dialog dialog) {
		TextView text = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Ad", text.getText().toString());
	}

	@Test
	public void everyFourthResetShowsAd() {
		MainActivity counter = counter();
		// Three resets without idling and still no dialog show that the ad is tied to the fourth
		// reset.
		for (int i = 0; i < 3; i++) {
			shadowOf(counter).clickMenuItem(R.id.menuR);
		}
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(counter).clickMenuItem(R.id.menuR);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertAd(ShadowDialog.getLatestDialog());
	}

	@Test
	public void paidUserSeesNoAds() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("paid", true).commit();
		MainActivity counter = counter();
		reset(counter, 4);
		// Eleven minutes passes the ten-minute timer, so the null also shows that the timer skips
		// paid users.
		looper.idleFor(Duration.ofMinutes(11));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void fourClosedAdsOfferRemovalOnAbout() {
		// Eight resets bring two ads and no offer. The second counter's eight more make four in
		// all, so the count carries over to a new counter instance.
		reset(counter(), 8);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		MainActivity counter = counter();
		reset(counter, 8);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(counter.getString(R.string.ads_remove_question), shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		looper.idle();
		Intent intent = shadowOf(counter).peekNextStartedActivity();
		assertEquals(P + "ABOUT", intent.getAction());
		assertTrue(intent.getBooleanExtra("remove ads", false));
		About about = Host.next(counter);
		assertEquals(R.drawable.button_active,
				shadowOf(about.findViewById(R.id.bDonate).getBackground()).getCreatedFromResId());
	}

	@Test
	public void timerAdShowsAfterTenMinutes() {
		counter();
		// One second before ten minutes nothing shows; two more seconds cross the mark by one
		// second.
		looper.idleFor(Duration.ofMinutes(10).minusSeconds(1));
		assertNull(ShadowDialog.getLatestDialog());
		looper.idleFor(Duration.ofSeconds(2));
		assertAd(ShadowDialog.getLatestDialog());
	}
}
