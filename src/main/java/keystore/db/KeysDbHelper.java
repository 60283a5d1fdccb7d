/*
 * Opens Keys.db at schema version 4, creates the keys table and upgrades older tables. An upgrade
 * runs exactly one case for the old version, since each ends in break. From 1 it adds
 * unlock_counter, reenrol_counter and key_store_type and leaves the static upgraded flag
 * unchanged. From 2 it sets the flag and adds key_store_type; from 3 it only sets the flag.
 */
package keystore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KeysDbHelper extends SQLiteOpenHelper {

    /**
     * Static and process-wide, read and reset through the static accessors and set only by
     * onUpgrade.
     */
    private static boolean upgraded;

    public KeysDbHelper(final Context context) {
        super(context, "Keys.db", null, 4);
    }

    public static boolean isUpgraded() {
        return upgraded;
    }

    public static void setUpgraded(boolean value) {
        upgraded = value;
    }

    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(createKeyStore());
    }

    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE " + "keys" + " ADD COLUMN " + "unlock_counter" + " TEXT");
                db.execSQL("ALTER TABLE " + "keys" + " ADD COLUMN " + "reenrol_counter" + " TEXT");
                db.execSQL("ALTER TABLE " + "keys" + " ADD COLUMN " + "key_store_type" + " TEXT");
                break;
            case 2:
                // The flag is set before the column is added, so it stays true even if the ALTER
                // TABLE throws.
                upgraded = true;
                db.execSQL("ALTER TABLE " + "keys" + " ADD COLUMN " + "key_store_type" + " TEXT");
                break;
            case 3:
                upgraded = true;
                break;
        }
    }
    private static String createKeyStore() {
        // created_dtm is an INTEGER column while both counters are TEXT. A fresh table already has
        // every column that the upgrade steps add.
        return new StringBuilder()
                .append("CREATE TABLE ").append("keys").append(" (")
                .append("_id").append(" " + " INTEGER PRIMARY KEY AUTOINCREMENT")
                .append(",").append("key_id").append(" TEXT")
                .append(",").append("app_id").append(" TEXT")
                .append(",").append("aaid").append(" TEXT")
                .append(",").append("username").append(" TEXT")
                .append(",").append("created_dtm").append(" INTEGER")
                .append(",").append("unlock_counter").append(" TEXT")
                .append(",").append("reenrol_counter").append(" TEXT")
                .append(",").append("key_store_type").append(" TEXT")
                .append(" )")
                .toString();
    }
}
