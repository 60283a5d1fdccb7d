/*
 * Persists location records in the location table and joins each one with its coordinate points
 * from the coordinates table, on both write and read. createLocation inserts the row with the
 * caller's id, reads it back, then hands each point to a CoordinatesDataSource. getAllLocations
 * and getLocationById turn each cursor row into a LocationJson and attach the points fetched by
 * the same id. Callers must call open() before any other method, since every query goes through
 * the database field it sets, and close() afterwards. BlacklistedLocationDataSource relies on
 * getLocationById to fill in its rows.
 */
package com.talrolio.mobile.card.geolocation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.geolocation.json.CoordinatesJson;
import com.talrolio.mobile.card.geolocation.json.LocationJson;

import java.util.ArrayList;
import java.util.List;

public class LocationDataSource {
    private SQLiteDatabase database;
    private LocationSQLiteHelper dbHelper;

    /**
     * Projection order sets the indexes cursorToLocation reads: 3 is the center longitude and 4
     * the center latitude, the reverse of the column order in the table definition.
     */
    private String[] allColumns = { LocationSQLiteHelper.COLUMN_LOCATION_ID,
            LocationSQLiteHelper.COLUMN_NAME, LocationSQLiteHelper.COLUMN_ADDRESS,
            LocationSQLiteHelper.COLUMN_CENTER_LONGITUDE,
            LocationSQLiteHelper.COLUMN_CENTER_LATITUDE, LocationSQLiteHelper.COLUMN_RADIUS,
            LocationSQLiteHelper.COLUMN_PROMO_CODE, LocationSQLiteHelper.COLUMN_ALERT_FREQUENCY,
            LocationSQLiteHelper.COLUMN_ALERT_START_TIME,
            LocationSQLiteHelper.COLUMN_ALERT_END_TIME,
            LocationSQLiteHelper.COLUMN_DURATION_BEFORE_ALERT };

    /**
     * Kept to build the CoordinatesDataSource instances that read and write each location's
     * points.
     */
    private Context mContext;

    public LocationDataSource(Context context) {
        dbHelper = new LocationSQLiteHelper(context);
        mContext = context;
    }

    /**
     * Opens the database
     * 
     * @throws SQLException
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the database
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * The id comes from the caller and is the table's primary key, so SQLite's insert rejects an
     * id already present and returns -1. In that case nothing is written and the result is null.
     */
    public LocationJson createLocation(LocationJson location) {
        // Add new row
        ContentValues values = new ContentValues();
        values.put(LocationSQLiteHelper.COLUMN_LOCATION_ID, location.getId());
        values.put(LocationSQLiteHelper.COLUMN_NAME, location.getName());
        values.put(LocationSQLiteHelper.COLUMN_ADDRESS, location.getAddress());
        values.put(LocationSQLiteHelper.COLUMN_CENTER_LATITUDE, location.getCenterLatitude());
        values.put(LocationSQLiteHelper.COLUMN_CENTER_LONGITUDE, location.getCenterLongitude());
        values.put(LocationSQLiteHelper.COLUMN_RADIUS, location.getRadius());
        values.put(LocationSQLiteHelper.COLUMN_PROMO_CODE, location.getPromoCode());
        values.put(LocationSQLiteHelper.COLUMN_ALERT_FREQUENCY, location.getAlertFrequency());
        values.put(LocationSQLiteHelper.COLUMN_ALERT_START_TIME, location.getAlertStartTime());
        values.put(LocationSQLiteHelper.COLUMN_ALERT_END_TIME, location.getAlertEndTime());
        values.put(LocationSQLiteHelper.COLUMN_DURATION_BEFORE_ALERT,
                location.getDurationBeforeAlert());

        long insertId = database.insert(LocationSQLiteHelper.TABLE_LOCATION, null, values);
        if (insertId == -1) {
            return null;
        }
        // locationid is declared integer primary key, which makes it SQLite's rowid, so insertId
        // equals the caller's id. For id 42 the insert returns 42 and this query reads that same
        // row back.
        Cursor cursor = database.query(LocationSQLiteHelper.TABLE_LOCATION, allColumns,
                LocationSQLiteHelper.COLUMN_LOCATION_ID + " = " + insertId, null, null, null,
                null);
        cursor.moveToFirst();
        LocationJson newLocation = cursorToLocation(cursor);
        cursor.close();
        // Points are written only after the location row was inserted. Each is tagged with the
        // location's own id so that getCoordinatesByLocation finds it later.
        CoordinatesDataSource cds = new CoordinatesDataSource(mContext);
        cds.open();
        for (CoordinatesJson coordinate : location.getCoordinates()) {
            cds.createCoordinate(location.getId(), coordinate);
        }
        cds.close();
        return newLocation;
    }

    /**
     * Clears only the location table; rows in the coordinates and blacklist tables are left as
     * they are.
     */
    public void deleteAllLocations() {
        database.delete(LocationSQLiteHelper.TABLE_LOCATION, null, null);
    }

    public List<LocationJson> getAllLocations() {
        List<LocationJson> locations = new ArrayList<LocationJson>();
        Log.v("Database: ", "" + database);
        Cursor cursor = database.query(LocationSQLiteHelper.TABLE_LOCATION, allColumns, null,
                null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocationJson location = cursorToLocation(cursor);
            // A separate CoordinatesDataSource is opened and closed for each row, so each location
            // gets its own list of points. With no rows the result is an empty list.
            CoordinatesDataSource cds = new CoordinatesDataSource(mContext);
            cds.open();
            List<CoordinatesJson> coordinates = cds.getCoordinatesByLocation(location.getId());
            cds.close();
            location.setCoordinates(coordinates);
            locations.add(location);
            cursor.moveToNext();
        }
        cursor.close();
        return locations;
    }

    /**
     * Looks the id up as a bound argument. Because it is the primary key, at most one row matches,
     * and null is returned when none does.
     */
    public LocationJson getLocationById(long locationId) {
        LocationJson location = null;
        String selection = LocationSQLiteHelper.COLUMN_LOCATION_ID + " = ?";
        String[] selectionArgs = { String.valueOf(locationId) };

        Cursor cursor = database.query(LocationSQLiteHelper.TABLE_LOCATION, allColumns, selection,
                selectionArgs, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            location = cursorToLocation(cursor);
            CoordinatesDataSource cds = new CoordinatesDataSource(mContext);
            cds.open();
            List<CoordinatesJson> coordinates = cds.getCoordinatesByLocation(location.getId());
            cds.close();
            location.setCoordinates(coordinates);
            cursor.moveToNext();
        }
        cursor.close();
        return location;
    }

    /**
     * Reads by index, in allColumns order, from the row the cursor is on. Coordinates are not set
     * here; the callers attach them.
     */
    private LocationJson cursorToLocation(Cursor cursor) {
        LocationJson location = new LocationJson();
        location.setId(cursor.getInt(0));
        location.setName(cursor.getString(1));
        location.setAddress(cursor.getString(2));
        location.setCenterLongitude(cursor.getDouble(3));
        location.setCenterLatitude(cursor.getDouble(4));
        location.setRadius(cursor.getDouble(5));
        location.setPromoCode(cursor.getString(6));
        location.setAlertFrequency(cursor.getLong(7));
        location.setAlertStartTime(cursor.getString(8));
        location.setAlertEndTime(cursor.getString(9));
        location.setDurationBeforeAlert(cursor.getInt(10));
        return location;
    }
}
