/*
 * Answers the app's lookups against the prepared database: settings, the SFU-to-GPM table, named
 * constants and the consumers of a given type. The constructor prepares the database file once.
 * Each method then opens the adapter, runs one query, and copies the results into a return value
 * or into static fields on MainActivity. It closes the adapter before returning. A lookup with no
 * matching row gives 0.0 or an empty ContentValues rather than null.
 */
package com.obtalin.apps.btspipesizerapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.obtalin.apps.btspipesizerapp.MainActivity;

public class PipeSizerRepository {

    private DatabaseAdapter adapter;

    public PipeSizerRepository(Context context) {
        adapter = new DatabaseAdapter(context);
        try {
            adapter.createDatabase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    public int updateSettings(ContentValues values) {

        adapter.open();
        // Only the row whose ID is 1 is changed; the result is the number of rows updated, so it
        // is 0 if that row is missing.
        int result = adapter.database.update(DatabaseHelper.settingsTable, values, "ID = '1'", null);
        adapter.close();

        return result;
    }

    public ContentValues getSettings() {

        ContentValues values = new ContentValues();

        String selectQuery = "SELECT * FROM " + DatabaseHelper.settingsTable + ";";
        adapter.open();
        Cursor cursor = adapter.database.rawQuery(selectQuery, null);

        // Reads only the first row; an empty table leaves the returned values empty.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            values.put(DatabaseHelper.languageColumn, cursor.getString(cursor.getColumnIndex(DatabaseHelper.languageColumn)));
            values.put(DatabaseHelper.firstRunColumn, cursor.getString(cursor.getColumnIndex(DatabaseHelper.firstRunColumn)));
            values.put(DatabaseHelper.consumerTypeColumn, cursor.getInt(cursor.getColumnIndex(DatabaseHelper.consumerTypeColumn)));
        }

        cursor.close();
        adapter.close();

        return values;
    }

    public Double findLowerSfu(Double sfu) {

        Double lowerSfu = 0.0;

        // Zero or a negative value skips the database and returns 0.0; a null sfu throws on
        // unboxing.
        if (sfu > 0) {
            // Picks the largest SFU_VALUE not above sfu, and a Double prints as, for example,
            // 17.0. With table values 10, 15 and 20, a call with 17.0 returns 15.0. When no row
            // qualifies, MAX is null, the outer query matches nothing and 0.0 is returned.
            String selectQuery = "SELECT * FROM TBL_SFU_TO_GPM WHERE TBL_SFU_TO_GPM.SFU_VALUE = (SELECT MAX(SFU_VALUE) from " +
                    "(Select * from TBL_SFU_TO_GPM where TBL_SFU_TO_GPM.SFU_VALUE <= " + sfu + "));";

            adapter.open();
            Cursor cursor = adapter.database.rawQuery(selectQuery, null);

            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                lowerSfu = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.sfuValueColumn));
            }

