/*
 * Stores and reads the points of a location's area as rows of longitude and latitude in the
 * coordinates table, each tagged with the id of the location it belongs to. A caller builds it
 * with a Context, calls open() to get a writable database, runs createCoordinate or the getters,
 * then calls close(). Every other method uses the database field that open() sets.
 * LocationDataSource drives it: it writes a location's points after the location row and reads
 * them back when it rebuilds locations.
 */
package com.talrolio.mobile.card.geolocation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrolio.mobile.card.geolocation.json.CoordinatesJson;

import java.util.ArrayList;
import java.util.List;

public class CoordinatesDataSource {

    private SQLiteDatabase database;
    private LocationSQLiteHelper dbHelper;

    /**
     * Projection order fixes the cursor indexes read in cursorToLocation: 0 is the location id, 1
     * is the longitude and 2 is the latitude, even though the table declares latitude before
     * longitude.
     */
    private String[] allColumns = { LocationSQLiteHelper.COLUMN_LOCATION_ID,
            LocationSQLiteHelper.COLUMN_LONGITUDE, LocationSQLiteHelper.COLUMN_LATITUDE };

    public CoordinatesDataSource(Context context) {
        dbHelper = new LocationSQLiteHelper(context);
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
     * Adds one row tying the point to locationId. The table has no key, so a location may hold any
     * number of points and repeated calls add duplicate rows. The method always returns null.
     */
    public CoordinatesJson createCoordinate(int locationId, CoordinatesJson coordinate) {
        // Add new row
        ContentValues values = new ContentValues();
        values.put(LocationSQLiteHelper.COLUMN_LOCATION_ID, locationId);
        values.put(LocationSQLiteHelper.COLUMN_LONGITUDE, coordinate.getLongitude());
        values.put(LocationSQLiteHelper.COLUMN_LATITUDE, coordinate.getLatitude());
        long insertId = database.insert(LocationSQLiteHelper.TABLE_COORDINATES, null, values);
        Cursor cursor = database.query(LocationSQLiteHelper.TABLE_COORDINATES, allColumns,
                LocationSQLiteHelper.COLUMN_LOCATION_ID + " = " + insertId, null, null, null,
                null);
        cursor.moveToFirst();
        cursor.close();
        return null;
    }

    public void deleteAllCoordinates() {
        database.delete(LocationSQLiteHelper.TABLE_COORDINATES, null, null);
    }

    /**
     * Binds the id as a query argument and returns every matching point. With no matches the list
     * is empty, never null.
     */
    public List<CoordinatesJson> getCoordinatesByLocation(int id) {
        List<CoordinatesJson> coordinates = new ArrayList<CoordinatesJson>();
        String selection = LocationSQLiteHelper.COLUMN_LOCATION_ID
                + " = ?";
        String[] selectionArgs = { String.valueOf(id) };

        Cursor cursor = database.query(LocationSQLiteHelper.TABLE_COORDINATES, allColumns,
                selection, selectionArgs, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CoordinatesJson coordinate = cursorToLocation(cursor);
            coordinates.add(coordinate);
            cursor.moveToNext();
        }
        cursor.close();
        return coordinates;
    }

    public List<CoordinatesJson> getAllCoordinates() {
        List<CoordinatesJson> coordinates = new ArrayList<CoordinatesJson>();

        Cursor cursor = database.query(LocationSQLiteHelper.TABLE_COORDINATES, allColumns, null,
                null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CoordinatesJson coordinate = cursorToLocation(cursor);
            coordinates.add(coordinate);
            cursor.moveToNext();
        }
        cursor.close();
        return coordinates;
    }

    /**
     * Reads only the row the cursor is on, so the caller must already have moved it to a valid
     * row.
     */
    private CoordinatesJson cursorToLocation(Cursor cursor) {
        CoordinatesJson coordinate = new CoordinatesJson();
        cursor.getInt(0);
        coordinate.setLongitude(cursor.getDouble(1));
        coordinate.setLatitude(cursor.getDouble(2));
        return coordinate;
    }
}
