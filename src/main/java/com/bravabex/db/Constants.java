/*
 * Holds the database file name, schema version, table names and the column names of each table,
 * plus comparison operator strings and integer codes. getColumnName maps a table name to a new
 * list of that table's column names in a fixed order.
 */
package com.bravabex.db;

import java.util.ArrayList;

public class Constants {
    /**
     * The id, name and title keys are the same strings in both list tables, so a column name alone
     * does not tell which table it belongs to.
     */
    public static final String PROKASHONA_ID = "id";
    public static final String PROKASHONA_NAME = "name";
    public static final String PROKASHONA_TITLE = "title";
    public static final String SOMMANONA_ID = "id";
    public static final String SOMMANONA_NAME = "name";
    public static final String SOMMANONA_TITLE = "title";
    public static final String DETAIL_ID = "id";
    public static final String DETAIL_NAME = "name";
    public static final String DETAIL_JIBONI = "jiboni";
    public static final String DETAIL_GOBESHONA = "gobeshona";
    public static final String DETAIL_EK_NOJORE = "ek_nojore";
    public static final int IS_NUMBER = 1;
    public static final int IS_STRING = 2;
    public static final String IS_LESS = "<";
    public static final String IS_GREATER = ">";
    public static final String IS_EQUAL = "=";
    public static final String IS_NOT_EQUAL = "!=";
    public static final String IS_GREATER_EQUAL = ">=";
    public static final String IS_LESS_EQUAL = "<=";
    public static final int STRING_ONLY = 1;
    public static final int STRING_ANY = 2;
    public static final int STRING_FIRST = 3;
    public static final int STRING_LAST = 4;

    public static final String DATABASE_NAME = "bd_scientists.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_SOMMANONA = "sommanona";
    public static final String TABLE_PROKASHONA = "prokashona";
    public static final String TABLE_DETAIL = "detail";


    /**
     * Compares with equals against the three table constants, so for example "prokashona" returns
     * [id, name, title]. Any other name returns an empty list, and a null tableName throws
     * NullPointerException. As an instance method it needs a Constants object, even though it
     * reads only static fields.
     */
    public ArrayList<String> getColumnName(String tableName) {
        ArrayList<String> allColumn = new ArrayList<>();
        allColumn.clear();
        if (tableName.equals(TABLE_DETAIL)) {
            allColumn.add(DETAIL_ID);
            allColumn.add(DETAIL_NAME);
            allColumn.add(DETAIL_JIBONI);
            allColumn.add(DETAIL_GOBESHONA);
            allColumn.add(DETAIL_EK_NOJORE);
        } else if (tableName.equals(TABLE_PROKASHONA)) {
            allColumn.add(PROKASHONA_ID);
            allColumn.add(PROKASHONA_NAME);
            allColumn.add(PROKASHONA_TITLE);
        } else if (tableName.equals(TABLE_SOMMANONA)) {
            allColumn.add(SOMMANONA_ID);
            allColumn.add(SOMMANONA_NAME);
            allColumn.add(SOMMANONA_TITLE);
        }
        return allColumn;
    }

}
