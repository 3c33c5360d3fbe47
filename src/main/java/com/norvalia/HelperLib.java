/*
 * Opens the local AppData.db SQLite database holding the BankList and PaymentMode tables, which
 * BasePage.loadTable and PaymentModeLoader rewrite.
 */
package com.norvalia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelperLib {

    public static class DbHelper extends SQLiteOpenHelper {

        public static final String TABLE_NAME = "BankList";
        public static final String paymentModeTable = "PaymentMode";

        public DbHelper(Context context) {
            // Version 1; onCreate runs only when the database file does not exist yet.
            super(context, "AppData.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // No primary key, so duplicate IDs are accepted; the loaders avoid them by deleting
            // all rows first.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER, BankName TEXT)");
            db.execSQL("CREATE TABLE " + paymentModeTable + " (ID INTEGER, PaymentMode TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Returns every row and column of the named table; the caller must close the cursor.
         */
        public Cursor getAllRecords(String table) {
            return getReadableDatabase().query(table, null, null, null, null, null, null);
        }
    }
}
