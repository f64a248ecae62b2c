/*
 * Takes an optional player name and a player count, then starts the matching counter by intent
 * action and closes itself. The three count buttons share one click handler. It plays a click
 * sound unless the default preference "mutebutton" is true, picks the action by button id, and
 * attaches the trimmed name as the "name" extra.
 */
package com.GalveVex.yugiohlifepointcounter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

/**
 * Player select screen, opened by the splash. Player 1 types a name and picks the number of
 * players; the counter for that number opens with the name.
 */
public class PlayerSelect extends Activity implements OnClickListener {

	EditText name;
	Button two, three, four;

	MediaPlayer buttonSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_select);

		name = (EditText) findViewById(R.id.etName);
		two = (Button) findViewById(R.id.b2Players);
		three = (Button) findViewById(R.id.b3Players);
		four = (Button) findViewById(R.id.b4Players);

		final Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf");
		name.setTypeface(tf);
		two.setTypeface(tf);
		three.setTypeface(tf);
		four.setTypeface(tf);

		// Only the buttons are registered; the name field is just read when one of them is
		// clicked.
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
	}

	public void onClick(View v) {
		// A true "mutebutton" skips the sound; an unset key counts as false, so the sound plays.
		boolean soundEffects = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("mutebutton", false);
		if (!soundEffects) {
			playSound();
		}

		Intent counter;
		switch (v.getId()) {
			case R.id.b3Players:
				counter = new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY3");
				break;
			case R.id.b4Players:
				counter = new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY4");
				break;
			// Covers the two-player button, the only other view registered with this listener.
			default:
				counter = new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY");
				break;
		}

		// An empty field leaves the extra out, so the counter uses its default name.
		String typed = name.getText().toString().trim();
		if (!typed.isEmpty()) {
			counter.putExtra("name", typed);
		}
		startActivity(counter);
		finish();
	}

	/**
	 * Releases the previous player before creating the next, so quick repeated clicks keep at most
	 * one MediaPlayer alive in this field.
	 */
	void playSound() {
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
		buttonSound = MediaPlayer.create(this, R.raw.button_click);
		buttonSound.start();
	}
}
