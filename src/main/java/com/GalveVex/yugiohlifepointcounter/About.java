package com.GalveVex.yugiohlifepointcounter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GalveVex.yugiohlifepointcounter.util.IabHelper;
import com.GalveVex.yugiohlifepointcounter.util.IabResult;
import com.GalveVex.yugiohlifepointcounter.util.Inventory;
import com.GalveVex.yugiohlifepointcounter.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class About extends AppCompatActivity {

	TextView version;
	TextView cwyear;
	Button rate;
	Button settings;
	Button donate;
	Button email;
	AdView adView;
	/**
	 * Copy of the "paid" preference, read once in onCreate; it decides both whether the ad loads
	 * and what the donate button does.
	 */
	boolean donated;
	/**
	 * Code that the long-press dialog input must equal, after trimming, for the "paid" flag to be
	 * set.
	 */
	String pass = "000000";

	MediaPlayer buttonSound;
	/**
	 * Billing helper created in onCreate and disposed in onDestroy; every purchase, inventory and
	 * consume call goes through it.
	 */
	IabHelper mHelper;

	// Debug tag, for logging
	private static final String TAG = "About";

	// SKU for the donation product
	static final String ITEM_SKU = "yugioh.donate";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.about);

		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// True means muted, and the default is true, so sounds stay off until settings store
		// false. The value is read once here and captured by every listener below.
		final boolean lastbutton = myPrefs.getBoolean("mutebutton", true);

		final Animation animate = AnimationUtils.loadAnimation(this, R.anim.scale);

		final Typeface tf = Typeface.createFromAsset(this.getBaseContext().getAssets(), "Font/app_font.ttf");

		String base64EncodedPublicKey = getResources().getString(R.string.google_base64EncodedPublicKey);

		// Setup runs asynchronously, and its callback only logs the outcome. Nothing here waits
		// for setup before the donate button can call launchPurchaseFlow.
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.startSetup(new
			IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						Log.d(TAG, "In-app Billing setup failed: " +
							result);
					} else {
						// Hooray, IAB is fully set up!
						Log.d(TAG, "In-app Billing is set up OK");
					}
				}
			});

		adView = (AdView) this.findViewById(R.id.adViewAbout);

		SharedPreferences paidPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		donated = paidPrefs.getBoolean("paid", false);

		AdRequest adRequest = new AdRequest.Builder().build();
		// Ads are requested only when no donation or accepted code has been recorded.
		if (donated == false) {
			adView.loadAd(adRequest);
		}
		// End of Plugins - Ad

        //----LISTENING TO RATE BUTTON BELOW THIS LINE  ---------------->8----------

		rate = (Button) findViewById(R.id.bRateApp);
		rate.setTypeface(tf);
		rate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(lastbutton == false){
					playSound();
				}

				rate.startAnimation(animate);
				// Opens the store listing for this package and then closes About, so Back does not
				// return here.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.GalveVex.yugiohlifepointcounter")));
				About.this.finish();

			}
		});

        //----LISTENING TO DONATE BUTTON BELOW THIS LINE  ---------------->8----------

		donate = (Button) findViewById(R.id.bDonate);
		donate.setTypeface(tf);
		final Intent settingsintent = getIntent();
		// The "remove ads" extra only changes how the donate button looks: true gives it the
		// active background.
		final boolean ads = settingsintent.getBooleanExtra("remove ads", false);
		if (ads == true) {
			donate.setBackground(getResources().getDrawable(R.drawable.button_active));

		}
		donate.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				if(lastbutton == false){
					playSound();
				}

				donate.startAnimation(animate);
				if (donated == false) {
					// Request code 10001 returns through onActivityResult to
					// mHelper.handleActivityResult. The final string is passed to the helper as
					// the purchase's extra payload argument.
					mHelper.launchPurchaseFlow(About.this, ITEM_SKU, 10001,
						mPurchaseFinishedListener, "mypurchasetoken");
				} else if (donated == true){
					Toast.makeText(About.this.getApplicationContext(), About.this.getResources().
						getString(R.string.alreadybought), Toast.LENGTH_SHORT).show();
				}
			}
		});

        //----LISTENING TO FEEDBACK BUTTON BELOW THIS LINE  ---------------->8----------

		email = (Button) findViewById(R.id.bEmail);
		email.setTypeface(tf);
		email.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				if(lastbutton == false){
					playSound();
				}

				email.startAnimation(animate);

				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
					.fromParts("mailto", "feedback@apps.example", null));
				intent.putExtra(Intent.EXTRA_SUBJECT, "YuGiOh! Life Point Counter Query");
				intent.putExtra(Intent.EXTRA_TEXT, "Hi, \n Just getting in contact with you for ");
				// Wrapping the intent in a chooser lets the user pick an email app, and the
				// subject and body arrive prefilled.
				About.this.startActivity(Intent.createChooser(intent, "Choose an Email client :"));


			}
		});

        //----LISTENING TO SETTINGS BUTTON BELOW THIS LINE  ---------------->8----------

		settings = (Button) findViewById(R.id.bSettings);
		settings.setTypeface(tf);
		settings.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				if(lastbutton == false){
					playSound();
				}

				settings.startAnimation(animate);
				// Settings opens through an implicit intent by action string, and About closes
				// behind it.
				Intent s = new Intent("com.GalveVex.yugiohlifepointcounter.SETTINGS");
				startActivity(s);
				About.this.finish();


			}
		});

        //----LISTENING TO RATE BUTTON BELOW THIS LINE  ---------------->8----------

		rate.setOnLongClickListener(new OnLongClickListener(){
			public boolean onLongClick(View v){

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(About.this);

				// Setting Dialog Message
				alertDialog.setMessage(About.this.getResources().getString(R.string.codeenter));

				alertDialog.setTitle(About.this.getResources().getString(R.string.code));

				final EditText input = new EditText(About.this);
				// Numeric input type gives a number keypad, which suits a digits-only code.
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
				input.setLayoutParams(lp);
				alertDialog.setView(input);
				// Setting Positive "Yes" Button
				alertDialog.setPositiveButton(About.this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {


						if(lastbutton == false){
							playSound();
						}

						String password = input.getText().toString().trim();

						// On a match the flag is written but the donated field is not, so the ad
						// and donate behaviour in this instance stay as they were set up in
						// onCreate.
						if (pass.equals(password)){
							Toast.makeText(About.this.getApplicationContext(), About.this.getResources().
								getString(R.string.pwaccepted), Toast.LENGTH_SHORT).show();
							SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(About.this.getBaseContext());
							SharedPreferences.Editor editor = myPrefs.edit();
							editor.putBoolean("paid", true);
							editor.apply();
							System.out.println(editor);
						} else {
							Toast.makeText(About.this.getApplicationContext(), About.this.getResources().
								getString(R.string.pwdeclined), Toast.LENGTH_SHORT).show();
						}
					}
				});
				// Setting Negative "No" Button
				alertDialog.setNegativeButton(About.this.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(lastbutton == false){
							playSound();
						}
						dialog.cancel();
					}
				});

				// Showing Alert Message
				alertDialog.show();
				// Returning false reports the long press as not consumed by this listener.
				return false;
			}
		});


		try {
			// getPackageInfo can throw when the package is not found. In that case the catch
			// leaves the version view with its layout text.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version = (TextView) findViewById(R.id.txt_version);
			version.setTypeface(tf);
			version.setText(getResources().getString(R.string.version, versionName));

		} catch (Exception e) {
			System.out.println("No version Name");
		}

		final Calendar c = Calendar.getInstance();
		cwyear = (TextView)findViewById(R.id.tv3);
		cwyear.setText(getResources().getString(R.string.copy, String.valueOf(c.get(Calendar.YEAR))));


	}


    //----END OF LISTENER FOR BUTTON ---------------->8----------

    //----BUTTON SOUND PLAYER DOWN BELOW ---------------->8----------
	void playSound() {
		// The previous player is released before a new one is created, so repeated taps keep at
		// most one MediaPlayer alive.
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
		buttonSound = MediaPlayer.create(this, (R.raw.button_click));
		buttonSound.start();
	}


    //----ONMENU  INFLATION down below ---------------->8----

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.small_menu, menu);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        final Typeface font = Typeface.createFromAsset(getBaseContext().getAssets(), "Font/app_font.ttf");
        // The action bar title is set as a spanned string so the custom font covers the whole
        // title.
        SpannableStringBuilder SS = new SpannableStringBuilder("Yu-Gi-Oh Life Point Counter");
        SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        actionBar.setTitle(SS);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            //for aapplying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            // Submenu items get the font first, then the parent item itself. Each call loads the
            // typeface from assets again.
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
    private void applyFontToMenuItem(MenuItem mi, Typeface font) {
        // The span covers the full title length, index 0 to length, so every character of the item
        // title uses the given font.
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

	// handling menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		//once we select the item from menu
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// Read fresh on every menu selection, unlike the copy captured in onCreate.
		final boolean lastbutton = myPrefs.getBoolean("mutebutton", true);

		switch (item.getItemId()) {

			case R.id.menuR:
				//Restart will go here
				if(lastbutton == false){
					playSound();
				}

				SharedPreferences myPrefs3 = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
				String tempLastActivity = myPrefs3.getString("lastActivity", "ma1");
				Intent end = new Intent("finish_activity");
				// The "finish_activity" broadcast is sent before the new counter screen starts, so
				// any receiver registered for it can close.
				sendBroadcast(end);

				// Picks the counter screen from the stored "lastActivity". For example "ma3"
				// starts MAINACTIVITY3, while a missing value defaults to "ma1" and starts
				// MAINACTIVITY, as does any unknown value.
				if ("ma1".equals(tempLastActivity)) {
					Intent playerselectIntent = new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY");
					startActivity(playerselectIntent);
				} else if("ma3".equals(tempLastActivity)) {
					Intent playerselectIntent = new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY3");
					startActivity(playerselectIntent);
				} else if("ma4".equals(tempLastActivity)) {
					Intent playerselectIntent = new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY4");
					startActivity(playerselectIntent);
				} else {
					Intent playerselectIntent = new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY");
					startActivity(playerselectIntent);

				}
				this.finish();
				return true;
			case R.id.menuS:
				if(lastbutton == false){
					playSound();
				}

				Intent s = new Intent("com.GalveVex.yugiohlifepointcounter.SETTINGS");
				startActivity(s);
				this.finish();
				return true;
			case R.id.menuB:
				if(lastbutton == false){
					playSound();
				}

				// Back only closes About and starts nothing.
				About.this.finish();
				return true;

		}
		// Unhandled item ids return false so other handlers can process them.
		return false;
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				return;
			} else if (purchase.getSku().equals(ITEM_SKU)) {
				consumeItem();
			}
		}
	};

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				return;
			} else {
				// Consume the donation so it can be bought again
				mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU), mConsumeFinishedListener);
			}


		}
	};

	public void consumeItem() {
		// Consumption starts from an inventory query rather than the Purchase object passed to the
		// purchase callback.
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
		new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				// A failed consume leaves the "paid" preference unchanged, so ads still load the
				// next time About is created.
				if (result.isSuccess()) {
					SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(About.this.getBaseContext());
					SharedPreferences.Editor editor = myPrefs.edit();
					editor.putBoolean("paid", true);
					editor.apply();
				}
			}
		};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// handleActivityResult returns true when it handled the billing result. Other results go
		// to the default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing the helper and clearing the reference releases the billing connection. The
		// null check guards against a helper that was never created.
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
		if (buttonSound != null) {
			buttonSound.release();
			buttonSound = null;
		}
	}
}
