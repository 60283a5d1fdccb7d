/*
 * Persists counter entries in the counters table of the SQLite database opened through
 * CountersDbHelper. Finding and inserting run through BackgroundTask.submitAndWait and hand their
 * result back to the caller. save only passes an update by row id to BackgroundTask.submit and
 * returns nothing. migrate opens the database first so a pending schema upgrade runs. If
 * CountersDbHelper then reports one, migrate rewrites each row with decrypted, plain decimal
 * counters and clears the flag.
 */
package keystore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import activity2.Base64Util;
import app.crypto.core.Decryptor;
import app.crypto.core.DecryptorFactory;
import app.storage4.BackgroundTask;
import log.FidoLogger;

public class CounterStore extends CountersDbHelper implements CounterDao {

    /**
     * Guards insert, query, full read and delete on this instance. The lock is per instance, so
     * two CounterStore objects do not exclude each other.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final Context context;

    public CounterStore(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Insert entry into table
     *
     * @param cim entry to be inserted
     * @return true if inserted else false
     */
    private Boolean insertEntry(CounterEntry cim) {
        SQLiteDatabase db = null;
        boolean result;
        // Built before the lock is taken; reading the counters here can throw if pending counter
        // text is not a valid int, and then nothing is inserted.
        ContentValues values = toContentValues(cim);

        try {
            lock.lock();
            db = this.getWritableDatabase();
            // Android's insert returns the new row id or -1 on error, so any id above 0 counts as
            // success.
            result = db.insert("counters", null, values) > 0;
        } finally {
            if (db != null) {
                db.close();
            }
            lock.unlock();
        }
        return result;
    }

