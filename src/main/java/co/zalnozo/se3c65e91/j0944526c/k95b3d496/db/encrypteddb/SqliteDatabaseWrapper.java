/*
 * Adapts the sqlite wrapper's SQLiteDatabase to the SqlDatabase interface by forwarding
 * transactions, versioning, writes and SQL execution to the held source. Every query result is
 * wrapped through CursorWrapper2.wrap, so callers only see SqlCursor. The static wrap method
 * builds instances, and getSource lets QueryBuilderWrapper recover the native database for its own
 * queries. delete combines closing with removal of the database files.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.encrypteddb;

import android.content.ContentValues;

import co.jalbelia.db.DatabaseAdapter;
import co.quanenix.mobile.sdk.core.api.db.SqlCursor;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class SqliteDatabaseWrapper implements SqlDatabase {

    static SqlDatabase wrap(SQLiteDatabase database) {
        return new SqliteDatabaseWrapper(database);
    }

    protected SQLiteDatabase source;

    public SqliteDatabaseWrapper(SQLiteDatabase source) {
        super();
        this.source = source;
    }

    /**
     * Callers follow the usual order: beginTransaction, then setTransactionSuccessful once the
     * work succeeds, then endTransaction, which commits only if the success flag was set.
     */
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
        return CursorWrapper2.wrap(source.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    @Override
    public SqlCursor rawQuery(String sql, String[] selectionArgs) {
        return CursorWrapper2.wrap(source.rawQuery(sql, selectionArgs));
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return source.insert(table, nullColumnHack, values);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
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
        // Closes first so the connection is released before DatabaseAdapter removes the files at
        // source's path; the path is read from source after the close.
        close();
        DatabaseAdapter.deleteDatabase(source.getPath());
    }

    /**
     * Package-private so only classes in this package, such as QueryBuilderWrapper, can reach past
     * the SqlDatabase interface.
     */
    SQLiteDatabase getSource() {
        return source;
    }

}
