package app.crypto;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Contains the fields of the database.
 */
public class ReportsDbHelper extends SQLiteOpenHelper {
    /**
     * Name of the database file.
     */
    public static final String DB_NAME = "GB.db";

    /**
     * Version of the database.
     */
    public static final int DB_VERSION = 68;

    /**
     * Name of table string.
     */
    public static final String TABLE_NAME = "reports";

    /**
     * Name of session column.
     */
    public static final String COLUMN_SESSION = "session";

    /**
     * Name of the counter column.
     */
    public static final String COLUMN_COUNTER = "counter";

    /**
     * Name of the metadata column.
     */
    public static final String COLUMN_METADATA = "metadata";

    /**
     * Name of the snapshot column.
     */
    public static final String COLUMN_SNAPSHOT = "snapshot";

    /**
     * Name of the event attributes column.
     */
    public static final String COLUMN_ATTRS = "attrs";
    /**
     * Name of the date column string.
     */
    public static final String COLUMN_DATE = "date";

    /**
     * SQL statement for {@link SQLiteOpenHelper#onCreate(SQLiteDatabase)}. Session and counter form the primary key.
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE "
                    + TABLE_NAME
                    + " ( "
                    + COLUMN_SESSION
                    + " TEXT,"
                    + COLUMN_COUNTER
                    + " INTEGER,"
                    + COLUMN_METADATA
                    + " BLOB,"
                    + COLUMN_ATTRS
                    + " TEXT,"
                    + COLUMN_SNAPSHOT
                    + " BLOB,"
                    + COLUMN_DATE
                    + " DATETIME DEFAULT CURRENT_TIMESTAMP,"
                    + "PRIMARY KEY ( "
                    + COLUMN_SESSION
                    + ","
                    + COLUMN_COUNTER
                    + " ) )";

    /**
     * SQL statement for dropping the table.
     */
    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * Logger to log with the database handling.
     */
    public static final Logger logger = LoggerFactory.getLogger(ReportsDbHelper.class);

    /**
     * Constructs a new instance of {@link ReportsDbHelper} using the default database name as well as the
     * default version and context.
     *
     * @param context context to create the database in.
     */
    public ReportsDbHelper(Context context) {
        // No cursor factory is passed, so SQLite's default cursors are used.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            logger.log('d', "On create database %s with create statement %s", DB_NAME, CREATE_TABLE_SQL);
            // The composite primary key allows each (session, counter) pair only once. The date
            // column is filled by SQLite at insert time, in UTC, and is what deleteOldestEntries
            // deletes by.
            db.execSQL(CREATE_TABLE_SQL);
        } catch (SQLException e) {
            logger.log('e', "Invalid sql statement", e, new Object[0]);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            logger.log('w', "On upgrade from %d to %d", oldVersion, newVersion);
            // Any version change drops the table, so every stored event is lost. Changing
            // DB_VERSION therefore discards the whole backlog. Without an onDowngrade override,
            // SQLiteOpenHelper rejects opening a database of a higher version.
            db.execSQL(DROP_TABLE_SQL);
            onCreate(db);
        } catch (SQLException e) {
            logger.log('e', "Invalid sql statement", e, new Object[0]);
        }
    }
}
