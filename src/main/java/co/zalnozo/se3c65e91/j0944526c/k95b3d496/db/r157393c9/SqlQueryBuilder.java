/*
 * Builds queries with one platform SQLiteQueryBuilder per instance and returns the results as
 * wrapped cursors. Tables and the distinct flag, once set, stay in force for every later query on
 * the same builder.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.r157393c9;

import android.database.sqlite.SQLiteQueryBuilder;

import co.quanenix.mobile.sdk.core.api.db.QueryBuilder;
import co.quanenix.mobile.sdk.core.api.db.SqlCursor;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;

public class SqlQueryBuilder implements QueryBuilder {

    protected SQLiteQueryBuilder source = new SQLiteQueryBuilder();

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
    public SqlCursor query(SqlDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // The database must be a SqliteDatabaseWrapper; any other SqlDatabase implementation fails
        // here with ClassCastException before a query runs. The raw database is unwrapped for the
        // query, and the resulting cursor goes out through CursorWrapper.wrap.
        return CursorWrapper.wrap(source.query(((SqliteDatabaseWrapper)db).getSource(), projectionIn, selection, selectionArgs, groupBy, having, orderBy));
    }

    @Override
    public SqlCursor query(SqlDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        // Same as above with a limit clause: "10" returns at most ten rows, and "20,10" skips 20
        // rows and then returns ten.
        return CursorWrapper.wrap(source.query(((SqliteDatabaseWrapper)db).getSource(), projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit));
    }
}