    /**
     * Update entry
     *
     * @param counterEntry entry to be updated
     */
    private void updateEntry(final CounterEntry counterEntry) {
        ContentValues values = toContentValues(counterEntry);

        // The row is matched by _id alone. An entry made with the public constructor has id 0, and
        // aaid is overwritten from the entry like the counters.
        String whereClause = "_id" + " = ?";
        String[] args = new String[1];
        args[0] = Integer.toString(counterEntry.getId());
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            db.update("counters", values, whereClause, args);
        }
    }

    /**
     * Save entry
     *
     * @param counter entry to be saved
     */
    @Override
    public void save(final CounterEntry counter) {
        // No result or exception from the update reaches the caller of save.
        BackgroundTask.submit(() -> this.updateEntry(counter));
    }

    /**
     * Inserts the entry on the background task and waits for the result
     *
     * @param counter entry to be inserted
     * @return true if inserted else false
     */

    public boolean exists(final CounterEntry counter) {
        // Despite its name, this inserts the entry as a new row and waits. A null result from the
        // background task is treated as false.
        Boolean result = BackgroundTask.submitAndWait(() -> this.insertEntry(counter));
        return result != null && result;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Delete all records
     */
    @Override
    public void clear() {
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            // delete all
            String table = "counters";
            // A null where clause deletes every row, and the returned count is the number of rows
            // removed.
            String whereClause = null;
            String[] whereArgs = {};
            lock.lock();
            int count = db.delete(table, whereClause, whereArgs);
            lock.unlock();
            FidoLogger.debug("Clear counters table. Rows deleted: " + count);
        }
    }

    // Internal implementation

    /**
     * Helper method to create ContentValues
     *
     * @param counterEntry Entry to add
     * @return created content value instance
     */
    private ContentValues toContentValues(CounterEntry counterEntry) {
        ContentValues values = new ContentValues();
        values.put("aaid", counterEntry.getAaid());
        // Counters are stored as decimal text, for example 5 becomes "5", matching the TEXT
        // columns that older rows hold as Base64 ciphertext.
        values.put("registration_counter", new Integer(counterEntry.getRegistrationCounter()).toString());
        values.put("signature_counter", new Integer(counterEntry.getSignatureCounter()).toString());
        return values;
    }

    /**
     * find counter entry by AAID
     *
     * @param aaid aaid
     * @return result as counter entry object
     */
    @Override
    public CounterEntry find(String aaid) {
        // Returns null when no row has this AAID and throws when more than one does; see
        // queryByAaid.
        return BackgroundTask.submitAndWait(() -> this.queryByAaid(aaid));
    }


    /**
     * After an upgrade of the database, decrypts all entries and saves them again.
     *
     * @return true if a migration was run
     */
    public boolean migrate() {

        boolean migrated = false;

        // Opening a writable database makes SQLiteOpenHelper run onCreate or onUpgrade, which is
        // what may set the upgraded flag checked next. Without this step, a first call could miss
        // the upgrade.
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.close();
        }

        if (CountersDbHelper.isUpgraded()) {
            Decryptor decryptor = DecryptorFactory.getDecryptor(getContext());
            try {
                // All rows are read and decrypted before any is saved, so a failure on one row
                // means no row is rewritten.
                CounterEntry entries[] = readAllDecrypted(decryptor);

                for (CounterEntry entry : entries) {
                    // Each save queues an update by the entry's _id, replacing the ciphertext with
                    // decimal text.
                    save(entry);
                }
            } catch (Exception e) {
                FidoLogger.error("Failed to decrypt database");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
            }

            // The flag is cleared and true is returned even when decryption failed, so migration
            // is attempted only once per upgrade.
            CountersDbHelper.setUpgraded(false);
            migrated = true;
        }
        return migrated;
    }

    private CounterEntry queryByAaid(String aaid) {
        List<CounterEntry> records = new ArrayList<>();
        String sql = "SELECT * FROM counters WHERE aaid = ?";
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            lock.lock();
            db = this.getReadableDatabase();
            // String.valueOf turns a null AAID into the text "null" rather than passing null.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(aaid)});

            if (cursor.moveToFirst()) {
                do {
                    CounterEntry rec = cursorToEntry(cursor);
                    records.add(rec);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            lock.unlock();
        }

        // For example, zero matches give null, one gives that entry, and two give a
        // RuntimeException naming the AAID.
        if (records.size() == 0) {
            return null;
        } else if (records.size() > 1) {
            throw new RuntimeException("More than one counters entry found with AAID: " + aaid);
        }

        return records.get(0);
    }

    private CounterEntry[] readAllDecrypted(Decryptor decryptor) throws Exception {
        List<CounterEntry> records = new ArrayList<CounterEntry>();
        String sql = "SELECT * FROM " + "counters";

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            lock.lock();
            db = this.getReadableDatabase();
            // The inner try closes the cursor before the outer finally closes the database and
            // releases the lock.
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    do {
                        CounterEntry rec = cursorToDecryptedEntry(cursor, decryptor);
                        records.add(rec);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } finally {
            if (db != null) {
                db.close();
            }
            lock.unlock();
        }

        return records.toArray(new CounterEntry[records.size()]);
    }

    private CounterEntry cursorToEntry(Cursor cursor) {
        // Counter columns are kept as unparsed text, so a bad value surfaces only when a counter
        // getter is first called.
        CounterEntry key = new CounterEntry(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));

        key.setAaid(cursor.getString(cursor.getColumnIndexOrThrow("aaid")));

        String encryptedRegistrationCounterText = cursor.getString(cursor.getColumnIndexOrThrow("registration_counter"));
        key.setRegistrationCounterText(encryptedRegistrationCounterText);

        String encryptedSignatureCounterText = cursor.getString(cursor.getColumnIndexOrThrow("signature_counter"));
        key.setSignatureCounterText(encryptedSignatureCounterText);

        return key;
    }

    private CounterEntry cursorToDecryptedEntry(Cursor cursor, Decryptor decryptor) throws Exception {
        CounterEntry key = new CounterEntry(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));

        key.setAaid(cursor.getString(cursor.getColumnIndexOrThrow("aaid")));

        String encryptedRegistrationCounterText = cursor.getString(cursor.getColumnIndexOrThrow("registration_counter"));
        // Each counter column is Base64-decoded, decrypted and turned into a String with the
        // platform default charset. That String then becomes the entry's pending counter text.
        byte[] encryptedRegBytes = Base64Util.decode(encryptedRegistrationCounterText);
        String registrationCounterText = new String(decryptor.decrypt(encryptedRegBytes));
        key.setRegistrationCounterText(registrationCounterText);

        String encryptedSignatureCounterText = cursor.getString(cursor.getColumnIndexOrThrow("signature_counter"));
        byte[] encryptedSignatureCounterByte = Base64Util.decode(encryptedSignatureCounterText);
        String signatureCounterText = new String(decryptor.decrypt(encryptedSignatureCounterByte));
        key.setSignatureCounterText(signatureCounterText);

        return key;
    }

}
