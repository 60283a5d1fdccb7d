package com.talrolio.mobile.card.geolocation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrolio.mobile.card.geolocation.json.LocationJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one row per blacklisted location id, with the time it was blacklisted. The full location
 * details are looked up in the location table on every read.
 */
public class BlacklistedLocationDataSource {

    private SQLiteDatabase database;
    private LocationSQLiteHelper dbHelper;

    private String[] allColumns = { LocationSQLiteHelper.COLUMN_LOCATION_ID,
            LocationSQLiteHelper.COLUMN_TIME, LocationSQLiteHelper.COLUMN_ALERT_FREQUENCY };
    
    private Context mContext;
    public BlacklistedLocationDataSource(Context context) {
        dbHelper = new LocationSQLiteHelper(context);
        mContext = context;
    }

    /**
     * Opens the database
     * 
     * @throws SQLException
     */
    public void open() throws SQLException {
        // Must run before any other method, because the database field is null until then.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the database
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Adds new row in the blacklisted location table.
     * 
     * @param location
     *            the location to be added
     */
    public LocationJson addToBlacklist(LocationJson location) {
        // Delete any old location
        deleteLocation(location);
        // Add new row
        ContentValues values = new ContentValues();
        values.put(LocationSQLiteHelper.COLUMN_LOCATION_ID, location.getId());
        // The stored time is the moment this row is written. getLocationsOlderThan compares
        // against this value, not against any time carried by the passed location.
        values.put(LocationSQLiteHelper.COLUMN_TIME, System.currentTimeMillis());
        values.put(LocationSQLiteHelper.COLUMN_ALERT_FREQUENCY, location.getAlertFrequency());

        // locationid is an INTEGER PRIMARY KEY, so a second insert for the same id would be
        // rejected. The delete above lets a location be blacklisted again with a fresh time.
        long insertId = database.insert(LocationSQLiteHelper.TABLE_BLACKLISTED_LOCATION, null,
                values);
        // locationid aliases the SQLite rowid, so insertId equals the location id and this reads
        // back the row just written.
        Cursor cursor = database.query(LocationSQLiteHelper.TABLE_BLACKLISTED_LOCATION,
                allColumns, LocationSQLiteHelper.COLUMN_LOCATION_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        LocationJson newLocation = cursorToLocation(cursor);
        cursor.close();
        return newLocation;

    }

    /**
     * Deletes a location from blacklist table.
     * 
     * @param location
     *            the location to be deleted.
     */
    public void deleteLocation(LocationJson location) {
        long id = location.getId();
        database.delete(LocationSQLiteHelper.TABLE_BLACKLISTED_LOCATION,
                LocationSQLiteHelper.COLUMN_LOCATION_ID + " = " + id, null);
    }

    /**
     * Deletes everything from the blacklist table.
     */

    public void deleteAllLocations() {
        database.delete(LocationSQLiteHelper.TABLE_BLACKLISTED_LOCATION, null, null);
    }

    /**
     * Gets all blacklisted locations.
     * 
     * @return a list of locations from the blacklist table
     */
    public List<LocationJson> getAllLocations() {
        List<LocationJson> locations = new ArrayList<LocationJson>();

        Cursor cursor = database.query(LocationSQLiteHelper.TABLE_BLACKLISTED_LOCATION,
                allColumns, null, null, null, null, null);
        cursor.moveToFirst();
        // On an empty result isAfterLast is already true after moveToFirst, so an empty list comes
        // back.
        while (!cursor.isAfterLast()) {
            LocationJson location = cursorToLocation(cursor);
            // Blacklist rows whose id has no row in the location table are left out.
            if (location != null)
                locations.add(location);
            cursor.moveToNext();
        }
        cursor.close();
        return locations;
    }

    /**
     * Gets the blacklisted locations that were blacklisted at least the given
     * number of milliseconds ago.
     * 
     * @param time
     *            the age in milliseconds
     * @return a list of locations from the blacklist table
     */
    public List<LocationJson> getLocationsOlderThan(long time) {
        List<LocationJson> locations = new ArrayList<LocationJson>();
        String selection = LocationSQLiteHelper.COLUMN_TIME
                + " <= ?";
        // With time = 3,600,000 (one hour) and now = 10,000,000, the cutoff is 6,400,000. Rows
        // blacklisted at or before 6,400,000 match. A time of 0 returns every row stamped up to
        // now.
        long millisecondsBefore = System.currentTimeMillis() - time;
        String[] selectionArgs = { String.valueOf(millisecondsBefore) };

        Cursor cursor = database.query(LocationSQLiteHelper.TABLE_BLACKLISTED_LOCATION,
                allColumns, selection, selectionArgs, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocationJson location = cursorToLocation(cursor);
            if (location != null)
                locations.add(location);
            cursor.moveToNext();
        }
        cursor.close();
        return locations;

    }

    /**
     * Indexes follow allColumns: 0 is the location id and 1 the blacklist time. Every row opens
     * and closes its own LocationDataSource. The result is null when the location table has no row
     * for the id.
     */
    private LocationJson cursorToLocation(Cursor cursor) {
        long locationId = cursor.getLong(0);
        long blacklisttime = cursor.getLong(1);
        LocationJson location;
        LocationDataSource lds = new LocationDataSource(mContext);
        lds.open();
        location = lds.getLocationById(locationId);
        lds.close();
        if (location == null)
            location = null;
        else {
            // The returned location carries the blacklist time, not a time stored with the
            // location itself.
            location.setTime(blacklisttime);
        }
        return location;
    }

}
