/*
 * Runs the two-player life point screen. Each press changes a player's total by the selected step
 * of 10, 100 or 1000, and presses are gathered for two seconds before the change is logged to that
 * player's history and either counted down on screen or shown at once. Totals, round wins and
 * names are saved to preferences on pause. The next launch offers them back, and opening from the
 * ongoing notification restores them directly. A player dropping to zero either ends the round and
 * resets both totals or stays at 0, depending on a preference read at creation, and interstitial
 * ads run on a foreground timer and on every fourth reset or loss.
 */
package com.GalveVex.yugiohlifepointcounter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The click listeners, the delayed runnables and the two countdown timer classes all read and
 * write the same fields below, which is how a press, its delayed logging and its animation stay in
 * step.
 */
public class MainActivity extends AppCompatActivity {
	//variables
	ImageButton p1AddL, p1SubL, p2AddL, p2SubL, bDiceRoll, b10, b100, b1000;
	/**
	 * Editable so a player can type a new total; while a change is pending it shows the signed
	 * change instead of the total.
	 */
	EditText lifepointsP1;
	EditText lifepointsP2;
	/**
	 * Player 2's name can be edited in place, while player 1's is only set from the intent, the
	 * saved names or the default label.
	 */
	EditText player2;
	TextView player1;
	/**
	 * Round-win labels stay blank until at least one round has been counted in counterRT.
	 */
	TextView roundWinsP1;
	TextView roundWinsP2;
	DigitalClock clock;
	ProgressBar progBar1;
	ProgressBar progBar2;
	/**
	 * Set when a countdown starts and cleared in its onFinish; the buttons check it so cancel is
	 * only called on a timer that has been created.
	 */
	private boolean timerHasStarted1 = false;
	private boolean timerHasStarted2 = false;
	/**
	 * Starting total from the "TL" preferences file; it is also the bars' maximum and the
	 * reference for the colour bands.
	 */
	int Life;
	/**
	 * counter1/counter2 are the current totals and count1/count2 the signed change built up since
	 * the last countdown finished. counterRW1/counterRW2 are round wins, counterRT rounds played,
	 * cdAudioClip1/2 the countdown length in ms (0 when none is set), and Ivalues the background
	 * choice.
	 */
	int counter1, counter2, counterRW1, counterRW2, counterRT, count1, count2, cdAudioClip1, cdAudioClip2, Ivalues;
	String strcounter1, strcounter2, strcount1, strcount2;
	/**
	 * exitCheck marks a change since the last reset, paused stays true until an exit is confirmed,
	 * and allowNot gates the notification. add10, add100 and add1000 pick the step, with exactly
	 * one of them true after onCreate.
	 */
	Boolean exitCheck, paused, allowNot, notif, quit, add10, add100, add1000;
	/**
	 * Read from the "paid" preference; when true neither the timer ad nor the reset ad is shown.
	 */
	boolean donated;
	/**
	 * A new instance is built for each countdown, and only the latest one is ever cancelled.
	 */
	private MalibuCountDownTimer1 countDownTimer1;
	private MalibuCountDownTimer2 countDownTimer2;
	/**
	 * The single MediaPlayer for every clip; each play path releases the previous one first, so at
	 * most one is held at a time.
	 */
	MediaPlayer buttonSound;
	LinearLayout llmain;
	/**
	 * Loaded and shown by the runnable that onResume schedules.
	 */
	private InterstitialAd timerAd;
	private static int timerAdCountdown = 600000; // 10 minutes (Show ad after minutes)
	/**
	 * Loaded in onCreate and requested again after each close, so a later reset or loss can show
	 * it when isLoaded reports true.
	 */
	private InterstitialAd resetAd;
	/**
	 * timerHandler and timerRunnable let onPause remove the pending timer ad posted in onResume.
	 */
	Handler timerHandler;
	Runnable timerRunnable;
	/**
	 * adCount counts resets and losses toward the reset ad and is stored as "adsNo". removeadCount
	 * counts closed ads toward the remove-ads offer and is stored as "remove ads".
	 */
	int adCount, removeadCount;
	/**
	 * Registered in onCreate for the "finish_activity" action and unregistered in onDestroy, so
	 * another screen can broadcast that action to close this one.
	 */
	BroadcastReceiver broadcast_reciever;

	//initialise notifications
	private NotificationManager myNotificationManager;
	/**
	 * A fixed id, so each notification posted replaces the previous one rather than adding
	 * another.
	 */
	private int notificationId = 111;
	private int numMessages = 0;

	// Array Lists for Match history
	final ArrayList<String> myList1 = new ArrayList<String>();
	/**
	 * Per-player history handed to the match history screen. Entries read "time | total", with a
	 * trailing "*" for a typed total, and both lists are cleared on reset and at each new round.
	 */
	final ArrayList<String> myList2 = new ArrayList<String>();

