/*
 * Presents an Android SQLiteDatabase as SqlDatabase, forwarding each call to the wrapped database.
 * Query results come back as CursorWrapper instances, and getSource exposes the raw database to
 * SqlQueryBuilder in this package. Several wrappers may share one database, so calling close on
 * any of them affects all.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.r157393c9;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import co.jalbelia.db.DatabaseAdapter;
import co.quanenix.mobile.sdk.core.api.db.SqlCursor;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;

/**
* This is a wrapper class for Android's SQLiteDatabase.
*/
public class SqliteDatabaseWrapper implements SqlDatabase {

    protected SQLiteDatabase source;

    public SqliteDatabaseWrapper(SQLiteDatabase source) {
        this.source = source;
    }

    @Override
    public void beginTransaction() {
        source.beginTransaction();
    }

    @Override
    public void endTransaction() {
        source.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        // Marks the current transaction for commit; endTransaction rolls back unless this ran
        // between beginTransaction and endTransaction.
        source.setTransactionSuccessful();
    }

    @Override
    public int getVersion() {
        return source.getVersion();
    }

    @Override
    public void setVersion(int version) {
        source.setVersion(version);
    }

    @Override
    public SqlCursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return CursorWrapper.wrap(source.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    @Override
    public SqlCursor rawQuery(String query, String[] selectionArgs) {
        return CursorWrapper.wrap(source.rawQuery(query, selectionArgs));
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 if the insert fails.
        return source.insert(table, nullColumnHack, values);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows removed; a null whereClause removes every row.
        return source.delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return source.update(table, values, whereClause, whereArgs);
    }

    @Override
    public void execSQL(String sql) {
        source.execSQL(sql);
    }

    @Override
    public String toString() {
        return source.toString();
    }

    @Override
    public void close() {
        source.close();
    }

    @Override
    public void delete() {
        this.close();
        DatabaseAdapter.deleteDatabase(source.getPath());
    }

    /**
     * Package-private, so only code in this package, such as SqlQueryBuilder, can reach the raw
     * database.
     */
    SQLiteDatabase getSource() {
        return source;
    }

    static SqlDatabase wrap(SQLiteDatabase database) {
        return new SqliteDatabaseWrapper(database);
    }
}