            cursor.close();
            adapter.close();
        }
        return lowerSfu;
    }

    public Double findGpmBySfu(Double sfu) {

        Double gpm = 0.0;

        if (sfu > 0) {
            // Needs an exact match on SFU_VALUE; with no such row, gpm stays 0.0.
            String selectQuery = "SELECT * FROM TBL_SFU_TO_GPM WHERE TBL_SFU_TO_GPM.SFU_VALUE = " +
                    sfu + ";";

            adapter.open();
            Cursor cursor = adapter.database.rawQuery(selectQuery, null);

            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                gpm = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.gpmValueColumn));
            }

            cursor.close();
            adapter.close();
        }
        return gpm;
    }

    public Double findUpperSfu(Double sfu) {

        Double upperSfu = 0.0;

        if (sfu > 0) {
            // Picks the smallest SFU_VALUE not below sfu. With 10, 15 and 20, a call with 17.0
            // returns 20.0, and a value above every row returns 0.0.
            String selectQuery = "SELECT * FROM TBL_SFU_TO_GPM WHERE TBL_SFU_TO_GPM.SFU_VALUE = (SELECT MIN(SFU_VALUE) from " +
                    "(Select * from TBL_SFU_TO_GPM where TBL_SFU_TO_GPM.SFU_VALUE >= " + sfu + "));";

            adapter.open();
            Cursor cursor = adapter.database.rawQuery(selectQuery, null);

            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                upperSfu = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.sfuValueColumn));
            }

            cursor.close();
            adapter.close();
        }
        return upperSfu;
    }

    public void loadConstants() {

        // Rows are read by position, not by CONSTANT_NAME. The table must hold at least seven
        // rows, returned in the order coldSizeA, coldSizeB, hotSizeA, hotSizeB, minLimit,
        // maxLimit, totalSize. With fewer rows, getDouble past the end throws.
        String selectQuery = "SELECT * FROM " + DatabaseHelper.constantsTable;
        adapter.open();
        Cursor cursor = adapter.database.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        MainActivity.coldSizeA = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.constantValueColumn));
        cursor.moveToNext();
        MainActivity.coldSizeB = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.constantValueColumn));
        cursor.moveToNext();
        MainActivity.hotSizeA = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.constantValueColumn));
        cursor.moveToNext();
        MainActivity.hotSizeB = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.constantValueColumn));
        cursor.moveToNext();
        MainActivity.minLimit = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.constantValueColumn));
        cursor.moveToNext();
        MainActivity.maxLimit = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.constantValueColumn));
        cursor.moveToNext();
        MainActivity.totalSize = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.constantValueColumn));

        cursor.close();
        adapter.close();
    }

    public ContentValues getConsumersByType(int consumerType) {

        ContentValues values = new ContentValues();

        // The inner join drops any consumer whose CONTROLLER_TYPE has no matching controller row.
        String selectQuery = "SELECT TBL_CONSUMER_SFU.ID, TBL_CONSUMER_SFU.CONSUMER_NAME, TBL_CONSUMER_SFU.CONSUMER_NAME_EN, " +
                "TBL_CONSUMER_SFU.SFU_COLD, TBL_CONSUMER_SFU.SFU_HOT, TBL_CONSUMER_SFU.SFU_TOTAL, TBL_CONSUMER_CONTROLLER.CONTROLLER_NAME, " +
                "TBL_CONSUMER_CONTROLLER.CONTROLLER_NAME_EN from TBL_CONSUMER_SFU INNER JOIN TBL_CONSUMER_CONTROLLER ON TBL_CONSUMER_SFU.CONTROLLER_TYPE = " +
                "TBL_CONSUMER_CONTROLLER.ID WHERE TBL_CONSUMER_SFU.CONSUMER_TYPE = " + consumerType + ";";
        adapter.open();
        Cursor cursor = adapter.database.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        // Each row's fields go under keys suffixed with its index, so two rows give
        // CONSUMER_NAME_0 through CONTROLLER_NAME_1. The SFU values are stored as strings, and the
        // row count goes under COUNT so callers know how many suffixes to read.
        for (int count = 0; count < cursor.getCount(); count++) {
            // isEnglish() returning true selects the _EN name columns.
            values.put(DatabaseHelper.consumerNameColumn + "_" + count, cursor.getString(cursor.getColumnIndex(MainActivity.settingsHelper.isEnglish() ? DatabaseHelper.consumerNameEnColumn : DatabaseHelper.consumerNameColumn)));
            values.put(DatabaseHelper.sfuColdColumn + "_" + count, cursor.getString(cursor.getColumnIndex(DatabaseHelper.sfuColdColumn)));
            values.put(DatabaseHelper.sfuHotColumn + "_" + count, cursor.getString(cursor.getColumnIndex(DatabaseHelper.sfuHotColumn)));
            values.put(DatabaseHelper.sfuTotalColumn + "_" + count, cursor.getString(cursor.getColumnIndex(DatabaseHelper.sfuTotalColumn)));
            values.put(DatabaseHelper.controllerNameColumn + "_" + count, cursor.getString(cursor.getColumnIndex(MainActivity.settingsHelper.isEnglish() ? DatabaseHelper.controllerNameEnColumn : DatabaseHelper.controllerNameColumn)));
            cursor.moveToNext();
        }

        values.put("COUNT", cursor.getCount());

        cursor.close();
        adapter.close();

        return values;
    }
}
