package co.quanenix.mobile.push.sdk.events;

import co.jalbelia.db.SchemaListener;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;

/**
 * The events table: the events waiting to be sent, with their request id when a caller waits for
 * the result.
 */
public class ConfigTableSchema implements SchemaListener {

    public static final String TABLE_NAME = "events";

    @Override
    public void onCreate(SqlDatabase database) {
        database.execSQL("create table if not exists events (_id integer primary key autoincrement, type text not null, name text not null, "
                + "timestamp integer not null, attributes text, attribution text, mailingId text, requestId text);");
    }

    @Override
    public void onUpgrade(SqlDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS events");
        onCreate(database);
    }
}
