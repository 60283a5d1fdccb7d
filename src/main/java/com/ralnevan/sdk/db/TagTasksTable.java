/*
 * Defines the TagQueue table behind TagTasksQueue, with the same columns as RegistrationQueue: an
 * autoincrement _id giving queue order, a required task and an optional extra. Any upgrade drops
 * the table, losing queued tasks, and then recreates it.
 */
package com.ralnevan.sdk.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TagTasksTable implements TasksTable {

    public void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.w("Log", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS TagQueue");
        this.createTable(db);
    }

    public void createTable(final SQLiteDatabase db) {

        String query = "create table if not exists TagQueue ("
                + "_id integer primary key autoincrement , "
                + "task text not null, "
                + "extra text );";

        db.execSQL(query);
    }

}
