/*
 * Stores geofences and IBeacons as rows of one SQLite table, so they can be looked up by id, by a
 * set of ids, by a latitude/longitude box, or all at once. A single shared instance opens the
 * database lazily through a factory, which builds the table and its indexes when the database is
 * created. The add methods first delete any row with the same id and then insert, while the update
 * methods only rewrite the row matched by id. Every query returns a LocationCursor already moved
 * to its first row. A row with an empty uuid is a geofence and a row with a non-empty uuid is an
 * IBeacon, and LocationCursor uses this to decide which object to rebuild.
 */
package co.brivono.geofence.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.LogTags;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.IBeacon;
import co.jalbelia.db.DatabaseAdapter;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.quanenix.mobile.sdk.core.api.db.SqlCursor;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.quanenix.mobile.sdk.core.api.db.OpenHelperFactory;

import app.strings.StringDecoder;

import java.util.Set;

/**
 * Callers normally go through getInstance. The public constructor also works, but it yields a
 * separate object with its own lazily opened helper.
 */
public class LocationsDatabaseHelper implements LogTags {

    static final private String TAG = "@Location.@Geofence.@DatabaseHelper";

    /**
     * The shared instance is created on the first getInstance call and kept in this static field
     * from then on.
     */
    private static LocationsDatabaseHelper locationsDatabaseHelper;
    /**
     * The context of the first call is the one kept, because later calls return the existing
     * instance and ignore their argument.
     */
    public static LocationsDatabaseHelper getInstance(Context context){
        if (locationsDatabaseHelper == null)
            locationsDatabaseHelper = new LocationsDatabaseHelper(context);
        return locationsDatabaseHelper;
    }

    public static final String DB_NAME = "locations.sqlite";
    /**
     * This is passed to the factory as the schema version. With onUpgrade and onDowngrade left
     * empty, raising it alters no existing table.
     */
    private static final int VERSION = 1;
    private static final String TABLE_NAME = StringDecoder.decode("4514");
    private static final String COLUMN_LOCATION_ID = StringDecoder.decode("4512");
    /**
     * The CREATE TABLE statement writes the id and minimum-latitude column names as literals
     * rather than through these constants, so renaming a column means editing both places.
     */
    private static final String COLUMN_CENTER_LATITUDE = "centerLatitude";
    private static final String COLUMN_CENTER_LONGITUDE = "centerLongitude";
    private static final String COLUMN_MIN_LATITUDE = StringDecoder.decode("4513");
    private static final String COLUMN_MIN_LONGITUDE = "minLongitude";
    private static final String COLUMN_MAX_LATITUDE = "maxLatitude";
    private static final String COLUMN_MAX_LONGITUDE = "maxLongitude";
    private static final String COLUMN_RADIUS = "radius";
    private static final String COLUMN_DWELL_TIME = "dwellTime";
    private static final String COLUMN_UUID = "uuid";
    private static final String COLUMN_MAJOR = "major";
    private static final String COLUMN_MINOR = "minor";

