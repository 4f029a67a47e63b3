/*
 * Launch screen with the same database and name loading as the other splash screen. Because it
 * shows a Bengali title, it must settle the "supported" rendering flag on the main thread in
 * onCreate before drawing. On first launch ("load" still "no") it computes and stores the flag;
 * afterwards it reads the stored value. The background task then opens the database, marks the
 * first run done, collects every name from the "detail" table and hands them to MainActivity
 * before finishing.
 */
package com.alvemex.bangladeshiscientists;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidbangladesh.bengali.support.BengaliUnicodeString;

import com.bravabex.db.Constants;
import com.bravabex.db.DbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class SplashActivityBravabex extends Activity {

	DbHelper dbOpenHelper;
	ArrayList<String> names = new ArrayList<String>();
	SharedPreferences pref;
	SharedPreferences prefBangla;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor editorBangla;
	ProgressBar splashBar;
	TextView txtSplash;
	Typeface banglaFont;

	boolean notUpdated = false;
	boolean supported = false;
	String value = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen_bravabex);

		splashBar = (ProgressBar) findViewById(R.id.splashBar);
		txtSplash = (TextView) findViewById(R.id.txtSplash);

		banglaFont = Typeface.createFromAsset(getAssets(),
				"font/solaimanlipinormal.ttf");

		prefBangla = getSharedPreferences("BanglaFont", MODE_PRIVATE);
		editorBangla = prefBangla.edit();

		pref = getSharedPreferences("database_update_scientists", MODE_PRIVATE);
		// A missing key yields "no", so a fresh install takes the first-run path.
		value = pref.getString("load", "no");
		if (value.equals("no")) {
			notUpdated = true;

			Locale availableLocales[] = Locale.getAvailableLocales();

			// The flag ends true only when no available locale's string contains "bn", the maker
			// is not Samsung, and the device fails the inner check (HTC or sdk model, API below
			// GINGERBREAD_MR1, or release 2.3.4 or ending in 2.3.5). A Samsung device therefore
			// always gets false.
			if (!Arrays.toString(availableLocales).contains("bn")
					&& !Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
				if (!Build.MODEL.startsWith("HTC")
						&& !Build.MODEL.startsWith("sdk") // emulator
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1
						&& !Build.VERSION.RELEASE.equals("2.3.4")
						&& !Build.VERSION.RELEASE.endsWith("2.3.5")) {
					supported = false;
				} else {
					supported = true;
				}
			} else {
				supported = false;
			}

			editorBangla.putBoolean("supported", supported);
			editorBangla.commit();
		} else {
			notUpdated = false;
			// Later launches reuse the stored flag, falling back to false if it was never written.
			supported = prefBangla.getBoolean("supported", false);
		}

		String header = "বাংলাদেশের বিজ্ঞানী";
		// The header can only be rendered once the flag is known, which is why detection runs here
		// rather than in the background task.
		if (supported) {
			BengaliUnicodeString.getBengaliUTF(getApplicationContext(), header,
					txtSplash);
		} else {
			txtSplash.setTypeface(banglaFont);
			txtSplash.setText(header);
		}

		AsyncTaskRunner runner = new AsyncTaskRunner();
		runner.execute();
	}

	/**
	 * Back does nothing while the splash runs.
	 */
	@Override
	public void onBackPressed() {
	}

	public class AsyncTaskRunner extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if (notUpdated) {
					dbOpenHelper = new DbHelper(SplashActivityBravabex.this,
							"bd_scientists.db");

					// Written only after the helper was built without throwing, so a failed first
					// run is retried on the next launch.
					editor = pref.edit();
					editor.putString("load", "yes");
					editor.commit();
				} else {
					dbOpenHelper = new DbHelper(SplashActivityBravabex.this,
							"bd_scientists.db", Constants.DATABASE_VERSION);
					// Holds the splash on screen for an extra 800 ms on later launches.
					Thread.sleep(800L);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				HashMap<String, ArrayList<String>> detail = new HashMap<String, ArrayList<String>>();
				ArrayList<String> detailColumn = new ArrayList<String>();
				detailColumn.add("name");
				detail = dbOpenHelper.getAllRowByColumn("detail", detailColumn,
						"name");
				// If the helper is null or the query fails, names keeps its initial empty list and
				// MainActivity opens with no rows.
				names = detail.get("name");
				detail.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Intent in = new Intent(SplashActivityBravabex.this,
					MainActivity.class);
			in.putExtra("names", names);
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_left);
			// Finishing removes the splash from the back stack.
			finish();
		}
	}
}
