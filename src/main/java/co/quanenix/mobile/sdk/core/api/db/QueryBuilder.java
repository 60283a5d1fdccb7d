/*
 * Holds a table string and a DISTINCT flag, then runs a query against the given SqlDatabase and
 * returns an SqlCursor.
 */
package co.quanenix.mobile.sdk.core.api.db;

public interface QueryBuilder {
    String getTables();
    void setTables(String table);
    void setDistinct(boolean distinct);
    SqlCursor query(SqlDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
    /**
     * Same as the overload above, plus a limit string.
     */
    SqlCursor query(SqlDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
}
