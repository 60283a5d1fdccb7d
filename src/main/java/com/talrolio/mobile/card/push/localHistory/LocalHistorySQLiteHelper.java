package com.talrolio.mobile.card.push.localHistory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class LocalHistorySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "localHistory.db";
    private static final int DATABASE_VERSION = 2;

    public static final String TABLE_NAME = "localHistory";

    static public class HistoryColumns implements BaseColumns {
        private HistoryColumns() {
        }

        // column names
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_SUBJECT = "subject";
        public static final String COLUMN_NOTIFICATIONTEXT = "notificationText";
        public static final String COLUMN_MSGREADINDICATOR = "msgReadIndicator";
        public static final String COLUMN_SENDDATE = "sentDate";
        public static final String COLUMN_CUSTOMDATA = "customData";

    }

    // Database creation sql statement
    private static final String DATABASE_CREATE =
            "create table "
                    + TABLE_NAME
                    + "("
                    + HistoryColumns.COLUMN_ID + " integer primary key autoincrement, "
                    + HistoryColumns.COLUMN_SUBJECT + " TEXT, "
                    + HistoryColumns.COLUMN_NOTIFICATIONTEXT + " TEXT, "
                    + HistoryColumns.COLUMN_MSGREADINDICATOR + " INTEGER, "
                    + HistoryColumns.COLUMN_SENDDATE + " TEXT, "
                    + HistoryColumns.COLUMN_CUSTOMDATA + " TEXT "
                    + " );";

    public LocalHistorySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.w(LocalHistorySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