    /**
     * This cached helper stays null until databaseHelper manages to build one.
     */
    protected OpenHelper _databaseHelper;
    /**
     * Returns the cached helper, or builds it once from the factory using the stored context. If
     * the factory is null, nothing is cached, the method returns null, and the next call tries
     * again.
     */
    protected OpenHelper databaseHelper() {
        if (_databaseHelper != null)
            return _databaseHelper;

        // The factory comes from DatabaseAdapter for this context, and the helper it creates
        // receives the callbacks defined below.
        OpenHelperFactory openHelperFactory = DatabaseAdapter.getDatabaseImpl(context);
        if (openHelperFactory != null)
            _databaseHelper = openHelperFactory.createOpenHelper(context, DB_NAME, VERSION, new OpenHelper.OpenHelperCallback() {
                @Override
                public void onConfigure(SqlDatabase database) {
                }

                @Override
                public void onCreate(SqlDatabase database) {
                    // Geofences and IBeacons share this one table keyed by locationId, so an id
                    // must be unique across both kinds. The other eleven columns are NOT NULL,
                    // which is why geofence rows still receive placeholder uuid, major and minor
                    // values.
                    String sql = "CREATE TABLE IF NOT EXISTS " +
                            "\"locations\"(" +
                            "\"locationId\" Text PRIMARY KEY, " +
                            "\""+COLUMN_CENTER_LATITUDE+"\" FLOAT NOT NULL, " +
                            "\""+COLUMN_CENTER_LONGITUDE+"\" FLOAT NOT NULL, " +
                            "\""+COLUMN_MAX_LATITUDE+"\" FLOAT NOT NULL, " +
                            "\""+COLUMN_MAX_LONGITUDE+"\" FLOAT NOT NULL, " +
                            "\"minLatitude\" FLOAT NOT NULL, " +
                            "\""+COLUMN_MIN_LONGITUDE+"\" FLOAT NOT NULL, " +
                            "\""+COLUMN_RADIUS+"\" INTEGER NOT NULL," +
                            "\""+COLUMN_DWELL_TIME+"\" INTEGER NOT NULL," +
                            "\""+COLUMN_UUID+"\" Text NOT NULL, " +
                            "\""+COLUMN_MAJOR+"\" INTEGER NOT NULL," +
                            "\""+COLUMN_MINOR+"\" INTEGER NOT NULL);";
                    // Each statement is logged verbosely before it runs, so the log shows the
                    // schema exactly as it was built.
                    Logger.v(TAG, sql, "Loc", "DB");
                    database.execSQL(sql);

                    sql = StringDecoder.decode("4341");
                    Logger.v(TAG, sql, "Loc", "DB");
                    database.execSQL(sql);

                    // Ascending indexes on the bounding-box edge columns let filters on those
                    // edges avoid scanning the whole table.
                    sql = "CREATE INDEX \"maxLatitudeIdx\" ON \"locations\"" +
                            "( \""+COLUMN_MAX_LATITUDE+"\" ASC);";
                    Logger.v(TAG, sql, "Loc", "DB");
                    database.execSQL(sql);

                    sql = "CREATE INDEX \"minLongitudeIdx\" ON \"locations\"" +
                            "( \""+COLUMN_MIN_LONGITUDE+"\" ASC);";
                    Logger.v(TAG, sql, "Loc", "DB");
                    database.execSQL(sql);

                    sql = "CREATE INDEX \"maxLongitudeIdx\" ON \"locations\"" +
                            "( \""+COLUMN_MAX_LONGITUDE+"\" ASC);";
                    Logger.v(TAG, sql, "Loc", "DB");
                    database.execSQL(sql);
                }

                // With VERSION fixed at 1, these callbacks have no migration to perform.
                @Override
                public void onUpgrade(SqlDatabase database, int oldVersion, int newVersion) {
                }

                @Override
                public void onDowngrade(SqlDatabase database, int oldVersion, int newVersion) {
                }
            });
        return _databaseHelper;
    }

    /**
     * The context is kept so that databaseHelper can open the database lazily, long after
     * construction.
     */
    Context context;
    public LocationsDatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * A null where clause removes every row of both kinds in one call.
     */
    public void clear(){
        ContentValues values = new ContentValues();
        SqlDatabase db = databaseHelper().getWritableDatabase();
        db.delete("locations", null, null);
    }

    /**
     * Returns the delete count. Because locationId is the primary key, this count is 0 or 1.
     */
    public int deleteLocationById(String id){
        String[] whereArgs = {id};
        return databaseHelper().getWritableDatabase().delete("locations", StringDecoder.decode("4524"), whereArgs);
    }

