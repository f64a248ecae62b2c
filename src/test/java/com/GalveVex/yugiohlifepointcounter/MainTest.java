/*
 * Checks the splash screen and the action-name mapping. The splash plays a raw video with the
 * music stream muted, and either a touch or the end of the video moves on: to player select by
 * default, or to the last used counter when skipping is on. The mute is lifted when the splash
 * leaves, and is not applied at all when sounds are switched off. The last test confirms that each
 * screen resolves from the package prefix plus its upper-cased simple name.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	static final String P = "com.GalveVex.yugiohlifepointcounter.";
	/**
	 * Read in each test to check the music stream's mute state.
	 */
	AudioManager audio;

	@Before
	public void setUp() {
		Host.playSounds();
		audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	Main splash() {
		// Builds Main through create, start and resume, so the video is already started when it
		// returns.
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	void touch(Main main) {
		// A down event at (10, 10) is enough; no up event is sent.
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void splashPlaysVideoMutedThenTouchOpensPlayerSelect() {
		Main main = splash();
		assertEquals("android.resource://com.GalveVex.yugiohlifepointcounter/" + R.raw.splash,
				shadowOf(main.vv).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(main.vv).getCurrentVideoState());
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		touch(main);
		assertEquals(P + "PLAYERSELECT", shadowOf(main).getNextStartedActivity().getAction());
		assertTrue(main.isFinishing());
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void videoEndOpensLastCounterWhenSkipping() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("playerselectskip", true).putString("lastActivity", "ma3").commit();
		Main main = splash();
		// Fires the completion listener directly instead of letting the video run to its end.
		shadowOf(main.vv).getOnCompletionListener().onCompletion(null);
		assertEquals(P + "MAINACTIVITY3", shadowOf(main).getNextStartedActivity().getAction());
		assertTrue(main.isFinishing());
	}

	@Test
	public void soundsOffLeavesMusicOn() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("mutebutton", true).commit();
		splash();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void everyScreenActionResolvesToItsClass() {
		Class<?>[] screens = {PlayerSelect.class, MainActivity.class, MainActivity3.class, MainActivity4.class,
				DiceRoll.class, About.class, Settings.class, MatchHistory.class, MatchHistory3.class,
				MatchHistory4.class};
		for (Class<?> screen : screens) {
			// For example, MatchHistory3 maps to the package prefix plus "MATCHHISTORY3", and that
			// action string also serves as the assertion message.
			String action = P + screen.getSimpleName().toUpperCase();
			assertEquals(action, screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(new Intent(action), 0).activityInfo.name);
		}
	}
}
