/*
 * Shows one scientist's list section. onCreate reads the extras "name", "position" and "item" that
 * EachScientistActivity puts on its launch intent, labels the header and title, and backs the
 * ListView with a MyAdapter built from the item list. Each label takes one of two paths, chosen by
 * the boolean "supported" from the private "BanglaFont" preferences:
 * BengaliUnicodeString.getBengaliUTF with the target view when true, or the bundled asset font
 * plus plain setText when false.
 */
package com.alvemex.bangladeshiscientists;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidbangladesh.bengali.support.BengaliUnicodeString;

import java.util.ArrayList;

public class DetailListActivity extends Activity {
    MyAdapter adapter;
    Typeface banglaFont;
    ListView list;
    String name = "";
    int position;
    SharedPreferences prefBangla;
    boolean supported;
    String title = "";
    TextView txtHeader;
    TextView txtTitle;
    ArrayList<String> item = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this before setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_list);
        this.txtHeader = (TextView) findViewById(R.id.txtHeader);
        this.txtTitle = (TextView) findViewById(R.id.txtTitle);
        this.list = (ListView) findViewById(R.id.listDetail);
        this.prefBangla = getSharedPreferences("BanglaFont", MODE_PRIVATE);
        // False when the key was never stored, so the asset-font path is the default.
        this.supported = this.prefBangla.getBoolean("supported", false);
        this.banglaFont = Typeface.createFromAsset(getAssets(), "font/solaimanlipinormal.ttf");
        this.name = getIntent().getExtras().getString("name");
        this.position = getIntent().getExtras().getInt("position");
        // The list arrives as a Serializable extra with an unchecked cast, and the adapter below
        // gets this same reference.
        this.item = (ArrayList<String>) getIntent().getSerializableExtra("item");
        if (this.supported) {
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), this.name, this.txtHeader);
        } else {
            this.txtHeader.setTypeface(this.banglaFont);
            this.txtHeader.setText(this.name);
        }
        // Only position 2 picks the first title. EachScientistActivity sends 2 or 3 here, so 3,
        // and any other value, gets the second title.
        if (this.position == 2) {
            this.title = "প্রকাশনা";
        } else {
            this.title = "সম্মাননা";
        }
        if (this.supported) {
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), this.title, this.txtTitle);
        } else {
            this.txtTitle.setTypeface(this.banglaFont);
            this.txtTitle.setText(this.title);
        }
        this.adapter = new MyAdapter(this, this.item);
        this.list.setAdapter(this.adapter);
    }
}
