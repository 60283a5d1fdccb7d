/*
 * Defines the schema of the location database file: the table and column names shared by the data
 * sources in this package, and the create statements for the location, blacklist, coordinates and
 * promo fence tables. SQLiteOpenHelper runs onCreate when the file is first created and onUpgrade
 * when the stored version is lower than DATABASE_VERSION. Each data source builds its own instance
 * with a Context and asks it for a writable database.
 */
package com.talrolio.mobile.card.geolocation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrolio.mobile.card.common.utils.Log;

/**
 * Database helper class. An upgrade drops and recreates all tables.
 */
public class LocationSQLiteHelper extends SQLiteOpenHelper {
    public static final String TABLE_PROMO_FENCE = "promoFence";

    /**
     * Used only as the autoincrement key of the promo fence table, which PromoFenceDataSource
     * reads back after each insert.
     */
    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_PROMO_CODE = "promoCode";
    public static final String COLUMN_SIGNED_UP_CONTENT = "signedUpContent";
    public static final String COLUMN_SIGNED_UP_TITLE = "signedUpText";
    public static final String COLUMN_SIGNED_UP_Deeplink = "signedUpDeeplink";

    public static final String COLUMN_NOT_SIGNED_UP_CONTENT = "notSignedUpContent";
    public static final String COLUMN_NOT_SIGNED_UP_TITLE = "notSignedUpText";
    public static final String COLUMN_NOT_SIGNED_UP_Deeplink = "notSignedUpDeeplink";

    private static final String PROMO_FENCE_CREATE = "create table "
            + TABLE_PROMO_FENCE + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_PROMO_CODE
            + " text, " + COLUMN_SIGNED_UP_TITLE + " text, "
            + COLUMN_SIGNED_UP_CONTENT + " text, " + COLUMN_SIGNED_UP_Deeplink
            + " text, " + COLUMN_NOT_SIGNED_UP_TITLE + " text, "
            + COLUMN_NOT_SIGNED_UP_CONTENT + " text, "
            + COLUMN_NOT_SIGNED_UP_Deeplink + " text " + " );";

    public static final String TABLE_COORDINATES = "coordinates";
    public static final String TABLE_LOCATION = "location";
    public static final String TABLE_BLACKLISTED_LOCATION = "blacklistlocation";

    /**
     * Shared by the location, blacklist and coordinates tables; this shared id is how a location's
     * blacklist entry and points are linked to it.
     */
    public static final String COLUMN_LOCATION_ID = "locationid";

    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_LATITUDE = "latitude";

    public static final String COLUMN_TIME = "blacklisttime";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_CENTER_LONGITUDE = "centerLongitude";
    public static final String COLUMN_CENTER_LATITUDE = "centerLatitude";
    public static final String COLUMN_RADIUS = "radius";
    public static final String COLUMN_ALERT_FREQUENCY = "alertFrequency";
    public static final String COLUMN_ALERT_START_TIME = "alertStartTime";
    public static final String COLUMN_ALERT_END_TIME = "alertEndTime";
    public static final String COLUMN_DURATION_BEFORE_ALERT = "durationBeforeAlert";

    private static final String DATABASE_NAME = "location.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs the next time the
     * database is opened.
     */
    private static final int DATABASE_VERSION = 8;


    /**
     * locationid is an integer primary key and so aliases the rowid. Ids come from the caller, and
     * an insert with an id already present fails.
     */
    private static final String LOCATION_CREATE =
            "create table "
            + TABLE_LOCATION + "(" + COLUMN_LOCATION_ID
            + " integer primary key , " + COLUMN_NAME + " text, " + COLUMN_ADDRESS
            + " text, " + COLUMN_CENTER_LATITUDE + " REAL, " + COLUMN_CENTER_LONGITUDE
            + " REAL, " + COLUMN_RADIUS + " REAL, " + COLUMN_PROMO_CODE + " text, "
            + COLUMN_ALERT_FREQUENCY + " INTEGER, " + COLUMN_ALERT_START_TIME
            + " text, " + COLUMN_ALERT_END_TIME + " text, "
            + COLUMN_DURATION_BEFORE_ALERT + " integer " + " );";


    /**
     * Its primary key allows one blacklist entry per location id, which is why addToBlacklist
     * deletes before inserting.
     */
    private static final String BLACKLISTED_LOCATION_CREATE =
            "create table "
            + TABLE_BLACKLISTED_LOCATION + "(" + COLUMN_LOCATION_ID
            + " integer primary key , " + COLUMN_TIME + " INTEGER, "
            + COLUMN_ALERT_FREQUENCY + " INTEGER " + " );";

    /**
     * No key or constraint here, so one location id can own many point rows.
     */
    private static final String COORDINATES_CREATE =
            "create table " + TABLE_COORDINATES
            + "(" + COLUMN_LOCATION_ID + " integer , "
            + COLUMN_LATITUDE + " REAL, " + COLUMN_LONGITUDE + " REAL " + " );";


    public LocationSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Order does not matter here, since no table declares a foreign key to another.
        database.execSQL(LOCATION_CREATE);
        database.execSQL(BLACKLISTED_LOCATION_CREATE);
        database.execSQL(COORDINATES_CREATE);
        database.execSQL(PROMO_FENCE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(LocationSQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // oldVersion is only logged, so the same drops run whichever version is installed. IF
        // EXISTS keeps a drop from failing when a table is not present.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COORDINATES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLACKLISTED_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROMO_FENCE);
        onCreate(db);
    }
}
