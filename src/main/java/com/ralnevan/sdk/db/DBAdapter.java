/*
 * Holds the SQLiteOpenHelper behind Provider. It names the database, sets its schema version to 2,
 * and on create or version change builds the notifs table itself while handing the stats,
 * RegistrationQueue and TagQueue tables to their own table classes.
 */
package com.ralnevan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevan.sdk.util.Logger;

public class DBAdapter {

  private DBAdapter() {
  }

  public static class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "data";
    private static final int DATABASE_VERSION = 2;

    DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL("create table if not exists notifs (_id integer primary key autoincrement, actionData text, actionLabel text, actionType text, content text,date text, subject text, ruleLat text, ruleLon text, mid text unique not null,expirationDate text);");

      new MetricsTable().createTable(db);
      new RegistrationTasksTable().createTable(db);
      new TagTasksTable().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Logger.logWarning("DBAdapter", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

      new MetricsTable().upgradeTable(db, oldVersion, newVersion);
      new RegistrationTasksTable().upgradeTable(db, oldVersion, newVersion);
      new TagTasksTable().upgradeTable(db, oldVersion, newVersion);

      // Each upgradeTable call above has already dropped and recreated its table, so after notifs
      // is dropped the "if not exists" clauses in onCreate recreate only notifs, and every table
      // ends up empty.
      db.execSQL("DROP TABLE IF EXISTS notifs");
      onCreate(db);
    }
  }
}