	// this is the progress bar colours
	Runnable progBarColours = new Runnable() {
		// Recolours both bars by each total's share of Life. With Life 8000, a total above 6000 up
		// to 8000 is white, above 4000 green, above 2000 yellow, 1 to 2000 red and over 8000 cyan.
		// A total of 0 or below matches no band, so that bar keeps its current filter.
		public void run() {
			if (counter1 > (Life * 0.75) && counter1 <= Life) {
				progBar1.getProgressDrawable().setColorFilter(
						Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
			} else if (counter1 > (Life * 0.5) && counter1 <= (Life * 0.75)) {
				progBar1.getProgressDrawable().setColorFilter(
						Color.GREEN, android.graphics.PorterDuff.Mode.SRC_IN);
			} else if (counter1 > (Life * 0.25) && counter1 <= (Life * 0.5)) {
				progBar1.getProgressDrawable().setColorFilter(
						Color.YELLOW, android.graphics.PorterDuff.Mode.SRC_IN);
			} else if (counter1 > 0 && counter1 <= (Life * 0.25)) {
				progBar1.getProgressDrawable().setColorFilter(Color.RED,
						android.graphics.PorterDuff.Mode.SRC_IN);
			} else if (counter1 > Life) {
				progBar1.getProgressDrawable().setColorFilter(Color.CYAN,
						android.graphics.PorterDuff.Mode.SRC_IN);
			}

			// The same bands for player 2, checked independently of player 1.
			if (counter2 > (Life * 0.75) && counter2 <= Life) {
				progBar2.getProgressDrawable().setColorFilter(Color.WHITE,
						android.graphics.PorterDuff.Mode.SRC_IN);
			} else if (counter2 > (Life * 0.5) && counter2 <= (Life * 0.75)) {
				progBar2.getProgressDrawable().setColorFilter(Color.GREEN,
						android.graphics.PorterDuff.Mode.SRC_IN);
			} else if (counter2 > (Life * 0.25) && counter2 <= (Life * 0.5)) {
				progBar2.getProgressDrawable().setColorFilter(Color.YELLOW,
						android.graphics.PorterDuff.Mode.SRC_IN);
			} else if (counter2 > 0 && counter2 <= (Life * 0.25)) {
				progBar2.getProgressDrawable().setColorFilter(Color.RED,
						android.graphics.PorterDuff.Mode.SRC_IN);
			} else if (counter2 > Life) {
				progBar2.getProgressDrawable().setColorFilter(Color.CYAN,
						android.graphics.PorterDuff.Mode.SRC_IN);
			}
		}
	};

	// this is for players life points buttons with animation
	Runnable clickButton1 = new Runnable() {
		// Runs 2 seconds after player 1's last step, because each press removes and re-posts it,
		// so a burst of presses becomes one history entry and one animation. The logged total
		// already includes the change. With the countdown preference on, the clip and countdown
		// length follow the size of count1; with it off, the total is shown at once.
		public void run() {

			// checks for preferences
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			boolean cdAnim = prefs.getBoolean("cdanim", true);
			boolean mbutton = prefs.getBoolean("mutebutton", false);

			// this counts the life points to add to the array
			strcounter1 = Integer.toString(counter1);
			String time = getCurrentTime();
			myList1.add(time + " | " + strcounter1);

			if (cdAnim == true) {
				// A clip still playing is stopped before the new one starts, since only one
				// MediaPlayer is kept.
				if (buttonSound != null) {
					buttonSound.release(); // free old media player
					buttonSound = null;
				}
				// Bands by the size of the change: more than 1000 either way uses the long clip
				// (2250 ms), 410 to 1000 the medium one (1400 ms), and 10 to 400 the short one
				// (500 ms). For example, -1000 takes the medium branch and -1010 the long one. The
				// countdown ticks every 10 ms and runs even when the mute preference silences the
				// clip.
				if (count1 < -1000) {
					if (mbutton == false) {
						buttonSound = MediaPlayer.create(MainActivity.this,
								R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip1 = 2250; // long clip
					countDownTimer1 = new MalibuCountDownTimer1(cdAudioClip1,
							10);
					// Lets the next press for this player cancel the countdown before changing the
					// total again.
					timerHasStarted1 = true;
					countDownTimer1.start();
				} else if (count1 >= -1000 && count1 < -400) {
					if (mbutton == false) {
						buttonSound = MediaPlayer.create(MainActivity.this,
								R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip1 = 1400; // medium clip
					countDownTimer1 = new MalibuCountDownTimer1(cdAudioClip1,
							10);
					timerHasStarted1 = true;
					countDownTimer1.start();
				} else if (count1 >= -400 && count1 <= 400 && count1 != 0) {
					if (mbutton == false) {
						buttonSound = MediaPlayer.create(MainActivity.this,
								R.raw.countdown_short);
						buttonSound.start();
					}
					cdAudioClip1 = 500; // short clip
					countDownTimer1 = new MalibuCountDownTimer1(cdAudioClip1,
							10);
					timerHasStarted1 = true;
					countDownTimer1.start();
				} else if (count1 > 400 && count1 <= 1000) {
					if (mbutton == false) {
						buttonSound = MediaPlayer.create(MainActivity.this,
								R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip1 = 1400; // medium clip
					countDownTimer1 = new MalibuCountDownTimer1(cdAudioClip1,
							10);
					timerHasStarted1 = true;
					countDownTimer1.start();
				} else if (count1 > 1000) {
					if (mbutton == false) {
						buttonSound = MediaPlayer.create(MainActivity.this,
								R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip1 = 2250; // long clip
					countDownTimer1 = new MalibuCountDownTimer1(cdAudioClip1,
							10);
					timerHasStarted1 = true;
					countDownTimer1.start();
				} else {
					// No net change, as after +100 then -100 or when count1 was cleared for a new
					// round, so there is no countdown; the next-round sound plays instead unless
					// muted.
					cdAudioClip1 = 0;
					if (mbutton == false) {
						playSoundWin();
					}
				}
			} else {
				// Without animation, the total replaces the shown change straight away and count1
				// is cleared here, the job onFinish does otherwise.
				lifepointsP1.setText("" + counter1);
				lifepointsP1.setTextColor(Color.WHITE);
				count1 = 0;
			}
		}
	};

	// this is for players life points buttons with animation
	Runnable clickButton2 = new Runnable() {
		// Player 2's counterpart of clickButton1, with the same bands, clip lengths and 2-second
		// timing, but using count2, counter2, its own timer and myList2.
		public void run() {

			// checks for preferences
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			boolean cdAnim = prefs.getBoolean("cdanim", true);
			boolean mbutton = prefs.getBoolean("mutebutton", false);

			// this counts the life points to add to the array
			strcounter2 = Integer.toString(counter2);
			String time = getCurrentTime();
			myList2.add(time + " | " + strcounter2);

			if (cdAnim == true) {
				if (buttonSound != null) {
					buttonSound.release(); // free old media player
					buttonSound = null;
				}
				if (count2 < -1000) {
					if (mbutton == false) {
						buttonSound = MediaPlayer.create(MainActivity.this,
								R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip2 = 2250; // long clip
					countDownTimer2 = new MalibuCountDownTimer2(cdAudioClip2,
							10);
					timerHasStarted2 = true;
					countDownTimer2.start();
				} else if (count2 >= -1000 && count2 < -400) {
					if (mbutton == false) {
						buttonSound = MediaPlayer.create(MainActivity.this,
								R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip2 = 1400; // medium clip
					countDownTimer2 = new MalibuCountDownTimer2(cdAudioClip2,
							10);
					timerHasStarted2 = true;
					countDownTimer2.start();
				} else if (count2 >= -400 && count2 <= 400 && count2 != 0) {
					if (mbutton == false) {
						buttonSound = MediaPlayer.create(MainActivity.this,
								R.raw.countdown_short);
						buttonSound.start();
					}
					cdAudioClip2 = 500; // short clip
					countDownTimer2 = new MalibuCountDownTimer2(cdAudioClip2,
							10);
					timerHasStarted2 = true;
					countDownTimer2.start();
				} else if (count2 > 400 && count2 <= 1000) {
					if (mbutton == false) {
						buttonSound = MediaPlayer.create(MainActivity.this,
								R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip2 = 1400; // medium clip
					countDownTimer2 = new MalibuCountDownTimer2(cdAudioClip2,
							10);
					timerHasStarted2 = true;
					countDownTimer2.start();
				} else if (count2 > 1000) {
					if (mbutton == false) {
						buttonSound = MediaPlayer.create(MainActivity.this,
								R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip2 = 2250; // long clip
					countDownTimer2 = new MalibuCountDownTimer2(cdAudioClip2,
							10);
					timerHasStarted2 = true;
					countDownTimer2.start();
				} else {
					// As for player 1, a zero net change plays the next-round sound instead of
					// animating.
					cdAudioClip2 = 0;
					if (mbutton == false) {
						playSoundWin();
					}
				}
			} else {
				lifepointsP2.setText("" + counter2);
				lifepointsP2.setTextColor(Color.WHITE);
				count2 = 0;
			}
		}
	};

	/**
	 * Builds the screen and all its wiring in one pass: ads, starting total, restore of a saved
	 * game, background, names, key listeners and button listeners. The listeners capture handler,
	 * tf, shake, animate and RestartAuto, so those stay fixed for the life of this activity.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// this removes the status bar at the top
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The ads library is initialised before either interstitial below is built.
		MobileAds.initialize(this, getResources().getString(R.string.app_id_admob)); //initialise ads

		// get shared prefs for how many ad count
		SharedPreferences Ad = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// donated is read only here, so a later change to "paid" applies once the activity is
		// created again.
		donated = Ad.getBoolean("paid", false);
		removeadCount = Ad.getInt("remove ads", 0);

		// initialise timer ad
		timerHandler = new Handler();
		// When this ad closes, removeadCount goes up, and at 4 a dialog offers the about screen;
		// the count then restarts and is written back. For example, with 3 stored, a close makes
		// 4, the dialog shows and 0 is stored.
		timerAd = new InterstitialAd(this);
		timerAd.setAdUnitId(getResources().getString(R.string.app_ad_unit_id_admob_timer));
		timerAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// increment removeadCount by one
				removeadCount++;

				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

				// get preferences for mutebutton
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				final boolean mbutton = prefs.getBoolean("mutebutton", false);
				alertDialog.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (mbutton == false) {
									playSoundClick();
								}

								Intent ai = new Intent("com.GalveVex.yugiohlifepointcounter.ABOUT");
								ai.putExtra("remove ads", true);
								startActivity(ai);
							}
						});
				// Both buttons play the click unless muted, and only yes leaves this screen.
				alertDialog.setNegativeButton(getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (mbutton == false) {
									playSoundClick();
								}
							}
						});
				alertDialog.setMessage(getResources().getString(R.string.ads_remove_question));
				// check if removeAdCount is big enough
				if (removeadCount >= 4) {
						alertDialog.show();
						removeadCount = 0;
					}

				//save removeadcount to shared prefs
				SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				SharedPreferences.Editor editor = Ad.edit();
				editor.putInt("remove ads", removeadCount);
				// commit writes synchronously, so the count is on disk before the listener
				// returns.
				editor.commit();
			}
		});

		// initialise reset ad
		resetAd = new InterstitialAd(this);
		resetAd.setAdUnitId(getResources().getString(R.string.app_ad_unit_id_admob_reset));
		// Requested at once so an ad may be ready by the first reset; every show is guarded by
		// isLoaded.
		resetAd.loadAd(new AdRequest.Builder().build());
		resetAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// removeadCount is shared with the timer ad, so closes of both kinds add up toward
				// the offer, and the next reset ad is requested straight after this close.
				removeadCount++;
				resetAd.loadAd(new AdRequest.Builder().build());

				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

				// get preferences for mutebutton
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				final boolean mbutton = prefs.getBoolean("mutebutton", false);
				alertDialog.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (mbutton == false) {
									playSoundClick();
								}

								Intent ai = new Intent("com.GalveVex.yugiohlifepointcounter.ABOUT");
								ai.putExtra("remove ads", true);
								startActivity(ai);
							}
						});
				alertDialog.setNegativeButton(getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (mbutton == false) {
									playSoundClick();
								}
							}
						});
				alertDialog.setMessage(getResources().getString(R.string.ads_remove_question));
				// check if removeAdCount is big enough
				if (removeadCount >= 4) {
					alertDialog.show();
					removeadCount = 0;
				}

				//save removeadcount to shared prefs
				SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				SharedPreferences.Editor editor = Ad.edit();
				editor.putInt("remove ads", removeadCount);
				editor.commit();
			}
		});

		// initialise preferences for power save button
		SharedPreferences powersaveButton = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		boolean SavePower = powersaveButton.getBoolean("powersave", true);

		// view for screen lock
		View mav = getLayoutInflater().inflate(R.layout.main_activity, null);
		// The "powersave" setting defaults to on, which lets the screen sleep; turning it off
		// keeps the screen awake while this layout is showing.
		if (SavePower == false) {
			mav.setKeepScreenOn(true);
		} else if (SavePower == true) {
			mav.setKeepScreenOn(false);
		}
		// The layout is inflated first so keepScreenOn can be set on its root before it becomes
		// the content view.
		setContentView(mav);

		// gets the starting life total
		SharedPreferences mpref = getSharedPreferences("TL", MODE_PRIVATE);
		String ltString = mpref.getString("ltstring", "8000");

		// convert to int
		try {
			// A stored value that is not a number leaves Life unchanged.
			Life = Integer.parseInt(ltString);
		} catch (NumberFormatException nfe) {
		}

		// allow notifications to appear
		SharedPreferences notify = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Read once here; onPause uses it to decide whether to post the notification.
		allowNot = notify.getBoolean("not", true);

		// initialise some variables
		notif = false;
		exitCheck = false;
		// paused starts true so onPause can save; only a confirmed exit sets it false.
		paused = true;
		// The totals start at Life, also while the restore prompt waits for an answer.
		counter1 = Life;
		counter2 = Life;
		count1 = 0;
		count2 = 0;
		cdAudioClip1 = 0;
		cdAudioClip2 = 0;
		// adCount resumes from the stored "adsNo", so the every-fourth count carries across
		// launches.
		adCount = Ad.getInt("adsNo", 0);

		player1 = (TextView) findViewById(R.id.tvUsername);
		roundWinsP1 = (TextView) findViewById(R.id.tvRWP1);
		roundWinsP2 = (TextView) findViewById(R.id.tvRWP2);
		lifepointsP1 = (EditText) findViewById(R.id.tvP1LP);
		lifepointsP2 = (EditText) findViewById(R.id.tvP2LP);
		player2 = (EditText) findViewById(R.id.etPlayer2);
		p1AddL = (ImageButton) findViewById(R.id.bP1add);
		p1SubL = (ImageButton) findViewById(R.id.bP1take);
		p2AddL = (ImageButton) findViewById(R.id.bP2add);
		p2SubL = (ImageButton) findViewById(R.id.bP2take);
		bDiceRoll = (ImageButton) findViewById(R.id.bDice);
		b10 = (ImageButton) findViewById(R.id.b10);
		b100 = (ImageButton) findViewById(R.id.b100);
		b1000 = (ImageButton) findViewById(R.id.b1000);
		progBar1 = (ProgressBar) findViewById(R.id.pbP1);
		progBar2 = (ProgressBar) findViewById(R.id.pbP2);
		llmain = (LinearLayout) findViewById(R.id.llmain);
		clock = (DigitalClock) findViewById(R.id.dClock);

		// One UI-thread Handler carries the debounced clickButton runnables and the delayed
		// progBarColours pass.
		final Handler handler = new Handler();

		// SHARED PREF
		// set this shared pref to true
		SharedPreferences temp = getSharedPreferences("temp", MODE_PRIVATE);
		SharedPreferences.Editor edi = temp.edit();
		edi.putBoolean("broadR", true);
		edi.commit();

		// this is for the scaling animation for the diceroll/coinflip button
		final Animation animate = AnimationUtils.loadAnimation(this,
				R.anim.scale);

		// this is for the custom fonts
		final Typeface tf = Typeface.createFromAsset(getBaseContext()
				.getAssets(), "Font/app_font.ttf");

		// this is for the custom fonts
		player1.setTypeface(tf);
		player2.setTypeface(tf);
		roundWinsP1.setTypeface(tf);
		roundWinsP2.setTypeface(tf);
		lifepointsP1.setTypeface(tf);
		lifepointsP2.setTypeface(tf);
		clock.setTypeface(tf);

		// quit defaults to true. onPause stores false after saving a game, so false here means a
		// game was saved and left without a confirmed exit.
		quit = temp.getBoolean("quit", true);
		// this is to restore data if the keyboard is closed and we close the
		// app
		// off with the home button or an incomming call
		if (quit == false && getIntent().getBooleanExtra("notif", false) == false) {
			// get mutebutton preference is set
			SharedPreferences muteButton = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			boolean mbutton = muteButton.getBoolean("mutebutton", false);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			alertDialog.setPositiveButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mbutton == false) {
								playSoundClick();
							}

							// Yes restores what onPause stored, falling back to Life and zero wins
							// for keys that are missing.
							counter1 = temp.getInt("P1Life", Life);
							counter2 = temp.getInt("P2Life", Life);
							counterRW1 = temp.getInt("P1Wins", 0);
							counterRW2 = temp.getInt("P2Wins", 0);
							counterRT = temp.getInt("totWins", 0);

							lifepointsP1.setText("" + counter1);
							lifepointsP2.setText("" + counter2);

							// Round-win labels are only filled when rounds were played, so a
							// single game leaves them blank.
							if (counterRT > 0) {
								roundWinsP1.setText("" + counterRW1);
								roundWinsP2.setText("" + counterRW2);
							}

							progBar1.setMax(Life);
							progBar2.setMax(Life);
							progBar1.setProgress(counter1);
							progBar2.setProgress(counter2);
							handler.postDelayed(progBarColours, 20);
							// Marks the restored game as in progress, so leaving again saves it
							// and exit asks for confirmation.
							exitCheck = true;
						}
					});
			alertDialog.setNegativeButton(
					getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mbutton == false) {
								playSoundClick();
							}
							// No starts a fresh game at Life with wins cleared; the saved values
							// stay in "temp" until the next save overwrites them.
							counter1 = Life;
							counter2 = Life;
							counterRW1 = 0;
							counterRW2 = 0;
							counterRT = 0;
							lifepointsP1.setText("" + counter1);
							lifepointsP2.setText("" + counter2);
							progBar1.setMax(Life);
							progBar2.setMax(Life);
							progBar1.setProgress(counter1);
							progBar2.setProgress(counter2);
							progBar1.getProgressDrawable().setColorFilter(
									Color.WHITE,
									android.graphics.PorterDuff.Mode.SRC_IN);
							progBar2.getProgressDrawable().setColorFilter(
									Color.WHITE,
									android.graphics.PorterDuff.Mode.SRC_IN);
						}
					});
			alertDialog.setMessage(getResources().getString(R.string.previous));

			alertDialog.setTitle(getResources().getString(R.string.app_name));

			alertDialog.show();
			// set the quit boolean to true and not false
			SharedPreferences.Editor editor2 = temp.edit();
			// quit goes back to true as soon as the prompt is shown, so it appears only once per
			// saved game; a later pause with changes stores false again.
			editor2.putBoolean("quit", true);
			editor2.commit();
		} else {
			// Fresh launch: both totals start at Life with no wins. The notification case below
			// overrides this.
			counter1 = Life;
			counter2 = Life;
			counterRW1 = 0;
			counterRW2 = 0;
			counterRT = 0;
		}

		// Opened from the notification, the saved game is restored without asking. The colour pass
		// is posted so it runs after onCreate returns, replacing the white filters set further
		// down with colours for the restored totals.
		if (getIntent().getBooleanExtra("notif", false)) {
			counter1 = temp.getInt("P1Life", Life);
			counter2 = temp.getInt("P2Life", Life);
			counterRW1 = temp.getInt("P1Wins", 0);
			counterRW2 = temp.getInt("P2Wins", 0);
			counterRT = temp.getInt("totWins", 0);

			lifepointsP1.setText("" + counter1);
			lifepointsP2.setText("" + counter2);

			if (counterRT > 0) {
				roundWinsP1.setText("" + counterRW1);
				roundWinsP2.setText("" + counterRW2);
			}

			progBar1.setMax(Life);
			progBar2.setMax(Life);
			progBar1.setProgress(counter1);
			progBar2.setProgress(counter2);
			handler.postDelayed(progBarColours, 20);
			exitCheck = true;
		}

		// check if background has been saved
		SharedPreferences getBG = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// The background choice is stored as text: 1 to 20 pick bundled drawables and 21 a picture
		// from the device. A value outside 1 to 21, or one that cannot be parsed on first
		// creation, keeps the layout's own background.
		String string = getBG.getString("changebg", "1");

		// convert to int
		try {
			Ivalues = Integer.parseInt(string);
		} catch (NumberFormatException nfe) {
		}

		if (Ivalues == 1) {
			llmain.setBackgroundResource(R.drawable.bg1);
			// The default choice is written back, so the preference holds "1" from the first
			// launch on.
			SharedPreferences.Editor editor2 = getBG.edit();
			editor2.putString("changebg", "1");
			editor2.commit();
		} else if (Ivalues == 2) {
			llmain.setBackgroundResource(R.drawable.bg2);
		} else if (Ivalues == 3) {
			llmain.setBackgroundResource(R.drawable.bg3);
		} else if (Ivalues == 4) {
			llmain.setBackgroundResource(R.drawable.bg4);
		} else if (Ivalues == 5) {
			llmain.setBackgroundResource(R.drawable.bg5);
		} else if (Ivalues == 6) {
			llmain.setBackgroundResource(R.drawable.bg6);
		} else if (Ivalues == 7) {
			llmain.setBackgroundResource(R.drawable.bg7);
		} else if (Ivalues == 8) {
			llmain.setBackgroundResource(R.drawable.bg8);
		} else if (Ivalues == 9) {
			llmain.setBackgroundResource(R.drawable.bg9);
		} else if (Ivalues == 10) {
			llmain.setBackgroundResource(R.drawable.bg10);
		} else if (Ivalues == 11) {
			llmain.setBackgroundResource(R.drawable.bg11);
		} else if (Ivalues == 12) {
			llmain.setBackgroundResource(R.drawable.bg12);
		} else if (Ivalues == 13) {
			llmain.setBackgroundResource(R.drawable.bg13);
		} else if (Ivalues == 14) {
			llmain.setBackgroundResource(R.drawable.bg14);
		} else if (Ivalues == 15) {
			llmain.setBackgroundResource(R.drawable.bg15);
		} else if (Ivalues == 16) {
			llmain.setBackgroundResource(R.drawable.bg16);
		} else if (Ivalues == 17) {
			llmain.setBackgroundResource(R.drawable.bg17);
		} else if (Ivalues == 18) {
			llmain.setBackgroundResource(R.drawable.bg18);
		} else if (Ivalues == 19) {
			llmain.setBackgroundResource(R.drawable.bg19);
		} else if (Ivalues == 20) {
			llmain.setBackgroundResource(R.drawable.bg20);
		} else if (Ivalues == 21) {
			// Choice 21 goes through checkPermission, which requests storage access, opens the
			// picker or loads the saved picture.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Marshmallow and above
				checkPermission();
			} else {
				// versions before Marshmallow
				checkPermission();
			}
		}

		// The bars are set up after the restore branches, so they reflect counter1 and counter2 as
		// they stand at this point.
		progBar1.setMax(Life);
		progBar2.setMax(Life);
		progBar1.setProgress(counter1);
		progBar2.setProgress(counter2);
		progBar1.getProgressDrawable().setColorFilter(Color.WHITE,
				android.graphics.PorterDuff.Mode.SRC_IN);
		progBar2.getProgressDrawable().setColorFilter(Color.WHITE,
				android.graphics.PorterDuff.Mode.SRC_IN);

		// check if restart preference is set
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Automatic restart (default on) makes reaching zero end the round and reset both totals.
		// When it is off, the player just stays on 0. Either way the round-win labels are cleared
		// unless a restored game has won rounds to show.
		boolean RestartAuto = prefs.getBoolean("autoresbutton", true);

		if (RestartAuto == false && counterRT == 0) {
			roundWinsP1.setText("");
			roundWinsP2.setText("");
		} else if (RestartAuto == true && counterRT == 0) {
			roundWinsP1.setText("");
			roundWinsP2.setText("");
		}

		// set the player names
		// check if player select screen preference is set
		SharedPreferences psSkipButton = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// With the skip preference on, names saved by earlier sessions are used; otherwise player
		// 1 comes from the "name" extra when present.
		boolean psSkip = psSkipButton.getBoolean("playerselectskip", false);

		if (psSkip == true) {
			// load previously saved player names
			loadSavedPreferences();
		} else if (psSkip == false) {
			if (getIntent().getStringExtra("name") == null) {
				// set name
				player1.setText(getResources().getString(R.string.player1));
			} else {
				// set name
				player1.setText(getIntent().getStringExtra("name"));
			}
			// set name
			player2.setText(getResources().getString(R.string.player2));
		}
		
		// The 100 step is selected at every creation, whatever was chosen before.
		b100.setBackgroundResource(R.drawable.button_active);
		add10 = false;
		add100 = true;
		add1000 = false;

		lifepointsP1.setText("" + counter1);
		lifepointsP2.setText("" + counter2);

		// broadcast reciever to allow ma1 to finish
		broadcast_reciever = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent) {
				String action = intent.getAction();

				// Names are saved here unconditionally, unlike onPause, which saves them only when
				// a game is in progress.
				if (action.equals("finish_activity")) {
					savePreferences("storedName", player1.getText()
							.toString());
					savePreferences("storedName2", player2.getText()
							.toString());
					savePreferences("lastActivity", "ma1");

					finish();

				}
			}
		};
		// Registered with this activity and removed in onDestroy, so it only listens while this
		// activity exists.
		registerReceiver(broadcast_reciever, new IntentFilter(
				"finish_activity"));

		// this is for the button animations
		final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		shake.reset();

		AnimationUtils.loadAnimation(this, R.anim.diceroll).reset();

		strcounter1 = Integer.toString(counter1);
		strcounter2 = Integer.toString(counter2);
		// Each history list opens with the starting total, ahead of any timed entry.
		myList1.add(getResources().getString(R.string.starting)
				+ " = " + strcounter1);
		myList2.add(getResources().getString(R.string.starting)
				+ " = " + strcounter2);

		// buttons on keyboard
		lifepointsP1.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean event2 = false;
				// Only the key-down of Enter is handled; key-up and every other key return false
				// and reach the field as usual.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					// Typed input is only taken while the player is above 0, no change is pending
					// (the field would show the change, not a total) and the field is not empty.
					// A number too large to read is ignored the same way.
					if (counter1 > 0 && count1 == 0
							&& !lifepointsP1.getText().toString().matches("")) {
						try {
							counter1 = Integer.parseInt(lifepointsP1.getText()
									.toString());
						} catch (NumberFormatException nfe) {
							// Text such as "-" or a number beyond int range fails to parse.
							// Returning false leaves the text in the field and counter1 unchanged.
							return false;
						}
						// setProgress stops at the bar's maximum, so a typed total above Life
						// fills the bar and the cyan band marks it.
						progBar1.setProgress(counter1);

						if (counter1 > (Life * 0.75) && counter1 <= Life) {
							progBar1.getProgressDrawable().setColorFilter(
									Color.WHITE,
									android.graphics.PorterDuff.Mode.SRC_IN);
						} else if (counter1 > (Life * 0.5)
								&& counter1 <= (Life * 0.75)) {
							progBar1.getProgressDrawable().setColorFilter(
									Color.GREEN,
									android.graphics.PorterDuff.Mode.SRC_IN);
						} else if (counter1 > (Life * 0.25)
								&& counter1 <= (Life * 0.5)) {
							progBar1.getProgressDrawable().setColorFilter(
									Color.YELLOW,
									android.graphics.PorterDuff.Mode.SRC_IN);
						} else if (counter1 > 0
								&& counter1 <= (Life * 0.25)) {
							progBar1.getProgressDrawable().setColorFilter(
									Color.RED,
									android.graphics.PorterDuff.Mode.SRC_IN);
						} else if (counter1 > Life) {
							progBar1.getProgressDrawable().setColorFilter(
									Color.CYAN,
									android.graphics.PorterDuff.Mode.SRC_IN);
						}

						strcounter1 = Integer.toString(counter1);
						String time = getCurrentTime();
						// The trailing "*" marks a typed total in the history, setting it apart
						// from totals reached with the buttons.
						myList1.add(time + " | "
								+ strcounter1 + "*");

						InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
						// Returning true consumes Enter once the keyboard has been hidden.
						event2 = true;
					} else {
						event2 = false;
					}
				} else {
					event2 = false;
				}
				return event2;
			}
		});

		lifepointsP2.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean event2 = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					// The same rules as player 1's field: the total is above 0, no change is
					// pending and the field is not empty.
					if (counter2 > 0 && count2 == 0
							&& !lifepointsP2.getText().toString().matches("")) {
						try {
							counter2 = Integer.parseInt(lifepointsP2.getText()
									.toString());
						} catch (NumberFormatException nfe) {
							return false;
						}
						progBar2.setProgress(counter2);

						if (counter2 > (Life * 0.75) && counter2 <= Life) {
							progBar2.getProgressDrawable().setColorFilter(
									Color.WHITE,
									android.graphics.PorterDuff.Mode.SRC_IN);
						} else if (counter2 > (Life * 0.5)
								&& counter2 <= (Life * 0.75)) {
							progBar2.getProgressDrawable().setColorFilter(
									Color.GREEN,
									android.graphics.PorterDuff.Mode.SRC_IN);
						} else if (counter2 > (Life * 0.25)
								&& counter2 <= (Life * 0.5)) {
							progBar2.getProgressDrawable().setColorFilter(
									Color.YELLOW,
									android.graphics.PorterDuff.Mode.SRC_IN);
						} else if (counter2 > 0
								&& counter2 <= (Life * 0.25)) {
							progBar2.getProgressDrawable().setColorFilter(
									Color.RED,
									android.graphics.PorterDuff.Mode.SRC_IN);
						} else if (counter2 > Life) {
							progBar2.getProgressDrawable().setColorFilter(
									Color.CYAN,
									android.graphics.PorterDuff.Mode.SRC_IN);
						}

						strcounter2 = Integer.toString(counter2);
						String time = getCurrentTime();
						myList2.add(time + " | "
								+ strcounter2 + "*");

						InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
						event2 = true;
					} else {
						event2 = false;
					}
				} else {
					event2 = false;
				}
				return event2;
			}
		});

		// Player 1 Add Life Button
		p1AddL.setOnClickListener(new OnClickListener() {

			// Adds the selected step to both the total and the pending change, restarts the
			// 2-second wait and shows the pending change. Each branch needs counter1 > 0, so a
			// player on 0 cannot gain, although the add sound plays on every press.
			public void onClick(View v) {
				// get mutebutton preference is set
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				boolean mbutton = prefs.getBoolean("mutebutton", false);

				p1AddL.startAnimation(shake);

				if (timerHasStarted1) {
					// Cancelling skips onFinish, so count1 still holds the change of the
					// interrupted countdown and this press adds to it. The next countdown then
					// runs from the total before both changes.
					countDownTimer1.cancel();
				}
				if (mbutton == false) {
					playSound();
				}

				if (counter1 > 0 && add10) {
					counter1 = counter1 + 10;
					count1 = count1 + 10;
					exitCheck = true;

					// Removing before re-posting keeps a single pending clickButton1, so it fires
					// 2 seconds after the last press.
					handler.removeCallbacks(clickButton1);
					handler.postDelayed(clickButton1, 2000);

					// The field shows the change, not the total: "+N" above zero, the signed
					// number below it, and the total again once the change nets to zero. For
					// example, 8000 with +100 twice shows "+200" while counter1 is already 8200.
					if (count1 > 0) {
						lifepointsP1.setText("+" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 0, 188, 0));
					} else if (count1 < 0) {
						lifepointsP1.setText("" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 255, 0, 0));
						handler.removeCallbacks(clickButton1);
						handler.postDelayed(clickButton1, 2000);
					} else if (count1 == 0) {
						lifepointsP1.setText("" + counter1);
						lifepointsP1.setTextColor(Color.WHITE);
					}
					// The bar and its colour follow the new total at once; only the number in the
					// field waits for the countdown.
					progBar1.setProgress(counter1);
					if (counter1 > (Life * 0.75) && counter1 <= Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.5)
							&& counter1 <= (Life * 0.75)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.25)
							&& counter1 <= (Life * 0.5)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > 0
							&& counter1 <= (Life * 0.25)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				} else if (counter1 > 0 && add100) {
					// The same handling as the 10 step, with 100.
					counter1 = counter1 + 100;
					count1 = count1 + 100;
					exitCheck = true;

					handler.removeCallbacks(clickButton1);
					handler.postDelayed(clickButton1, 2000);

					if (count1 > 0) {
						lifepointsP1.setText("+" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 0, 188, 0));
					} else if (count1 < 0) {
						lifepointsP1.setText("" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 255, 0, 0));
						handler.removeCallbacks(clickButton1);
						handler.postDelayed(clickButton1, 2000);
					} else if (count1 == 0) {
						lifepointsP1.setText("" + counter1);
						lifepointsP1.setTextColor(Color.WHITE);
					}
					progBar1.setProgress(counter1);
					if (counter1 > (Life * 0.75) && counter1 <= Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.5)
							&& counter1 <= (Life * 0.75)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.25)
							&& counter1 <= (Life * 0.5)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > 0
							&& counter1 <= (Life * 0.25)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				} else if (counter1 > 0 && add1000) {
					counter1 = counter1 + 1000;
					count1 = count1 + 1000;
					exitCheck = true;

					handler.removeCallbacks(clickButton1);
					handler.postDelayed(clickButton1, 2000);

					if (count1 > 0) {
						lifepointsP1.setText("+" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 0, 188, 0));
					} else if (count1 < 0) {
						lifepointsP1.setText("" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 255, 0, 0));
						handler.removeCallbacks(clickButton1);
						handler.postDelayed(clickButton1, 2000);
					} else if (count1 == 0) {
						lifepointsP1.setText("" + counter1);
						lifepointsP1.setTextColor(Color.WHITE);
					}
					progBar1.setProgress(counter1);
					if (counter1 > (Life * 0.75) && counter1 <= Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.5)
							&& counter1 <= (Life * 0.75)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.25)
							&& counter1 <= (Life * 0.5)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > 0
							&& counter1 <= (Life * 0.25)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				}
			}
		});

		// Player 1 Take Life Button
		p1SubL.setOnClickListener(new OnClickListener() {

			// Subtracts only when counter1 is strictly above the step, so the total never reaches
			// 0 here, and at or below the step the press is a loss. For example, with step 100,
			// 150 goes to 50 and the next press at 50 is a loss. The sound plays for a subtraction
			// or a pinned loss, while an automatic new round gets the next-round sound through
			// clickButton1.
			public void onClick(View v) {
				// get mutebutton preference is set
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				boolean mbutton = prefs.getBoolean("mutebutton", false);

				p1SubL.startAnimation(shake);

				if (timerHasStarted1) {
					countDownTimer1.cancel();
				}

				if (counter1 > 10 && add10) {
					if (mbutton == false) {
						playSound();
					}
					counter1 = counter1 - 10;
					count1 = count1 - 10;
					exitCheck = true;

					handler.removeCallbacks(clickButton1);
					handler.postDelayed(clickButton1, 2000);

					// The mirror of the add case: a negative change shows with its sign and a
					// positive one gets "+".
					if (count1 < 0) {
						lifepointsP1.setText("" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 255, 0, 0));
					} else if (count1 > 0) {
						lifepointsP1.setText("+" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 0, 188, 0));
						handler.removeCallbacks(clickButton1);
						handler.postDelayed(clickButton1, 2000);
					} else if (count1 == 0) {
						lifepointsP1.setText("" + counter1);
						lifepointsP1.setTextColor(Color.WHITE);
					}
					progBar1.setProgress(counter1);
					if (counter1 > (Life * 0.75) && counter1 <= Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.5)
							&& counter1 <= (Life * 0.75)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.25)
							&& counter1 <= (Life * 0.5)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > 0
							&& counter1 <= (Life * 0.25)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				} else if (counter1 > 100 && add100) {
					// At a total of exactly 100 this is false, so the press falls through to the
					// loss branch rather than leaving 0.
					if (mbutton == false) {
						playSound();
					}
					counter1 = counter1 - 100;
					count1 = count1 - 100;
					exitCheck = true;

					handler.removeCallbacks(clickButton1);
					handler.postDelayed(clickButton1, 2000);

					if (count1 < 0) {
						lifepointsP1.setText("" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 255, 0, 0));
					} else if (count1 > 0) {
						lifepointsP1.setText("+" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 0, 188, 0));
						handler.removeCallbacks(clickButton1);
						handler.postDelayed(clickButton1, 2000);
					} else if (count1 == 0) {
						lifepointsP1.setText("" + counter1);
						lifepointsP1.setTextColor(Color.WHITE);
					}
					progBar1.setProgress(counter1);
					if (counter1 > (Life * 0.75) && counter1 <= Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.5)
							&& counter1 <= (Life * 0.75)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.25)
							&& counter1 <= (Life * 0.5)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > 0
							&& counter1 <= (Life * 0.25)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				} else if (counter1 > 1000 && add1000) {
					if (mbutton == false) {
						playSound();
					}
					counter1 = counter1 - 1000;
					count1 = count1 - 1000;
					exitCheck = true;

					handler.removeCallbacks(clickButton1);
					handler.postDelayed(clickButton1, 2000);

					if (count1 < 0) {
						lifepointsP1.setText("" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 255, 0, 0));
					} else if (count1 > 0) {
						lifepointsP1.setText("+" + count1);
						lifepointsP1
								.setTextColor(Color.argb(220, 0, 188, 0));
						handler.removeCallbacks(clickButton1);
						handler.postDelayed(clickButton1, 2000);
					} else if (count1 == 0) {
						lifepointsP1.setText("" + counter1);
						lifepointsP1.setTextColor(Color.WHITE);
					}
					progBar1.setProgress(counter1);
					if (counter1 > (Life * 0.75) && counter1 <= Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.5)
							&& counter1 <= (Life * 0.75)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > (Life * 0.25)
							&& counter1 <= (Life * 0.5)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > 0
							&& counter1 <= (Life * 0.25)) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter1 > Life) {
						progBar1.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				} else {
					// Loss with automatic restart off: player 1 is set to 0 with a black bar,
					// later presses land here again, and each still counts toward the reset ad.
					if (RestartAuto == false) {
						if (mbutton == false) {
							playSound();
						}
						counter1 = 0;
						lifepointsP1.setText(" 0 ");
						progBar1.getProgressDrawable().setColorFilter(
								Color.BLACK,
								android.graphics.PorterDuff.Mode.SRC_IN);

						// Every fourth reset or loss shows the reset ad. adCount values 0, 1 and 2
						// step up and are stored; at 3 the ad shows if the paid flag is unset and
						// one is loaded, then the count returns to 0. For example, with 2 stored,
						// a loss stores 3 and the next one shows the ad and stores 0.
						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager
									.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (donated == false) {
								if (resetAd.isLoaded()) {
									resetAd.show();
								}
							}
							SharedPreferences Ad = PreferenceManager
									.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}

					} else {

						// Posted 20 ms ahead, it runs after this listener returns, by which time
						// count1 is 0. So clickButton1 logs the new starting total and plays the
						// next-round sound instead of a countdown.
						handler.removeCallbacks(clickButton1);
						handler.postDelayed(clickButton1, 20);

						counter1 = Life;
						counter2 = Life;
						lifepointsP1.setText("" + counter1);
						lifepointsP2.setText("" + counter2);
						// Player 1 reaching 0 gives the round to player 2.
						counterRW2 = counterRW2 + 1;
						roundWinsP2.setText("" + counterRW2);
						roundWinsP1.setText("" + counterRW1);
						counterRT = counterRT + 1;
						// The new round has no change yet, but counterRT is nonzero, so pausing
						// still saves the round wins and exiting still asks for confirmation.
						exitCheck = false;
						lifepointsP1.setTextColor(Color.WHITE);
						lifepointsP2.setTextColor(Color.WHITE);
						// Both histories restart with this round's result followed by the starting
						// total.
						myList1.clear();
						myList2.clear();
						myList1.add(getResources().getString(
								R.string.lostround)
								+ " "
								+ counterRT);
						myList2.add(getResources().getString(
								R.string.wonround)
								+ " "
								+ counterRT);
						myList1.add(getResources().getString(
								R.string.starting)
								+ " = " + Life + " | 0");
						myList2.add(getResources().getString(
								R.string.starting)
								+ " = " + Life + " | 0");
						progBar1.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
						progBar2.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
						progBar1.setProgress(Life);
						progBar2.setProgress(Life);
						// Pending changes and running countdowns for both players are dropped, so
						// nothing from the finished round animates over the new totals.
						count1 = 0;
						count2 = 0;
						if (timerHasStarted1) {
							countDownTimer1.cancel();
						}
						if (timerHasStarted2) {
							countDownTimer2.cancel();
						}

						// The toast's default view is restyled in place with large text in the app
						// font, centred and with no background; android.R.id.message is the
						// framework id of its text view.
						Toast toast = Toast.makeText(MainActivity.this,
								player2.getText() + " "
										+ getResources().getString(
												R.string.wonround) + " "
										+ counterRT, Toast.LENGTH_SHORT);

						View view = toast.getView();
						TextView tv = (TextView) view
								.findViewById(android.R.id.message);
						tv.setTextSize(32);
						tv.setTypeface(tf);
						tv.setTextColor(Color.WHITE);
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						view.setBackgroundResource(0);
						toast.setView(view);
						toast.setGravity(Gravity.CENTER, 0, 100);
						toast.show();

						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager
									.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (donated == false) {
								if (resetAd.isLoaded()) {
									resetAd.show();
								}
							}
							SharedPreferences Ad = PreferenceManager
									.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					}
				}
			}
		});

		// Player 2 Add Life Points Button
		p2AddL.setOnClickListener(new OnClickListener() {

			// Player 2's add button, with the same steps, rules and display as player 1's, using
			// counter2, count2 and clickButton2.
			public void onClick(View v) {
				// get mutebutton preference is set
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				boolean mbutton = prefs.getBoolean("mutebutton", false);

				p2AddL.startAnimation(shake);
				if (timerHasStarted2) {
					countDownTimer2.cancel();
				}
				if (mbutton == false) {
					playSound();
				}

				if (counter2 > 0 && add10) {
					counter2 = counter2 + 10;
					count2 = count2 + 10;
					exitCheck = true;

					handler.removeCallbacks(clickButton2);
					handler.postDelayed(clickButton2, 2000);

					if (count2 > 0) {
						lifepointsP2.setText("+" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 0, 188, 0));
					} else if (count2 < 0) {
						lifepointsP2.setText("" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 255, 0, 0));
						handler.removeCallbacks(clickButton2);
						handler.postDelayed(clickButton2, 2000);
					} else if (count2 == 0) {
						lifepointsP2.setText("" + counter2);
						lifepointsP2.setTextColor(Color.WHITE);
					}
					progBar2.setProgress(counter2);
					if (counter2 > (Life * 0.75) && counter2 <= Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.5)
							&& counter2 <= (Life * 0.75)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.25)
							&& counter2 <= (Life * 0.5)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > 0
							&& counter2 <= (Life * 0.25)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				} else if (counter2 > 0 && add100) {
					counter2 = counter2 + 100;
					count2 = count2 + 100;
					exitCheck = true;

					handler.removeCallbacks(clickButton2);
					handler.postDelayed(clickButton2, 2000);

					if (count2 > 0) {
						lifepointsP2.setText("+" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 0, 188, 0));
					} else if (count2 < 0) {
						lifepointsP2.setText("" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 255, 0, 0));
						handler.removeCallbacks(clickButton2);
						handler.postDelayed(clickButton2, 2000);
					} else if (count2 == 0) {
						lifepointsP2.setText("" + counter2);
						lifepointsP2.setTextColor(Color.WHITE);
					}
					progBar2.setProgress(counter2);
					if (counter2 > (Life * 0.75) && counter2 <= Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.5)
							&& counter2 <= (Life * 0.75)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.25)
							&& counter2 <= (Life * 0.5)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > 0
							&& counter2 <= (Life * 0.25)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}

				} else if (counter2 > 0 && add1000) {
					counter2 = counter2 + 1000;
					count2 = count2 + 1000;
					exitCheck = true;

					handler.removeCallbacks(clickButton2);
					handler.postDelayed(clickButton2, 2000);

					if (count2 > 0) {
						lifepointsP2.setText("+" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 0, 188, 0));
					} else if (count2 < 0) {
						lifepointsP2.setText("" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 255, 0, 0));
						handler.removeCallbacks(clickButton2);
						handler.postDelayed(clickButton2, 2000);
					} else if (count2 == 0) {
						lifepointsP2.setText("" + counter2);
						lifepointsP2.setTextColor(Color.WHITE);
					}
					progBar2.setProgress(counter2);
					if (counter2 > (Life * 0.75) && counter2 <= Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.5)
							&& counter2 <= (Life * 0.75)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.25)
							&& counter2 <= (Life * 0.5)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > 0
							&& counter2 <= (Life * 0.25)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				}
			}
		});

		// Player 2 Take Life Button
		p2SubL.setOnClickListener(new OnClickListener() {

			// Player 2's take button, mirroring player 1's: a total at or below the step ends the
			// game for player 2.
			public void onClick(View v) {
				// get mutebutton preference is set
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				boolean mbutton = prefs.getBoolean("mutebutton", false);

				p2SubL.startAnimation(shake);
				if (timerHasStarted2) {
					countDownTimer2.cancel();
				}
				if (counter2 > 10 && add10) {
					if (mbutton == false) {
						playSound();
					}
					counter2 = counter2 - 10;
					count2 = count2 - 10;
					exitCheck = true;

					handler.removeCallbacks(clickButton2);
					handler.postDelayed(clickButton2, 2000);

					if (count2 < 0) {
						lifepointsP2.setText("" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 255, 0, 0));
					} else if (count2 > 0) {
						lifepointsP2.setText("+" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 0, 188, 0));
						handler.removeCallbacks(clickButton2);
						handler.postDelayed(clickButton2, 2000);
					} else if (count2 == 0) {
						lifepointsP2.setText("" + counter2);
						lifepointsP2.setTextColor(Color.WHITE);
					}
					progBar2.setProgress(counter2);
					if (counter2 > (Life * 0.75) && counter2 <= Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.5)
							&& counter2 <= (Life * 0.75)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.25)
							&& counter2 <= (Life * 0.5)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > 0
							&& counter2 <= (Life * 0.25)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				} else if (counter2 > 100 && add100) {
					if (mbutton == false) {
						playSound();
					}
					counter2 = counter2 - 100;
					count2 = count2 - 100;
					exitCheck = true;

					handler.removeCallbacks(clickButton2);
					handler.postDelayed(clickButton2, 2000);

					if (count2 < 0) {
						lifepointsP2.setText("" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 255, 0, 0));
					} else if (count2 > 0) {
						lifepointsP2.setText("+" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 0, 188, 0));
						handler.removeCallbacks(clickButton2);
						handler.postDelayed(clickButton2, 2000);
					} else if (count2 == 0) {
						lifepointsP2.setText("" + counter2);
						lifepointsP2.setTextColor(Color.WHITE);
					}
					progBar2.setProgress(counter2);
					if (counter2 > (Life * 0.75) && counter2 <= Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.5)
							&& counter2 <= (Life * 0.75)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.25)
							&& counter2 <= (Life * 0.5)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > 0
							&& counter2 <= (Life * 0.25)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				} else if (counter2 > 1000 && add1000) {
					if (mbutton == false) {
						playSound();
					}
					counter2 = counter2 - 1000;
					count2 = count2 - 1000;
					exitCheck = true;

					handler.removeCallbacks(clickButton2);
					handler.postDelayed(clickButton2, 2000);

					if (count2 < 0) {
						lifepointsP2.setText("" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 255, 0, 0));
					} else if (count2 > 0) {
						lifepointsP2.setText("+" + count2);
						lifepointsP2
								.setTextColor(Color.argb(220, 0, 188, 0));
						handler.removeCallbacks(clickButton2);
						handler.postDelayed(clickButton2, 2000);
					} else if (count2 == 0) {
						lifepointsP2.setText("" + counter2);
						lifepointsP2.setTextColor(Color.WHITE);
					}
					progBar2.setProgress(counter2);
					if (counter2 > (Life * 0.75) && counter2 <= Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.5)
							&& counter2 <= (Life * 0.75)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.GREEN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > (Life * 0.25)
							&& counter2 <= (Life * 0.5)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.YELLOW,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > 0
							&& counter2 <= (Life * 0.25)) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.RED,
								android.graphics.PorterDuff.Mode.SRC_IN);
					} else if (counter2 > Life) {
						progBar2.getProgressDrawable().setColorFilter(
								Color.CYAN,
								android.graphics.PorterDuff.Mode.SRC_IN);
					}
				} else {
					// Automatic restart off: player 2 is set to 0 with a black bar, and the press
					// counts toward the reset ad.
					if (RestartAuto == false) {
						if (mbutton == false) {
							playSound();
						}
						counter2 = 0;
						lifepointsP2.setText(" 0 ");
						progBar2.getProgressDrawable().setColorFilter(
								Color.BLACK,
								android.graphics.PorterDuff.Mode.SRC_IN);

						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager
									.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (donated == false) {
								if (resetAd.isLoaded()) {
									resetAd.show();
								}
							}
							SharedPreferences Ad = PreferenceManager
									.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					} else {
						// handle for player won
						handler.removeCallbacks(clickButton2);
						// As for player 1, clickButton2 runs after count2 is cleared, so it logs
						// the new start and plays the next-round sound.
						handler.postDelayed(clickButton2, 20);

						counter1 = Life;
						counter2 = Life;
						lifepointsP1.setText("" + counter1);
						lifepointsP2.setText("" + counter2);
						// Player 2 reaching 0 gives the round to player 1.
						counterRW1 = counterRW1 + 1;
						roundWinsP1.setText("" + counterRW1);
						roundWinsP2.setText("" + counterRW2);
						counterRT = counterRT + 1;
						exitCheck = false;
						lifepointsP1.setTextColor(Color.WHITE);
						lifepointsP2.setTextColor(Color.WHITE);
						myList1.clear();
						myList2.clear();
						myList1.add(getResources().getString(
								R.string.wonround)
								+ " "
								+ counterRT);
						myList2.add(getResources().getString(
								R.string.lostround)
								+ " "
								+ counterRT);
						myList1.add(getResources().getString(
								R.string.starting)
								+ " = " + Life);
						myList2.add(getResources().getString(
								R.string.starting)
								+ " = " + Life);
						progBar1.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
						progBar2.getProgressDrawable().setColorFilter(
								Color.WHITE,
								android.graphics.PorterDuff.Mode.SRC_IN);
						progBar1.setProgress(Life);
						progBar2.setProgress(Life);
						count1 = 0;
						count2 = 0;
						if (timerHasStarted1) {
							countDownTimer1.cancel();
						}
						if (timerHasStarted2) {
							countDownTimer2.cancel();
						}

						Toast toast = Toast.makeText(MainActivity.this,
								player1.getText() + " "
										+ getResources().getString(
												R.string.wonround) + " "
										+ counterRT, Toast.LENGTH_SHORT);

						View view = toast.getView();
						TextView tv = (TextView) view
								.findViewById(android.R.id.message);
						tv.setTextSize(32);
						tv.setTypeface(tf);
						tv.setTextColor(Color.WHITE);
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						view.setBackgroundResource(0);
						toast.setView(view);
						toast.setGravity(Gravity.CENTER, 0, 100);
						toast.show();

						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager
									.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (donated == false) {
								if (resetAd.isLoaded()) {
									resetAd.show();
								}
							}
							SharedPreferences Ad = PreferenceManager
									.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					}
				}
			}
		});

		// Dice Roll / Coin Flip button
		bDiceRoll.setOnClickListener(new OnClickListener() {

			// Opens the dice or coin screen by its action string; which image the button shows is
			// set in onResume.
			@Override
			public void onClick(View v) {
				// get mutebutton preference is set
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				boolean mbutton = prefs.getBoolean("mutebutton", false);

				if (mbutton == false) {
					playSoundClick();
				}

				bDiceRoll.startAnimation(animate);

				Intent i = new Intent(
						"com.GalveVex.yugiohlifepointcounter.DICEROLL");
				startActivity(i);
			}
		});

		// change buttons to 10
		b10.setOnClickListener(new OnClickListener() {

			// The step buttons act as a radio group: the chosen one gets the active background and
			// its flag, and the other two are reset. The add and take listeners read the flags on
			// each press.
			@Override
			public void onClick(View v) {
				// get mutebutton preference is set
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				boolean mbutton = prefs.getBoolean("mutebutton", false);

				if (mbutton == false) {
					playSoundClick();
				}

				b10.startAnimation(animate);
				b10.setBackgroundResource(R.drawable.button_active);
				b100.setBackgroundResource(R.drawable.button);
				b1000.setBackgroundResource(R.drawable.button);

				add10 = true;
				add100 = false;
				add1000 = false;
			}
		});

		// change buttons to 100
		b100.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// get mutebutton preference is set
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				boolean mbutton = prefs.getBoolean("mutebutton", false);

				if (mbutton == false) {
					playSoundClick();
				}

				b100.startAnimation(animate);
				b10.setBackgroundResource(R.drawable.button);
				b100.setBackgroundResource(R.drawable.button_active);
				b1000.setBackgroundResource(R.drawable.button);

				add10 = false;
				add100 = true;
				add1000 = false;
			}
		});

		// change buttons to 1000
		b1000.setOnClickListener(new OnClickListener() {

			// With the 1000 step, taking needs a total above 1000, so a total of 1000 or less
			// turns the press into a loss.
			@Override
			public void onClick(View v) {
				// get mutebutton preference is set
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				boolean mbutton = prefs.getBoolean("mutebutton", false);

				if (mbutton == false) {
					playSoundClick();
				}

				b1000.startAnimation(animate);
				b10.setBackgroundResource(R.drawable.button);
				b100.setBackgroundResource(R.drawable.button);
				b1000.setBackgroundResource(R.drawable.button_active);

				add10 = false;
				add100 = false;
				add1000 = true;
			}
		});
	}

	// loads the previously saved player names
	private void loadSavedPreferences() {

		// Reads the names stored under "storedName" and "storedName2", falling back to the default
		// player labels when none were saved.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		String name = sharedPreferences.getString("storedName", getResources()
				.getString(R.string.player1));
		String name2 = sharedPreferences.getString("storedName2",
				getResources().getString(R.string.player2));

		player1.setText(name);
		player2.setText(name2);
	}

	//saves the preference
	private void savePreferences(String key, String value) {
		// Writes one string to the default preferences with commit, which returns only after the
		// write; used for names and lastActivity.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Each time the screen comes to the front without the paid flag, a timer ad is scheduled
	 * timerAdCountdown ms later. onPause removes it, so the wait starts over on every resume. The
	 * dice or coin image is refreshed from settings.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (donated == false) {

			// timerRunnable is replaced on each resume, so onPause removes the one posted last;
			// the runnable requests an ad and shows it once it has loaded.
			timerHandler.postDelayed(timerRunnable = new Runnable() {
				public void run() {
					AdRequest adRequest = new AdRequest.Builder().build();
					timerAd.loadAd(adRequest);
					timerAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							timerAd.show();
						}
					});
				}
			}, timerAdCountdown);
		}

		// Check preferences for which button to use
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// A "list" value of "2" shows the coin image, and any other value, including the default
		// "6", shows the dice.
		String list = preference.getString("list", "6");
		if (list.contentEquals("2")) {
			bDiceRoll.setImageResource(R.drawable.coin);
		} else {
			bDiceRoll.setImageResource(R.drawable.dice);
		}
	}

	/**
	 * Cancels the pending timer ad and records lastActivity every time; the game itself is saved
	 * and the notification posted only under the condition below.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		//removes timer ad
		timerHandler.removeCallbacks(timerRunnable);

		// shared pref
		SharedPreferences temp = getSharedPreferences("temp", MODE_PRIVATE);

		// this saves data if the keyboard is closed and we close the app off
		// with the home button or an incomming call
		savePreferences("lastActivity", "ma1");
		// Only saves when the game has changed since the last reset (exitCheck or rounds played)
		// and no confirmed exit cleared paused. The saved "quit" = false is what makes the next
		// launch offer a restore.
		if (paused == true && (exitCheck == true || counterRT != 0)) {
			// saves player names
			savePreferences("storedName", player1.getText().toString());
			savePreferences("storedName2", player2.getText().toString());

			// saves life points and rounds won
			SharedPreferences.Editor editor = temp.edit();
			// These go to the private "temp" file that onCreate's restore paths read back.
			editor.putInt("P1Life", counter1);
			editor.putInt("P2Life", counter2);
			editor.putInt("P1Wins", counterRW1);
			editor.putInt("P2Wins", counterRW2);
			editor.putInt("totWins", counterRT);
			editor.putBoolean("quit", false);
			editor.commit();

			// if allowAppNotifications is ticked show notification
			if (allowNot == true) {

				// The notification shows the current totals and reopens this activity with the
				// saved game.
				displayNotification();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Pairs with onCreate: the receiver registered there is removed, and the last sound player is
	 * released.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcast_reciever);
		if (buttonSound != null) {
			buttonSound.release(); // free old media player
			buttonSound = null;
		}
	}

	// get the time to show in array
	private String getCurrentTime() {
		// Builds H:M:S from the local calendar without zero padding, so 9:05:03 reads "9:5:3".
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE)
				+ ":" + cal.get(Calendar.SECOND);
	}

	// these are the button sound clips
	void playSound() {

		// Releases the current player before creating a new one, so any clip still running,
		// including a countdown clip, stops when another sound starts.
		if (buttonSound != null) {
			buttonSound.release(); // free old media player
			buttonSound = null;
		}
		buttonSound = MediaPlayer.create(MainActivity.this, R.raw.button_points);
		buttonSound.start();
	}

	void playSoundClick() {

		// The same pattern for the click sound used by menus, dialogs and the step buttons.
		if (buttonSound != null) {
			buttonSound.release(); // free old media player
			buttonSound = null;
		}
		buttonSound = MediaPlayer.create(MainActivity.this, R.raw.button_click);
		buttonSound.start();
	}

	void playSoundWin() {

		// The same pattern for the next-round sound, used when a change nets to zero.
		if (buttonSound != null) {
			buttonSound.release(); // free old media player
			buttonSound = null;
		}
		buttonSound = MediaPlayer.create(MainActivity.this,
				R.raw.button_nextround);
		buttonSound.start();
	}

		/**
		 * TextView Format matching for the natural timer countdown
		 */
		// Countdown Timer for LP1
		public class MalibuCountDownTimer1 extends CountDownTimer {

			// Constructor

			public MalibuCountDownTimer1(long startTime, long interval) {

				// startTime is the countdown length taken from cdAudioClip1, and interval is the
				// tick spacing, 10 ms as created in clickButton1.
				super(startTime, interval);

			}
			// Called at the end of the Timer

			@Override
			public void onFinish() {
				// Shows the final total and clears count1 and cdAudioClip1. With count1 at 0 the
				// field accepts typed totals again, and the next burst starts a fresh change.
				lifepointsP1.setText("" + counter1);
				lifepointsP1.setTextColor(Color.WHITE);
				count1 = 0;
				cdAudioClip1 = 0;
				timerHasStarted1 = false;
			}

			// Called on each interval

			@Override
			public void onTick(long millisUntilFinished) {
				try {
					// Eases the display from the old total to the new one: counter1 already
					// includes the change, so the share of count1 still remaining is subtracted
					// from it, computed as long. For example, 8000 minus 1000 with the 1400 ms
					// clip gives counter1 7000 and count1 -1000; near the start it shows about
					// 8000, at 700 ms left 7500, and onFinish shows 7000. If cdAudioClip1 is 0,
					// the division throws and the plain total is shown.
					long shownTotal = counter1 - (count1 * millisUntilFinished)
							/ cdAudioClip1;
					lifepointsP1.setText(String.valueOf(shownTotal));
				} catch (ArithmeticException e) {
					lifepointsP1.setText("" + counter1);
				}
			}

		}
		// Countdown Timer for LP2
		public class MalibuCountDownTimer2 extends CountDownTimer {

			// Constructor

			public MalibuCountDownTimer2(long startTime, long interval) {

				// The same roles as player 1's timer, with the length taken from cdAudioClip2 in
				// clickButton2.
				super(startTime, interval);

			}

			// Called at the end of the Timer

			@Override
			public void onFinish() {
				// As for player 1: the final total is shown and count2 and cdAudioClip2 are
				// cleared.
				lifepointsP2.setText("" + counter2);
				lifepointsP2.setTextColor(Color.WHITE);
				count2 = 0;
				cdAudioClip2 = 0;
				timerHasStarted2 = false;
			}

			// Called on each interval

			@Override
			public void onTick(long millisUntilFinished) {
				try {
					// The same formula for player 2, with the same fallback when cdAudioClip2 is
					// 0.
					long shownTotal = counter2 - (count2 * millisUntilFinished)
							/ cdAudioClip2;
					lifepointsP2.setText(String.valueOf(shownTotal));
				} catch (ArithmeticException e) {
					lifepointsP2.setText("" + counter2);
				}
			}

		}

	/**
	 * Inflates the menu and puts the asset font on the action bar title and on every item and
	 * submenu item through CustomTypefaceSpan.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);

		// gets the action bar
		ActionBar actionBar = getSupportActionBar();
		//custom font
		Typeface font = Typeface.createFromAsset(getBaseContext().getAssets(),"Font/app_font.ttf");
		//set title of app
		SpannableStringBuilder SS = new SpannableStringBuilder("Yu-Gi-Oh Life Point Counter");
		// The span covers the whole title string.
		SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		actionBar.setTitle(SS);

		//apply font to menu items and submenu items
		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);
			SubMenu subMenu = mi.getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int j = 0; j < subMenu.size(); j++) {
					MenuItem subMenuItem = subMenu.getItem(j);
					applyFontToMenuItem(subMenuItem, Typeface.createFromAsset(getBaseContext().getAssets(),
							"Font/app_font.ttf"));
				}
			}
			//the following will apply to the top level menu items
			applyFontToMenuItem(mi, Typeface.createFromAsset(getBaseContext().getAssets(),
					"Font/app_font.ttf"));
		}

		return super.onCreateOptionsMenu(menu);
	}

	//a function that sets font
	private void applyFontToMenuItem(MenuItem mi, Typeface font) {
		// Wraps the item's current title in a SpannableString so the span can be applied, then
		// sets it back as the title.
		SpannableString mNewTitle = new SpannableString(mi.getTitle());
		mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle
						.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mi.setTitle(mNewTitle);
	}

	/**
	 * result is true for the items that open a screen or dialog, and stays false for reset and for
	 * ids not handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		// this is for the options menu items being selected

		boolean result = false;
		// get mutebutton preference is set
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		final boolean mbutton = prefs.getBoolean("mutebutton", false);

		switch (item.getItemId()) {
			case R.id.menuS:

				result = true;
				if (mbutton == false) {
					playSoundClick();
				}

				Intent s = new Intent(
						"com.GalveVex.yugiohlifepointcounter.SETTINGS");
				startActivity(s);
			break;
			case R.id.menuA:

				result = true;
				if (mbutton == false) {
					playSoundClick();
				}

				startActivity(new Intent(
						"com.GalveVex.yugiohlifepointcounter.ABOUT"));
			break;
			case R.id.menuM:

				result = true;
				if (mbutton == false) {
					playSoundClick();
				}

				Intent mi = new Intent(
						"com.GalveVex.yugiohlifepointcounter.MATCHHISTORY");
				// Both history lists and both names go along as extras for the history screen.
				mi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mi.putStringArrayListExtra("p1L", myList1);
				mi.putStringArrayListExtra("p2L", myList2);
				mi.putExtra("nameP1", player1.getText().toString());
				mi.putExtra("nameP2", player2.getText().toString());
				startActivity(mi);
			break;
			// Reset returns both totals to Life and clears wins, rounds, histories, pending
			// changes and countdowns, and it counts toward the reset ad like a loss. With
			// exitCheck false and counterRT 0, onPause stops saving until the next change or
			// round.
			case R.id.menuR:
				result = false;

				if (mbutton == false) {
					playSoundClick();
				}

				counter1 = Life;
				counter2 = Life;
				lifepointsP1.setText("" + counter1);
				lifepointsP2.setText("" + counter2);
				counterRW1 = 0;
				roundWinsP1.setText("");
				counterRW2 = 0;
				roundWinsP2.setText("");
				counterRT = 0;
				exitCheck = false;
				myList1.clear();
				myList2.clear();
				myList1.add(getResources().getString(
						R.string.starting)
						+ " = " + Life);
				myList2.add(getResources().getString(
						R.string.starting)
						+ " = " + Life);
				progBar1.getProgressDrawable().setColorFilter(Color.WHITE,
						android.graphics.PorterDuff.Mode.SRC_IN);
				progBar2.getProgressDrawable().setColorFilter(Color.WHITE,
						android.graphics.PorterDuff.Mode.SRC_IN);
				progBar1.setProgress(Life);
				progBar2.setProgress(Life);
				count1 = 0;
				count2 = 0;
				if (timerHasStarted1) {
					countDownTimer1.cancel();
				}
				if (timerHasStarted2) {
					countDownTimer2.cancel();
				}

				if (adCount < 3) {
					SharedPreferences Ad = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					SharedPreferences.Editor editor = Ad.edit();
					adCount++;
					editor.putInt("adsNo", adCount);
					editor.commit();
				} else {
					if (donated == false) {
						if (resetAd.isLoaded()) {
							resetAd.show();
						}
					}
					SharedPreferences Ad = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					SharedPreferences.Editor editor = Ad.edit();
					adCount = 0;
					editor.putInt("adsNo", adCount);
					editor.commit();
				}
			break;
			case R.id.menuE:


				result = true;
				if (mbutton == false) {
					playSoundClick();
				}

				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						this);

				// Yes stores quit as true and clears paused before finishing, so the onPause that
				// follows saves nothing and the next launch offers no restore.
				alertDialog.setPositiveButton(
						getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								if (mbutton == false) {
									playSoundClick();
								}

								SharedPreferences temp = getSharedPreferences(
										"temp", MODE_PRIVATE);
								SharedPreferences.Editor editor = temp.edit();
								editor.putBoolean("quit", true);
								editor.commit();
								paused = false;

								finish();

							}
						});
				alertDialog.setNegativeButton(
						getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								if (mbutton == false) {
									playSoundClick();
								}
							}
						});

				// Confirmation is only asked when a game is in progress or rounds were played.
				// Otherwise the activity finishes straight away, with no dialog.
				if (exitCheck | (counterRT != 0)) {
					alertDialog.setMessage(getResources()
							.getString(R.string.exit1));
				} else {
					if (mbutton == false) {
						playSoundClick();
					}

					// onPause will not save after this finish, since it needs exitCheck or a
					// nonzero counterRT, and this branch runs only when both are unset.
					this.finish();
					break;
				}

				alertDialog.setTitle(getResources().getString(
						R.string.app_name));

				alertDialog.show();
			break;
		}
		return result;
	}

	/**
	 * Back never closes the screen directly; it always goes through the confirmation in doExit.
	 */
	@Override
	public void onBackPressed() {
		doExit();
	}

	//this code is if the back button is pressed or option exit selected
	private void doExit() {

		// get mutebutton preference is set
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Always asks before leaving, with message exit1 when a game is in progress and exit2
		// otherwise. Yes does the same as the exit menu's yes: it stores quit as true, clears
		// paused and finishes.
		final boolean mbutton = prefs.getBoolean("mutebutton", false);

		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setPositiveButton(
				getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (mbutton == false) {
							playSoundClick();
						}

						SharedPreferences temp = getSharedPreferences("temp", MODE_PRIVATE);
						SharedPreferences.Editor editor = temp.edit();
						editor.putBoolean("quit", true);
						editor.commit();
						paused = false;

						finish();

					}
				});
		alertDialog.setNegativeButton(
				getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (mbutton == false) {
							playSoundClick();
						}
					}
				});

		if (exitCheck | (counterRT != 0)) {
			alertDialog.setMessage(getResources().getString(R.string.exit1));
		} else {
			alertDialog.setMessage(getResources().getString(R.string.exit2));
		}

		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.show();
	}

	/**
	 * Posts one notification with both names and totals. Tapping it reopens MainActivity with
	 * "notif" set to true, which makes onCreate restore the saved game without asking, and
	 * auto-cancel then removes the notification.
	 */
	protected void displayNotification() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		// set the title of the notification from resources
		mBuilder.setContentTitle(getResources().getString(R.string.notiftitle));

		mBuilder.setContentText(player1.getText() + ": " + counter1 + " - "
				+ player2.getText() + ": " + counter2);
		mBuilder.setTicker(getResources().getString(R.string.notifticker));
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		// sets the number shown on the notification
		mBuilder.setNumber(numMessages);

		// Clears notification once tapped
		mBuilder.setAutoCancel(true);


		// Creates an Intent for the Activity
		Intent resultIntent = new Intent(this, MainActivity.class);

		resultIntent.putExtra("notif", true);

		// The stack builder object will contain an artificial back stack for
		// the started Activity.
		// This ensures that navigating backward from the Activity leads out of your app to the Home screen.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		// FLAG_UPDATE_CURRENT makes an existing pending intent with the same request code take
		// this intent's extras.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		myNotificationManager = (NotificationManager)
				getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it
		myNotificationManager.notify(notificationId, mBuilder.build());
	}

	/**
	 * Handles the gallery pick started with request code 2. It saves the picked image's file path
	 * in the "background" preferences file for later launches and sets the decoded bitmap as the
	 * background. Other codes and cancelled picks change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					// getData gives the content URI of the picked image.
					final Uri selectedImage = data.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};

					// The DATA column holds a file path, which checkPermission decodes on later
					// launches that use the saved picture.
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();

					//save background image
					SharedPreferences bgSave = getSharedPreferences("background", MODE_PRIVATE);
					SharedPreferences.Editor editor = bgSave.edit();
					editor.putString("background", picturePath);
					editor.commit();

					Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

					Drawable drawable = new BitmapDrawable(bitmap);
					// setBackground exists from Jelly Bean onward; older versions use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						llmain.setBackgroundDrawable(drawable);
					} else {
						llmain.setBackground(drawable);
					}

				}
				break;
			}
	}

	//method that checks permissions
	private void checkPermission() {

		//check if we have read/write permission
		int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Decides how choice 21 gets its picture. When the checks report neither storage
		// permission granted, it requests both with code 123, which onRequestPermissionsResult
		// answers. Otherwise, when opened from settings through the "fromSet" extra, it starts the
		// picker with code 2; if not, it loads the path saved in the "background" file.
		int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

		if (writePermission != PackageManager.PERMISSION_GRANTED && readPermission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
		} else {

			if (getIntent().getBooleanExtra("fromSet", false)) {

				Intent i = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(i, 2);

			} else {

				//get image background
				SharedPreferences getBG = getSharedPreferences("background", MODE_PRIVATE);
				String picturePath = getBG.getString("background", null);

				BitmapDrawable drawable  = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(picturePath));
				//set background
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					llmain.setBackgroundDrawable(drawable);
				} else {
					llmain.setBackground(drawable);
				}
			}
		}
	}

	//nested switch case for if the permission dialog box is open and user grants/denies permission
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Answers the request made with code 123, looking only at the first result, the write
		// permission. A grant opens the picker only when this launch came from settings. A refusal
		// explains the need and offers to ask again; declining stores "20", so later launches use
		// bg20 and stop asking.
		switch (requestCode) {
			case 123: {
				// An empty result array counts as a refusal here.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted, yay!
					if (getIntent().getBooleanExtra("fromSet", false)) {

						Intent i = new Intent(
								Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

						startActivityForResult(i, 2);

					}
				} else {
					showMessageOKCancel(getResources().getString(R.string.permissions),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Asking again uses the same code 123, so the answer comes
									// back to this method.
									ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SharedPreferences getBG = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
									SharedPreferences.Editor editor = getBG.edit();
									editor.putString("changebg", "20");
									editor.commit();
								}
							});
				}
			}
				break;
		}
	}

	/**
	 * Builds and shows a two-button dialog with the yes and no labels; the caller's listeners
	 * decide what each button does.
	 */
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(getResources().getString(R.string.yes), okListener)
				.setNegativeButton(getResources().getString(R.string.no), cancelListener)
				.create()
				.show();
	}

}
