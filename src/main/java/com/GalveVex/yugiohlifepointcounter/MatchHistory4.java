/*
 * Shows the match history of a four-player game. Names "nameP1" to "nameP4" and history lists
 * "p1L" to "p4L" come from the launching intent, and each list backs its own ListView. An asterisk
 * legend is shown only when some entry contains "*". Ads load unless "paid" is true, and the app
 * font is applied to the labels, the action bar title and the menu items. The options menu goes
 * back, restarts through MAINACTIVITY4 after broadcasting "finish_activity", or opens settings; a
 * single MediaPlayer field plays the optional click and is released when the screen is destroyed.
 */
package com.GalveVex.yugiohlifepointcounter;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MatchHistory4 extends AppCompatActivity {
	TextView player1, player2, player3, player4, legend;
	AdView adView;
	/**
	 * Set from the "paid" preference in onCreate and only read there, to skip loading the ad.
	 */
	boolean donated;
	/**
	 * At most one click player exists at a time. playSound() swaps it and onDestroy() frees it.
	 */
	MediaPlayer buttonSound;

	// Listviews to show players match history
	private ListView lvP1, lvP2, lvP3, lvP4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,

				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The four-player layout supplies tvP4mh, lvP4R and tvLegend4, which the two- and
		// three-player layouts are not shown to use.
		setContentView(R.layout.match_history_4);

		// Attach textviews
		player1 = (TextView) findViewById(R.id.tvP1mh);
		player2 = (TextView) findViewById(R.id.tvP2mh);
		player3 = (TextView) findViewById(R.id.tvP3mh);
		player4 = (TextView) findViewById(R.id.tvP4mh);
		// The legend here is tvLegend4, a different id from the three-player screen's legend.
		legend = (TextView) findViewById(R.id.tvLegend4);

		// Grab player names from the intent
		player1.setText(getIntent().getStringExtra("nameP1"));
		player2.setText(getIntent().getStringExtra("nameP2"));
		player3.setText(getIntent().getStringExtra("nameP3"));
		// A missing name extra yields null, which setText shows as empty text.
		player4.setText(getIntent().getStringExtra("nameP4"));

		// Set advertisement view
		adView = (AdView) findViewById(R.id.adViewMatHis);

		// Array list for each player.
		ArrayList<String> p1List = getIntent().getStringArrayListExtra("p1L");
		ArrayList<String> p2List = getIntent().getStringArrayListExtra("p2L");
		ArrayList<String> p3List = getIntent().getStringArrayListExtra("p3L");
		// Each list arrives as passed by the caller. The adapters below display it directly.
		ArrayList<String> p4List = getIntent().getStringArrayListExtra("p4L");

		// Attach listviews
		lvP1 = (ListView) findViewById(R.id.lvP1R);
		lvP2 = (ListView) findViewById(R.id.lvP2R);
		lvP3 = (ListView) findViewById(R.id.lvP3R);
		lvP4 = (ListView) findViewById(R.id.lvP4R);

		// Arrayadapters for lists showing history
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.mh_text, R.id.textPlayers, p1List);
		ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(this,
				R.layout.mh_text, R.id.textPlayers, p2List);
		ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<String>(this,
				R.layout.mh_text, R.id.textPlayers, p3List);
		ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<String>(this,
				R.layout.mh_text, R.id.textPlayers, p4List);

		// Apply array adapters
		lvP1.setAdapter(arrayAdapter);
		lvP2.setAdapter(arrayAdapter2);
		lvP3.setAdapter(arrayAdapter3);
		// Each ListView draws its player's entries, one mh_text row per string, in list order.
		lvP4.setAdapter(arrayAdapter4);

		// If * not found, turn off legend.
		if (p1List.toString().contains("*") || p2List.toString().contains("*")
				|| p3List.toString().contains("*")
				|| p4List.toString().contains("*"))
			legend.setVisibility(View.VISIBLE);
		else
			legend.setVisibility(View.INVISIBLE);

		// Grab preference to see if player donated to the app
		donated = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getBoolean("paid", false);

		// If not donated load advertisement
		AdRequest adRequest = new AdRequest.Builder().build();
		// The AdRequest is built regardless. Donors just never call loadAd, so the ad slot stays
		// empty.
		if (!donated) {
			adView.loadAd(adRequest);

		}

		// Set fonts
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),
				"Font/app_font.ttf");

		player1.setTypeface(tf);
		player2.setTypeface(tf);
		player3.setTypeface(tf);
		player4.setTypeface(tf);
		// All five text views share the single Typeface created above.
		legend.setTypeface(tf);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This super call and the one in the return statement both run. The return value comes
		// from the second call.
		super.onCreateOptionsMenu(menu);

		MenuInflater mi = getMenuInflater();
		// small_menu provides the items with ids menuB, menuR and menuS that onOptionsItemSelected
		// switches on.
		mi.inflate(R.menu.small_menu, menu);

		ActionBar ab = getSupportActionBar();

		// Set up custom font
		Typeface font = Typeface.createFromAsset(getBaseContext().getAssets(),
				"Font/app_font.ttf");

		SpannableStringBuilder SS = new SpannableStringBuilder(
				"Yu-Gi-Oh Life Point Counter");

		// The font span runs from 0 to the end of the title. With EXCLUSIVE_INCLUSIVE, characters
		// added at the end would inherit it.
		SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		ab.setTitle(SS);

		// Covers each top-level item and, when it has a non-empty submenu, each entry inside it.
		// Each call creates a new Typeface from the asset.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi1 = menu.getItem(i);

			// for aapplying a font to subMenu ...
			SubMenu subMenu = mi1.getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int j = 0; j < subMenu.size(); j++) {
					MenuItem subMenuItem = subMenu.getItem(j);
					applyFontToMenuItem(subMenuItem,
							Typeface.createFromAsset(getBaseContext()
									.getAssets(), "Font/app_font.ttf"));
				}
			}

			// the method we have create in activity
			applyFontToMenuItem(mi1,
					Typeface.createFromAsset(getBaseContext().getAssets(),
							"Font/app_font.ttf"));
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void applyFontToMenuItem(MenuItem mi, Typeface font) {
		// Wraps the current title so the whole text can carry the custom font span.
		SpannableString mNewTitle = new SpannableString(mi.getTitle());
		mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0,
				mNewTitle.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mi.setTitle(mNewTitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Reading with a default of true means a fresh install plays no clicks. playSound() runs
		// only when the stored value is false.
		boolean soundEffects = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getBoolean("mutebutton", true);

		switch (item.getItemId()) {
		case R.id.menuB: // Back Button
			// Play sound if user didnt mute it
			if (!soundEffects)
				playSound();
			// Closes this screen, returning to the activity beneath it.
			finish();
			return true;
		case R.id.menuR: // Restart Button
			if (!soundEffects)
				playSound();
			// Tell listening activities to finish
			Intent end = new Intent("finish_activity");
			// Sent before starting the new game so that receivers of "finish_activity" close the
			// old game screens. Then MAINACTIVITY4 starts, and this activity finishes as well.
			sendBroadcast(end);
			// relaunch MainActivity4
			Intent refreshmain = new Intent(
					"com.GalveVex.yugiohlifepointcounter.MAINACTIVITY4");
			startActivity(refreshmain);
			finish();
			return true;
		case R.id.menuS: // Settings Button
			if (!soundEffects)
				playSound();
			Intent s = new Intent(
					"com.GalveVex.yugiohlifepointcounter.SETTINGS");
			startActivity(s);
			// Finishing here means leaving settings does not come back to this history screen.
			finish();
			return true;

		default:
			// Unknown item ids return false so they can be handled elsewhere.
			return false;

		}
	}

	// Releases the buttonSound File and recreates it for sound
	void playSound() {
		if (buttonSound != null) {

			// Freeing the old player before creating another keeps repeated taps from piling up
			// MediaPlayer instances.
			buttonSound.release();
			buttonSound = null;

		}
		buttonSound = MediaPlayer.create(this, R.raw.button_click);

		// With no completion listener, the finished player is held until the next click or
		// onDestroy().
		buttonSound.start();
	}

	// Releases the last click sound once the screen is gone
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
	}
}
