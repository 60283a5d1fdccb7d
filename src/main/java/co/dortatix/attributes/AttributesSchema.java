/*
 * Defines the MCEAttributesQueue table behind the attribute task queue: an autoincrement id, a
 * required task text and an optional extra text. An upgrade drops the table and recreates it, so
 * queued attribute tasks are lost.
 */
package co.dortatix.attributes;

import android.util.Log;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueColumns;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;

import app.strings.StringDecoder;

public class AttributesSchema implements QueueColumns {

    public static final String TABLE_NAME = "MCEAttributesQueue";

    private static final String DATABASE_CREATE = "create table if not exists MCEAttributesQueue (idcol integer primary key autoincrement , task text not null, extra text );";

    @Override
    public void onCreate(SqlDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SqlDatabase database, int oldVersion, int newVersion) {
        Log.w("Log", "Upgrading database from version " + oldVersion
                + StringDecoder.decryptStringChecked("3409") + newVersion
                + ", which will destroy all old data");
        // The drop must come first. Because the create statement uses "if not exists", calling
        // onCreate alone would keep the old table layout.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

}
