/*
 * Handle for one database: version get and set, raw SQL, table queries, insert, update, row delete
 * and transaction control.
 */
package co.quanenix.mobile.sdk.core.api.db;

import android.content.ContentValues;

public interface SqlDatabase {
    int getVersion();
    void setVersion(int i);
    void close();
    void execSQL(String sql);
    /**
     * Takes no arguments, unlike the three-argument delete below, which removes rows from a table.
     */
    void delete();
    void setTransactionSuccessful();
    void beginTransaction();
    void endTransaction();
    SqlCursor rawQuery(String sql, String[] selectionArgs);
    SqlCursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
    long insert(String table, String nullColumnHack, ContentValues values);
    int update(String table, ContentValues values, String whereClause, String[] whereArgs);
    int delete(String table, String whereClause, String[] whereArgs);
}
