/*
 * Builds a SQLite database of three all-text tables from tab-separated asset files and reads
 * chosen columns back. The two-argument constructor opens the database through the three-argument
 * one, then drops, recreates and refills every table inside one transaction, so a failure anywhere
 * leaves the earlier tables as they were. Both public readers go through query, which maps each
 * requested column to its values in row order, so the entries at one index across the lists form
 * one row.
 */
package com.bravabex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the scientists' database. The two-argument constructor is the first run's setup: it builds
 * the tables of Constants from the tab-separated files bundled in assets/ (one per table, named
 * after it, one row a line, columns in getColumnName's order).
 */
public class DbHelper extends SQLiteOpenHelper {

    /** Builds the database from the bundled data, replacing what an earlier run left. */
    public DbHelper(Context context, String name) throws IOException {
        // Opening runs the empty onCreate, so the tables exist only once the loop below has run.
        this(context, name, Constants.DATABASE_VERSION);
        Constants constants = new Constants();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String table : new String[]{Constants.TABLE_DETAIL, Constants.TABLE_PROKASHONA, Constants.TABLE_SOMMANONA}) {
                ArrayList<String> columns = constants.getColumnName(table);
                // Dropping first makes a rebuild replace the rows instead of adding a second copy.
                db.execSQL("DROP TABLE IF EXISTS " + table);
                db.execSQL("CREATE TABLE " + table + " (" + String.join(" TEXT, ", columns) + " TEXT)");
                // For three columns this gives "VALUES (?, ?, ?)": one "?" plus size minus one
                // more; an empty column list makes repeat throw on -1.
                String insert = "INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES (?"
                        + ", ?".repeat(columns.size() - 1) + ")";
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getAssets().open(table + ".tsv"), StandardCharsets.UTF_8));
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        // The -1 limit keeps trailing empty fields, so "a\tb\t" binds three
                        // values, the last one empty; a line with more fields than placeholders
                        // makes execSQL throw before setTransactionSuccessful.
                        db.execSQL(insert, line.split("\t", -1));
                    }
                } finally {
                    reader.close();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // Without the success mark, ending the transaction rolls back the drops and inserts as
            // well, e.g. when a missing asset makes open throw IOException.
            db.endTransaction();
        }
    }

    /** Opens the existing database; builds nothing. */
    public DbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Each of columns, mapped to its values in every row, rows in orderBy order. */
    public HashMap<String, ArrayList<String>> getAllRowByColumn(String table, ArrayList<String> columns, String orderBy) {
        return query(table, columns, null, null, orderBy);
    }

    /**
     * The same for the rows whose whereColumn matches value: equal to it (STRING_ONLY), containing
     * it (STRING_ANY), starting with it (STRING_FIRST) or ending with it (STRING_LAST).
     */
    public HashMap<String, ArrayList<String>> getSelectedRowString(String table, ArrayList<String> columns,
            String whereColumn, int match, String value, String orderBy) {
        if (match == Constants.STRING_ONLY) {
            return query(table, columns, whereColumn + " = ?", value, orderBy);
        }
        // For value "ab": STRING_ANY gives "%ab%", STRING_FIRST "ab%", STRING_LAST "%ab"; any
        // other match value also gives "%ab%". A % or _ inside value acts as a LIKE wildcard.
        String pattern = (match == Constants.STRING_FIRST ? "" : "%") + value + (match == Constants.STRING_LAST ? "" : "%");
        return query(table, columns, whereColumn + " LIKE ?", pattern, orderBy);
    }

    private HashMap<String, ArrayList<String>> query(String table, ArrayList<String> columns, String selection,
            String arg, String orderBy) {
        // Lists are made up front so a query with no matches still returns every key, each with an
        // empty list.
        HashMap<String, ArrayList<String>> result = new HashMap<>();
        for (String column : columns) {
            result.put(column, new ArrayList<String>());
        }
        Cursor cursor = getReadableDatabase().query(table, columns.toArray(new String[0]), selection,
                arg == null ? null : new String[]{arg}, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                for (int i = 0; i < columns.size(); i++) {
                    // Cursor index i is the i-th requested column because the projection keeps the
                    // order of columns; a NULL value is added as null.
                    result.get(columns.get(i)).add(cursor.getString(i));
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
