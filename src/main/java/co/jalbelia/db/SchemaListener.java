package co.jalbelia.db;

import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;

/**
 *  Interface that defines the public methods for all schema listeners.
 */
public interface SchemaListener {

    /**
    * Called when the database is created for the first time.
    * @param database The database object in which to create tables for the schema.
    */
    void onCreate(SqlDatabase database);

    /**
    * Called when the database needs to be upgraded.
    * @param db The database object
    * @param oldVersion The old database version.
    * @param newVersion the new version being upgraded to
    */
    void onUpgrade(SqlDatabase db, int oldVersion, int newVersion);
}
