/*
 * Adapts the sqlite wrapper's SQLiteQueryBuilder to the QueryBuilder interface: table and distinct
 * settings are stored in the builder created at construction, and each query call unwraps the
 * SqlDatabase to its native database, runs the builder's query on it and wraps the resulting
 * cursor through CursorWrapper2.wrap.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.encrypteddb;

import co.quanenix.mobile.sdk.core.api.db.QueryBuilder;
import co.quanenix.mobile.sdk.core.api.db.SqlCursor;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;

import org.sqlite.database.sqlite.SQLiteQueryBuilder;

public class QueryBuilderWrapper implements QueryBuilder {

    protected SQLiteQueryBuilder source;

    public QueryBuilderWrapper() {
        super();
        this.source = new SQLiteQueryBuilder();
    }

    @Override
    public void setDistinct(boolean distinct) {
        source.setDistinct(distinct);
    }

    @Override
    public String getTables() {
        return source.getTables();
    }

    @Override
    public void setTables(String inTables) {
        source.setTables(inTables);
    }

    @Override
    public SqlCursor query(SqlDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        // The cast requires db to be a SqliteDatabaseWrapper; any other SqlDatabase implementation
        // fails with ClassCastException before the query runs.
        return CursorWrapper2.wrap(source.query(((SqliteDatabaseWrapper) db).getSource(), projectionIn, selection, selectionArgs, groupBy, having, sortOrder));
    }

    @Override
    public SqlCursor query(SqlDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return CursorWrapper2.wrap(source.query(((SqliteDatabaseWrapper) db).getSource(), projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit));
    }

}
