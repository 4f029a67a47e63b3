/*
 * Prepares the app on launch. In the background it opens the scientist database, loads every name
 * from the "detail" table, then starts MainActivity with those names and closes itself. A "load"
 * preference tells the first launch apart from later ones. Only the first run works out the
 * "supported" rendering flag and stores it for the other screens, while later runs open the
 * database with Constants.DATABASE_VERSION and pause briefly.
 */
package com.alvemex.bangladeshiscientists;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import com.bravabex.db.Constants;
import com.bravabex.db.DbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class SplashActivity extends Activity{

	DbHelper dbOpenHelper;
	ArrayList<String> names = new ArrayList<String>();
	SharedPreferences pref;
	SharedPreferences prefBangla;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor editorBangla;
	ProgressBar splashBar;

	boolean notUpdated = false;
	boolean supported = false;
	String value = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);

		splashBar = (ProgressBar) findViewById(R.id.splashBar);

		prefBangla = getSharedPreferences("BanglaFont", MODE_PRIVATE);
		editorBangla = prefBangla.edit();

		pref = getSharedPreferences("database_update_scientists", MODE_PRIVATE);
		// A missing key yields "no", so a fresh install takes the first-run path.
		value = pref.getString("load", "no");
		if (value.equals("no")) {
			notUpdated = true;
		} else {
			notUpdated = false;
		}

		AsyncTaskRunner runner = new AsyncTaskRunner();
		runner.execute();
	}

	/**
	 * Back does nothing while the splash runs, so the user cannot leave before MainActivity opens.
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
					Locale availableLocales[] = Locale.getAvailableLocales();

					// The whole locale array is turned into one string and searched for the
					// substring "bn". supported ends true only when no such locale exists, the
					// maker is not Samsung, and the device fails the inner check (model starting
					// with HTC or sdk, API below GINGERBREAD_MR1, or release 2.3.4 or ending in
					// 2.3.5). For example, a non-Samsung HTC phone without a bn locale gets true.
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

					dbOpenHelper = new DbHelper(SplashActivity.this,
							"bd_scientists.db");

					// "load" becomes "yes" only after the helper was built without throwing, so a
					// failed first run repeats the first-run path on the next launch.
					editor = pref.edit();
					editor.putString("load", "yes");
					editor.commit();
				} else {
					dbOpenHelper = new DbHelper(SplashActivity.this,
							"bd_scientists.db", Constants.DATABASE_VERSION);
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
				// If the helper could not be created, this block throws and names keeps its
				// initial empty list, so MainActivity still opens, with no rows.
				names = detail.get("name");
				detail.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Intent in = new Intent(SplashActivity.this, MainActivity.class);
			in.putExtra("names", names);
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_left);
			// Finishing removes the splash from the back stack, so back in MainActivity does not
			// return here.
			finish();
		}
	}
}
