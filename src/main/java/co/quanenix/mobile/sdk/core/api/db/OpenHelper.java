/*
 * Gives SqlDatabase handles and query builders, with transaction calls on the helper itself;
 * callback methods each receive the SqlDatabase, plus old and new versions for upgrade and
 * downgrade.
 */
package co.quanenix.mobile.sdk.core.api.db;

public interface OpenHelper {
    interface OpenHelperCallback {
        void onCreate(SqlDatabase db);
        void onUpgrade(SqlDatabase db, int oldVersion, int newVersion);
        void onDowngrade(SqlDatabase db, int oldVersion, int newVersion);
        void onConfigure(SqlDatabase db);
    }

    SqlDatabase getReadableDatabase();
    SqlDatabase getWritableDatabase();
    void beginTransaction();
    void endTransaction();
    void close();
    QueryBuilder createQueryBuilder();
}
