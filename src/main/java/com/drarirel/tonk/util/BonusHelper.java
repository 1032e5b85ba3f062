package com.drarirel.tonk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Daily bonus history: one row for each day the bonus was collected, holding the day, month,
 * year and day of year as text under the AdConfig.KEY_* names.
 */
public class BonusHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "daily_bonus.db";
    private static final String TABLE_HISTORY = "bonus_history";
    /**
     * The order of this array fixes the cursor index of each column in loadHistory.
     */
    private static final String[] COLUMNS = {AdConfig.KEY_DAY, AdConfig.KEY_MONTH, AdConfig.KEY_YEAR, AdConfig.KEY_DAY_OF_YEAR};

    public BonusHelper(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which leaves the table as it is.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id records the save order, which loadHistory sorts by.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AdConfig.KEY_DAY + " TEXT, " + AdConfig.KEY_MONTH + " TEXT, "
                + AdConfig.KEY_YEAR + " TEXT, " + AdConfig.KEY_DAY_OF_YEAR + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds one day to the history; the map's keys are the column names.
     */
    public void saveDayRecord(HashMap<String, String> record) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : record.entrySet()) {
            // Every key must be a column name. Otherwise insert returns -1 without throwing, and
            // the day is not saved.
            values.put(entry.getKey(), entry.getValue());
        }
        getWritableDatabase().insert(TABLE_HISTORY, null, values);
    }

    /**
     * Every saved day in the order saved, each as a map from column name to value.
     */
    public ArrayList<HashMap<String, String>> loadHistory() {
        ArrayList<HashMap<String, String>> history = new ArrayList<>();
        // Sorted by id, so days come back in the order they were saved. An empty table gives an
        // empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_HISTORY, COLUMNS, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            HashMap<String, String> record = new HashMap<>();
            for (int i = 0; i < COLUMNS.length; i++) {
                // Values are read back as stored text; a column that was never set comes back
                // null.
                record.put(COLUMNS[i], cursor.getString(i));
            }
            history.add(record);
        }
        cursor.close();
        return history;
    }
}
