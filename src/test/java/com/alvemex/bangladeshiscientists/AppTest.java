/*
 * Drives the app under Robolectric from the launcher splash through the name list, one scientist's
 * overview and its section screens, then checks the rules beneath them: the build-once flag,
 * section titles by position, collapsing tiles, name match kinds and the error toast. AsyncTask
 * work goes to a paused executor installed before each test, so finish must run it and idle the
 * main looper before the splash's started intent can be read. Within one test the preferences and
 * the database file persist from one splash to the next, which the later-run tests rely on.
 */
package com.alvemex.bangladeshiscientists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravabex.db.Constants;
import com.bravabex.db.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** What the app does, each from where it starts, then the rules that it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String HEADER = "বাংলাদেশের বিজ্ঞানী";
    /**
     * A name held in the bundled data; the tests expect its row at id "7" with two publications
     * and two honours.
     */
    static final String BOSE = "জগদীশ চন্দ্র বসু";

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds every submitted task until runAll, so a test decides when the splash's background work
     * happens.
     */
    final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void pauseTasks() {
        // Must come before any activity is built, since a splash submits its task while being
        // created.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    // What the app does

    @Test
    public void firstRunBuildsTheDatabaseAndHandsOnEveryName() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivityBravabex.class, launch).setup().get();
        assertEquals(HEADER, text(splash, R.id.txtSplash));
        // Only after finish has run the task are the preferences, the database file and the
        // started intent in place.
        Intent main = finish(splash);
        assertTrue(prefs("BanglaFont").contains("supported"));
        assertEquals("yes", prefs("database_update_scientists").getString("load", "no"));
        assertTrue(app.getDatabasePath(Constants.DATABASE_NAME).exists());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The bundled detail table yields 15 names.
        assertEquals(15, names(main).size());
        assertTrue(names(main).contains(BOSE));
    }

    @Test
    public void laterRunHandsOnTheSameNames() {
        List<String> first = names(splash(SplashActivityBravabex.class));
        // The second splash finds the flag set and hands on names read from the database the first
        // one built, so the two lists must be equal.
        assertEquals(first, names(splash(SplashActivityBravabex.class)));
    }

    @Test
    public void plainSplashDoesTheSameWorkWithoutHeader() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This splash's layout has no header view, yet it does the same build and flag work.
        assertNull(splash.findViewById(R.id.txtSplash));
        assertEquals(15, names(finish(splash)).size());
        assertEquals("yes", prefs("database_update_scientists").getString("load", "no"));
        // A second run of this splash still hands on all 15 names from the existing database.
        assertEquals(15, names(splash(SplashActivity.class)).size());
    }

    @Test
    public void listShowsOneRowPerNameInAlternatingColours() {
        MainActivity main = list();
        assertEquals(HEADER, text(main, R.id.txtHeader));
        ListView list = (ListView) main.findViewById(R.id.listMain);
        assertEquals(15, list.getCount());
        // A null convertView makes the adapter inflate a fresh row, so each row's colour comes
        // from its position alone: even rows get #86B79F, odd rows #96CEB4.
        View row0 = list.getAdapter().getView(0, null, list);
        View row1 = list.getAdapter().getView(1, null, list);
        assertEquals(list.getItemAtPosition(1), text(row1, R.id.txtItemName));
        assertEquals(Color.parseColor("#86B79F"), background(row0));
        assertEquals(Color.parseColor("#96CEB4"), background(row1));
    }

    @Test
    public void tapOnANameOpensItsScientist() {
        Intent each = tap(list(), BOSE);
        assertEquals(EachScientistActivity.class.getName(), each.getComponent().getClassName());
        // The intent carries the row's id and texts as string extras and the publication and
        // honour lists as serializable extras.
        assertEquals("7", each.getStringExtra("id"));
        assertTrue(each.getStringExtra("jiboni").contains("১৮৫৮"));
        assertFalse(each.getStringExtra("gobeshona").isEmpty());
        assertFalse(each.getStringExtra("eknojore").isEmpty());
        assertEquals(2, ((List<?>) each.getSerializableExtra("prokashona")).size());
        assertEquals(2, ((List<?>) each.getSerializableExtra("sommanona")).size());
    }

    @Test
    public void overviewShowsPortraitAndFiveTiles() {
        EachScientistActivity each = open(EachScientistActivity.class, tap(list(), BOSE));
        // The portrait is checked by the resource id that the drawable was created from.
        assertEquals(R.drawable.jogodish_chondro_bosu,
                shadowOf(((ImageView) each.findViewById(R.id.imgCover)).getDrawable()).getCreatedFromResId());
        assertEquals(BOSE, text(each, R.id.txtHeader));
        assertEquals(Arrays.asList("জীবনী", "গবেষণা", "প্রকাশনা", "সম্মাননা", "এক নজরে"), Arrays.asList(
                text(each, R.id.txtJiboni), text(each, R.id.txtGobeshona), text(each, R.id.txtProkashona),
                text(each, R.id.txtSommanona), text(each, R.id.txtEkNojore)));
        // With every section filled the margin view has zero height;
        // emptySectionsCollapseTheirTiles shows it grows once a tile collapses.
        assertEquals(0, each.findViewById(R.id.txtMargin).getLayoutParams().height);
    }

    @Test
    public void textTileOpensItsSection() {
        Intent tapped = tap(list(), BOSE);
        DetailNormalActivity detail = tile(open(EachScientistActivity.class, tapped), R.id.linearJiboni,
                DetailNormalActivity.class);
        assertEquals(BOSE, text(detail, R.id.txtHeader));
        assertEquals("জীবনী", text(detail, R.id.txtTitle));
        // The section body is the biography extra followed by two newlines.
        assertEquals(tapped.getStringExtra("jiboni") + "\n\n", text(detail, R.id.txtBody));
    }

    @Test
    public void listTileOpensItsSection() {
        DetailListActivity detail = tile(open(EachScientistActivity.class, tap(list(), BOSE)),
                R.id.linearProkashona, DetailListActivity.class);
        assertEquals(BOSE, text(detail, R.id.txtHeader));
        assertEquals("প্রকাশনা", text(detail, R.id.txtTitle));
        ListView rows = (ListView) detail.findViewById(R.id.listDetail);
        assertEquals(2, rows.getCount());
        // The list section shows one row per publication, in the order handed on by the overview.
        assertEquals("অব্যক্ত (১৯২১)", rows.getItemAtPosition(1));
    }

    @Test
    public void backOnTheListAsksBeforeLeavingAndCancelCloses() {
        MainActivity main = list();
        main.onBackPressed();
        // Back on the list does not close it but shows a custom exit dialog, read here through its
        // decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing());
        assertEquals(HEADER, text(shown, R.id.dialogTitle));
        assertEquals("আপনি কি প্রস্থান করতে চান?", text(shown, R.id.dialogBody));
        assertEquals("প্রস্থান", text(shown, R.id.btnExit));
        // Cancel dismisses the dialog and leaves the list open.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void banglaTextGoesThroughTheLibraryOnlyWhenSupported() {
        // Committed before list(), whose activities are created after it and read the flag then.
        prefs("BanglaFont").edit().putBoolean("supported", false).commit();
        TextView header = (TextView) list().findViewById(R.id.txtHeader);
        assertEquals(HEADER, header.getText().toString());
        // With the flag false, the text stays as given and only the bundled font is applied.
        assertEquals(Typeface.createFromAsset(app.getAssets(), "font/solaimanlipinormal.ttf"), header.getTypeface());

        prefs("BanglaFont").edit().putBoolean("supported", true).commit();
        // With the flag true, the text passes through the Bangla support library, which reorders
        // vowel signs, so it no longer equals HEADER.
        assertNotEquals(HEADER, text(list(), R.id.txtHeader));
    }

    @Test
    public void showToastShowsTheTextInTheCustomToast() {
        EachScientistActivity each = open(EachScientistActivity.class, tap(list(), BOSE));
        each.showToast("পরীক্ষা");
        assertEquals("পরীক্ষা", text(ShadowToast.getLatestToast().getView(), R.id.txtToast));
    }

    @Test
    public void databaseTablesHaveTheColumnsOfConstants() throws Exception {
        // Building a DbHelper here creates and fills the tables itself, with no splash involved.
        DbHelper db = new DbHelper(app, Constants.DATABASE_NAME);
        Constants constants = new Constants();
        assertEquals(Arrays.asList("id", "name", "jiboni", "gobeshona", "ek_nojore"),
                constants.getColumnName(Constants.TABLE_DETAIL));
        assertEquals(Arrays.asList("id", "name", "title"), constants.getColumnName(Constants.TABLE_PROKASHONA));
        assertEquals(Arrays.asList("id", "name", "title"), constants.getColumnName(Constants.TABLE_SOMMANONA));
        for (String table : new String[]{Constants.TABLE_DETAIL, Constants.TABLE_PROKASHONA, Constants.TABLE_SOMMANONA}) {
            // A query with null columns returns every column in table order, which must match
            // getColumnName's order.
            assertEquals(constants.getColumnName(table), Arrays.asList(
                    db.getReadableDatabase().query(table, null, null, null, null, null, null).getColumnNames()));
        }
    }

    // The rules that it rests on

    @Test
    public void laterRunBuildsNothing() {
        // Setting the flag alone, with no database built in this test, makes both splashes skip
        // the build and hand on an empty list rather than fail.
        prefs("database_update_scientists").edit().putString("load", "yes").commit();
        assertTrue(names(splash(SplashActivityBravabex.class)).isEmpty());
        assertTrue(names(splash(SplashActivity.class)).isEmpty());
    }

    @Test
    public void sectionTitleFollowsThePosition() {
        String[] titles = {"জীবনী", "গবেষণা", "প্রকাশনা", "সম্মাননা", "এক নজরে"};
        for (int position = 0; position < titles.length; position++) {
            Intent in = new Intent().putExtra("name", BOSE).putExtra("position", position)
                    .putExtra("detail", "").putExtra("item", new ArrayList<String>());
            // Positions 2 and 3 are the list sections, shown by DetailListActivity; the others are
            // text sections, shown by DetailNormalActivity.
            Activity detail = position == 2 || position == 3 ? open(DetailListActivity.class, in)
                    : open(DetailNormalActivity.class, in);
            assertEquals(titles[position], text(detail, R.id.txtTitle));
        }
    }

    @Test
    public void emptySectionsCollapseTheirTiles() {
        ArrayList<String> some = new ArrayList<>(Arrays.asList("x"));
        // An empty biography and an empty publication list drop those tiles to weight 0, while the
        // non-empty ones keep weight 1.
        EachScientistActivity each = overview("", "x", new ArrayList<String>(), some);
        assertEquals(0f, weight(each, R.id.linearJiboni), 0);
        assertEquals(1f, weight(each, R.id.linearGobeshona), 0);
        assertEquals(0f, weight(each, R.id.linearProkashona), 0);
        assertEquals(1f, weight(each, R.id.linearSommanona), 0);
        // Once a tile collapses, the margin gets a non-zero height.
        assertNotEquals(0, each.findViewById(R.id.txtMargin).getLayoutParams().height);

        each = overview("x", "", some, new ArrayList<String>());
        assertEquals(1f, weight(each, R.id.linearJiboni), 0);
        assertEquals(0f, weight(each, R.id.linearGobeshona), 0);
        assertEquals(1f, weight(each, R.id.linearProkashona), 0);
        assertEquals(0f, weight(each, R.id.linearSommanona), 0);
    }

    @Test
    public void selectedRowsMatchByKind() throws Exception {
        DbHelper db = new DbHelper(app, Constants.DATABASE_NAME);
        assertEquals(Arrays.asList("5"), ids(db, Constants.STRING_ONLY, "জামিলুর রেজা চৌধুরী"));
        assertEquals(Arrays.asList("5", "6", "9"), ids(db, Constants.STRING_ANY, "চৌধুরী"));
        // Ids are compared as text because every column is TEXT, so "13" sorts before "3".
        assertEquals(Arrays.asList("13", "3"), ids(db, Constants.STRING_FIRST, "মোহাম্মদ"));
        assertEquals(Arrays.asList("2"), ids(db, Constants.STRING_LAST, "ইকবাল"));
        // STRING_ONLY needs the whole name, so a surname alone matches no row.
        assertTrue(ids(db, Constants.STRING_ONLY, "চৌধুরী").isEmpty());
    }

    @Test
    public void tapShowsTheErrorToastWhenTheDatabaseCannotBeRead() {
        ArrayList<String> names = new ArrayList<>(Arrays.asList(BOSE));
        // MainActivity opened straight from an intent, with no splash run in this test, has names
        // but no database to read.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("names", names));
        // The failed read starts no activity, so tap returns null and a toast shows the error
        // instead.
        assertNull(tap(main, BOSE));
        assertEquals("ডাটাবেস থেকে তথ্য লোড করা সম্ভব হচ্ছে না",
                text(ShadowToast.getLatestToast().getView(), R.id.txtToast));
    }

    // Helpers

    /** Lets the splash task finish and returns the intent that the splash started. */
    Intent finish(Activity splash) {
        // The order matters: runAll does the background work, idling then delivers its result to
        // the main thread, and only then has the splash started the next activity.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    Intent splash(Class<? extends Activity> splash) {
        return finish(Robolectric.buildActivity(splash).setup().get());
    }

    MainActivity list() {
        return open(MainActivity.class, splash(SplashActivityBravabex.class));
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Taps name in the list and returns the intent that the tap started. */
    static Intent tap(MainActivity main, String name) {
        ListView list = (ListView) main.findViewById(R.id.listMain);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                // The row view is passed as null; position and id are both i. If no row holds
                // name, nothing is clicked and the returned intent is null.
                list.performItemClick(null, i, i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T tile(EachScientistActivity each, int tile, Class<T> section) {
        each.findViewById(tile).performClick();
        Intent in = shadowOf(each).getNextStartedActivity();
        // Fails the test when the tile started a different section class than expected.
        assertEquals(section.getName(), in.getComponent().getClassName());
        return open(section, in);
    }

    static EachScientistActivity overview(String jiboni, String gobeshona, ArrayList<String> prokashona,
            ArrayList<String> sommanona) {
        // An overview built from fixed extras, so a test can choose which sections are empty
        // without touching the database.
        return open(EachScientistActivity.class, new Intent().putExtra("name", BOSE).putExtra("id", "7")
                .putExtra("jiboni", jiboni).putExtra("gobeshona", gobeshona).putExtra("eknojore", "x")
                .putExtra("prokashona", prokashona).putExtra("sommanona", sommanona));
    }

    static List<String> ids(DbHelper db, int match, String value) {
        // Matches on the name column of the detail table and returns the ids, ordered by id as
        // text.
        HashMap<String, ArrayList<String>> rows = db.getSelectedRowString(Constants.TABLE_DETAIL,
                new ArrayList<>(Arrays.asList("id")), "name", match, value, "id");
        return rows.get("id");
    }

    @SuppressWarnings("unchecked")
    static List<String> names(Intent main) {
        return (List<String>) main.getSerializableExtra("names");
    }

    SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int background(View row) {
        // The row's linearList1 must have a plain colour background, or the cast throws.
        return ((ColorDrawable) row.findViewById(R.id.linearList1).getBackground()).getColor();
    }

    static float weight(Activity activity, int id) {
        return ((LinearLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).weight;
    }
}
