/*
 * Exercises the settings screen in three ways: changed values reach the next counter, leaving
 * starts the last used counter, and an own-picture background goes through permission, picker and
 * storage. Changes are made through each preference's own change listener before being stored. A
 * small ContentProvider answers the picker's URI with a file path so the chosen image can be
 * resolved to a file.
 */
package com.GalveVex.yugiohlifepointcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static final String P = "com.GalveVex.yugiohlifepointcounter.";
	/**
	 * The two storage permissions that are granted and then reported back in the picture test.
	 */
	static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE"};
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app;

	/**
	 * Answers every query with a single row whose DATA column is path, whatever the URI,
	 * projection or selection; the write methods change nothing.
	 */
	public static class Pictures extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance, so the test sets this before
		 * the query runs.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		Host.playSounds();
		app = RuntimeEnvironment.getApplication();
	}

	Settings open() {
		return Host.<Settings>launch(new Intent(P + "SETTINGS")).get();
	}

	@SuppressWarnings("deprecation")
	void choose(Settings settings, String key, String value) {
		Preference p = settings.findPreference(key);
		assertTrue(p.getOnPreferenceChangeListener() == null
				|| p.getOnPreferenceChangeListener().onPreferenceChange(p, value));
		if (p instanceof ListPreference) {
			((ListPreference) p).setValue(value);
		} else {
			((EditTextPreference) p).setText(value);
		}
	}

	@Test
	public void lifeTotalAndBackgroundReachNewCounter() {
		MainActivity old = Host.<MainActivity>launch(new Intent(P + "MAINACTIVITY")).get();
		Settings settings = open();
		choose(settings, "ltstring", "4000");
		choose(settings, "changebg", "5");
		// Back from settings finishes itself and the counter that was open, and starts a new
		// counter without the "fromSet" flag.
		settings.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(old.isFinishing());
		assertTrue(settings.isFinishing());
		MainActivity counter = Host.next(settings);
		assertFalse(counter.getIntent().hasExtra("fromSet"));
		assertEquals("4000", ((TextView) counter.findViewById(R.id.tvP1LP)).getText().toString());
		assertEquals(R.drawable.bg5, shadowOf(counter.llmain.getBackground()).getCreatedFromResId());
	}

	@Test
	public void leavingStartsLastUsedCounter() {
		// lastActivity "ma3" sends Back to the three-player counter.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lastActivity", "ma3").commit();
		Settings settings = open();
		settings.onBackPressed();
		assertEquals(P + "MAINACTIVITY3", shadowOf(settings).getNextStartedActivity().getAction());
	}

	@Test
	public void ownPictureIsPickedKeptAndReused() throws Exception {
		Settings settings = open();
		// Choosing "21" makes the next counter arrive with fromSet true and request the two
		// storage permissions with request code 123.
		choose(settings, "changebg", "21");
		settings.onBackPressed();
		MainActivity counter = Host.next(settings);
		assertTrue(counter.getIntent().getBooleanExtra("fromSet", false));
		ShadowActivity.PermissionsRequest asked = shadowOf(counter).getLastRequestedPermission();
		assertEquals(123, asked.requestCode);
		assertEquals(2, asked.requestedPermissions.length);

		// Granting both permissions and reporting the result starts an ACTION_PICK for result with
		// request code 2.
		shadowOf(app).grantPermissions(STORAGE);
		counter.onRequestPermissionsResult(123, STORAGE,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		ShadowActivity.IntentForResult pick = shadowOf(counter).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(2, pick.requestCode);

		File file = tmp.newFile("bg.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 4 by 3 PNG, so the width of the later background shows it is this image.
			Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Pictures.path = file.getPath();
		Robolectric.buildContentProvider(Pictures.class).create("pictures");
		Uri uri = Uri.parse("content://pictures/7");
		shadowOf(counter).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// The resolved file path is stored under the key "background" in the "background"
		// preferences file.
		assertEquals(file.getPath(), app.getSharedPreferences("background", 0).getString("background", null));

		// A later plain launch loads that file as a BitmapDrawable background.
		MainActivity next = Host.<MainActivity>launch(new Intent(P + "MAINACTIVITY")).get();
		assertEquals(4, ((BitmapDrawable) next.llmain.getBackground()).getBitmap().getWidth());
	}
}
