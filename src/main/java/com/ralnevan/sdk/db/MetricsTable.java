/*
 * Creates the stats table that holds metrics, with a required action and text value and timestamp
 * columns. On any version change it drops and recreates the table, discarding every stored metric.
 */
package com.ralnevan.sdk.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MetricsTable implements Table {

    public void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.w("Log", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS stats");
        createTable(db);
    }

    public void createTable(final SQLiteDatabase db) {
        db
                .execSQL("create table if not exists "
                        + "stats (_id integer primary key autoincrement, "
                        + "action text not null, value text, timestamp text);");
    }

}
