package app.participants;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.Map;

import data.model.AbstractTable;

/**
 * The SDK's database: its tables are made from the schema (data.model) and each store reads and
 * writes its own through this.
 */
public abstract class DatabaseHelper {
    private static final int VERSION = 1;
    private static Helper helper;
    private static Context helperContext;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "chat_sdk.db", null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String statement : AbstractTable.getDropAndCreateStatements(VERSION)) {
                db.execSQL(statement);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                for (String statement : AbstractTable.getUpgradeStatements(version)) {
                    db.execSQL(statement);
                }
            }
        }
    }

    protected DatabaseHelper(Context context) {
        synchronized (DatabaseHelper.class) {
            if (helper == null || helperContext != context.getApplicationContext()) {
                helperContext = context.getApplicationContext();
                helper = new Helper(helperContext);
            }
        }
    }

    protected SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    protected abstract Map<String, Integer> buildColumnIndexMap(Cursor cursor);

    protected boolean isCursorValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    protected boolean moveToFirst(Cursor cursor) {
        return isCursorValid(cursor) && cursor.moveToFirst();
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    protected void closeStatement(SQLiteStatement statement) {
        if (statement != null) {
            statement.close();
        }
    }
}
