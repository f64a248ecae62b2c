/*
 * Plays a splash video full screen, then hands off to the next screen. In onCreate the music
 * stream is muted unless the "mutebutton" preference is true, and the packaged video starts. The
 * video finishing, any touch, or a failure while setting up playback all call jump(). jump() picks
 * the player-select screen or one of the game screens from the "playerselectskip" and
 * "lastActivity" preferences, unmutes the stream and finishes. onPause unmutes as well, so the
 * mute set here is undone even if the user leaves the splash early.
 */
package com.GalveVex.yugiohlifepointcounter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

public class Main extends Activity{

	VideoView vv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Removes title and status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash);

		vv = (VideoView) findViewById(R.id.surface_view);

		// Mutes the music stream unless the mutebutton preference is set
		boolean soundEffects = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getBoolean("mutebutton", false);

		// The default passed above is false, so muting happens when "mutebutton" is false or has
		// never been saved.
		if (!soundEffects) {
			AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
		try {

			// The URI names this app's own resources by a fixed numeric id. If setting or starting
			// the video throws, the catch goes straight to jump().
			Uri video = Uri.parse("android.resource://" + getPackageName() + "/2131492872");

			vv.setVideoURI(video);

			vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

					// Natural end of playback advances to the next screen.
					jump();
				}
			});

			vv.start();

		} catch (Exception e) {
			jump();
		}

	}

	private void jump() {
		// The video ending and touches can each call jump(). This guard keeps a second call from
		// launching another screen once finish() is pending.
		if (isFinishing())
			return;

		// Pull from preference if playerselect screen is activated
		boolean psSkip = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getBoolean("playerselectskip", false);
		// "lastActivity" defaults to "ma1", so a value that was never saved leads to MAINACTIVITY.
		String check = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getString("lastActivity", "ma1");
		// If psSkip is unchecked in the preferences
		if (!psSkip) {

			// Open Player Select activity
			Intent playerselectIntent = new Intent(
					"com.GalveVex.yugiohlifepointcounter.PLAYERSELECT");
			startActivity(playerselectIntent);

		}
		// Else if psSkip is checked in the preferences
		else if (psSkip) {

			// For example, "ma4" opens MAINACTIVITY4 and "ma3" opens MAINACTIVITY3. Any other
			// value falls through to the final else, which opens MAINACTIVITY just like "ma1".
			if ("ma1".equals(check)) {
				Intent playerselectIntent = new Intent(
						"com.GalveVex.yugiohlifepointcounter.MAINACTIVITY");
				startActivity(playerselectIntent);
			} else if ("ma4".equals(check)) {
				Intent playerselectIntent = new Intent(
						"com.GalveVex.yugiohlifepointcounter.MAINACTIVITY4");
				startActivity(playerselectIntent);
			} else if ("ma3".equals(check)) {
				Intent playerselectIntent = new Intent(
						"com.GalveVex.yugiohlifepointcounter.MAINACTIVITY3");
				startActivity(playerselectIntent);
			} else {
				Intent playerselectIntent = new Intent(
						"com.GalveVex.yugiohlifepointcounter.MAINACTIVITY");
				startActivity(playerselectIntent);
			}

		}

		// Unmutes before finishing so the mute applied in onCreate does not carry over into the
		// next screen.
		AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch skips the rest of the video. Returning true consumes the event.
		jump();
		return true;
	}

	@Override
	protected void onPause() {

		super.onPause();
		//Unmutes the music if app closes on the splash screen
		AudioManager amanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    // This also runs when jump() has already unmuted and finished, so the stream is set
	    // unmuted a second time in that case.
	    amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

	// Disables back button
	@Override
	public void onBackPressed() {
	}

}
