/*
 * Robolectric tests of the About screen, each started through its intent action by Host.launch, so
 * the manifest must resolve it. They check the version and current-year text, the mail chooser and
 * the store link. They also check how the "paid" default preference steers the banner, the donate
 * button and the code dialog. tearDown sets IabHelper's purchase outcome back to false, so a
 * success set by one test does not carry into the next.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.GalveVex.yugiohlifepointcounter.util.IabHelper;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Gives Robolectric's MediaPlayer media info, so the screen's click sounds can be created.
		Host.playSounds();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		IabHelper.setPurchasesSucceed(false);
	}

	private About launch() {
		return Host.<About>launch(new Intent("com.GalveVex.yugiohlifepointcounter.ABOUT")).get();
	}

	private static String text(About a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsVersionAndYear() {
		About about = launch();
		assertEquals("Version 1.0", text(about, R.id.txt_version));
		// The year comes from the clock at test time, so the check holds in any year.
		assertTrue(text(about, R.id.tv3).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
	}

	@Test
	public void rateOpensStoreAndFeedbackOpensMail() {
		About about = launch();
		about.findViewById(R.id.bEmail).performClick();
		// getNextStartedActivity consumes the intent it returns, so the later call yields the
		// store intent and not this chooser again.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		about.findViewById(R.id.bRateApp).performClick();
		Intent store = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.GalveVex.yugiohlifepointcounter", store.getDataString());
	}

	@Test
	public void unpaidUserSeesBannerAndDonateStaysUnpaidWhenDeclined() {
		About about = launch();
		assertEquals("Ad", text(about, R.id.adViewAbout));
		about.findViewById(R.id.bDonate).performClick();
		// With IabHelper's outcome left false, the declined purchase must not write "paid".
		assertFalse(prefs.getBoolean("paid", false));
	}

	@Test
	public void successfulPurchaseSetsPaid() {
		IabHelper.setPurchasesSucceed(true);
		launch().findViewById(R.id.bDonate).performClick();
		assertTrue(prefs.getBoolean("paid", false));
	}

	@Test
	public void paidUserGetsThanksAndNoBanner() {
		// Written before launch, because the banner and the donate behaviour are settled as the
		// screen opens.
		prefs.edit().putBoolean("paid", true).commit();
		About about = launch();
		assertNotEquals("Ad", text(about, R.id.adViewAbout));
		about.findViewById(R.id.bDonate).performClick();
		assertEquals(about.getString(R.string.alreadybought), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongCodeIsDeclined() {
		About about = launch();
		// A long click on the rate button opens the code dialog, whose view is the EditText that
		// the code is typed into next.
		about.findViewById(R.id.bRateApp).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("123456");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posts, so the declined toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(about.getString(R.string.pwdeclined), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("paid", false));
	}
}
