/*
 * Defines the SQL table that backs the location events queue. Each row has an autoincrement id, a
 * non-null task text and an optional extra text.
 */
package co.brivono.geofence.cache;

import android.util.Log;

import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueColumns;

import app.strings.StringDecoder;

/**
 * Implemented Columns of an events queue
 */
public class LocationEventsTable implements QueueColumns {

    public static final String TABLE_NAME = "LocationEventsQueue";

    private static final String DATABASE_CREATE = "create table if not exists " + TABLE_NAME + " (idcol integer primary key autoincrement , task text not null, extra text );";

    @Override
    public void onCreate(SqlDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SqlDatabase db, int oldVersion, int newVersion) {
        Log.w("Log", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        db.execSQL(StringDecoder.decryptStringChecked("3375"));
        onCreate(db);
    }
}