    /**
     * Turns a geofence and its precomputed bounding box into one row. Returns true unless insert
     * reports -1.
     */
    public boolean addGeofence(GeofenceLocation geofence, LocationUtils.LocationBounds bounds){
        // Removing any old row with this id first makes the call an upsert. Without it, a second
        // add with the same id would collide with the primary key and the insert would fail.
        deleteLocationById(geofence.getId());
        ContentValues values = new ContentValues();
        values.put("locationId", geofence.getId());
        values.put(COLUMN_CENTER_LATITUDE, geofence.getLatitude());
        values.put(COLUMN_CENTER_LONGITUDE, geofence.getLongitude());
        values.put(StringDecoder.decode("4515"), bounds.getMinLatitude());
        values.put(COLUMN_MIN_LONGITUDE, bounds.getMinLongitude());
        values.put("maxLatitude", bounds.getMaxLatitude());
        values.put("maxLongitude", bounds.getMaxLongitude());
        values.put("maxLongitude", bounds.getMaxLongitude());
        values.put(COLUMN_RADIUS, geofence.getRadius());
        values.put(StringDecoder.decode("4516"), geofence.getDwellTime());
        // The empty uuid and the -1 major and minor mark the row as a geofence.
        // LocationCursor.getLocation relies on the empty uuid to rebuild a GeofenceLocation.
        values.put(COLUMN_UUID, "");
        values.put(COLUMN_MAJOR, -1);
        values.put(COLUMN_MINOR, -1);
        long success = databaseHelper().getWritableDatabase().insert(StringDecoder.decode("4517"), null, values);
        // The code treats -1 from insert as failure and any other value as success, and the result
        // is logged before it is returned.
        boolean result = success != -1;
        Logger.v(TAG,
                "Adding geofence " + geofence.getId() + ", " +
                        geofence.getLatitude() + ", " + geofence.getLongitude() + ", " +
                        geofence.getRadius() + " [" +
                        bounds.getMinLatitude() + ", " + bounds.getMinLongitude() + " - " +
                        bounds.getMaxLatitude() + ", " + bounds.getMaxLongitude() + StringDecoder.decode("4518") + result,
                "Loc", "Geo", "DB");
        return result;
    }

    /**
     * Rewrites the row whose id matches, covering its coordinates, box, radius, dwell time and
     * beacon fields. It never inserts, so an unknown id updates nothing, and callers who need the
     * row to exist either way use addGeofence.
     */
    public int updateGeofence(GeofenceLocation geofence, LocationUtils.LocationBounds bounds){
        String[] whereArgs = {geofence.getId()};
        ContentValues values = new ContentValues();
        values.put(COLUMN_CENTER_LATITUDE, geofence.getLatitude());
        values.put(COLUMN_CENTER_LONGITUDE, geofence.getLongitude());
        values.put("minLatitude", bounds.getMinLatitude());
        values.put(StringDecoder.decode("4533"), bounds.getMinLongitude());
        values.put(COLUMN_MAX_LATITUDE, bounds.getMaxLatitude());
        values.put(COLUMN_MAX_LONGITUDE, bounds.getMaxLongitude());
        values.put(COLUMN_RADIUS, geofence.getRadius());
        values.put(COLUMN_DWELL_TIME, geofence.getDwellTime());
        values.put(StringDecoder.decode("4534"), "");
        // Resetting major and minor to -1 stops a row rewritten as a geofence from keeping earlier
        // beacon values.
        values.put(COLUMN_MAJOR, -1);
        values.put(COLUMN_MINOR, -1);
        SqlDatabase db = databaseHelper().getWritableDatabase();
        int result = db.update("locations", values, StringDecoder.decode("4535"), whereArgs);
        Logger.v(TAG,
                "Updating geofence " + geofence.getId() + ", " +
                        geofence.getLatitude() + ", " + geofence.getLongitude() + ", " +
                        geofence.getRadius() + " [" +
                        bounds.getMinLatitude() + ", " + bounds.getMinLongitude() + " - " +
                        bounds.getMaxLatitude() + ", " + bounds.getMaxLongitude() + StringDecoder.decode("4536") + result,
                "Loc", "Geo", "DB");
        return result;
    }

