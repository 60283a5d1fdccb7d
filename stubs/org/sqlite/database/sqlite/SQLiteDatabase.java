// Stand-in for the SQLite Android bindings' database (org.sqlite.database, built with the app's own
// SQLite library and not served by Maven): each call goes to Android's own android.database.sqlite,
// which keys no file (PRAGMA key and rekey are ignored by it).
package org.sqlite.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    final android.database.sqlite.SQLiteDatabase source;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase source) {
        this.source = source;
    }

    public static SQLiteDatabase openDatabase(String path, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public boolean isOpen() {
        return source.isOpen();
    }

    public void close() {
        source.close();
    }

    public String getPath() {
        return source.getPath();
    }

    public int getVersion() {
        return source.getVersion();
    }

    public void setVersion(int version) {
        source.setVersion(version);
    }

    public void beginTransaction() {
        source.beginTransaction();
    }

    public void setTransactionSuccessful() {
        source.setTransactionSuccessful();
    }

    public void endTransaction() {
        source.endTransaction();
    }

    public void execSQL(String sql) {
        source.execSQL(sql);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return source.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return source.rawQuery(sql, selectionArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return source.insert(table, nullColumnHack, values);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return source.delete(table, whereClause, whereArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return source.update(table, values, whereClause, whereArgs);
    }

    @Override
    public String toString() {
        return "SQLiteDatabase: " + getPath();
    }
}
