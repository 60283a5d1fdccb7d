package co.ralbevio.mobile.push.sdk.db.custom;

import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.quanenix.mobile.sdk.core.api.db.SqlCursor;
import co.quanenix.mobile.sdk.core.api.db.QueryBuilder;

import org.sqlite.database.sqlite.SQLiteQueryBuilder;

/**
 * Wrapper for SqliteX database query builder implementation.
 */
public class CustomSqliteQueryBuilderWrapper implements QueryBuilder {

    /**
     * Each wrapper owns its builder, so the tables and distinct settings persist across all of its
     * queries.
     */
    public SQLiteQueryBuilder source;
    
    public CustomSqliteQueryBuilderWrapper() {

        source = new SQLiteQueryBuilder();
    }
    
    public String getTables() {
        
        return source.getTables();
    }

    /**
     * The database must be a CustomSqliteDatabaseWrapper; any other SqlDatabase implementation
     * throws ClassCastException.
     */
    public SqlCursor query(SqlDatabase database, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {

        return CustomSqliteDatabaseCursorWrapper.createCursorWrapper(source.query(((CustomSqliteDatabaseWrapper)database).getSource(),  projectionIn, selection, selectionArgs, groupBy, having, sortOrder));
    }

    public SqlCursor query(SqlDatabase database, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {

        return CustomSqliteDatabaseCursorWrapper.createCursorWrapper(source.query(((CustomSqliteDatabaseWrapper)database).getSource(),  projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit));
    }

    public void setDistinct(boolean distinct) {
        
        source.setDistinct(distinct);
    }

    public void setTables(String tables) {
    
        source.setTables(tables);
    }
}
