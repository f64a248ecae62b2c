/*
 * Runs a four-player life-point counter screen. Each button press changes a player's total
 * counterN at once and adds to a pending change countN, which the field shows in place of the
 * total. clickButtonN is posted on h3, and every press restarts it, so it fires two seconds after
 * the last press. It then logs the total into myListN and starts MalibuCountDownTimerN, which
 * slides the field from the old total to the new one. With automatic restart, a total that reaches
 * the bottom eliminates the player, and the last survivor wins the round through doRoundReset and
 * a doElim method. onPause stores the totals and wins in the "temp4" preferences, and onCreate
 * offers to restore them.
 */
package com.GalveVex.yugiohlifepointcounter;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity4 extends AppCompatActivity {

	/**
	 * Player 1's name is a plain TextView, while the other three names are editable fields. All
	 * four are written under the storedName keys by onPause and by the finish broadcast.
	 */
	TextView player1;
	EditText player2;
	EditText player3;
	EditText player4;
	TextView roundWinsP1;
	TextView roundWinsP2;
	TextView roundWinsP3;
	TextView roundWinsP4;
	/**
	 * The life fields are editable. Enter on a field stores a typed total, and during a burst of
	 * presses the field shows the pending change instead of the total.
	 */
	EditText lifepointsP1;
	EditText lifepointsP2;
	EditText lifepointsP3;
	EditText lifepointsP4;
	ImageButton p1AddL;
	ImageButton p1SubL;
	ImageButton p2AddL;
	ImageButton p2SubL;
	ImageButton p3AddL;
	ImageButton p3SubL;
	ImageButton p4AddL;
	ImageButton p4SubL;
	/**
	 * Step selectors for the plus and minus buttons. Their click handlers set exactly one of
	 * add10, add100 and add1000 and give only the chosen button the button_active background.
	 */
	ImageButton b10;
	ImageButton b100;
	ImageButton b1000;
	ImageButton bDiceRoll;
	Boolean quit;
	/**
	 * Current life totals. Each press changes them at once, so they can run ahead of the field
	 * while a change is pending or a countdown is running.
	 */
	int counter1;
	int counter2;
	int counter3;
	int counter4;
	/**
	 * Round wins per player. counterRT counts the rounds played and also numbers the "won round"
	 * and "lost round" history entries.
	 */
	int counterRW1;
	int counterRW2;
	int counterRW3;
	int counterRW4;
	int counterRT;
	/**
	 * Starting total, parsed from the "TL" preference in onCreate. Round resets, the full reset
	 * and the restore defaults all fall back to it.
	 */
	int Life;
	/**
	 * Set to 1 when a player is eliminated in automatic-restart mode. While it is 1, that player's
	 * plus and minus buttons only play the error sound and show " E ". The doElim methods and the
	 * full reset clear all four flags.
	 */
	int elim1;
	int elim2;
	int elim3;
	int elim4;
	/**
	 * The subtract handlers compare this with 2 to tell a plain elimination apart from the
	 * elimination that ends the round.
	 */
	int progress;
	/**
	 * Pending change since the last logged entry, shown as "+N" or "-N". clickButtonN picks the
	 * countdown length from it, and the timer's onFinish clears it.
	 */
	int count1;
	int count2;
	int count3;
	int count4;
	/**
	 * Length in milliseconds of the player's running countdown: 2250, 1400 or 500. It is also the
	 * divisor in onTick, and it is 0 when no countdown runs.
	 */
	int cdAudioClip1;
	int cdAudioClip2;
	int cdAudioClip3;
	int cdAudioClip4;
	/**
	 * Background choice parsed from the "changebg" setting. The values 1 to 20 pick a bundled
	 * drawable, and 21 loads a gallery image through checkPermission.
	 */
	int Ivalues;
	/**
	 * Number of resets since the last reset ad, stored under "adsNo". It runs from 0 to 3, and the
	 * reset that finds 3 shows the ad and sets it back to 0.
	 */
	int adCount;
	/**
	 * Number of closed ads since the last offer to remove ads, stored under "remove ads". An ad
	 * listener shows the offer when it reaches 4.
	 */
	int removeadCount;
	/**
	 * Holds the single MediaPlayer in use. Each play method and clickButtonN release the previous
	 * player before creating the next, and onDestroy releases the last one.
	 */
	MediaPlayer buttonSound;
	LinearLayout llmain4;
	DigitalClock clock;
	/**
	 * exitCheck turns true once a total changes. It decides whether onPause saves the session and
	 * whether the exit dialog warns about lost scores. paused turns false only when the user
	 * confirms exit, and allowNot mirrors the "not" setting for the notification.
	 */
	Boolean notif, allowNot, exitCheck, paused, add10, add100, add1000;
	/**
	 * resetAd is loaded during onCreate and loaded again after each close. timerAd is loaded only
	 * when the delayed runnable from onResume fires.
	 */
	private InterstitialAd timerAd, resetAd;
	Handler timerHandler;
	Handler h3;
	BroadcastReceiver broadcast_reciever;
	Runnable timerRunnable;
	/**
	 * Delay before timerAd is requested: 1000 * 60 * 10 ms, which is ten minutes counted from each
	 * resume.
	 */
	private static int timerAdCountdown = 1000 * 60 * 10;
	/**
	 * Read from the "paid" preference. When it is true, neither the timer ad nor the reset ad is
	 * requested for display.
	 */
	boolean donated;
	/**
	 * Per-player countdowns. clickButtonN creates a new one for each logged change, and
	 * timerHasStartedN keeps cancel() from being called before the first one exists.
	 */
	private MalibuCountDownTimer1 countDownTimer1;
	private MalibuCountDownTimer2 countDownTimer2;
	private MalibuCountDownTimer3 countDownTimer3;
	private MalibuCountDownTimer4 countDownTimer4;
	private boolean timerHasStarted1 = false;
	private boolean timerHasStarted2 = false;
	private boolean timerHasStarted3 = false;
	private boolean timerHasStarted4 = false;
	/**
	 * Text forms of the totals, used to build the history entries.
	 */
	String strcounter1L, strcounter2L, strcounter3L, strcounter4L, strcount1, strcount2, strcount3, strcount4;

	/**
	 * A fixed id, so each notify() replaces the earlier notification instead of adding another
	 * one.
	 */
	private int notificationId = 104;
	private int numMessages = 0;
	private NotificationManager myNotificationManager;

	/**
	 * Per-player match history: a "Starting" entry, time-stamped totals, "Eliminated" markers and
	 * round results. The history menu item passes these lists on, and the round reset and full
	 * reset clear them.
	 */
	final ArrayList<String> myList1 = new ArrayList<>();
	final ArrayList<String> myList2 = new ArrayList<>();
	final ArrayList<String> myList3 = new ArrayList<>();
	final ArrayList<String> myList4 = new ArrayList<>();

	/**
	 * Builds the screen in a fixed order: ads and preferences, then views and font, then starting
	 * totals and the optional session restore, then background and names, and last the listeners.
	 * The listeners read the fields set earlier, such as tf, RestartAuto and the step flags.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//advertisements here
		MobileAds.initialize(this, getResources().getString(R.string.app_id_admob));

		// The paid flag and the ad-offer counter are read before any ad listener can fire, so the
		// listeners below see the stored values.
		SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		donated = Ad.getBoolean("paid", false);
		removeadCount = Ad.getInt("remove ads", 0);

		timerHandler = new Handler();
		// timerAd gets its unit id here but no load request. onResume schedules the load ten
		// minutes after each resume.
		timerAd = new InterstitialAd(this);
		timerAd.setAdUnitId(getResources().getString(R.string.app_ad_unit_id_admob_timer));

		// Each closed ad adds one to removeadCount. On the fourth close it offers the About screen
		// with a "remove ads" extra, and it saves the counter either way.
		timerAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				removeadCount++;
				// The mute setting is read when the ad closes, so a change made in settings in the
				// meantime is honoured. Sounds play only when "mutebutton" is false.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity4.this);
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", false);
				//set dialog message
				alertDialog.setPositiveButton(
						getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (!soundEffects)
									playSoundClick();

								Intent ai = new Intent("com.GalveVex.yugiohlifepointcounter.ABOUT");
								ai.putExtra("remove ads", true);
								startActivity(ai);
							}
						});
				alertDialog.setNegativeButton(getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (!soundEffects)
									playSoundClick();
							}
						});
				alertDialog.setMessage(getResources().getString(R.string.ads_remove_question));

				// Example: a stored count of 3 becomes 4 on this close, so the dialog shows and 0
				// is saved. A stored 2 becomes 3 and is saved with no dialog.
				if (removeadCount >= 4) {
					alertDialog.show();
					removeadCount = 0;
				}

				// The count is committed after every close, so the offer cadence carries across
				// launches.
				SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				SharedPreferences.Editor editor = Ad.edit();
				editor.putInt("remove ads", removeadCount);
				editor.commit();
			}
		});

		resetAd = new InterstitialAd(this);
		resetAd.setAdUnitId(getResources().getString(R.string.app_ad_unit_id_admob_reset));
		// Loaded right away so that resetAd.isLoaded() can already be true when the fourth reset
		// comes. A reset that finds it unloaded skips the ad but still sets adCount back to 0.
		resetAd.loadAd(new AdRequest.Builder().build());
		resetAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				removeadCount++;
				// An interstitial is shown once per load, so the next one is requested as soon as
				// this one closes.
				resetAd.loadAd(new AdRequest.Builder().build());
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity4.this);
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", false);
				//set dialog message
				alertDialog.setPositiveButton(
						getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (!soundEffects)
									playSoundClick();

								Intent ai = new Intent("com.GalveVex.yugiohlifepointcounter.ABOUT");
								ai.putExtra("remove ads", true);
								startActivity(ai);
							}
						});
				alertDialog.setNegativeButton(getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (!soundEffects)
									playSoundClick();
							}
						});
				alertDialog.setMessage(getResources().getString(R.string.ads_remove_question));

				if (removeadCount >= 4) {
					alertDialog.show();
					removeadCount = 0;
				}

				SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				SharedPreferences.Editor editor = Ad.edit();
				editor.putInt("remove ads", removeadCount);
				editor.commit();
			}
		});

		//keep screen on option here
		SharedPreferences powersaveButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean SavePower = powersaveButton.getBoolean("powersave", true); //true is the automatic power save option
		// Inflated by hand so that the keep-screen-on flag can be set on the root view before
		// setContentView.
		View mav = getLayoutInflater().inflate(R.layout.main_activity_4, null);
		if (!SavePower)
			mav.setKeepScreenOn(true); //keeps screen on when in main activity
		else
			mav.setKeepScreenOn(false); //allows screen to go into power save mode
		setContentView(mav);

		//Screen object titles here
		player1 = (TextView) findViewById(R.id.tvUsername4);
		player2 = (EditText) findViewById(R.id.etPlayer24);
		player3 = (EditText) findViewById(R.id.etPlayer34);
		player4 = (EditText) findViewById(R.id.etPlayer44);
		roundWinsP1 = (TextView) findViewById(R.id.tvRWP14);
		roundWinsP2 = (TextView) findViewById(R.id.tvRWP24);
		roundWinsP3 = (TextView) findViewById(R.id.tvRWP34);
		roundWinsP4 = (TextView) findViewById(R.id.tvRWP44);
		lifepointsP1 = (EditText) findViewById(R.id.tvP1LP4);
		lifepointsP2 = (EditText) findViewById(R.id.tvP2LP4);
		lifepointsP3 = (EditText) findViewById(R.id.tvP3LP4);
		lifepointsP4 = (EditText) findViewById(R.id.tvP4LP4);
		p1AddL = (ImageButton) findViewById(R.id.bP1add4);
		p1SubL = (ImageButton) findViewById(R.id.bP1take4);
		p2AddL = (ImageButton) findViewById(R.id.bP2add4);
		p2SubL = (ImageButton) findViewById(R.id.bP2take4);
		p3AddL = (ImageButton) findViewById(R.id.bP3add4);
		p3SubL = (ImageButton) findViewById(R.id.bP3take4);
		p4AddL = (ImageButton) findViewById(R.id.bP4add4);
		p4SubL = (ImageButton) findViewById(R.id.bP4take4);
		b10 = (ImageButton) findViewById(R.id.b10);
		b100 = (ImageButton) findViewById(R.id.b100);
		b1000 = (ImageButton) findViewById(R.id.b1000);
		bDiceRoll = (ImageButton) findViewById(R.id.bDice4);
		llmain4 = (LinearLayout) findViewById(R.id.llmain4);
		clock = (DigitalClock) findViewById(R.id.dClock4);

		//instantiating handlers for buttonPresses
		h3 = new Handler();

		//initiating animation objects
		final Animation animate = AnimationUtils.loadAnimation(this, R.anim.scale);

		//custom font
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf");
		player1.setTypeface(tf);
		player2.setTypeface(tf);
		player3.setTypeface(tf);
		player4.setTypeface(tf);
		roundWinsP1.setTypeface(tf);
		roundWinsP2.setTypeface(tf);
		roundWinsP3.setTypeface(tf);
		roundWinsP4.setTypeface(tf);
		lifepointsP1.setTypeface(tf);
		lifepointsP2.setTypeface(tf);
		lifepointsP3.setTypeface(tf);
		lifepointsP4.setTypeface(tf);
		clock.setTypeface(tf);

		//getting the saved life total from the settings screen preference
		SharedPreferences LP = getSharedPreferences("TL", MODE_PRIVATE);
		String ltString = LP.getString("ltstring", "8000");
		try {
			Life = Integer.parseInt(ltString);
		} catch (NumberFormatException nfe) {
		}

		//create switch to allow notification
		SharedPreferences notify = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Notification switch, on by default. onPause reads this copy, so a change made in
		// settings takes effect on the next onCreate.
		allowNot = notify.getBoolean("not", true);

		//setting up variables for onPause
		notif = false;
		exitCheck = false;
		paused = true;

		// The totals start at Life, also while the restore prompt waits for an answer.
		counter1 = counter2 = counter3 = counter4 = Life;
		count1 = count2 = count3 = count4 = 0;
		elim1 = elim2 = elim3 = elim4 = 0;
		// Number of players still in the current round. It starts at 4 and is reset to 4 by
		// doElim* and by a full reset.
		progress = 4;
		cdAudioClip1 = cdAudioClip2 = cdAudioClip3 = cdAudioClip4 = 0;
		// adCount is restored from "adsNo", so the count toward every fourth reset carries across
		// launches.
		adCount = Ad.getInt("adsNo", 0);

		//getting the saved playerNames and life totals from storage
		SharedPreferences temp4 = getSharedPreferences("temp4", MODE_PRIVATE);
		//checking to see if previous session was closed correctly
		quit = temp4.getBoolean("quit4", true);  //true will not prompt to save last game
		// The restore prompt appears only when the last session was saved and not closed through
		// the exit dialog (quit4 false), and only when the screen was not opened from the
		// notification. The notification path below restores without asking.
		if (!quit && !getIntent().getBooleanExtra("notif", false)) {
			final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			final boolean soundEffects = muteButton.getBoolean("mutebutton", false);
			// The dialog is asynchronous. onCreate carries on with Life in every total, and a
			// later Yes overwrites the totals, wins and fields.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity4.this);
			alertDialog.setPositiveButton(
					"Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (!soundEffects)
								playSoundClick();
							// Each key falls back to Life for totals or 0 for wins, so a missing
							// entry gives a fresh value instead of failing.
							counter1 = temp4.getInt("P1Life", Life);
							counter2 = temp4.getInt("P2Life", Life);
							counter3 = temp4.getInt("P3Life", Life);
							counter4 = temp4.getInt("P4Life", Life);
							counterRW1 = temp4.getInt("P1Wins", 0);
							counterRW2 = temp4.getInt("P2Wins", 0);
							counterRW3 = temp4.getInt("P3Wins", 0);
							counterRW4 = temp4.getInt("P4Wins", 0);
							counterRT = temp4.getInt("totWins", 0);
							lifepointsP1.setText("" + counter1);
							lifepointsP2.setText("" + counter2);
							lifepointsP3.setText("" + counter3);
							lifepointsP4.setText("" + counter4);
							// Win labels are filled only when a round was actually played, which
							// keeps them blank otherwise.
							if (counterRT > 0) {
								roundWinsP1.setText("" + counterRW1);
								roundWinsP2.setText("" + counterRW2);
								roundWinsP3.setText("" + counterRW3);
								roundWinsP4.setText("" + counterRW4);
							}
							// Marks the restored session as changed, so the next onPause saves it
							// again and exit asks for confirmation.
							exitCheck = true;
						}
					});
			alertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (!soundEffects)
								playSoundClick();
							// Starting fresh resets the totals and wins in memory only. temp4
							// keeps its old values until the next onPause writes over them.
							counter1 = Life;
							counter2 = Life;
							counter3 = Life;
							counter4 = Life;
							counterRW1 = 0;
							counterRW2 = 0;
							counterRW3 = 0;
							counterRW4 = 0;
							counterRT = 0;
							lifepointsP1.setText("" + counter1);
							lifepointsP2.setText("" + counter2);
							lifepointsP3.setText("" + counter3);
							lifepointsP4.setText("" + counter4);
						}
					});
			alertDialog.setMessage("A previous session was not closed, do you wish to restore this session?");
			//set title
			alertDialog.setTitle("YuGiOh Life Counter");
			//display dialog
			alertDialog.show();
			// quit4 is set back to true at once, so the prompt is not shown again on the next
			// launch unless onPause saves a session again.
			SharedPreferences.Editor editor = temp4.edit();
			editor.putBoolean("quit4", true);
			editor.commit();
		} else {
			// No saved session, or the screen was opened from the notification. In the
			// notification case the block below overwrites these values at once.
			counter1 = Life;
			counter2 = Life;
			counter3 = Life;
			counter4 = Life;
			counterRW1 = 0;
			counterRW2 = 0;
			counterRW3 = 0;
			counterRW4 = 0;
			counterRT = 0;
		}
		// The notification built by displayNotification carries "notif" = true. In that case the
		// saved totals and wins are loaded straight away, with no prompt.
		if (getIntent().getBooleanExtra("notif", false)) {
			counter1 = temp4.getInt("P1Life", Life);
			counter2 = temp4.getInt("P2Life", Life);
			counter3 = temp4.getInt("P3Life", Life);
			counter4 = temp4.getInt("P4Life", Life);
			counterRW1 = temp4.getInt("P1Wins", 0);
			counterRW2 = temp4.getInt("P2Wins", 0);
			counterRW3 = temp4.getInt("P3Wins", 0);
			counterRW4 = temp4.getInt("P4Wins", 0);
			counterRT = temp4.getInt("totWins", 0);
			lifepointsP1.setText("" + counter1);
			lifepointsP2.setText("" + counter2);
			lifepointsP3.setText("" + counter3);
			lifepointsP4.setText("" + counter4);
			if (counterRT > 0) {
				roundWinsP1.setText("" + counterRW1);
				roundWinsP2.setText("" + counterRW2);
				roundWinsP3.setText("" + counterRW3);
				roundWinsP4.setText("" + counterRW4);
			}
			exitCheck = true;
		}

		//getting saved background information from the settings screen
		SharedPreferences getBG = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The default "1" selects bg1. A value that does not parse leaves Ivalues at 0, no branch
		// matches, and the layout's own background stays.
		String Svalues = getBG.getString("changebg", "1");
		try {
			Ivalues = Integer.parseInt(Svalues);
		} catch (NumberFormatException nfg) {
		}
		//changing the background depending on shared pref information received from settings screen
		if (Ivalues == 1) {
			llmain4.setBackgroundResource(R.drawable.bg1);
		} else if (Ivalues == 2) {
			llmain4.setBackgroundResource(R.drawable.bg2);
		} else if (Ivalues == 3) {
			llmain4.setBackgroundResource(R.drawable.bg3);
		} else if (Ivalues == 4) {
			llmain4.setBackgroundResource(R.drawable.bg4);
		} else if (Ivalues == 5) {
			llmain4.setBackgroundResource(R.drawable.bg5);
		} else if (Ivalues == 6) {
			llmain4.setBackgroundResource(R.drawable.bg6);
		} else if (Ivalues == 7) {
			llmain4.setBackgroundResource(R.drawable.bg7);
		} else if (Ivalues == 8) {
			llmain4.setBackgroundResource(R.drawable.bg8);
		} else if (Ivalues == 9) {
			llmain4.setBackgroundResource(R.drawable.bg9);
		} else if (Ivalues == 10) {
			llmain4.setBackgroundResource(R.drawable.bg10);
		} else if (Ivalues == 11) {
			llmain4.setBackgroundResource(R.drawable.bg11);
		} else if (Ivalues == 12) {
			llmain4.setBackgroundResource(R.drawable.bg12);
		} else if (Ivalues == 13) {
			llmain4.setBackgroundResource(R.drawable.bg13);
		} else if (Ivalues == 14) {
			llmain4.setBackgroundResource(R.drawable.bg14);
		} else if (Ivalues == 15) {
			llmain4.setBackgroundResource(R.drawable.bg15);
		} else if (Ivalues == 16) {
			llmain4.setBackgroundResource(R.drawable.bg16);
		} else if (Ivalues == 17) {
			llmain4.setBackgroundResource(R.drawable.bg17);
		} else if (Ivalues == 18) {
			llmain4.setBackgroundResource(R.drawable.bg18);
		} else if (Ivalues == 19) {
			llmain4.setBackgroundResource(R.drawable.bg19);
		} else if (Ivalues == 20) {
			llmain4.setBackgroundResource(R.drawable.bg20);
		} else if (Ivalues == 21) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkPermission();
			} else {
				checkPermission();
			}
		}

		// Both settings clear the round-win labels unless a restored game has won rounds to show.
		// They stay blank until the first round is won.
		boolean RestartAuto = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("autoresbutton", true);
		if (!RestartAuto && counterRT == 0) {
			roundWinsP1.setText("");
			roundWinsP2.setText("");
			roundWinsP3.setText("");
			roundWinsP4.setText("");
		} else if (RestartAuto && counterRT == 0) {
			roundWinsP1.setText("");
			roundWinsP2.setText("");
			roundWinsP3.setText("");
			roundWinsP4.setText("");
		}

		SharedPreferences psSkipButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean psSkip = psSkipButton.getBoolean("playerselectskip", false);

		// With player selection skipped, the names come from the values stored by the last
		// session. Otherwise player 1 takes the "name" extra from the launching intent.
		if (psSkip) {
			//  retrieving Strings from shared preferences
			loadSavedPreferences();
		} else if (!psSkip) {
			// Example: a launch with no "name" extra shows "Player 1", and one with "name" set
			// shows that text. Players 2 to 4 always start with the default labels here.
			if (getIntent().getStringExtra("name") == null) {
				player1.setText("Player 1");
			} else {
				player1.setText(getIntent().getStringExtra("name"));
			}
			player2.setText("Player 2");
			player3.setText("Player 3");
			player4.setText("Player 4");
		}

		// The step starts at 100, matching the highlighted b100 button, so the first press without
		// a choice moves a total by 100.
		b100.setBackgroundResource(R.drawable.button_active);
		add10 = false;
		add100 = true;
		add1000 = false;

		//displaying the current life totals
		lifepointsP1.setText("" + counter1);
		lifepointsP2.setText("" + counter2);
		lifepointsP3.setText("" + counter3);
		lifepointsP4.setText("" + counter4);

		//Listens for Exit request
		broadcast_reciever = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent) {
				String action = intent.getAction();
				if (action.equals("finish_activity")) {
					savePreferences("storedName", player1.getText().toString());
					savePreferences("storedName2", player2.getText().toString());
					savePreferences("storedName3", player3.getText().toString());
					savePreferences("storedName4", player4.getText().toString());
					savePreferences("lastActivity", "ma4");
					finish();
				}
			}
		};
		// Registered for the activity's lifetime and unregistered in onDestroy. Leaving out either
		// call would leak the receiver or make unregister fail.
		registerReceiver(broadcast_reciever, new IntentFilter("finish_activity"));

		//implementing the shaking of the life points buttons here
		final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// The animations are loaded once and shared by all buttons, so each press restarts the
		// same animation object.
		shake.reset();

		final Animation diceRoll = AnimationUtils.loadAnimation(this, R.anim.diceroll);
		diceRoll.reset();

		//storing the starting life totals in the match history lists when activity is opened
		strcounter1L = Integer.toString(counter1);
		strcounter2L = Integer.toString(counter2);
		strcounter3L = Integer.toString(counter3);
		strcounter4L = Integer.toString(counter4);
		myList1.add("Starting = " + strcounter1L);
		myList2.add("Starting = " + strcounter2L);
		myList3.add("Starting = " + strcounter3L);
		myList4.add("Starting = " + strcounter4L);

		lifepointsP1.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// A typed total is accepted only if the player's current total is above 0, no change
				// is pending (the field would show the change) and the field holds a number that
				// fits. It is logged with a trailing "*".
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) && (counter1 > 0) && (count1 == 0) && !lifepointsP1.getText().toString().matches("")) {
					// Perform action on Enter key press
					try {
						// A field whose text is not a valid int, such as one too long to fit,
						// leaves counter1 unchanged and returns false, so the key event is not
						// consumed.
						counter1 = (Integer.parseInt(lifepointsP1.getText().toString()));
					} catch (NumberFormatException nfe) {
						return false;
					}
					// The typed value replaces counter1 directly. count1 stays 0, so no countdown
					// runs, and the next button press counts from the typed total.
					strcounter1L = Integer.toString(counter1);
					String time = getCurrentTime();
					myList1.add(time + " | " + strcounter1L + "*");
					//Hide keyboard after Enter Pressed
					InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Hides the soft keyboard using the window token of the field that received
					// Enter.
					keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		// Same Enter handling as player 1, applied to counter2, count2 and myList2.
		lifepointsP2.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) && (counter2 > 0) && (count2 == 0) && !lifepointsP2.getText().toString().matches("")) {
					// Perform action on Enter key press
					try {
						counter2 = (Integer.parseInt(lifepointsP2.getText().toString()));
					} catch (NumberFormatException nfe) {
						return false;
					}
					strcounter2L = Integer.toString(counter2);
					String time = getCurrentTime();
					myList2.add(time + " | " + strcounter2L + "*");
					//Hide keyboard after Enter Pressed
					InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		// Same Enter handling as player 1, applied to counter3, count3 and myList3.
		lifepointsP3.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) && (counter3 > 0) && (count3 == 0) && !lifepointsP3.getText().toString().matches("")) {
					// Perform action on Enter key press
					try {
						counter3 = (Integer.parseInt(lifepointsP3.getText().toString()));
					} catch (NumberFormatException nfe) {
						return false;
					}
					strcounter3L = Integer.toString(counter3);
					String time = getCurrentTime();
					myList3.add(time + " | " + strcounter3L + "*");
					//Hide keyboard after Enter Pressed
					InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		// Same Enter handling as player 1, applied to counter4, count4 and myList4.
		lifepointsP4.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) && (counter4 > 0) && (count4 == 0) && !lifepointsP4.getText().toString().matches("")) {
					// Perform action on Enter key press
					try {
						counter4 = (Integer.parseInt(lifepointsP4.getText().toString()));
					} catch (NumberFormatException nfe) {
						return false;
					}
					strcounter4L = Integer.toString(counter4);
					String time = getCurrentTime();
					myList4.add(time + " | " + strcounter4L + "*");
					//Hide keyboard after Enter Pressed
					InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		// Adds the chosen step to player 1. The total changes at once, and the field shows the
		// running change until clickButton1 settles it.
		p1AddL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				// soundEffects holds the mute setting, so sounds play only when it is false.
				final boolean soundEffects = muteButton.getBoolean("mutebutton", true);
				// An eliminated player cannot gain points. The press only plays the error sound
				// and puts " E " back in the field.
				if (elim1 == 1) {
					if (!soundEffects)
						playSoundError();
					lifepointsP1.setText(" E ");
				} else {
					p1AddL.startAnimation(shake);
					if (!soundEffects) {
						playSound();
					}
					// Adding applies only while the total is above 10. At 10 or less the press
					// still shakes the button and plays the sound, but the total stays the same.
					if (counter1 > 10 && add10) {
						counter1 = counter1 + 10;
						count1 = count1 + 10;
						exitCheck = true;
						//Listens for button press, waits 2 seconds, then update ListView
						h3.removeCallbacks(clickButton1); // restart runnable
						h3.postDelayed(clickButton1, 2000);
						// Example with step 100 from 8000: two presses make counter1 8200 and
						// count1 200, so the field shows "+200" in green. Two seconds after the
						// second press, clickButton1 logs 8200 and the countdown slides the field
						// from 8000 up to 8200.
						if (count1 > 0) {
							lifepointsP1.setText("+" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count1 < 0) {
							lifepointsP1.setText("" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds, then update ListView
							h3.removeCallbacks(clickButton1); // restart runnable
							h3.postDelayed(clickButton1, 2000);
						} else if (count1 == 0) {
							// A change that cancels out, such as +100 followed by -100, shows the
							// plain total in white again. The runnable still fires and logs the
							// unchanged total.
							lifepointsP1.setText("" + counter1);
							lifepointsP1.setTextColor(Color.WHITE);
						}
					} else if (counter1 > 10 && add100) {
						counter1 = counter1 + 100;
						count1 = count1 + 100;
						exitCheck = true;
						//Listens for button press, waits 2 seconds, then update ListView
						h3.removeCallbacks(clickButton1); // restart runnable
						h3.postDelayed(clickButton1, 2000);
						if (count1 > 0) {
							lifepointsP1.setText("+" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count1 < 0) {
							lifepointsP1.setText("" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds, then update ListView
							h3.removeCallbacks(clickButton1); // restart runnable
							h3.postDelayed(clickButton1, 2000);
						} else if (count1 == 0) {
							lifepointsP1.setText("" + counter1);
							lifepointsP1.setTextColor(Color.WHITE);
						}
					} else if (counter1 > 10 && add1000) {
						counter1 = counter1 + 1000;
						count1 = count1 + 1000;
						exitCheck = true;
						//Listens for button press, waits 2 seconds, then update ListView
						h3.removeCallbacks(clickButton1); // restart runnable
						h3.postDelayed(clickButton1, 2000);
						if (count1 > 0) {
							lifepointsP1.setText("+" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count1 < 0) {
							lifepointsP1.setText("" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds, then update ListView
							h3.removeCallbacks(clickButton1); // restart runnable
							h3.postDelayed(clickButton1, 2000);
						} else if (count1 == 0) {
							lifepointsP1.setText("" + counter1);
							lifepointsP1.setTextColor(Color.WHITE);
						}
					}
				}
			}
		});

		// Subtracts the chosen step from player 1, or ends player 1's total when the step would
		// reach or pass zero. In automatic-restart mode that eliminates the player or ends the
		// round.
		p1SubL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", true);
				if (elim1 == 1) {
					if (!soundEffects)
						playSoundError();
					lifepointsP1.setText(" E ");
				} else {
					p1SubL.startAnimation(shake);
					// A step is subtracted only while the total is strictly above it. Example: at
					// 100 with step 100 the test 100 > 100 fails, and the press falls through to
					// the zeroing branches below.
					if (counter1 > 10 && add10) {
						if (!soundEffects)
							playSound();
						counter1 = counter1 - 10;
						count1 = count1 - 10;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton1); // restart runnable
						h3.postDelayed(clickButton1, 2000);
						if (count1 < 0) {
							lifepointsP1.setText("" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 255, 0, 0));
						} else if (count1 > 0) {
							lifepointsP1.setText("+" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 0, 188, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton1); // restart runnable
							h3.postDelayed(clickButton1, 2000);
						} else if (count1 == 0) {
							lifepointsP1.setText("" + counter1);
							lifepointsP1.setTextColor(Color.WHITE);
						}
					} else if (counter1 > 100 && add100) {
						if (!soundEffects)
							playSound();
						counter1 = counter1 - 100;
						count1 = count1 - 100;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton1); // restart runnable
						h3.postDelayed(clickButton1, 2000);
						if (count1 < 0) {
							lifepointsP1.setText("" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 255, 0, 0));
						} else if (count1 > 0) {
							lifepointsP1.setText("+" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 0, 188, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton1); // restart runnable
							h3.postDelayed(clickButton1, 2000);
						} else if (count1 == 0) {
							lifepointsP1.setText("" + counter1);
							lifepointsP1.setTextColor(Color.WHITE);
						}
					} else if (counter1 > 1000 && add1000) {
						if (!soundEffects)
							playSound();
						counter1 = counter1 - 1000;
						count1 = count1 - 1000;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton1); // restart runnable
						h3.postDelayed(clickButton1, 2000);
						if (count1 < 0) {
							lifepointsP1.setText("" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 255, 0, 0));
						} else if (count1 > 0) {
							lifepointsP1.setText("+" + count1);
							lifepointsP1.setTextColor(Color.argb(220, 0, 188, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton1); // restart runnable
							h3.postDelayed(clickButton1, 2000);
						} else if (count1 == 0) {
							lifepointsP1.setText("" + counter1);
							lifepointsP1.setTextColor(Color.WHITE);
						}
					} else if (!RestartAuto) {
						if (!soundEffects)
							playSound();
						counter1 = 0;
						lifepointsP1.setText(" 0 ");
						// Every reset-like press moves adCount toward 3. Example: stored 2 becomes
						// 3 and is saved; the next such press finds 3, shows resetAd if the user
						// has not paid and it is loaded, and saves 0.
						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (!donated)
								if (resetAd.isLoaded())
									resetAd.show();
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					} else if (RestartAuto && progress != 2) {
						if (!soundEffects)
							playSound();
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton1); // restart runnable
						// The 20 ms delay logs the zero total almost at once instead of after the
						// usual 2 seconds. The rest of the total joins the pending change, so the
						// countdown slides it down to the elimination.
						h3.postDelayed(clickButton1, 20);
						// Example: counter1 300 with a pending -200 and step 1000. count1 becomes
						// -500 and counter1 0, so clickButton1 picks the 1400 ms countdown and the
						// field slides from 500 down to 0, ending on " E ".
						count1 = count1 - counter1;
						counter1 = 0;
						progress--;
						elim1++;
						myList1.add("Eliminated");
						// The toast's own view is restyled: large white text in the app font on
						// the trans_bg background, centred 100 pixels below the middle.
						Toast toast = Toast.makeText(MainActivity4.this, player1.getText() + " has been eliminated", Toast.LENGTH_SHORT);
						View view = toast.getView();

						//To change the Background of Toast
						TextView tv = (TextView) view.findViewById(android.R.id.message);
						tv.setTextSize(32);
						tv.setTypeface(tf);
						tv.setTextColor(Color.WHITE);
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						view.setBackgroundResource(R.drawable.trans_bg);
						toast.setView(view);
						toast.setGravity(Gravity.CENTER, 0, 100);
						toast.show();
					} else if (RestartAuto && progress == 2) {
						SharedPreferences LP = getSharedPreferences("TL", MODE_PRIVATE);
						String ltString = LP.getString("ltstring", "8000");
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton1); // restart runnable
						// doRoundReset zeroes every pending change before this runnable fires. The
						// entry therefore logs Life, and with the countdown setting on it plays
						// the next-round sound instead of starting a timer.
						h3.postDelayed(clickButton1, 20);
						// doRoundReset runs at once, before the round result and the new Starting
						// entries below. It restores Life for all four players and clears all
						// four history lists; the 20 ms entry follows them.
						doRoundReset.run();
						// With two players out, exactly one of the others still has its flag at 0.
						// The first match in this order is the survivor and gets the round win.
						if (elim2 == 0) {
							doElim2();
						} else if (elim3 == 0) {
							doElim3();
						} else if (elim4 == 0) {
							doElim4();
						}
						// The new Starting entries use the raw "TL" string, the same preference
						// Life was parsed from in onCreate.
						myList1.add("Starting = " + ltString);
						myList2.add("Starting = " + ltString);
						myList3.add("Starting = " + ltString);
						myList4.add("Starting = " + ltString);
						if (timerHasStarted1)
							countDownTimer1.cancel();
						if (timerHasStarted2)
							countDownTimer2.cancel();
						if (timerHasStarted3)
							countDownTimer3.cancel();
						if (timerHasStarted4)
							countDownTimer4.cancel();
						count1 = 0;
						count2 = 0;
						count3 = 0;
						count4 = 0;
						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (!donated)
								if (resetAd.isLoaded())
									resetAd.show();
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					}
				}
			}
		});

		// Same as player 1's plus button, applied to counter2, count2, clickButton2 and
		// lifepointsP2.
		p2AddL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", true);
				if (elim2 == 1) {
					if (!soundEffects)
						playSoundError();
					lifepointsP2.setText(" E ");
				} else {
					p2AddL.startAnimation(shake);
					if (!soundEffects) {
						playSound();
					}
					if (counter2 > 10 && add10) {
						counter2 = counter2 + 10;
						count2 = count2 + 10;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton2); // restart runnable
						h3.postDelayed(clickButton2, 2000);
						if (count2 > 0) {
							lifepointsP2.setText("+" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count2 < 0) {
							lifepointsP2.setText("" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton2); // restart runnable
							h3.postDelayed(clickButton2, 2000);
						} else if (count2 == 0) {
							lifepointsP2.setText("" + counter2);
							lifepointsP2.setTextColor(Color.WHITE);
						}
					} else if (counter2 > 10 && add100) {
						counter2 = counter2 + 100;
						count2 = count2 + 100;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton2); // restart runnable
						h3.postDelayed(clickButton2, 2000);
						if (count2 > 0) {
							lifepointsP2.setText("+" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count2 < 0) {
							lifepointsP2.setText("" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton2); // restart runnable
							h3.postDelayed(clickButton2, 2000);
						} else if (count2 == 0) {
							lifepointsP2.setText("" + counter2);
							lifepointsP2.setTextColor(Color.WHITE);
						}
					} else if (counter2 > 10 && add1000) {
						counter2 = counter2 + 1000;
						count2 = count2 + 1000;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton2); // restart runnable
						h3.postDelayed(clickButton2, 2000);
						if (count2 > 0) {
							lifepointsP2.setText("+" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count2 < 0) {
							lifepointsP2.setText("" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton2); // restart runnable
							h3.postDelayed(clickButton2, 2000);
						} else if (count2 == 0) {
							lifepointsP2.setText("" + counter2);
							lifepointsP2.setTextColor(Color.WHITE);
						}
					}
				}
			}
		});

		// Same as player 1's minus button, applied to player 2's fields and runnable.
		p2SubL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", true);
				if (elim2 == 1) {
					if (!soundEffects)
						playSoundError();
					lifepointsP2.setText(" E ");
				} else {
					p2SubL.startAnimation(shake);

					if (counter2 > 10 && add10) {
						if (!soundEffects)
							playSound();
						counter2 = counter2 - 10;
						count2 = count2 - 10;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton2); // restart runnable
						h3.postDelayed(clickButton2, 2000);
						if (count2 > 0) {
							lifepointsP2.setText("+" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count2 < 0) {
							lifepointsP2.setText("" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton2); // restart runnable
							h3.postDelayed(clickButton2, 2000);
						} else if (count2 == 0) {
							lifepointsP2.setText("" + counter2);
							lifepointsP2.setTextColor(Color.WHITE);
						}
					} else if (counter2 > 100 && add100) {
						if (!soundEffects)
							playSound();
						counter2 = counter2 - 100;
						count2 = count2 - 100;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton2); // restart runnable
						h3.postDelayed(clickButton2, 2000);
						if (count2 > 0) {
							lifepointsP2.setText("+" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count2 < 0) {
							lifepointsP2.setText("" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton2); // restart runnable
							h3.postDelayed(clickButton2, 2000);
						} else if (count2 == 0) {
							lifepointsP2.setText("" + counter2);
							lifepointsP2.setTextColor(Color.WHITE);
						}
					} else if (counter2 > 1000 && add1000) {
						if (!soundEffects)
							playSound();
						counter2 = counter2 - 1000;
						count2 = count2 - 1000;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton2); // restart runnable
						h3.postDelayed(clickButton2, 2000);
						if (count2 > 0) {
							lifepointsP2.setText("+" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count2 < 0) {
							lifepointsP2.setText("" + count2);
							lifepointsP2.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton2); // restart runnable
							h3.postDelayed(clickButton2, 2000);
						} else if (count2 == 0) {
							lifepointsP2.setText("" + counter2);
							lifepointsP2.setTextColor(Color.WHITE);
						}
					} else if (!RestartAuto) {
						if (!soundEffects)
							playSound();
						counter2 = 0;
						lifepointsP2.setText(" 0 ");
						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (!donated)
								if (resetAd.isLoaded())
									resetAd.show();
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					} else if (RestartAuto && progress != 2) {
						if (!soundEffects)
							playSound();
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton2); // restart runnable
						h3.postDelayed(clickButton2, 20);
						count2 = count2 - counter2;
						counter2 = 0;
						progress--;
						elim2++;
						myList2.add("Eliminated");
						Toast toast = Toast.makeText(MainActivity4.this, player2.getText() + " has been eliminated", Toast.LENGTH_SHORT);
						View view = toast.getView();

						//To change the Background of Toast
						TextView tv = (TextView) view.findViewById(android.R.id.message);
						tv.setTextSize(32);
						tv.setTypeface(tf);
						tv.setTextColor(Color.WHITE);
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						view.setBackgroundResource(R.drawable.trans_bg);
						toast.setView(view);
						toast.setGravity(Gravity.CENTER, 0, 100);
						toast.show();
					} else if (RestartAuto && progress == 2) {
						SharedPreferences LP = getSharedPreferences("TL", MODE_PRIVATE);
						String ltString = LP.getString("ltstring", "8000");

						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton2); // restart runnable
						h3.postDelayed(clickButton2, 20);
						doRoundReset.run();
						if (elim1 == 0) {
							doElim1();
						} else if (elim3 == 0) {
							doElim3();
						} else if (elim4 == 0) {
							doElim4();
						}
						myList1.add("Starting = " + ltString);
						myList2.add("Starting = " + ltString);
						myList3.add("Starting = " + ltString);
						myList4.add("Starting = " + ltString);
						if (timerHasStarted1)
							countDownTimer1.cancel();
						if (timerHasStarted2)
							countDownTimer2.cancel();
						if (timerHasStarted3)
							countDownTimer3.cancel();
						if (timerHasStarted4)
							countDownTimer4.cancel();
						count1 = 0;
						count2 = 0;
						count3 = 0;
						count4 = 0;
						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (!donated)
								if (resetAd.isLoaded())
									resetAd.show();
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					}
				}
			}
		});

		// Same as player 1's plus button, applied to counter3, count3, clickButton3 and
		// lifepointsP3.
		p3AddL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", true);
				if (elim3 == 1) {
					if (!soundEffects)
						playSoundError();
					lifepointsP3.setText(" E ");
				} else {
					p3AddL.startAnimation(shake);
					if (!soundEffects) {
						playSound();
					}
					if (counter3 > 10 && add10) {
						counter3 = counter3 + 10;
						count3 = count3 + 10;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton3); // restart runnable
						h3.postDelayed(clickButton3, 2000);
						if (count3 > 0) {
							lifepointsP3.setText("+" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count3 < 0) {
							lifepointsP3.setText("" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton3); // restart runnable
							h3.postDelayed(clickButton3, 2000);
						} else if (count3 == 0) {
							lifepointsP3.setText("" + counter3);
							lifepointsP3.setTextColor(Color.WHITE);
						}
					} else if (counter3 > 10 && add100) {
						counter3 = counter3 + 100;
						count3 = count3 + 100;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton3); // restart runnable
						h3.postDelayed(clickButton3, 2000);
						if (count3 > 0) {
							lifepointsP3.setText("+" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count3 < 0) {
							lifepointsP3.setText("" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton3); // restart runnable
							h3.postDelayed(clickButton3, 2000);
						} else if (count3 == 0) {
							lifepointsP3.setText("" + counter3);
							lifepointsP3.setTextColor(Color.WHITE);
						}
					} else if (counter3 > 10 && add1000) {
						counter3 = counter3 + 1000;
						count3 = count3 + 1000;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton3); // restart runnable
						h3.postDelayed(clickButton3, 2000);
						if (count3 > 0) {
							lifepointsP3.setText("+" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count3 < 0) {
							lifepointsP3.setText("" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton3); // restart runnable
							h3.postDelayed(clickButton3, 2000);
						} else if (count3 == 0) {
							lifepointsP3.setText("" + counter3);
							lifepointsP3.setTextColor(Color.WHITE);
						}
					}
				}
			}
		});

		// Same as player 1's minus button, applied to player 3's fields and runnable.
		p3SubL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", true);
				if (elim3 == 1) {
					if (!soundEffects)
						playSoundError();
					lifepointsP3.setText(" E ");
				} else {
					p3SubL.startAnimation(shake);

					if (counter3 > 10 && add10) {
						if (!soundEffects)
							playSound();
						counter3 = counter3 - 10;
						count3 = count3 - 10;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton3); // restart runnable
						h3.postDelayed(clickButton3, 2000);
						if (count3 > 0) {
							lifepointsP3.setText("+" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count3 < 0) {
							lifepointsP3.setText("" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton3); // restart runnable
							h3.postDelayed(clickButton3, 2000);
						} else if (count3 == 0) {
							lifepointsP3.setText("" + counter3);
							lifepointsP3.setTextColor(Color.WHITE);
						}
					} else if (counter3 > 100 && add100) {
						if (!soundEffects)
							playSound();
						counter3 = counter3 - 100;
						count3 = count3 - 100;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton3); // restart runnable
						h3.postDelayed(clickButton3, 2000);
						if (count3 > 0) {
							lifepointsP3.setText("+" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count3 < 0) {
							lifepointsP3.setText("" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton3); // restart runnable
							h3.postDelayed(clickButton3, 2000);
						} else if (count3 == 0) {
							lifepointsP3.setText("" + counter3);
							lifepointsP3.setTextColor(Color.WHITE);
						}
					} else if (counter3 > 1000 && add1000) {
						if (!soundEffects)
							playSound();
						counter3 = counter3 - 1000;
						count3 = count3 - 1000;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton3); // restart runnable
						h3.postDelayed(clickButton3, 2000);
						if (count3 > 0) {
							lifepointsP3.setText("+" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count3 < 0) {
							lifepointsP3.setText("" + count3);
							lifepointsP3.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton3); // restart runnable
							h3.postDelayed(clickButton3, 2000);
						} else if (count3 == 0) {
							lifepointsP3.setText("" + counter3);
							lifepointsP3.setTextColor(Color.WHITE);
						}
					} else if (!RestartAuto) {
						if (!soundEffects)
							playSound();
						counter3 = 0;
						lifepointsP3.setText(" 0 ");
						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (!donated)
								if (resetAd.isLoaded())
									resetAd.show();
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					} else if (RestartAuto && progress != 2) {
						if (!soundEffects)
							playSound();
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton3); // restart runnable
						h3.postDelayed(clickButton3, 20);
						count3 = count3 - counter3;
						counter3 = 0;
						progress--;
						elim3++;
						myList3.add("Eliminated");
						Toast toast = Toast.makeText(MainActivity4.this, player3.getText() + " has been eliminated", Toast.LENGTH_SHORT);
						View view = toast.getView();

						//To change the Background of Toast
						TextView tv = (TextView) view.findViewById(android.R.id.message);
						tv.setTextSize(32);
						tv.setTypeface(tf);
						tv.setTextColor(Color.WHITE);
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						view.setBackgroundResource(R.drawable.trans_bg);
						toast.setView(view);
						toast.setGravity(Gravity.CENTER, 0, 100);
						toast.show();
					} else if (RestartAuto && progress == 2) {
						SharedPreferences LP = getSharedPreferences("TL", MODE_PRIVATE);
						String ltString = LP.getString("ltstring", "8000");
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton3); // restart runnable
						h3.postDelayed(clickButton3, 20);
						doRoundReset.run();
						if (elim1 == 0) {
							doElim1();
						} else if (elim2 == 0) {
							doElim2();
						} else if (elim4 == 0) {
							doElim4();
						}
						myList1.add("Starting = " + ltString);
						myList2.add("Starting = " + ltString);
						myList3.add("Starting = " + ltString);
						myList4.add("Starting = " + ltString);
						if (timerHasStarted1)
							countDownTimer1.cancel();
						if (timerHasStarted2)
							countDownTimer2.cancel();
						if (timerHasStarted3)
							countDownTimer3.cancel();
						if (timerHasStarted4)
							countDownTimer4.cancel();
						count1 = 0;
						count2 = 0;
						count3 = 0;
						count4 = 0;
						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (!donated)
								if (resetAd.isLoaded())
									resetAd.show();
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					}
				}
			}
		});

		// Same as player 1's plus button, applied to counter4, count4, clickButton4 and
		// lifepointsP4.
		p4AddL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", true);
				if (elim4 == 1) {
					if (!soundEffects)
						playSoundError();
					lifepointsP4.setText(" E ");
				} else {
					p4AddL.startAnimation(shake);
					if (!soundEffects) {
						playSound();
					}
					if (counter4 > 10 && add10) {
						counter4 = counter4 + 10;
						count4 = count4 + 10;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton4); // restart runnable
						h3.postDelayed(clickButton4, 2000);
						if (count4 > 0) {
							lifepointsP4.setText("+" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count4 < 0) {
							lifepointsP4.setText("" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton4); // restart runnable
							h3.postDelayed(clickButton4, 2000);
						} else if (count4 == 0) {
							lifepointsP4.setText("" + counter4);
							lifepointsP4.setTextColor(Color.WHITE);
						}
					} else if (counter4 > 10 && add100) {
						counter4 = counter4 + 100;
						count4 = count4 + 100;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton4); // restart runnable
						h3.postDelayed(clickButton4, 2000);
						if (count4 > 0) {
							lifepointsP4.setText("+" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count4 < 0) {
							lifepointsP4.setText("" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton4); // restart runnable
							h3.postDelayed(clickButton4, 2000);
						} else if (count4 == 0) {
							lifepointsP4.setText("" + counter4);
							lifepointsP4.setTextColor(Color.WHITE);
						}
					} else if (counter4 > 10 && add1000) {
						counter4 = counter4 + 1000;
						count4 = count4 + 1000;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton4); // restart runnable
						h3.postDelayed(clickButton4, 2000);
						if (count4 > 0) {
							lifepointsP4.setText("+" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count4 < 0) {
							lifepointsP4.setText("" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton4); // restart runnable
							h3.postDelayed(clickButton4, 2000);
						} else if (count4 == 0) {
							lifepointsP4.setText("" + counter4);
							lifepointsP4.setTextColor(Color.WHITE);
						}
					}
				}
			}
		});

		// Same as player 1's minus button, applied to player 4's fields and runnable.
		p4SubL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", true);
				if (elim4 == 1) {
					if (!soundEffects)
						playSoundError();
					lifepointsP4.setText(" E ");
				} else {
					p4SubL.startAnimation(shake);

					if (counter4 > 10 && add10) {
						if (!soundEffects)
							playSound();
						counter4 = counter4 - 10;
						count4 = count4 - 10;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton4); // restart runnable
						h3.postDelayed(clickButton4, 2000);
						if (count4 > 0) {
							lifepointsP4.setText("+" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count4 < 0) {
							lifepointsP4.setText("" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton4); // restart runnable
							h3.postDelayed(clickButton4, 2000);
						} else if (count4 == 0) {
							lifepointsP4.setText("" + counter4);
							lifepointsP4.setTextColor(Color.WHITE);
						}
					} else if (counter4 > 100 && add100) {
						if (!soundEffects)
							playSound();
						counter4 = counter4 - 100;
						count4 = count4 - 100;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton4); // restart runnable
						h3.postDelayed(clickButton4, 2000);
						if (count4 > 0) {
							lifepointsP4.setText("+" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count4 < 0) {
							lifepointsP4.setText("" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton4); // restart runnable
							h3.postDelayed(clickButton4, 2000);
						} else if (count4 == 0) {
							lifepointsP4.setText("" + counter4);
							lifepointsP4.setTextColor(Color.WHITE);
						}
					} else if (counter4 > 1000 && add1000) {
						if (!soundEffects)
							playSound();
						counter4 = counter4 - 1000;
						count4 = count4 - 1000;
						exitCheck = true;
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton4); // restart runnable
						h3.postDelayed(clickButton4, 2000);
						if (count4 > 0) {
							lifepointsP4.setText("+" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 0, 188, 0));
						} else if (count4 < 0) {
							lifepointsP4.setText("" + count4);
							lifepointsP4.setTextColor(Color.argb(220, 255, 0, 0));
							//Listens for button press, waits 2 seconds then update the list view
							h3.removeCallbacks(clickButton4); // restart runnable
							h3.postDelayed(clickButton4, 2000);
						} else if (count4 == 0) {
							lifepointsP4.setText("" + counter4);
							lifepointsP4.setTextColor(Color.WHITE);
						}
					} else if (!RestartAuto) {
						if (!soundEffects)
							playSound();
						counter4 = 0;
						lifepointsP4.setText(" 0 ");
						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (!donated)
								if (resetAd.isLoaded())
									resetAd.show();
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					} else if (RestartAuto && progress != 2) {
						if (!soundEffects)
							playSound();
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton4); // restart runnable
						h3.postDelayed(clickButton4, 20);
						count4 = count4 - counter4;
						counter4 = 0;
						progress--;
						elim4++;
						myList4.add("Eliminated");
						Toast toast = Toast.makeText(MainActivity4.this, player4.getText() + " has been eliminated", Toast.LENGTH_SHORT);
						View view = toast.getView();

						//To change the Background of Toast
						TextView tv = (TextView) view.findViewById(android.R.id.message);
						tv.setTextSize(32);
						tv.setTypeface(tf);
						tv.setTextColor(Color.WHITE);
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						view.setBackgroundResource(R.drawable.trans_bg);
						toast.setView(view);
						toast.setGravity(Gravity.CENTER, 0, 100);
						toast.show();
					} else if (RestartAuto && progress == 2) {
						SharedPreferences LP = getSharedPreferences("TL", MODE_PRIVATE);
						String ltString = LP.getString("ltstring", "8000");
						//Listens for button press, waits 2 seconds then update the list view
						h3.removeCallbacks(clickButton4); // restart runnable
						h3.postDelayed(clickButton4, 20);
						doRoundReset.run();
						if (elim1 == 0) {
							doElim1();
						} else if (elim2 == 0) {
							doElim2();
						} else if (elim3 == 0) {
							doElim3();
						}
						myList1.add("Starting = " + ltString);
						myList2.add("Starting = " + ltString);
						myList3.add("Starting = " + ltString);
						myList4.add("Starting = " + ltString);
						if (timerHasStarted1)
							countDownTimer1.cancel();
						if (timerHasStarted2)
							countDownTimer2.cancel();
						if (timerHasStarted3)
							countDownTimer3.cancel();
						if (timerHasStarted4)
							countDownTimer4.cancel();
						count1 = 0;
						count2 = 0;
						count3 = 0;
						count4 = 0;
						if (adCount < 3) {
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount++;
							editor.putInt("adsNo", adCount);
							editor.commit();
						} else {
							if (!donated)
								if (resetAd.isLoaded())
									resetAd.show();
							SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							SharedPreferences.Editor editor = Ad.edit();
							adCount = 0;
							editor.putInt("adsNo", adCount);
							editor.commit();
						}
					}
				}
			}
		});

		// Opens the dice screen. onResume swaps this button's image to a coin when the "list"
		// setting is "2".
		bDiceRoll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", false);
				if (!soundEffects)
					playSoundClick();
				bDiceRoll.startAnimation(animate);

				Intent i = new Intent("com.GalveVex.yugiohlifepointcounter.DICEROLL");
				startActivity(i);
			}
		});

		// Picks step 10. The three step flags are always set together, so exactly one is true
		// after any selector press.
		b10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", false);
				if (!soundEffects)
					playSoundClick();
				b10.startAnimation(animate);
				b10.setBackgroundResource(R.drawable.button_active);
				b100.setBackgroundResource(R.drawable.button);
				b1000.setBackgroundResource(R.drawable.button);
				add10 = true;
				add100 = false;
				add1000 = false;
			}
		});

		// Picks step 100, the same state onCreate sets up.
		b100.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", false);
				if (!soundEffects)
					playSoundClick();
				b100.startAnimation(animate);
				b10.setBackgroundResource(R.drawable.button);
				b100.setBackgroundResource(R.drawable.button_active);
				b1000.setBackgroundResource(R.drawable.button);
				add10 = false;
				add100 = true;
				add1000 = false;
			}
		});

		// Picks step 1000. The minus buttons then subtract only while a total is above 1000.
		b1000.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				final boolean soundEffects = muteButton.getBoolean("mutebutton", false);
				if (!soundEffects)
					playSoundClick();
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

	//button press listener runnables for the various use cases
	Runnable clickButton1 = new Runnable() {
		// Runs two seconds after player 1's last press, or 20 ms after an elimination. It logs
		// counter1 with the time, then either animates the field through a countdown or, with
		// "cdanim" off, shows the total at once.
		@Override
		public void run() {
			//retrieves setting to enable/disable timer for life point editing
			SharedPreferences getTimer = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean timerCount = getTimer.getBoolean("cdanim", true);
			SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean soundEffects = muteButton.getBoolean("mutebutton", false);
			// The history entry is added before any countdown, so it holds the final total even
			// while the field is still sliding.
			strcounter1L = Integer.toString(counter1);
			String time = getCurrentTime();
			myList1.add(time + " | " + strcounter1L);
			if (timerCount) {
				// Stops and frees any sound still playing, so the countdown clip does not overlap
				// a press sound.
				if (buttonSound != null) {
					buttonSound.release();
					buttonSound = null;
				}
				// Length bands by size of the change. Beyond 1000 either way gives the long clip
				// and 2250 ms; 401 to 1000 either way gives the medium clip and 1400 ms; 1 to 400
				// either way gives the short clip and 500 ms. Example: -1000 passes the second
				// test.
				if (count1 < -1000) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip1 = 2250;
					countDownTimer1 = new MalibuCountDownTimer1(cdAudioClip1, 10);
					timerHasStarted1 = true;
					countDownTimer1.start();
				} else if ((count1 >= -1000) && (count1 < -400)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip1 = 1400;
					countDownTimer1 = new MalibuCountDownTimer1(cdAudioClip1, 10);
					timerHasStarted1 = true;
					countDownTimer1.start();
				} else if ((count1 >= -400) && (count1 <= 400) && (count1 != 0)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_short);
						buttonSound.start();
					}
					cdAudioClip1 = 500;
					countDownTimer1 = new MalibuCountDownTimer1(cdAudioClip1, 10);
					timerHasStarted1 = true;
					countDownTimer1.start();
				} else if (count1 > 400 && (count1 <= 1000)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip1 = 1400;
					countDownTimer1 = new MalibuCountDownTimer1(cdAudioClip1, 10);
					timerHasStarted1 = true;
					countDownTimer1.start();
				} else if (count1 > 1000) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip1 = 2250;
					countDownTimer1 = new MalibuCountDownTimer1(cdAudioClip1, 10);
					timerHasStarted1 = true;
					countDownTimer1.start();
				} else {
					cdAudioClip1 = 0;
					if (!soundEffects) {
						playSoundWin();
					}
				}
			} else {
				// With the countdown setting off, the field settles at once, shows " E " at 0 or
				// below, and the pending change is cleared.
				if (counter1 > 0) {
					lifepointsP1.setText("" + counter1);
				} else {
					lifepointsP1.setText(" E ");
				}
				lifepointsP1.setTextColor(Color.WHITE);
				count1 = 0;
			}
		}

	};

	/**
	 * A countdown for player 1 that ticks every 10 ms. onTick and onFinish read counter1, count1
	 * and cdAudioClip1 live from the activity, so they must not change while it runs except
	 * through a reset, which cancels it.
	 */
	public class MalibuCountDownTimer1 extends CountDownTimer {

		public MalibuCountDownTimer1(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// Puts the settled total back in white, or " E " once it is 0 or below, and clears the
			// pending change so the next press starts a fresh count.
			if (counter1 > 0) {
				lifepointsP1.setText("" + counter1);
			} else {
				lifepointsP1.setText(" E ");
			}
			lifepointsP1.setTextColor(Color.WHITE);
			count1 = 0;
			cdAudioClip1 = 0;
			timerHasStarted1 = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long shownTotal;
			try {
				// The product is long arithmetic because millisUntilFinished is long. Example:
				// counter1 7500, count1 -500, clip 1400; at 700 ms left the field shows 7500 -
				// (-500 * 700 / 1400) = 7750. A clip of 0 throws ArithmeticException, and the
				// catch shows the total.
				shownTotal = counter1 - (count1 * millisUntilFinished / cdAudioClip1);
				lifepointsP1.setText(String.valueOf(shownTotal));
			} catch (ArithmeticException ae) {
				lifepointsP1.setText("" + counter1);
			}
		}
	}

	Runnable clickButton2 = new Runnable() {
		// Same flow as clickButton1, applied to player 2: it logs counter2 and picks the countdown
		// from count2.
		@Override
		public void run() {
			SharedPreferences getTimer = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean timerCount = getTimer.getBoolean("cdanim", true);
			SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean soundEffects = muteButton.getBoolean("mutebutton", false);
			strcounter2L = Integer.toString(counter2);
			String time = getCurrentTime();
			myList2.add(time + " | " + strcounter2L);
			if (timerCount) {
				if (buttonSound != null) {
					buttonSound.release();
					buttonSound = null;
				}
				if (count2 < -1000) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip2 = 2250;
					countDownTimer2 = new MalibuCountDownTimer2(cdAudioClip2, 10);
					timerHasStarted2 = true;
					countDownTimer2.start();
				} else if ((count2 >= -1000) && (count2 < -400)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip2 = 1400;
					countDownTimer2 = new MalibuCountDownTimer2(cdAudioClip2, 10);
					timerHasStarted2 = true;
					countDownTimer2.start();
				} else if ((count2 >= -400) && (count2 <= 400) && (count2 != 0)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_short);
						buttonSound.start();
					}
					cdAudioClip2 = 500;
					countDownTimer2 = new MalibuCountDownTimer2(cdAudioClip2, 10);
					timerHasStarted2 = true;
					countDownTimer2.start();
				} else if (count2 > 400 && (count2 <= 1000)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip2 = 1400;
					countDownTimer2 = new MalibuCountDownTimer2(cdAudioClip2, 10);
					timerHasStarted2 = true;
					countDownTimer2.start();
				} else if (count2 > 1000) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip2 = 2250;
					countDownTimer2 = new MalibuCountDownTimer2(cdAudioClip2, 10);
					timerHasStarted2 = true;
					countDownTimer2.start();
				} else {
					cdAudioClip2 = 0;
					if (!soundEffects) {
						playSoundWin();
					}
				}
			} else {
				if (counter2 > 0) {
					lifepointsP2.setText("" + counter2);
				} else {
					lifepointsP2.setText(" E ");
				}
				lifepointsP2.setTextColor(Color.WHITE);
				count2 = 0;
			}
		}
	};

	/**
	 * Player 2's countdown. It works like MalibuCountDownTimer1 on counter2, count2 and
	 * cdAudioClip2.
	 */
	public class MalibuCountDownTimer2 extends CountDownTimer {

		public MalibuCountDownTimer2(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			if (counter2 > 0) {
				lifepointsP2.setText("" + counter2);
			} else {
				lifepointsP2.setText(" E ");
			}
			lifepointsP2.setTextColor(Color.WHITE);
			count2 = 0;
			cdAudioClip2 = 0;
			timerHasStarted2 = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long shownTotal;
			try {
				shownTotal = counter2 - (count2 * millisUntilFinished / cdAudioClip2);
				lifepointsP2.setText(String.valueOf(shownTotal));
			} catch (ArithmeticException ae) {
				lifepointsP2.setText("" + counter2);
			}
		}
	}

	Runnable clickButton3 = new Runnable() {
		// Same flow as clickButton1, applied to player 3: it logs counter3 and picks the countdown
		// from count3.
		@Override
		public void run() {
			SharedPreferences getTimer = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean timerCount = getTimer.getBoolean("cdanim", true);
			SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean soundEffects = muteButton.getBoolean("mutebutton", false);
			strcounter3L = Integer.toString(counter3);
			String time = getCurrentTime();
			myList3.add(time + " | " + strcounter3L);
			if (timerCount) {
				if (buttonSound != null) {
					buttonSound.release();
					buttonSound = null;
				}
				if (count3 < -1000) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip3 = 2250;
					countDownTimer3 = new MalibuCountDownTimer3(cdAudioClip3, 10);
					timerHasStarted3 = true;
					countDownTimer3.start();
				} else if ((count3 >= -1000) && (count3 < -400)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip3 = 1400;
					countDownTimer3 = new MalibuCountDownTimer3(cdAudioClip3, 10);
					timerHasStarted3 = true;
					countDownTimer3.start();
				} else if ((count3 >= -400) && (count3 <= 400) && (count3 != 0)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_short);
						buttonSound.start();
					}
					cdAudioClip3 = 500;
					countDownTimer3 = new MalibuCountDownTimer3(cdAudioClip3, 10);
					timerHasStarted3 = true;
					countDownTimer3.start();
				} else if (count3 > 400 && (count3 <= 1000)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip3 = 1400;
					countDownTimer3 = new MalibuCountDownTimer3(cdAudioClip3, 10);
					timerHasStarted3 = true;
					countDownTimer3.start();
				} else if (count3 > 1000) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip3 = 2250;
					countDownTimer3 = new MalibuCountDownTimer3(cdAudioClip3, 10);
					timerHasStarted3 = true;
					countDownTimer3.start();
				} else {
					cdAudioClip3 = 0;
					if (!soundEffects) {
						playSoundWin();
					}
				}
			} else {
				if (counter3 > 0) {
					lifepointsP3.setText("" + counter3);
				} else {
					lifepointsP3.setText(" E ");
				}
				lifepointsP3.setTextColor(Color.WHITE);
				count3 = 0;
			}
		}
	};

	/**
	 * Player 3's countdown. It works like MalibuCountDownTimer1 on counter3, count3 and
	 * cdAudioClip3.
	 */
	public class MalibuCountDownTimer3 extends CountDownTimer {

		public MalibuCountDownTimer3(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			if (counter3 > 0) {
				lifepointsP3.setText("" + counter3);
			} else {
				lifepointsP3.setText(" E ");
			}
			lifepointsP3.setTextColor(Color.WHITE);
			count3 = 0;
			cdAudioClip3 = 0;
			timerHasStarted3 = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long shownTotal;
			try {
				shownTotal = counter3 - (count3 * millisUntilFinished / cdAudioClip3);
				lifepointsP3.setText(String.valueOf(shownTotal));
			} catch (ArithmeticException ae) {
				lifepointsP3.setText("" + counter3);
			}
		}
	}

	Runnable clickButton4 = new Runnable() {
		// Same flow as clickButton1, applied to player 4: it logs counter4 and picks the countdown
		// from count4.
		@Override
		public void run() {
			SharedPreferences getTimer = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean timerCount = getTimer.getBoolean("cdanim", true);
			SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean soundEffects = muteButton.getBoolean("mutebutton", false);
			strcounter4L = Integer.toString(counter4);
			String time = getCurrentTime();
			myList4.add(time + " | " + strcounter4L);
			if (timerCount) {
				if (buttonSound != null) {
					buttonSound.release();
					buttonSound = null;
				}
				if (count4 < -1000) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip4 = 2250;
					countDownTimer4 = new MalibuCountDownTimer4(cdAudioClip4, 10);
					timerHasStarted4 = true;
					countDownTimer4.start();
				} else if ((count4 >= -1000) && (count4 < -400)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip4 = 1400;
					countDownTimer4 = new MalibuCountDownTimer4(cdAudioClip4, 10);
					timerHasStarted4 = true;
					countDownTimer4.start();
				} else if ((count4 >= -400) && (count4 <= 400) && (count4 != 0)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_short);
						buttonSound.start();
					}
					cdAudioClip4 = 500;
					countDownTimer4 = new MalibuCountDownTimer4(cdAudioClip4, 10);
					timerHasStarted4 = true;
					countDownTimer4.start();
				} else if (count4 > 400 && (count4 <= 1000)) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_med);
						buttonSound.start();
					}
					cdAudioClip4 = 1400;
					countDownTimer4 = new MalibuCountDownTimer4(cdAudioClip4, 10);
					timerHasStarted4 = true;
					countDownTimer4.start();
				} else if (count4 > 1000) {
					if (!soundEffects) {
						buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.countdown_long);
						buttonSound.start();
					}
					cdAudioClip4 = 2250;
					countDownTimer4 = new MalibuCountDownTimer4(cdAudioClip4, 10);
					timerHasStarted4 = true;
					countDownTimer4.start();
				} else {
					cdAudioClip4 = 0;
					if (!soundEffects) {
						playSoundWin();
					}
				}
			} else {
				if (counter4 > 0) {
					lifepointsP4.setText("" + counter4);
				} else {
					lifepointsP4.setText(" E ");
				}
				lifepointsP4.setTextColor(Color.WHITE);
				count4 = 0;
			}
		}
	};

	/**
	 * Player 4's countdown. It works like MalibuCountDownTimer1 on counter4, count4 and
	 * cdAudioClip4.
	 */
	public class MalibuCountDownTimer4 extends CountDownTimer {

		public MalibuCountDownTimer4(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			if (counter4 > 0) {
				lifepointsP4.setText("" + counter4);
			} else {
				lifepointsP4.setText(" E ");
			}
			lifepointsP4.setTextColor(Color.WHITE);
			count4 = 0;
			cdAudioClip4 = 0;
			timerHasStarted4 = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long shownTotal;
			try {
				// Same slide as player 1. It runs from counter4 - count4 to counter4 over
				// cdAudioClip4 milliseconds.
				shownTotal = counter4 - (count4 * millisUntilFinished / cdAudioClip4);
				lifepointsP4.setText(String.valueOf(shownTotal));
			} catch (ArithmeticException ae) {
				lifepointsP4.setText("" + counter4);
			}
		}
	}

	//resets life totals and timers at the start of a new round
	Runnable doRoundReset = new Runnable() {
		// Called directly with run() from the end-of-round branches, not posted. It resets totals,
		// colours, histories, timers and pending changes. The elimination flags and round wins are
		// left for the doElim call that follows it.
		@Override
		public void run() {
			// The removals go through a new Handler, so they leave what h3 posted in place, such
			// as the round-end entry that follows this reset.
			Handler h4 = new Handler();
			counter1 = Life;
			counter2 = Life;
			counter3 = Life;
			counter4 = Life;
			lifepointsP1.setText("" + Life);
			lifepointsP2.setText("" + Life);
			lifepointsP3.setText("" + Life);
			lifepointsP4.setText("" + Life);
			// exitCheck is cleared as the new round has no change yet; onPause still saves the
			// round wins.
			progress = 4;
			exitCheck = false;
			lifepointsP1.setTextColor(Color.WHITE);
			lifepointsP2.setTextColor(Color.WHITE);
			lifepointsP3.setTextColor(Color.WHITE);
			lifepointsP4.setTextColor(Color.WHITE);
			h4.removeCallbacks(clickButton1);
			h4.removeCallbacks(clickButton2);
			h4.removeCallbacks(clickButton3);
			h4.removeCallbacks(clickButton4);
			// The histories are emptied here, so a caller must add the round result and new
			// Starting entries after this call.
			myList1.clear();
			myList2.clear();
			myList3.clear();
			myList4.clear();
			// Cancelling before zeroing the counts stops a running onTick from reading a cleared
			// count in the middle of a slide.
			if (timerHasStarted1)
				countDownTimer1.cancel();
			if (timerHasStarted2)
				countDownTimer2.cancel();
			if (timerHasStarted3)
				countDownTimer3.cancel();
			if (timerHasStarted4)
				countDownTimer4.cancel();
			count1 = 0;
			count2 = 0;
			count3 = 0;
			count4 = 0;
		}
	};

	/**
	 * Records a round win for player 1 and writes the result into all four histories. It then
	 * brings every player back into play.
	 */
	void doElim1() {
		// counterRT is raised before the entries are written, so they carry the new round number.
		// After two rounds, this adds "won round 3" to player 1 and "lost round 3" to the others.
		counterRW1++;
		counterRT++;
		roundWinsP1.setText("" + counterRW1);
		myList1.add("won round " + counterRT);
		myList2.add("lost round " + counterRT);
		myList3.add("lost round " + counterRT);
		myList4.add("lost round " + counterRT);
		Toast toast = Toast.makeText(MainActivity4.this, player1.getText() + " won round " + counterRT, Toast.LENGTH_SHORT);
		View view = toast.getView();
		//To change the Background of Toast
		TextView tv = (TextView) view.findViewById(android.R.id.message);
		tv.setTextSize(32);
		// The font is loaded from the assets on every call, because tf from onCreate is a local
		// variable there.
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf");
		tv.setTypeface(tf);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setBackgroundResource(R.drawable.trans_bg);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 100);
		toast.show();
		// The eliminated flags and progress are reset so that the next round starts with all four
		// players.
		elim1 = 0;
		elim2 = 0;
		elim3 = 0;
		elim4 = 0;
		progress = 4;
	}

	/**
	 * Same as doElim1 with player 2 as the winner; every history gets its "won round" or "lost
	 * round" entry.
	 */
	void doElim2() {
		counterRW2++;
		counterRT++;
		roundWinsP2.setText("" + counterRW2);
		myList1.add("lost round " + counterRT);
		myList2.add("won round " + counterRT);
		myList3.add("lost round " + counterRT);
		myList4.add("lost round " + counterRT);
		Toast toast = Toast.makeText(MainActivity4.this, player2.getText() + " won round " + counterRT, Toast.LENGTH_SHORT);
		View view = toast.getView();
		//To change the Background of Toast
		TextView tv = (TextView) view.findViewById(android.R.id.message);
		tv.setTextSize(32);
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf");
		tv.setTypeface(tf);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setBackgroundResource(R.drawable.trans_bg);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 100);
		toast.show();
		elim1 = 0;
		elim2 = 0;
		elim3 = 0;
		elim4 = 0;
		progress = 4;
	}

	/**
	 * Same as doElim1 with player 3 as the winner; every history gets its "won round" or "lost
	 * round" entry.
	 */
	void doElim3() {
		counterRW3++;
		counterRT++;
		roundWinsP3.setText("" + counterRW3);
		myList1.add("lost round " + counterRT);
		myList2.add("lost round " + counterRT);
		myList3.add("won round " + counterRT);
		myList4.add("lost round " + counterRT);
		Toast toast = Toast.makeText(MainActivity4.this, player3.getText() + " won round " + counterRT, Toast.LENGTH_SHORT);
		View view = toast.getView();
		//To change the Background of Toast
		TextView tv = (TextView) view.findViewById(android.R.id.message);
		tv.setTextSize(32);
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf");
		tv.setTypeface(tf);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setBackgroundResource(R.drawable.trans_bg);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 100);
		toast.show();
		elim1 = 0;
		elim2 = 0;
		elim3 = 0;
		elim4 = 0;
		progress = 4;
	}

	/**
	 * Same as doElim1 with player 4 as the winner; every history gets its "won round" or "lost
	 * round" entry.
	 */
	void doElim4() {
		counterRW4++;
		counterRT++;
		roundWinsP4.setText("" + counterRW4);
		myList1.add("lost round " + counterRT);
		myList2.add("lost round " + counterRT);
		myList3.add("lost round " + counterRT);
		myList4.add("won round " + counterRT);
		Toast toast = Toast.makeText(MainActivity4.this, player4.getText() + " won round " + counterRT, Toast.LENGTH_SHORT);
		View view = toast.getView();
		//To change the Background of Toast
		TextView tv = (TextView) view.findViewById(android.R.id.message);
		tv.setTextSize(32);
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf");
		tv.setTypeface(tf);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setBackgroundResource(R.drawable.trans_bg);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 100);
		toast.show();
		elim1 = 0;
		elim2 = 0;
		elim3 = 0;
		elim4 = 0;
		progress = 4;
	}

	/**
	 * Reads the names that onPause or the finish broadcast stored, falling back to "Player 1" to
	 * "Player 4" when a key is missing.
	 */
	private void loadSavedPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String name = sharedPreferences.getString("storedName", "Player 1");
		String name2 = sharedPreferences.getString("storedName2", "Player 2");
		String name3 = sharedPreferences.getString("storedName3", "Player 3");
		String name4 = sharedPreferences.getString("storedName4", "Player 4");
		player1.setText(name);
		player2.setText(name2);
		player3.setText(name3);
		player4.setText(name4);
	}

	/**
	 * Writes one string to the default preferences. commit() writes synchronously, so the value is
	 * stored before the caller goes on, for example before finish().
	 */
	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Each resume schedules a fresh ten-minute runnable. onPause removes it, so the countdown
		// starts over after every pause.
		super.onResume();

		if (!donated) {
			timerHandler.postDelayed(timerRunnable = new Runnable() {
				@Override
				public void run() {
					AdRequest adRequest = new AdRequest.Builder().build();
					timerAd.loadAd(adRequest);
					// timerAd is shown only from onAdLoaded, so a load that fails shows nothing.
					timerAd.setAdListener(new AdListener() {
						public void onAdLoaded() {
							timerAd.show();
						}
					});
				}
			}, timerAdCountdown);
		}

		// Reapplied on each resume so that a change made in settings shows when the user comes
		// back.
		String bt = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("list", "6");
		if (bt.contentEquals("2")) {
			bDiceRoll.setImageResource(R.drawable.coin);
		} else {
			bDiceRoll.setImageResource(R.drawable.dice);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Drops the pending timer-ad load. If it is left in place, the ad could load while the
		// screen is in the background.
		timerHandler.removeCallbacks(timerRunnable);

		// Recorded on every pause, so the app can tell this four-player screen was the last one
		// used.
		savePreferences("lastActivity", "ma4");
		// A session is saved only when something changed (exitCheck) or rounds were played, and
		// the user did not leave through the exit dialog (paused is false after it).
		if ((paused) && (exitCheck || counterRT != 0)) {
			// Names are saved together with the totals, so a restored session shows the same
			// players.
			savePreferences("storedName", player1.getText().toString());
			savePreferences("storedName2", player2.getText().toString());
			savePreferences("storedName3", player3.getText().toString());
			savePreferences("storedName4", player4.getText().toString());

			//Storing current life totals, round wins in shared preferences at app close
			SharedPreferences temp4 = getSharedPreferences("temp4", MODE_PRIVATE);
			SharedPreferences.Editor editor = temp4.edit();
			editor.putInt("P1Life", counter1);
			editor.putInt("P2Life", counter2);
			editor.putInt("P3Life", counter3);
			editor.putInt("P4Life", counter4);
			editor.putInt("P1Wins", counterRW1);
			editor.putInt("P2Wins", counterRW2);
			editor.putInt("P3Wins", counterRW3);
			editor.putInt("P4Wins", counterRW4);
			editor.putInt("totWins", counterRT);

			//creating boolean to check if previous session was not closed correctly
			editor.putBoolean("quit4", false);
			// quit4 = false makes the next onCreate offer the restore prompt.
			editor.commit();

			// The notification lets the user come back to the saved state. Tapping it starts this
			// screen with "notif" = true.
			if (allowNot)
				displayNotification();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate. The MediaPlayer is released as well, since no
		// play method runs after this point.
		unregisterReceiver(broadcast_reciever);
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
	}

	//getting current time to print to the match history
	private String getCurrentTime() {
		// The fields are not zero-padded, so 9:05:03 comes out as "9:5:3".
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
	}

	/**
	 * Press sound. Releasing first keeps a single MediaPlayer alive and stops any earlier sound.
	 */
	void playSound() {
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
		buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.button_points);
		buttonSound.start();
	}

	/**
	 * Click sound for menu items, dialogs and step selectors, with the same release-before-create
	 * rule.
	 */
	void playSoundClick() {
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
		buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.button_click);
		buttonSound.start();
	}

	/**
	 * Sound played when a logged change is zero, as after a round reset.
	 */
	void playSoundWin() {
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
		buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.button_nextround);
		buttonSound.start();
	}

	/**
	 * Sound for presses on an eliminated player's buttons.
	 */
	void playSoundError() {
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
		buttonSound = MediaPlayer.create(MainActivity4.this, R.raw.button_error);
		buttonSound.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Styles the action bar title and every menu and submenu title with the asset font, using
		// CustomTypefaceSpan because a family name alone cannot reach an asset font.
		getMenuInflater().inflate(R.menu.main_menu, menu);

		ActionBar actionBar = getSupportActionBar();

		Typeface font = Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf");
		SpannableStringBuilder SS = new SpannableStringBuilder("Yu-Gi-Oh Life Point Counter");

		SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		actionBar.setTitle(SS);

		// Submenu items are styled before their parent item, and both get a span covering their
		// full title.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);

			//for applying a font to subMenu ...
			SubMenu subMenu = mi.getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int j = 0; j < subMenu.size(); j++) {
					MenuItem subMenuItem = subMenu.getItem(j);
					applyFontToMenuItem(subMenuItem, Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf"));
				}
			}

			//the method we have create in activity
			applyFontToMenuItem(mi, Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf"));
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Wraps the item's current title in a span over its whole length, so the title keeps its text
	 * and only the typeface changes.
	 */
	private void applyFontToMenuItem(MenuItem mi, Typeface font) {
		SpannableString mNewTitle = new SpannableString(mi.getTitle());
		mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mi.setTitle(mNewTitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//getting mute setting
		final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// soundEffects holds the mute setting, so menu sounds play only when it is false.
		final boolean soundEffects = muteButton.getBoolean("mutebutton", true);

		int id = item.getItemId();

		switch (id) {
			case R.id.menuM:
				if (!soundEffects)
					playSoundClick();

				// Passes the four histories and current names to the match history screen. The
				// lists are sent as intent extras, so that screen gets the entries present at this
				// moment.
				Intent mi = new Intent("com.GalveVex.yugiohlifepointcounter.MATCHHISTORY4");
				mi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mi.putStringArrayListExtra("p1L", myList1);
				mi.putStringArrayListExtra("p2L", myList2);
				mi.putStringArrayListExtra("p3L", myList3);
				mi.putStringArrayListExtra("p4L", myList4);
				mi.putExtra("nameP1", player1.getText().toString());
				mi.putExtra("nameP2", player2.getText().toString());
				mi.putExtra("nameP3", player3.getText().toString());
				mi.putExtra("nameP4", player4.getText().toString());
				startActivity(mi);

				return true;

			case R.id.menuA:
				if (!soundEffects)
					playSoundClick();

				// Opens the About screen without the "remove ads" extra that the ad dialogs add.
				Intent ai = new Intent("com.GalveVex.yugiohlifepointcounter.ABOUT");
				startActivity(ai);
				return true;

			case R.id.menuE:
				if (!soundEffects)
					playSoundClick();

				// Show YES and NO dialog for exit option
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				//set dialog message
				alertDialog.setPositiveButton(
						"Yes",
						new DialogInterface.OnClickListener() {
							// Confirmed exit: quit4 = true and paused = false make the onPause
							// that follows finish() skip saving, so no restore prompt appears on
							// the next launch.
							public void onClick(DialogInterface dialog, int which) {
								if (!soundEffects)
									playSoundClick();

								//closes program by pressing yes
								SharedPreferences temp4 = getSharedPreferences("temp4", MODE_PRIVATE);
								SharedPreferences.Editor editor = temp4.edit();
								editor.putBoolean("quit4", true);
								editor.commit();
								paused = false;
								finish();
							}

						});
				alertDialog.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (!soundEffects)
									playSoundClick();
							}
						});

				// Confirmation is asked only when there is something to lose: changed totals or at
				// least one round played. Otherwise the screen closes with no dialog.
				if (exitCheck | (counterRT != 0)) {
					alertDialog.setMessage("Are you sure you want to exit? You will lose all current life and round scores.");
				} else {
					if (!soundEffects)
						playSoundClick();
					finish();
					return true;
				}
				//set title
				alertDialog.setTitle("YuGiOh Life Counter");
				//display dialog
				alertDialog.show();
				return true;
			case R.id.menuR:
				if (!soundEffects)
					playSoundClick();
				//resetting player scores
				counter1 = Life;
				counter2 = Life;
				counter3 = Life;
				counter4 = Life;
				lifepointsP1.setText("" + Life);
				lifepointsP2.setText("" + Life);
				lifepointsP3.setText("" + Life);
				lifepointsP4.setText("" + Life);
				progress = 4;
				elim1 = 0;
				elim2 = 0;
				elim3 = 0;
				elim4 = 0;
				counterRW1 = 0;
				roundWinsP1.setText("");
				counterRW2 = 0;
				roundWinsP2.setText("");
				counterRW3 = 0;
				roundWinsP3.setText("");
				counterRW4 = 0;
				roundWinsP4.setText("");
				counterRT = 0;
				// exitCheck is cleared, and the pending entries posted on h3 are removed below, so
				// no entry from before the reset reaches the new histories.
				exitCheck = false;

				//resetting button runnables
				h3.removeCallbacks(clickButton1);
				h3.removeCallbacks(clickButton2);
				h3.removeCallbacks(clickButton3);
				h3.removeCallbacks(clickButton4);

				myList1.clear();
				myList2.clear();
				myList3.clear();
				myList4.clear();
				// The new histories start with Life, the parsed total, instead of the raw
				// preference string used by the round reset.
				myList1.add("Starting = " + Life);
				myList2.add("Starting = " + Life);
				myList3.add("Starting = " + Life);
				myList4.add("Starting = " + Life);
				if (timerHasStarted1)
					countDownTimer1.cancel();
				if (timerHasStarted2)
					countDownTimer2.cancel();
				if (timerHasStarted3)
					countDownTimer3.cancel();
				if (timerHasStarted4)
					countDownTimer4.cancel();
				count1 = 0;
				count2 = 0;
				count3 = 0;
				count4 = 0;
				// A full reset counts toward the reset ad in the same way as a zeroed total or an
				// ended round.
				if (adCount < 3) {
					SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					SharedPreferences.Editor editor = Ad.edit();
					adCount++;
					editor.putInt("adsNo", adCount);
					editor.commit();
				} else {
					if (!donated)
						if (resetAd.isLoaded())
							resetAd.show();
					SharedPreferences Ad = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					SharedPreferences.Editor editor = Ad.edit();
					adCount = 0;
					editor.putInt("adsNo", adCount);
					editor.commit();
				}
				return false;
			case R.id.menuS:
				if (!soundEffects)
					playSoundClick();

				// Opens the settings screen. Changes to background, life total and names take
				// effect when this screen is next created.
				Intent s = new Intent("com.GalveVex.yugiohlifepointcounter.SETTINGS");
				startActivity(s);
				return true;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly. It always goes through the exit dialog.
		doExit();
	}

	/**
	 * Unlike the Exit menu item, this always asks for confirmation and only changes the message. A
	 * Yes clears the session in the same way as the menu path.
	 */
	private void doExit() {
		// Show YES and NO dialog for exit option
		final SharedPreferences muteButton = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		final boolean soundEffects = muteButton.getBoolean("mutebutton", true);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		//set dialog message
		alertDialog.setPositiveButton(
				"Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!soundEffects)
							playSoundClick();
						//closes program by pressing yes
						SharedPreferences temp4 = getSharedPreferences("temp4", MODE_PRIVATE);
						SharedPreferences.Editor editor = temp4.edit();
						editor.putBoolean("quit4", true);
						editor.commit();
						// Clearing paused stops onPause from saving again and setting quit4 back
						// to false.
						paused = false;
						finish();
					}

				});
		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!soundEffects)
							playSoundClick();
					}

				});
		// The non-short-circuit | evaluates both sides, which is harmless here since neither side
		// has side effects.
		if (exitCheck | (counterRT != 0)) {
			alertDialog.setMessage("Are you sure you want to exit? You will lose all current life and round scores.");
		} else {
			alertDialog.setMessage("Are you sure you want to exit?");
		}
		//set title
		alertDialog.setTitle("YuGiOh Life Counter");

		//display dialog
		alertDialog.show();
	}

	/**
	 * Posts a notification with the four current totals in its text. Tapping it relaunches this
	 * screen in saved-session mode.
	 */
	protected void displayNotification() {
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this);

		mBuilder.setContentTitle("Click to return to counter");
		mBuilder.setContentText("P1: " + counter1 + " - P2: " + counter2 + " - P3: " + counter3 + " - P4: " + counter4);
		mBuilder.setTicker("Counter Still Active!");
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setNumber(numMessages);
		mBuilder.setAutoCancel(true);

		// The "notif" extra is what onCreate checks to restore the saved totals without prompting.
		Intent resultIntent = new Intent(this, MainActivity4.class);
		resultIntent.putExtra("notif", true);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// The parent stack declared for this activity is placed under it, so Back from the
		// relaunched screen follows that parent chain.
		stackBuilder.addParentStack(MainActivity4.class);

		stackBuilder.addNextIntent(resultIntent);

		// FLAG_UPDATE_CURRENT keeps the extras of an existing pending intent up to date instead of
		// reusing stale ones.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);
		myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		myNotificationManager.notify(notificationId, mBuilder.build());

	}

	/**
	 * Handles the gallery pick started with request code 2. It stores the chosen file path under
	 * "background" and shows that image at once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// image picked from the gallery
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			// Cursor to get the image file path
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			// Stored so that later launches with background 21 can load the same image through
			// checkPermission without picking again.
			SharedPreferences bgSave = getSharedPreferences("background", MODE_PRIVATE);
			SharedPreferences.Editor editor = bgSave.edit();
			editor.putString("background", picturePath);
			editor.commit();

			Drawable d = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(picturePath));
			//to check the min API and set the background respectively.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				llmain4.setBackgroundDrawable(d);
			} else
				llmain4.setBackground(d);
		}
	}

	/**
	 * Requests both storage permissions when neither is granted. Otherwise it opens the picker
	 * when the launch came from settings ("fromSet"), or shows the stored image path.
	 */
	private void checkPermission() {
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
		} else {
			// The "fromSet" extra tells a fresh choice apart from a normal launch, which reuses
			// the image picked earlier.
			if (getIntent().getBooleanExtra("fromSet", false)) {
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 2);
			} else {
				SharedPreferences bgSave = getSharedPreferences("background", MODE_PRIVATE);
				String picturePath = bgSave.getString("background", null);
				Drawable d = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(picturePath));

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					llmain4.setBackgroundDrawable(d);
				else
					llmain4.setBackground(d);
			}
		}
	}

	/**
	 * Handles the answer to request 123 from checkPermission. Only the first result is checked.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 123:
				// When the permission is granted, the picker opens only for a settings-driven
				// launch. A normal launch shows the stored image on the next onCreate.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (getIntent().getBooleanExtra("fromSet", false)) {
						Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, 2);
					}
				} else
					showMessageOKCancel(getResources().getString(R.string.permissions),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ActivityCompat.requestPermissions(MainActivity4.this,
											new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
											123);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Refusing again switches the background setting to "20", so
									// the next onCreate uses the bundled bg20 instead of asking
									// for storage access again.
									SharedPreferences getBG = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
									SharedPreferences.Editor editor = getBG.edit();
									editor.putString("changebg", "20");
									editor.commit();
								}
							});
		}
	}

	/**
	 * A Yes/No dialog with the given message, whose buttons run the caller's listeners.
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
