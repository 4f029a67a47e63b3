/*
 * Adapts the list of scientist names to rows of the item layout, striping alternate rows with two
 * background colors and two selectors. It reads the "BanglaFont" preference flag once at
 * construction. Each name is then rendered either through BengaliUnicodeString or with the bundled
 * font.
 */
package com.alvemex.bangladeshiscientists;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidbangladesh.bengali.support.BengaliUnicodeString;

import java.util.ArrayList;

public class MyAdapter extends ArrayAdapter<String> {
	private final Activity context;
	ArrayList<String> word = new ArrayList<String>();
	Typeface banglaFont;
	SharedPreferences prefBangla;
	boolean supported;

	public MyAdapter(Activity context, ArrayList<String> word) {
		super(context, R.layout.item, word);
		this.context = context;
		this.word = word;
		banglaFont = Typeface.createFromAsset(context.getAssets(),
				"font/solaimanlipinormal.ttf");
		prefBangla = context.getSharedPreferences("BanglaFont", Activity.MODE_PRIVATE);
		// Captured once here, so a later change to the preference does not affect an adapter that
		// already exists.
		supported = prefBangla.getBoolean("supported", false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = context.getLayoutInflater()
				.inflate(R.layout.item, parent, false);

		LinearLayout linear1 = (LinearLayout) view
				.findViewById(R.id.linearList1);
		LinearLayout linear2 = (LinearLayout) view
				.findViewById(R.id.linearList2);

		// Even positions (0, 2, ...) get the first color and list_selector_1; odd positions (1, 3,
		// ...) get the second color and list_selector_2.
		int pos = position % 2;
		if (pos == 0) {
			linear1.setBackgroundColor(Color.parseColor("#86B79F"));
			linear2.setBackgroundResource(R.drawable.list_selector_1);
		} else {
			linear1.setBackgroundColor(Color.parseColor("#96CEB4"));
			linear2.setBackgroundResource(R.drawable.list_selector_2);
		}

		TextView wordView = (TextView) view.findViewById(R.id.txtItemName);

		// position indexes the same list handed to the superclass.
		String name = word.get(position);
		if (supported) {
			BengaliUnicodeString
					.getBengaliUTF(context, name, wordView);
		} else {
			wordView.setTypeface(banglaFont);
			wordView.setText(name);
		}

		return view;
	}
}
