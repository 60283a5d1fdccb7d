/*
 * Opens Counters.db at schema version 2 and creates the counters table. Upgrading from version 1
 * changes no schema. It only sets a static flag, which lasts for the process and which
 * CounterStore.migrate reads and then resets through the static accessors.
 */
package keystore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CountersDbHelper extends SQLiteOpenHelper {

    /**
     * Static, so it is shared by every helper and store in the process, not tied to one database
     * handle.
     */
    private static boolean upgraded;

    public CountersDbHelper(Context context) {
        super(context, "Counters.db", null, 2);
    }

    public static void setUpgraded(boolean upgraded) {
        CountersDbHelper.upgraded = upgraded;
    }

    public static boolean isUpgraded() {
        return upgraded;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createCIM());
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an old version of 1 is handled; any other value leaves the flag unchanged.
        switch (oldVersion) {
            case 1:
                upgraded = true;
                break;
        }
    }


    // DB Schema

    private static String createCIM() {
        // Counters are TEXT so a column can hold either Base64 ciphertext or plain decimal text.
        return new StringBuilder()
                .append("CREATE TABLE ").append("counters").append(" (")
                .append("_id").append("  INTEGER PRIMARY KEY AUTOINCREMENT")
                .append(",").append("aaid").append(" TEXT")
                .append(",").append("registration_counter").append(" TEXT")
                .append(",").append("signature_counter").append(" TEXT")
                .append(" ").append(")")
                .toString();
    }
}
