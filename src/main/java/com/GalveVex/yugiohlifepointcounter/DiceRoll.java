/*
 * Runs a dice and coin screen where the user picks one to four dice with radio buttons and a die
 * size with a spinner, then taps a button to roll. The face count lives in the static faces field,
 * which is read from and saved to the "list" preference and shared with four nested runnables that
 * animate the dice on one Handler. With two faces, every die in play is flipped at once to a heads
 * or tails string. Otherwise each die cycles random numbers, and a task 3500 ms later colours the
 * strictly highest die green and the rest red, or shows a toast when no die is highest. Dice not
 * in play show "-" and are skipped, and any change of count or size clears pending Handler work
 * and resets the dice.
 */
package com.GalveVex.yugiohlifepointcounter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

/**
 * Implements the radio group listener itself, so onCheckedChanged below handles the dice count.
 */
public class DiceRoll extends Activity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Static so the static nested runnables can read it. It holds the die size in use, for example
	 * 6 for a six-sided die, and 2 switches the screen to coin flips.
	 */
	public static int faces = 0;
	TextView one, two, three, four;
	RadioGroup rg;
	RadioButton r1, r2, r3, r4;
	Button roll;
	Spinner select;
	AdView adView;

	MediaPlayer buttonSound;

	/**
	 * True when the "paid" preference is set, in which case the banner ad is not requested.
	 */
	boolean donated;

	/**
	 * One Handler runs both the rolling steps and the delayed judging, so
	 * removeCallbacksAndMessages(null) on it stops both at once.
	 */
	private Handler handler;

	/**
	 * The latest runnable for each die, kept so a new roll can remove the one it replaces.
	 */
	private TextUpdateRunnable1 textUpdateRunnable1;
	private TextUpdateRunnable2 textUpdateRunnable2;
	private TextUpdateRunnable3 textUpdateRunnable3;
	private TextUpdateRunnable4 textUpdateRunnable4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diceroll);

		one = (TextView) findViewById(R.id.tvDice1);
		two = (TextView) findViewById(R.id.tvDice2);
		three = (TextView) findViewById(R.id.tvDice3);
		four = (TextView) findViewById(R.id.tvDice4);

		rg = (RadioGroup) findViewById(R.id.radioGroupDie);
		r1 = (RadioButton) findViewById(R.id.radio0);
		r2 = (RadioButton) findViewById(R.id.radio1);
		r3 = (RadioButton) findViewById(R.id.radio2);
		r4 = (RadioButton) findViewById(R.id.radio3);

		roll = (Button) findViewById(R.id.bRollDice);

		adView = (AdView) findViewById(R.id.adViewDiceRoll);
		donated = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("paid", false);
		AdRequest adRequest = new AdRequest.Builder().build();
		if (!donated) {
			adView.loadAd(adRequest);
		}

		addListenerOnSpinnerItemSelection();

		handler = new Handler();
		// The listener is set before initCheck runs. So when initCheck checks a different radio
		// button, onCheckedChanged also runs, plays the click unless muted, and resets the dice.
		rg.setOnCheckedChangeListener(this);
		final Animation animate = AnimationUtils.loadAnimation(this, R.anim.scale);
		final Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf");

		one.setTypeface(tf);
		two.setTypeface(tf);
		three.setTypeface(tf);
		four.setTypeface(tf);
		roll.setTypeface(tf);
		r1.setTypeface(tf);
		r2.setTypeface(tf);
		r3.setTypeface(tf);
		r4.setTypeface(tf);

		// The size is stored as a string. A value that does not parse as an int falls back to 6.
		String values = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("list", "6");
		try {
			faces = Integer.parseInt(values);

		} catch (NumberFormatException e) {
			faces = 6;

		}

		// Sets the button label to match the stored size before the first tap.
		if (faces == 2) {
			roll.setText(getResources().getString(R.string.flip));
		} else {
			roll.setText(getResources().getString(R.string.roll));
		}

		initCheck();

		roll.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// The setting is read on each tap, so a mute change applies without reopening the
				// screen. The click plays only when "mutebutton" is false.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				boolean soundEffects = prefs.getBoolean("mutebutton", false);

				if (!soundEffects) {
					playSound();
				}

				roll.startAnimation(animate);

				// A new roll or flip cancels the rolling and the judging still pending from the last
				// one, so neither writes over this result.
				handler.removeCallbacksAndMessages(null);

				// Die one is always in play, so it turns white. Each other die turns red if it
				// shows "-" and white otherwise, which clears the last highlight.
				one.setTextColor(Color.WHITE);

				if (two.getText() == "-") {
					two.setTextColor(Color.RED);
				} else {
					two.setTextColor(Color.WHITE);
				}

				if (three.getText() == "-") {
					three.setTextColor(Color.RED);
				} else {
					three.setTextColor(Color.WHITE);
				}

				if (four.getText() == "-") {
					four.setTextColor(Color.RED);
				} else {
					four.setTextColor(Color.WHITE);
				}

				if (faces == 2) {
					roll.setText(getResources().getString(R.string.flip));

					// Coin mode draws each die once with no animation and no judging step.
					Random results = new Random();
					// nextInt(faces) + 1 gives a face from 1 to faces. With faces == 2 that is
					// 1 or 2, and 1 shows tails.
					int side = results.nextInt(faces) + 1;

					if (side == 1) {
						one.setText(getResources().getString(R.string.tailst));
					} else {
						one.setText(getResources().getString(R.string.headsh));
					}

					// Only dice not showing "-" are flipped, and each draws on its own, so two
					// dice can land differently.
					if (two.getText() != "-") {
						Random results2 = new Random();
						int side2 = results2.nextInt(faces) + 1;

						if (side2 == 1) {
							two.setText(getResources().getString(R.string.tailst));
						} else {
							two.setText(getResources().getString(R.string.headsh));
						}
					}

					if (three.getText() != "-") {
						Random results3 = new Random();
						int side3 = results3.nextInt(faces) + 1;

						if (side3 == 1) {
							three.setText(getResources().getString(R.string.tailst));
						} else {
							three.setText(getResources().getString(R.string.headsh));
						}
					}

					if (four.getText() != "-") {
						Random results4 = new Random();
						int side4 = results4.nextInt(faces) + 1;

						if (side4 == 1) {
							four.setText(getResources().getString(R.string.tailst));
						} else {
							four.setText(getResources().getString(R.string.headsh));
						}
					}
				} else {
					roll.setText(getResources().getString(R.string.roll));

					if (textUpdateRunnable1 != null) {
						handler.removeCallbacks(textUpdateRunnable1);
					}
					// A fresh runnable starts its count at 0, so each roll runs the full 15 steps.
					textUpdateRunnable1 = new TextUpdateRunnable1(handler, one);
					handler.post(textUpdateRunnable1);

					if (two.getText() != "-") {
						if (textUpdateRunnable2 != null) {
							handler.removeCallbacks(textUpdateRunnable2);
						}
						textUpdateRunnable2 = new TextUpdateRunnable2(handler, two);
						handler.post(textUpdateRunnable2);
					}

					if (three.getText() != "-") {
						if (textUpdateRunnable3 != null) {
							handler.removeCallbacks(textUpdateRunnable3);
						}
						textUpdateRunnable3 = new TextUpdateRunnable3(handler, three);
						handler.post(textUpdateRunnable3);
					}

					if (four.getText() != "-") {
						if (textUpdateRunnable4 != null) {
							handler.removeCallbacks(textUpdateRunnable4);
						}
						textUpdateRunnable4 = new TextUpdateRunnable4(handler, four);
						handler.post(textUpdateRunnable4);
					}

					// Once the dice stop rolling, highlight the highest result
					Runnable runAgain = new Runnable() {
						public void run() {

							// This parses every die text as a number. It relies on the checked
							// radio button matching the dice that hold digits, because a die
							// showing "-" would not parse; changing the dice or the size cancels it.
							int num1 = Integer.parseInt(one.getText().toString());

							// A die is coloured only if it is greater than every other die in
							// play. With one die there is nothing to compare, so it stays white.
							if (r1.isChecked()) {
								one.setTextColor(Color.WHITE);
							} else if (r2.isChecked()) {
								int num2 = Integer.parseInt(two.getText().toString());

								if (num1 > num2) {
									one.setTextColor(Color.GREEN);
									two.setTextColor(Color.RED);
								} else if (num2 > num1) {
									one.setTextColor(Color.RED);
									two.setTextColor(Color.GREEN);
								} else {
									// Equal values, such as 4 and 4, give no winner: both dice
									// stay white and a toast asks for another roll. The toast text
									// is set to size 32, white, in the app font, with its
									// background removed, and the toast is centred 100 pixels
									// below the middle.
									Toast toast = Toast.makeText(DiceRoll.this, getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT);
									View view = toast.getView();
									TextView textView = (TextView) view.findViewById(android.R.id.message);
									textView.setTextSize(32);
									textView.setTextColor(Color.WHITE);
									textView.setTypeface(tf);
									view.setBackgroundResource(0);
									toast.setView(view);
									toast.setGravity(Gravity.CENTER, 0, 100);
									toast.show();
								}

							} else if (r3.isChecked()) {
								int num2 = Integer.parseInt(two.getText().toString());
								int num3 = Integer.parseInt(three.getText().toString());

								// With 5, 5 and 2, no branch holds because 5 is not greater than
								// 5, so the toast shows even though die three lost.
								if (num1 > num2 && num1 > num3) {
									one.setTextColor(Color.GREEN);
									two.setTextColor(Color.RED);
									three.setTextColor(Color.RED);
								} else if (num2 > num1 && num2 > num3) {
									one.setTextColor(Color.RED);
									two.setTextColor(Color.GREEN);
									three.setTextColor(Color.RED);
								} else if (num3 > num1 && num3 > num2) {
									one.setTextColor(Color.RED);
									two.setTextColor(Color.RED);
									three.setTextColor(Color.GREEN);
								} else {
									Toast toast = Toast.makeText(DiceRoll.this, getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT);
									View view = toast.getView();
									TextView textView = (TextView) view.findViewById(android.R.id.message);
									textView.setTextSize(32);
									textView.setTextColor(Color.WHITE);
									textView.setTypeface(tf);
									view.setBackgroundResource(0);
									toast.setView(view);
									toast.setGravity(Gravity.CENTER, 0, 100);
									toast.show();
								}
							} else if (r4.isChecked()) {
								int num2 = Integer.parseInt(two.getText().toString());
								int num3 = Integer.parseInt(three.getText().toString());
								int num4 = Integer.parseInt(four.getText().toString());

								if (num1 > num2 && num1 > num3 && num1 > num4) {
									one.setTextColor(Color.GREEN);
									two.setTextColor(Color.RED);
									three.setTextColor(Color.RED);
									four.setTextColor(Color.RED);
								} else if (num2 > num1 && num2 > num3 && num2 > num4) {
									one.setTextColor(Color.RED);
									two.setTextColor(Color.GREEN);
									three.setTextColor(Color.RED);
									four.setTextColor(Color.RED);
								} else if (num3 > num1 && num3 > num2 && num3 > num4) {
									one.setTextColor(Color.RED);
									two.setTextColor(Color.RED);
									three.setTextColor(Color.GREEN);
									four.setTextColor(Color.RED);
								} else if (num4 > num1 && num4 > num2 && num4 > num3) {
									one.setTextColor(Color.RED);
									two.setTextColor(Color.RED);
									three.setTextColor(Color.RED);
									four.setTextColor(Color.GREEN);
								} else {
									Toast toast = Toast.makeText(DiceRoll.this, getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT);
									View view = toast.getView();
									TextView textView = (TextView) view.findViewById(android.R.id.message);
									textView.setTextSize(32);
									textView.setTextColor(Color.WHITE);
									textView.setTypeface(tf);
									view.setBackgroundResource(0);
									toast.setView(view);
									toast.setGravity(Gravity.CENTER, 0, 100);
									toast.show();
								}
							}
						}
					};

					// The last rolling step runs 14 × 200 = 2800 ms after the first, so judging at
					// 3500 ms reads the final faces.
					handler.postDelayed(runAgain, 3500);
				}
			}
		});
	}

	/**
	 * Finds the size spinner, moves it to the saved size and attaches the listener that applies
	 * and stores each new choice.
	 */
	public void addListenerOnSpinnerItemSelection() {
		select = (Spinner) findViewById(R.id.sChangeDice);

		// Posting delays the selection until the spinner's queue runs. The switch maps a face
		// count to its spinner position, the reverse of the mapping in onItemSelected.
		select.post(new Runnable() {
			public void run() {

				int setpos = 0;

				switch (faces) {
					case 2:
						setpos = 0;
						break;
					case 3:
						setpos = 1;
						break;
					case 6:
						setpos = 2;
						break;
					case 10:
						setpos = 3;
						break;
					case 12:
						setpos = 4;
						break;
					case 20:
						setpos = 5;
						break;
					case 50:
						setpos = 6;
						break;
					case 100:
						setpos = 7;
						break;
                    // A count not in the list keeps position 0, which is the coin entry.
                    default:
                        break;

				}

				select.setSelection(setpos);
			}
		});

		select.setOnItemSelectedListener(new CustomOnItemSelectedListener());
	}

	/**
	 * Applies a spinner choice by setting faces, the button label and the dice text size. It then
	 * resets the dice and saves the new size.
	 */
	public class CustomOnItemSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();

			// Styles the chosen row view. If that view is null, the NullPointerException is
			// ignored so the size still changes.
			try {
				Typeface typeface = Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf");

				((TextView) view).setTypeface(typeface);
				((TextView) view).setGravity(Gravity.CENTER);

			} catch (NullPointerException npe) {
				// do nothing
			}

			// Each position sets a text size that shrinks as numbers get wider: 80 for 2, 3 and 6
			// faces, 50 for 10 to 20, 45 for 50, and 40 for 100. An unknown position leaves faces
			// and text sizes as they were but still resets the dice.
			switch (pos) {
				case 0:
					roll.setText(getResources().getString(R.string.flip));
					faces = 2;
					one.setTextSize(80);
					two.setTextSize(80);
					three.setTextSize(80);
					four.setTextSize(80);
					break;
				case 1:
					roll.setText(getResources().getString(R.string.roll));
					faces = 3;
					one.setTextSize(80);
					two.setTextSize(80);
					three.setTextSize(80);
					four.setTextSize(80);
					break;
				case 2:
					roll.setText(getResources().getString(R.string.roll));
					faces = 6;
					one.setTextSize(80);
					two.setTextSize(80);
					three.setTextSize(80);
					four.setTextSize(80);
					break;
				case 3:
					roll.setText(getResources().getString(R.string.roll));
					faces = 10;
					one.setTextSize(50);
					two.setTextSize(50);
					three.setTextSize(50);
					four.setTextSize(50);
					break;
				case 4:
					roll.setText(getResources().getString(R.string.roll));
					faces = 12;
					one.setTextSize(50);
					two.setTextSize(50);
					three.setTextSize(50);
					four.setTextSize(50);
					break;
				case 5:
					roll.setText(getResources().getString(R.string.roll));
					faces = 20;
					one.setTextSize(50);
					two.setTextSize(50);
					three.setTextSize(50);
					four.setTextSize(50);
					break;
				case 6:
					roll.setText(getResources().getString(R.string.roll));
					faces = 50;
					one.setTextSize(45);
					two.setTextSize(45);
					three.setTextSize(45);
					four.setTextSize(45);
					break;
				case 7:
					roll.setText(getResources().getString(R.string.roll));
					faces = 100;
					one.setTextSize(40);
					two.setTextSize(40);
					three.setTextSize(40);
					four.setTextSize(40);
					break;
                default:
                    break;
			}

			// Changing the die size clears the old results so faces from a different die are not
			// left on screen, and stops a roll still running.
			handler.removeCallbacksAndMessages(null);
			// Resets the dice to the count named by "lastActivity", not to the radio button
			// currently checked.
			initCheck();

			// Saved as a string, for example "20", which is the form onCreate parses back.
			editor.putString("list", faces + "");
			editor.apply();

		}

		public void onNothingSelected(AdapterView<?> arg0) {
			// Do nothing
		}
	}

	/**
	 * Sets the starting dice count from the "lastActivity" preference: "ma1" gives two dice, "ma3"
	 * three, "ma4" four, and any other value one. Dice in play show "0" in white and the rest show
	 * "-" in red.
	 */
	public void initCheck() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		String theme = prefs.getString("lastActivity", "ma1");

		if ("ma1".equals(theme)) {
			r2.setChecked(true);
			one.setTextColor(Color.WHITE);
			two.setTextColor(Color.WHITE);
			three.setTextColor(Color.RED);
			four.setTextColor(Color.RED);

			one.setText("0");
			two.setText("0");
			three.setText("-");
			four.setText("-");

		} else if ("ma4".equals(theme)) {
			r4.setChecked(true);
			one.setTextColor(Color.WHITE);
			two.setTextColor(Color.WHITE);
			three.setTextColor(Color.WHITE);
			four.setTextColor(Color.WHITE);

			one.setText("0");
			two.setText("0");
			three.setText("0");
			four.setText("0");

		} else if ("ma3".equals(theme)) {
			r3.setChecked(true);
			one.setTextColor(Color.WHITE);
			two.setTextColor(Color.WHITE);
			three.setTextColor(Color.WHITE);
			four.setTextColor(Color.RED);

			one.setText("0");
			two.setText("0");
			three.setText("0");
			four.setText("-");

		} else {
			r1.setChecked(true);
			one.setTextColor(Color.WHITE);
			two.setTextColor(Color.RED);
			three.setTextColor(Color.RED);
			four.setTextColor(Color.RED);

			one.setText("0");
			two.setText("-");
			three.setText("-");
			four.setText("-");
		}
	}

	/**
	 * Releases the click player when the screen pauses. playSound creates a new one on the next
	 * use.
	 */
	protected void onPause() {
		super.onPause();
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
	}

	/**
	 * Picking a count resets every die and stops a roll still running, so results from the
	 * previous count never carry over. Radio0 to radio3 select one to four dice.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		handler.removeCallbacksAndMessages(null);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean soundEffects = prefs.getBoolean("mutebutton", false);

		// Each case shows "0" in white on the dice in play and "-" in red on the rest. The roll
		// handler uses that "-" text to skip a die.
		switch (checkedId) {
			case R.id.radio0:

				if (!soundEffects) {
					playSound();
				}

				one.setTextColor(Color.WHITE);
				two.setTextColor(Color.RED);
				three.setTextColor(Color.RED);
				four.setTextColor(Color.RED);

				one.setText("0");
				two.setText("-");
				three.setText("-");
				four.setText("-");

				break;

			case R.id.radio1:

				if (!soundEffects) {
					playSound();
				}

				one.setTextColor(Color.WHITE);
				two.setTextColor(Color.WHITE);
				three.setTextColor(Color.RED);
				four.setTextColor(Color.RED);

				one.setText("0");
				two.setText("0");
				three.setText("-");
				four.setText("-");

				break;

			case R.id.radio2:

				if (!soundEffects) {
					playSound();
				}

				one.setTextColor(Color.WHITE);
				two.setTextColor(Color.WHITE);
				three.setTextColor(Color.WHITE);
				four.setTextColor(Color.RED);

				one.setText("0");
				two.setText("0");
				three.setText("0");
				four.setText("-");

				break;

			case R.id.radio3:

				if (!soundEffects) {
					playSound();
				}

				one.setTextColor(Color.WHITE);
				two.setTextColor(Color.WHITE);
				three.setTextColor(Color.WHITE);
				four.setTextColor(Color.WHITE);

				one.setText("0");
				two.setText("0");
				three.setText("0");
				four.setText("0");

				break;
            default:
                break;
		}
	}

	/**
	 * Releases any earlier player before creating a new one, so repeated taps hold at most one
	 * MediaPlayer.
	 */
	void playSound() {
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
		buttonSound = MediaPlayer.create(this, R.raw.button_click);
		buttonSound.start();
	}

	/**
	 * Rolls one die view by showing a random face every 200 ms, 15 times in all. It reads the
	 * static face count on every step; a size change mid-roll stops the roll. The final face shown
	 * is the result.
	 */
	private static class TextUpdateRunnable1 implements Runnable {
		/**
		 * The first of the 15 steps runs as soon as the runnable is posted and each later step 200
		 * ms after the one before, so a roll lasts 2800 ms.
		 */
		private static final int LIMIT = 15;
		/**
		 * Counts the steps already run. It is never reset, so each roll needs a new instance.
		 */
		private int count = 0;
		private Handler handler;
		private TextView textView;

		public TextUpdateRunnable1(Handler handler, TextView textView) {
			this.handler = handler;
			this.textView = textView;
		}

		public void run() {
			// A null view makes the step do nothing and stop rescheduling.
			if (textView != null) {
				Random r = new Random();
				// Gives a face from 1 to faces inclusive. For example, faces == 6 gives 1 to 6.
				int face = r.nextInt(faces) + 1;
				textView.setText(face + "");
				count++;
				// Reposting itself keeps the die rolling. It stops once count reaches 15, or
				// earlier if the handler's callbacks are removed.
				if (handler != null && count < LIMIT) {
					handler.postDelayed(this, 200);
				}
			}
		}
	}

	/**
	 * Works like TextUpdateRunnable1 for die two: 15 random faces 200 ms apart, each read from the
	 * static faces. A new instance is made for each roll because the count only grows.
	 */
	private static class TextUpdateRunnable2 implements Runnable {
		private static final int LIMIT = 15;
		private int count = 0;
		private Handler handler;
		private TextView textView;

		public TextUpdateRunnable2(Handler handler, TextView textView) {
			this.handler = handler;
			this.textView = textView;
		}

		public void run() {
			if (textView != null) {
				Random r = new Random();
				int face = r.nextInt(faces) + 1;
				textView.setText(face + "");
				count++;
				if (handler != null && count < LIMIT) {
					handler.postDelayed(this, 200);
				}
			}
		}
	}

	/**
	 * Works like TextUpdateRunnable1 for die three, with its own step count and the same 200 ms
	 * timing.
	 */
	private static class TextUpdateRunnable3 implements Runnable {
		private static final int LIMIT = 15;
		private int count = 0;
		private Handler handler;
		private TextView textView;

		public TextUpdateRunnable3(Handler handler, TextView textView) {
			this.handler = handler;
			this.textView = textView;
		}

		public void run() {
			if (textView != null) {
				Random r = new Random();
				int face = r.nextInt(faces) + 1;
				textView.setText(face + "");
				count++;
				if (handler != null && count < LIMIT) {
					handler.postDelayed(this, 200);
				}
			}
		}
	}

	/**
	 * Works like TextUpdateRunnable1 for die four, with its own step count and the same 200 ms
	 * timing.
	 */
	private static class TextUpdateRunnable4 implements Runnable {
		private static final int LIMIT = 15;
		private int count = 0;
		private Handler handler;
		private TextView textView;

		public TextUpdateRunnable4(Handler handler, TextView textView) {
			this.handler = handler;
			this.textView = textView;
		}

		public void run() {
			if (textView != null) {
				Random r = new Random();
				int face = r.nextInt(faces) + 1;
				textView.setText(face + "");
				count++;
				if (handler != null && count < LIMIT) {
					handler.postDelayed(this, 200);
				}
			}
		}
	}
}
