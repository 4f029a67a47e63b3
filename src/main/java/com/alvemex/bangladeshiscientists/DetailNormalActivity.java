/*
 * Shows one scientist's text section. onCreate reads "name", "position" and "detail" from the
 * launch extras, picks a fixed Bengali section title from the position, and fills the header,
 * title and body views. Rendering follows the "supported" flag from the "BanglaFont" preferences:
 * either BengaliUnicodeString.getBengaliUTF, or the bundled asset font with plain setText.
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

public class DetailNormalActivity extends Activity {
    String body = "";
    Typeface banglaFont;
    ListView list;
    String name = "";
    int position;
    SharedPreferences prefBangla;
    boolean supported;
    String title = "";
    TextView txtBody;
    TextView txtHeader;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_normal);
        this.txtHeader = (TextView) findViewById(R.id.txtHeader);
        this.txtTitle = (TextView) findViewById(R.id.txtTitle);
        this.txtBody = (TextView) findViewById(R.id.txtBody);
        this.prefBangla = getSharedPreferences("BanglaFont", MODE_PRIVATE);
        this.supported = this.prefBangla.getBoolean("supported", false);
        this.banglaFont = Typeface.createFromAsset(getAssets(), "font/solaimanlipinormal.ttf");
        this.name = getIntent().getExtras().getString("name");
        this.position = getIntent().getExtras().getInt("position");
        this.body = getIntent().getExtras().getString("detail");
        // Two trailing newlines pad the end of the body text. If the "detail" extra is absent,
        // string concatenation turns the null into the text "null" followed by the newlines.
        this.body += "\n\n";
        if (this.supported) {
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), this.name, this.txtHeader);
        } else {
            this.txtHeader.setTypeface(this.banglaFont);
            this.txtHeader.setText(this.name);
        }
        // EachScientistActivity sends 0, 1 or 4, so position 4, and any other value, falls to the
        // last title.
        if (this.position == 0) {
            this.title = "জীবনী";
        } else if (this.position == 1) {
            this.title = "গবেষণা";
        } else {
            this.title = "এক নজরে";
        }
        if (this.supported) {
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), this.title, this.txtTitle);
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), this.body, this.txtBody);
            // Returning here skips the asset-font branch below, so each view is filled by only one
            // of the two rendering paths.
            return;
        }
        this.txtTitle.setTypeface(this.banglaFont);
        this.txtBody.setTypeface(this.banglaFont);
        this.txtTitle.setText(this.title);
        this.txtBody.setText(this.body);
    }
}
