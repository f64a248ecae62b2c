package com.GalveVex.yugiohlifepointcounter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings screen built from res/xml/settings.xml. Leaving it applies the choices the way About's
 * Restart does: the open counter finishes and the last used one starts again.
 */
public class Settings extends PreferenceActivity {

	String bgOnOpen;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		// Kept to tell whether the own picture background ("21") is chosen during this visit.
		bgOnOpen = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("changebg", "1");

		// The counters read the starting life points as "ltstring" from "TL", so the entered value
		// is stored there.
		findPreference("ltstring").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences.Editor editor = getSharedPreferences("TL", MODE_PRIVATE).edit();
				editor.putString("ltstring", newValue.toString());
				editor.commit();
				return true;
			}
		});
	}

	@Override
	public void onBackPressed() {
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String tempLastActivity = myPrefs.getString("lastActivity", "ma1");
		Intent end = new Intent("finish_activity");
		sendBroadcast(end);

		Intent counter;
		if ("ma3".equals(tempLastActivity)) {
			counter = new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY3");
		} else if ("ma4".equals(tempLastActivity)) {
			counter = new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY4");
		} else {
			counter = new Intent("com.GalveVex.yugiohlifepointcounter.MAINACTIVITY");
		}
		// A newly chosen own picture makes the counter ask for storage access and open the picker.
		if ("21".equals(myPrefs.getString("changebg", "1")) && !"21".equals(bgOnOpen)) {
			counter.putExtra("fromSet", true);
		}
		startActivity(counter);
		finish();
	}
}
