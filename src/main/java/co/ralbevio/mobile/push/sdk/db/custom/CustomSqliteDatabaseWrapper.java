package co.ralbevio.mobile.push.sdk.db.custom;

import android.content.ContentValues;

import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.quanenix.mobile.sdk.core.api.db.SqlCursor;
import co.jalbelia.db.DatabaseAdapter;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Wrapper for SqliteX database implementation.
 */
public class CustomSqliteDatabaseWrapper implements SqlDatabase {

    public SQLiteDatabase source;
    
    public CustomSqliteDatabaseWrapper(SQLiteDatabase source) {
        
        this.source = source;
    }
    
    /**
     * Each call makes a new wrapper around the same handle, so closing any wrapper closes the
     * shared connection.
     */
    public static SqlDatabase createDatabaseWrapper(SQLiteDatabase source) {
        
        return new CustomSqliteDatabaseWrapper(source);
    }
    
    public void beginTransaction() {
        
        source.beginTransaction();
    }

    public void close() {
        
        source.close();
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        
        return source.delete(table, whereClause, whereArgs);
    }

    /**
     * Closes the handle first, then removes the database by path through DatabaseAdapter. The wrapper
     * cannot be used afterwards.
     */
    public void delete() {

        close();
        DatabaseAdapter.deleteDatabase(source.getPath());
    }


    public void endTransaction() {
        
        source.endTransaction();
    }

    public void execSQL(String sql) {
        
        source.execSQL(sql);
    }

    /**
     * Exposes the raw handle so CustomSqliteQueryBuilderWrapper can run its queries against it.
     */
    public SQLiteDatabase getSource() {
        
        return source;
    }

    public int getVersion() {
        
        return source.getVersion();
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        
        return source.insert(table, nullColumnHack, values);
    }

    /**
     * Results pass through createCursorWrapper, so the cursor class follows the running API level.
     */
    public SqlCursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        
        return CustomSqliteDatabaseCursorWrapper.createCursorWrapper(source.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public SqlCursor rawQuery(String sql, String[] selectionArgs) {
        
        return CustomSqliteDatabaseCursorWrapper.createCursorWrapper(source.rawQuery(sql, selectionArgs));
    }

    public void setTransactionSuccessful() {
        
        source.setTransactionSuccessful();
    }

    public void setVersion(int version) {
            
        source.setVersion(version);
    }

    public String toString() {
        
        return source.toString();
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        
        return source.update(table, values, whereClause, whereArgs);
    }
}
