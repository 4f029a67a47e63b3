/*
 * Hub screen for one scientist. onCreate reads the name, a numeric id and five sections from the
 * launch extras (three strings and two string lists), shows a cover image chosen by id, and sizes
 * the section panels so that empty ones collapse. Each of the five panels gets a click listener
 * that forwards the name, a position code and that section's data. Positions 0, 1 and 4 go to
 * DetailNormalActivity and positions 2 and 3 go to DetailListActivity, which turn the position
 * into a title. Labels render through BengaliUnicodeString.getBengaliUTF or through the asset
 * font, depending on the stored "supported" preference.
 */
package com.alvemex.bangladeshiscientists;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidbangladesh.bengali.support.BengaliUnicodeString;

import java.util.ArrayList;

public class EachScientistActivity extends Activity {
    Typeface banglaFont;
    ImageView imgCover;
    LinearLayout linearEkNojore;
    LinearLayout linearGobeshona;
    LinearLayout linearJiboni;
    LinearLayout linearProkashona;
    LinearLayout linearSommanona;
    SharedPreferences prefBangla;
    boolean supported;
    TextView txtEkNojore;
    TextView txtGobeshona;
    TextView txtHeader;
    TextView txtJiboni;
    TextView txtMargin;
    TextView txtProkashona;
    TextView txtSommanona;
    String name = "";
    String idText = "";
    String jiboniDetail = "";
    String gobeshonaDetail = "";
    String eknojoreDetail = "";
    ArrayList<String> prokashonaDetail = new ArrayList<>();
    ArrayList<String> sommanonaDetail = new ArrayList<>();
    /**
     * Starts as the cover drawable, but onCreate always replaces it with the parsed id. That id is
     * a 1-based index into imgId, not a resource id.
     */
    int id = R.drawable.cover;
    /**
     * Fifteen cover drawables indexed by id - 1, so id must be 1 to 15. For example, id "3"
     * selects imgId[2], while "0" or "16" throws ArrayIndexOutOfBoundsException.
     */
    int[] imgId = {R.drawable.qudrat_e_khuda, R.drawable.muhammed_zafar_iqbal, R.drawable.mohammad_kaykobad, R.drawable.maksudul_alam, R.drawable.jamilur_reza_choudhury, R.drawable.abed_chaudhury, R.drawable.jogodish_chondro_bosu, R.drawable.kaji_motahar_hossain, R.drawable.fazlul_halim_chowdhury, R.drawable.wajed_mia, R.drawable.abul_hussam, R.drawable.abdus_sattar_khan, R.drawable.mohammad_ataul, R.drawable.dr_azam_ali, R.drawable.harun_or_rasheed};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.each_scientist);
        this.txtHeader = (TextView) findViewById(R.id.txtHeader);
        this.txtJiboni = (TextView) findViewById(R.id.txtJiboni);
        this.txtGobeshona = (TextView) findViewById(R.id.txtGobeshona);
        this.txtProkashona = (TextView) findViewById(R.id.txtProkashona);
        this.txtSommanona = (TextView) findViewById(R.id.txtSommanona);
        this.txtEkNojore = (TextView) findViewById(R.id.txtEkNojore);
        this.txtMargin = (TextView) findViewById(R.id.txtMargin);
        this.linearJiboni = (LinearLayout) findViewById(R.id.linearJiboni);
        this.linearGobeshona = (LinearLayout) findViewById(R.id.linearGobeshona);
        this.linearProkashona = (LinearLayout) findViewById(R.id.linearProkashona);
        this.linearSommanona = (LinearLayout) findViewById(R.id.linearSommanona);
        this.linearEkNojore = (LinearLayout) findViewById(R.id.linearEkNojore);
        this.imgCover = (ImageView) findViewById(R.id.imgCover);
        this.prefBangla = getSharedPreferences("BanglaFont", MODE_PRIVATE);
        this.supported = this.prefBangla.getBoolean("supported", false);
        this.banglaFont = Typeface.createFromAsset(getAssets(), "font/solaimanlipinormal.ttf");
        this.name = getIntent().getExtras().getString("name");
        this.idText = getIntent().getExtras().getString("id");
        // Integer.parseInt throws NumberFormatException if "id" is missing or not numeric.
        this.id = Integer.parseInt(this.idText);
        this.imgCover.setImageResource(this.imgId[this.id - 1]);
        this.jiboniDetail = getIntent().getExtras().getString("jiboni");
        this.gobeshonaDetail = getIntent().getExtras().getString("gobeshona");
        this.eknojoreDetail = getIntent().getExtras().getString("eknojore");
        // The lists come in as Serializable extras with an unchecked cast. The click listeners
        // later put these same references into their outgoing intents.
        this.prokashonaDetail = (ArrayList<String>) getIntent().getSerializableExtra("prokashona");
        this.sommanonaDetail = (ArrayList<String>) getIntent().getSerializableExtra("sommanona");
        // An empty panel collapses to zero width and weight 0, while its partner gets weight 1 and
        // fills the remaining width. These checks call equals and size directly, so all four
        // extras must be present: a missing one is null and throws NullPointerException.
        if (this.jiboniDetail.equals("")) {
            this.linearJiboni.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
            this.linearGobeshona.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        // This runs after the jiboni check, so when both strings are empty the later assignment
        // wins. Gobeshona ends at weight 0 and jiboni at weight 1, so the empty jiboni panel takes
        // the width.
        if (this.gobeshonaDetail.equals("")) {
            this.linearGobeshona.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
            this.linearJiboni.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        // The two list sections use the same pairing: an empty list gives its panel weight 0 and
        // the other weight 1. If both lists are empty, the sommanona check below leaves prokashona
        // at weight 1.
        if (this.prokashonaDetail.size() == 0) {
            this.linearProkashona.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
            this.linearSommanona.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        if (this.sommanonaDetail.size() == 0) {
            this.linearSommanona.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
            this.linearProkashona.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        // The margin view is squeezed to zero height only when all four panels have content. The
        // eknojore string is not part of this test, so its content never affects the margin.
        if (!this.jiboniDetail.equals("") && !this.gobeshonaDetail.equals("") && this.prokashonaDetail.size() > 0 && this.sommanonaDetail.size() > 0) {
            this.txtMargin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }
        // Fixed labels for the five panels, identical to the titles the detail screens pick from
        // the position code.
        String jiboni = "জীবনী";
        String gobeshona = "গবেষণা";
        String prokashona = "প্রকাশনা";
        String sommanona = "সম্মাননা";
        String eknojore = "এক নজরে";
        if (this.supported) {
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), this.name, this.txtHeader);
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), jiboni, this.txtJiboni);
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), gobeshona, this.txtGobeshona);
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), prokashona, this.txtProkashona);
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), sommanona, this.txtSommanona);
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), eknojore, this.txtEkNojore);
        } else {
            this.txtHeader.setTypeface(this.banglaFont);
            this.txtJiboni.setTypeface(this.banglaFont);
            this.txtGobeshona.setTypeface(this.banglaFont);
            this.txtProkashona.setTypeface(this.banglaFont);
            this.txtSommanona.setTypeface(this.banglaFont);
            this.txtEkNojore.setTypeface(this.banglaFont);
            this.txtHeader.setText(this.name);
            this.txtJiboni.setText(jiboni);
            this.txtGobeshona.setText(gobeshona);
            this.txtProkashona.setText(prokashona);
            this.txtSommanona.setText(sommanona);
            this.txtEkNojore.setText(eknojore);
        }
        // Each listener builds a fresh intent when tapped, so it reads the field values current at
        // click time. The position extra is what tells the detail screen which title to show.
        this.linearJiboni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(EachScientistActivity.this, DetailNormalActivity.class);
                in.putExtra("name", EachScientistActivity.this.name);
                in.putExtra("position", 0);
                in.putExtra("detail", EachScientistActivity.this.jiboniDetail);
                EachScientistActivity.this.startActivity(in);
                // Called right after startActivity so the slide animations are used for this
                // transition instead of the default one.
                EachScientistActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        this.linearGobeshona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(EachScientistActivity.this, DetailNormalActivity.class);
                in.putExtra("name", EachScientistActivity.this.name);
                in.putExtra("position", 1);
                in.putExtra("detail", EachScientistActivity.this.gobeshonaDetail);
                EachScientistActivity.this.startActivity(in);
                EachScientistActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        this.linearProkashona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two list panels open DetailListActivity and send their list under "item",
                // while the three text panels send "detail" to DetailNormalActivity. Each key must
                // match what the target activity reads.
                Intent in = new Intent(EachScientistActivity.this, DetailListActivity.class);
                in.putExtra("name", EachScientistActivity.this.name);
                in.putExtra("position", 2);
                in.putExtra("item", EachScientistActivity.this.prokashonaDetail);
                EachScientistActivity.this.startActivity(in);
                EachScientistActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        this.linearSommanona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(EachScientistActivity.this, DetailListActivity.class);
                in.putExtra("name", EachScientistActivity.this.name);
                in.putExtra("position", 3);
                in.putExtra("item", EachScientistActivity.this.sommanonaDetail);
                EachScientistActivity.this.startActivity(in);
                EachScientistActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        this.linearEkNojore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(EachScientistActivity.this, DetailNormalActivity.class);
                in.putExtra("name", EachScientistActivity.this.name);
                in.putExtra("position", 4);
                in.putExtra("detail", EachScientistActivity.this.eknojoreDetail);
                EachScientistActivity.this.startActivity(in);
                EachScientistActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Builds a short toast from the custom_toast layout with msg in its txtToast view, using the
     * same two rendering paths as the panel labels.
     */
    public void showToast(String msg) {
        View layout = LayoutInflater.from(this).inflate(R.layout.custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.txtToast);
        text.setTypeface(this.banglaFont);
        if (this.supported) {
            BengaliUnicodeString.getBengaliUTF(getApplicationContext(), msg, text);
        } else {
            text.setTypeface(this.banglaFont);
            text.setText(msg);
        }
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
