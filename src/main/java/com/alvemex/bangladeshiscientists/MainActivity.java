/*
 * Shows the list of scientist names handed over by a splash screen. On a tap, it gathers that
 * scientist's details from the database through DbHelper and opens EachScientistActivity with them
 * as extras. The "supported" flag stored in the "BanglaFont" preferences by the splash screens
 * decides, for every piece of Bengali text here, whether it is rendered through
 * BengaliUnicodeString or shown with the bundled SolaimanLipi font set directly. Back opens a
 * custom exit dialog, and load failures are reported through a custom toast that follows the same
 * font rule.
 */
package com.alvemex.bangladeshiscientists;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidbangladesh.bengali.support.BengaliUnicodeString;

import com.bravabex.db.Constants;
import com.bravabex.db.DbHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity {

	ListView list;
	MyAdapter adapter;
	ArrayList<String> names = new ArrayList<String>();
	DbHelper dbOpenHelper;
	Typeface banglaFont;
	TextView txtHeader;
	SharedPreferences prefBangla;
	/**
	 * Copied from preferences in onCreate and read again by onBackPressed and showToast, so those
	 * rely on onCreate having run first.
	 */
	boolean supported;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		list = (ListView) findViewById(R.id.listMain);

		// for system locale that has bangla language
		prefBangla = getSharedPreferences("BanglaFont", MODE_PRIVATE);
		// Defaults to false when no splash screen has stored the flag yet, which means the bundled
		// font is applied directly.
		supported = prefBangla.getBoolean("supported", false);
		banglaFont = Typeface.createFromAsset(getAssets(),
				"font/solaimanlipinormal.ttf");

		String header = "বাংলাদেশের বিজ্ঞানী";
		if (supported) {
			BengaliUnicodeString.getBengaliUTF(getApplicationContext(), header,
					txtHeader);
		} else {
			txtHeader.setTypeface(banglaFont);
			txtHeader.setText(header);
		}

		// Row positions in the adapter index into this same list, which the click handler relies
		// on when it calls names.get(pos).
		names = (ArrayList<String>) getIntent().getSerializableExtra("names");
		adapter = new MyAdapter(this, names);
		list.setAdapter(adapter);

		// If the helper cannot be created, dbOpenHelper stays null; each later click then throws
		// inside its own try and ends in the error toast.
		try {
			dbOpenHelper = new DbHelper(MainActivity.this, "bd_scientists.db",
					Constants.DATABASE_VERSION);
		} catch (Exception e) {
			e.printStackTrace();
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long rowId) {
				// Single-value fields default to empty strings, so a scientist with no matching
				// row still opens with blank sections.
				String id = "";
				String jiboni = "";
				String gobeshona = "";
				String eknojore = "";
				ArrayList<String> prokashona = new ArrayList<String>();
				ArrayList<String> sommanona = new ArrayList<String>();

				// Read below as a map from each requested column name to that column's values for
				// the matched rows.
				HashMap<String, ArrayList<String>> data = new HashMap<String, ArrayList<String>>();
				String name = names.get(pos);
				try {
					// Retrieving the data from database
					ArrayList<String> columnName = new ArrayList<String>();
					columnName.add("id");
					data = dbOpenHelper.getSelectedRowString("detail",
							columnName, "name", Constants.STRING_ONLY, names.get(pos), "id");
					// Only the first matching row is used; with no match the value keeps its empty
					// default.
					if (data.get("id").size() > 0) {
						id = data.get("id").get(0);
					}
					data.clear();
					columnName.clear();

					columnName.add("jiboni");
					data = dbOpenHelper.getSelectedRowString("detail",
							columnName, "name", Constants.STRING_ONLY, name, "id");
					if (data.get("jiboni").size() > 0) {
						jiboni = data.get("jiboni").get(0);
					}
					data.clear();
					columnName.clear();

					columnName.add("gobeshona");
					data = dbOpenHelper.getSelectedRowString("detail",
							columnName, "name", Constants.STRING_ONLY, name, "id");
					if (data.get("gobeshona").size() > 0) {
						gobeshona = data.get("gobeshona").get(0);
					}
					data.clear();
					columnName.clear();

					columnName.add("title");
					data = dbOpenHelper.getSelectedRowString("prokashona",
							columnName, "name", Constants.STRING_ONLY, name, "title");
					// Publications and honours keep the whole returned list of titles, not just
					// the first one.
					prokashona = data.get("title");
					data.clear();
					columnName.clear();

					columnName.add("title");
					data = dbOpenHelper.getSelectedRowString("sommanona",
							columnName, "name", Constants.STRING_ONLY, name, "title");
					sommanona = data.get("title");
					data.clear();
					columnName.clear();

					columnName.add("ek_nojore");
					data = dbOpenHelper.getSelectedRowString("detail",
							columnName, "name", Constants.STRING_ONLY, name, "id");
					if (data.get("ek_nojore").size() > 0) {
						eknojore = data.get("ek_nojore").get(0);
					}
					data.clear();

					// Sending database data to its activity
					Intent in = new Intent(MainActivity.this,
							EachScientistActivity.class);
					// All queries finish before the activity starts, so any failing lookup above
					// skips navigation entirely.
					in.putExtra("name", name);
					in.putExtra("id", id);
					in.putExtra("jiboni", jiboni);
					in.putExtra("gobeshona", gobeshona);
					in.putExtra("prokashona", prokashona);
					in.putExtra("sommanona", sommanona);
					in.putExtra("eknojore", eknojore);
					startActivity(in);
					// Called right after startActivity so the slide animation applies to this
					// transition.
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
				} catch (Exception e) {
					// Reached by any exception from the lookups, including a null helper or a
					// column key missing from the returned map.
					showToast("ডাটাবেস থেকে তথ্য লোড করা সম্ভব হচ্ছে না");
				}
			}
		});
	}

	/**
	 * Replaces the default back behaviour with a confirmation dialog; the views are filled after
	 * show() through references taken from the inflated layout.
	 */
	@Override
	public void onBackPressed() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.exit_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        // Cancelable, so the back key or a tap outside dismisses the dialog without exiting.
        alertDialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

		TextView dialogTitle = (TextView) promptsView
				.findViewById(R.id.dialogTitle);
		TextView dialogBody = (TextView) promptsView
				.findViewById(R.id.dialogBody);
		Button btnExit = (Button) promptsView.findViewById(R.id.btnExit);
		Button btnCancel = (Button) promptsView.findViewById(R.id.btnCancel);

		String txtTitle="বাংলাদেশের বিজ্ঞানী";
		String txtBody="আপনি কি প্রস্থান করতে চান?";
		String exit = "প্রস্থান";
		String cancel = "বাতিল";

		if (supported) {
			BengaliUnicodeString.getBengaliUTF(getApplicationContext(),
					txtTitle, dialogTitle);
			BengaliUnicodeString.getBengaliUTF(getApplicationContext(),
					txtBody, dialogBody);
			BengaliUnicodeString.getBengaliUTF(getApplicationContext(), exit,
					btnExit);
			BengaliUnicodeString.getBengaliUTF(getApplicationContext(), cancel,
					btnCancel);
		} else {
			btnExit.setTypeface(banglaFont);
			btnCancel.setTypeface(banglaFont);
			dialogTitle.setTypeface(banglaFont);
			dialogBody.setTypeface(banglaFont);

			dialogTitle.setText(txtTitle);
			dialogBody.setText(txtBody);
			btnExit.setText(exit);
			btnCancel.setText(cancel);
		}

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
				// Ends the whole process rather than only finishing this activity.
				System.exit(1);
			}
		});
	}

	/**
	 * Builds a short toast from the custom_toast layout and applies the same Bengali rendering
	 * choice as the rest of the screen.
	 */
	public void showToast(String text) {
		LayoutInflater inflater = LayoutInflater.from(this);

		View layout = inflater.inflate(R.layout.custom_toast, null);

		TextView txtToast = (TextView) layout.findViewById(R.id.txtToast);

		if (supported) {
			BengaliUnicodeString.getBengaliUTF(getApplicationContext(), text,
					txtToast);
		} else {
			txtToast.setTypeface(banglaFont);
			txtToast.setText(text);
		}

		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
