// Stand-in for the SQLite Android bindings' query builder (org.sqlite.database, not served by
// Maven): Android's own SQLiteQueryBuilder builds and runs the query.
package org.sqlite.database.sqlite;

import android.database.Cursor;

public class SQLiteQueryBuilder {
    private final android.database.sqlite.SQLiteQueryBuilder source = new android.database.sqlite.SQLiteQueryBuilder();

    public void setDistinct(boolean distinct) {
        source.setDistinct(distinct);
    }

    public String getTables() {
        return source.getTables();
    }

    public void setTables(String tables) {
        source.setTables(tables);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return source.query(db.source, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return source.query(db.source, projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }
}