    /**
     * Follows the same delete-then-insert flow as addGeofence but stores the beacon's proximity
     * UUID, major and minor. That UUID must be non-empty for the row to read back as an IBeacon
     * rather than as a geofence.
     */
    public boolean addIBeacon(IBeacon iBeacon, LocationUtils.LocationBounds bounds){
        deleteLocationById(iBeacon.getId());
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode("4519"), iBeacon.getId());
        values.put(COLUMN_CENTER_LATITUDE, iBeacon.getLatitude());
        values.put(COLUMN_CENTER_LONGITUDE, iBeacon.getLongitude());
        values.put("minLatitude", bounds.getMinLatitude());
        values.put(COLUMN_MIN_LONGITUDE, bounds.getMinLongitude());
        values.put(StringDecoder.decode("4520"), bounds.getMaxLatitude());
        values.put(COLUMN_MAX_LONGITUDE, bounds.getMaxLongitude());
        values.put(COLUMN_MAX_LONGITUDE, bounds.getMaxLongitude());
        values.put(COLUMN_RADIUS, iBeacon.getRadius());
        values.put(COLUMN_DWELL_TIME, iBeacon.getDwellTime());
        // The uuid column is NOT NULL, so a beacon whose proximity UUID is null cannot be stored.
        values.put(COLUMN_UUID, iBeacon.getProximityUUID());
        values.put(StringDecoder.decode("4521"), iBeacon.getMajor());
        values.put(COLUMN_MINOR, iBeacon.getMinor());
        long success = databaseHelper().getWritableDatabase().insert("locations", null, values);
        boolean result = success != -1;
        String separator = StringDecoder.decode("4522");
        Logger.v(TAG,
                "Adding iBeacon " + iBeacon + " [" +
                        bounds.getMinLatitude() + separator + bounds.getMinLongitude() + " - " +
                        bounds.getMaxLatitude() + separator + bounds.getMaxLongitude() + "] -> " + result,
                StringDecoder.decode("4523"), "Bcn", "DB");
        return result;
    }

    /**
     * Rewrites the stored fields of the beacon's row by id. Unlike addIBeacon it never inserts, so
     * an unknown id updates nothing.
     */
    public int updateIBeacon(IBeacon iBeacon, LocationUtils.LocationBounds bounds){
        String[] whereArgs = {iBeacon.getId()};
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode("4537"), iBeacon.getLatitude());
        values.put(COLUMN_CENTER_LONGITUDE, iBeacon.getLongitude());
        values.put("minLatitude", bounds.getMinLatitude());
        values.put(COLUMN_MIN_LONGITUDE, bounds.getMinLongitude());
        values.put(COLUMN_MAX_LATITUDE, bounds.getMaxLatitude());
        values.put(StringDecoder.decode("4538"), bounds.getMaxLongitude());
        values.put(StringDecoder.decode("4538"), bounds.getMaxLongitude());
        values.put(COLUMN_RADIUS, iBeacon.getRadius());
        values.put(COLUMN_DWELL_TIME, iBeacon.getDwellTime());
        values.put(COLUMN_UUID, iBeacon.getProximityUUID());
        values.put(COLUMN_MAJOR, iBeacon.getMajor());
        values.put(StringDecoder.decode("4539"), iBeacon.getMinor());
        SqlDatabase db = databaseHelper().getWritableDatabase();
        // The result is the row count from update, which is logged with the bounds and returned
        // unchanged.
        int result = db.update("locations", values, "locationId=?", whereArgs);
        String separator = StringDecoder.decode("4540");
        Logger.v(TAG,
                "Updating iBeacon " + iBeacon + " [" +
                        bounds.getMinLatitude() + separator + bounds.getMinLongitude() + " - " +
                        bounds.getMaxLatitude() + separator + bounds.getMaxLongitude() + "] -> " + result,
                StringDecoder.decode("4541"), "Bcn", "DB");
        return result;
    }

    /**
     * Returns the rows selected by the where clause taken from StringDecoder. The four bounds are
     * bound as text in the order minLatitude, maxLatitude, minLongitude, maxLongitude, so that
     * clause's four placeholders must follow this order.
     */
    public LocationCursor getLocationsWithinBounds(LocationUtils.LocationBounds bounds){
        String[] whereArgs = {String.valueOf(bounds.getMinLatitude()), String.valueOf(bounds.getMaxLatitude()),
                String.valueOf(bounds.getMinLongitude()), String.valueOf(bounds.getMaxLongitude())};
        String[] columns = {"locationId", COLUMN_CENTER_LATITUDE, COLUMN_CENTER_LONGITUDE,
                StringDecoder.decode("4525"), COLUMN_DWELL_TIME, COLUMN_UUID, COLUMN_MAJOR, COLUMN_MINOR};
        SqlDatabase db = databaseHelper().getReadableDatabase();
        SqlCursor cursor = db.query("locations", columns,
                StringDecoder.decode("4526"),
                whereArgs, null, null, null);
        // Moving to the first row lets a caller call getLocation straight away. An empty result
        // has no first row, so callers should check getCount or isAfterLast before reading.
        cursor.moveToFirst();
        return new LocationCursor(cursor);
    }

    /**
     * Builds an IN-style list with one argument per id. Because ids are primary keys, the query
     * returns at most idSet.size() rows.
     */
    public LocationCursor getLocations(Set<String> idSet){
        String[] whereArgs = idSet.toArray(new String[idSet.size()]);
        // One placeholder per id
        StringBuilder whereClause = new StringBuilder(StringDecoder.decode("4530"));
        // For example, with three ids the loop runs for i = 1 and i = 2 and appends ",?" twice.
        // Together with the placeholder in the prefix, each of the three arguments gets one, and
        // ")" then closes the list.
        for (int i = 1 ; i < whereArgs.length ; i++)
            whereClause.append(",?");
        whereClause.append(")");
        String[] columns = {"locationId", StringDecoder.decode("4531"), COLUMN_CENTER_LONGITUDE,
                COLUMN_RADIUS, COLUMN_DWELL_TIME, COLUMN_UUID, StringDecoder.decode("4532"), COLUMN_MINOR};
        SqlDatabase db = databaseHelper().getReadableDatabase();
        Cursor cursor = db.query("locations", columns,
                whereClause.toString(),
                whereArgs, null, null, null);
        cursor.moveToFirst();
        return new LocationCursor(cursor);
    }

    /**
     * Because of the primary key, the cursor holds at most one row, and an unknown id gives an
     * empty cursor.
     */
    public LocationCursor getLocation(String id){
        SqlDatabase db = databaseHelper().getReadableDatabase();
        String[] whereArgs = {id};
        String[] columns = {"locationId", COLUMN_CENTER_LATITUDE, COLUMN_CENTER_LONGITUDE,
                COLUMN_RADIUS, StringDecoder.decode("4529"), COLUMN_UUID, COLUMN_MAJOR, COLUMN_MINOR};
        Cursor cursor = db.query(StringDecoder.decode("4528"), columns, "locationId = ?", whereArgs, null, null, null);
        cursor.moveToFirst();
        return new LocationCursor(cursor);
    }

    /**
     * There is no where clause, so every geofence and beacon is returned. As with the other
     * queries, the caller is responsible for closing the cursor.
     */
    public LocationCursor getAllLocations(){
        SqlDatabase db = databaseHelper().getReadableDatabase();
        String[] columns = {"locationId", COLUMN_CENTER_LATITUDE, COLUMN_CENTER_LONGITUDE,
                StringDecoder.decode("4527"), COLUMN_DWELL_TIME, COLUMN_UUID, COLUMN_MAJOR, COLUMN_MINOR};
        Cursor cursor = db.query("locations", columns, null, null, null, null, null);
        cursor.moveToFirst();
        return new LocationCursor(cursor);
    }

    /**
     * An inner class, so each instance keeps a reference to the helper that created it. It adds
     * only a row-to-object reader on top of the wrapped cursor.
     */
    public class LocationCursor extends CursorWrapper {
        public LocationCursor(Cursor cursor){
            super(cursor);
        }
        /**
         * Reads whatever row the cursor currently points at, so the cursor must be positioned on a
         * valid row before the call.
         */
        public Location2 getLocation(){
            String id = getString(getColumnIndex("locationId"));
            float centerLatitude = getFloat(getColumnIndex(COLUMN_CENTER_LATITUDE));
            float centerLongitude = getFloat(getColumnIndex(COLUMN_CENTER_LONGITUDE));
            int radius = getInt(getColumnIndex(COLUMN_RADIUS));
            int dwellTime = getInt(getColumnIndex(StringDecoder.decode("4376")));
            // Geofence rows store an empty string here, so the length test below separates the two
            // kinds of row.
            String uuid = getString(getColumnIndex(COLUMN_UUID));
            // A non-empty UUID marks an iBeacon row; otherwise the row is a geofence
            if (uuid.length() > 0){
                int major = getInt(getColumnIndex(COLUMN_MAJOR));
                int minor = getInt(getColumnIndex(COLUMN_MINOR));
                // The stored radius is not passed to IBeacon, so for beacon rows it is read but
                // not used.
                return new IBeacon(id, uuid, major, minor, centerLatitude, centerLongitude, dwellTime);
            } else {
                // Geofences receive the radius and dwell time, while the uuid, major and minor
                // read from the row are not used.
                return new GeofenceLocation(id, centerLatitude, centerLongitude, radius, dwellTime);
            }
        }
    }

}
