package keystore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

import log.FidoLogger;
import app.storage4.BackgroundTask;
import activity2.Base64Util;
import app.crypto.core.Decryptor;
import app.crypto.core.DecryptorFactory;

/**
 * This class provides access to the keys table in the database.
 */
public class KeyDatabase extends KeysDbHelper implements KeyDao {

    /**
     * Serialises every database operation of this instance: each one takes the lock, opens its own
     * handle and closes it before unlocking. Other KeyDatabase instances have their own lock and
     * are not covered.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final Context context;

	/**
	 * Create in instance of the KeyDatabase class for the specified context.
	 * 
	 * @param context The Android context
	 */
    public KeyDatabase(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Always returns an array. An empty result gives length 0, never null.
     */
    private KeyEntry[] runQuery(String sql, String... selectionArgs) {
        Callable<KeyEntry[]> callable = new QueryCallable(sql, selectionArgs);
        return BackgroundTask.submitAndWait(callable);
    }

    /**
     * Inserts a new row. SQLiteDatabase.insert returns -1 on failure, so a failed insert yields
     * false rather than an exception.
     */
    private Boolean insertKey(final KeyEntry key) throws Exception {
        ContentValues values = toContentValues(key);
        SQLiteDatabase db = null;
        try {
            lock.lock();
            db = getWritableDatabase();
            return db.insert("keys", null, values) > 0;
        } finally {
            if (db != null) {
                db.close();
            }
		    lock.unlock();
		}
    }

	/**
	 * Deletes only rows matching both aaid and key_id. Zero rows deleted is not an error; the
	 * count is only logged.
	 */
	private void deleteKeyRow(String aaid, String keyId) {
        SQLiteDatabase db = null;
        try {
            lock.lock();
            db = getWritableDatabase();
            int rowsDeleted = db.delete("keys", "aaid = ? AND key_id = ?", new String[]{aaid, keyId});
            FidoLogger.debug("Rows deleted: " + rowsDeleted);
        }
        finally {
            if (db!= null) {
                db.close();
            }
            lock.unlock();
        }
	}

	/**
	 * Inserts the specified key into the database.
	 * @param key The key to insert.
	 * @return true if the key was successfully inserted, or false otherwise.
	 */
	@Override
	public boolean remove(KeyEntry key) {
        // Adds the key as a new row. A null task result is reported as false.
        Callable<Boolean> insertKeyTask = new InsertKeyTask(this, key);
        Boolean result = BackgroundTask.submitAndWait(insertKeyTask);
        return result != null && result;
	}

    @Override
    public void clear() {
        // Nothing is returned to the caller; the deleted row count is only logged.
        BackgroundTask.submit(new ClearKeysTask(this));
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Matches on _id alone. When no row has key.getId(), zero rows change and false is returned.
     */
    private Boolean updateKeyRow(KeyEntry key) throws Exception {
        final ContentValues values = toContentValues(key);

        String[] selectionArgs = new String[]{Integer.toString(key.getId())};
        String where = "_id = ?";

        SQLiteDatabase db = null;
        try {
            lock.lock();
            db = getWritableDatabase();
            return db.update("keys", values, where, selectionArgs) > 0;
        } finally {
            if (db != null) {
                db.close();
            }
            lock.unlock();
        }
    }

    /**
     * Updates the specified key in the database.
     * @param key The key to update.
     * @return true if the key was successfully updated, or false otherwise.
     */
    @Override
    public boolean store(KeyEntry key) {
        // Rewrites the row whose _id equals key.getId(). A null task result is reported as false.
        Callable<Boolean> updateKeyTask = new UpdateKeyTask(this, key);
        Boolean result = BackgroundTask.submitAndWait(updateKeyTask);
        return result != null && result;
    }

    /**
	 * Finds all keys in the database.
	 * @return all key entries in the database.
	 */
	@Override
	public KeyEntry[] findAll() {
        return runQuery("SELECT * FROM keys");
	}

    /**
     * Finds all keys for the specified App ID and username.
     * @return the matching key entries.
     */
    @Override
    public KeyEntry[] findByAppId(String appId, String username) {
        // String.valueOf turns a null argument into the text "null", so it matches that literal
        // text, not SQL NULL. The same applies to every finder below.
        return runQuery("SELECT * FROM keys" +
                " WHERE app_id = ?" +
                " AND username = ?",
                String.valueOf(appId), String.valueOf(username));
    }
    
    /**
     * Leaves out _id, so an insert gets a fresh row id and an update keeps the existing one. A
     * null createdDtm throws NullPointerException here.
     */
    private ContentValues toContentValues(KeyEntry keyEntry) {
		    // Counters are stored as decimal text; for example, an unlock counter of 7 is written
		    // as "7". readKey reads them back as text.
		    String unlockCounterText = new Integer(keyEntry.getUnlockCounter()).toString();
		    String reenrolCounterText = new Integer(keyEntry.getReenrolCounter()).toString();
		    ContentValues values = new ContentValues();
	        values.put("app_id", keyEntry.getAppId());
	        values.put("key_id", keyEntry.getKeyId());
	        values.put("aaid", keyEntry.getAaid());
	        values.put("username", keyEntry.getUsername());
	        // Stored as epoch milliseconds, e.g. a Date of 1,500 ms is stored as 1500. readKey
	        // rebuilds the Date from this long.
	        values.put("created_dtm", keyEntry.getCreatedDtm().getTime());
	        values.put("unlock_counter", unlockCounterText);
	        values.put("reenrol_counter", reenrolCounterText);
	        values.put("key_store_type", keyEntry.getKeyStoreType());
		return values;
	}

	private void clearKeysTable() {
        SQLiteDatabase db = null;
        try {
            lock.lock();
            db = this.getWritableDatabase();
            // A null where clause removes every row in the table.
            int rowsDeleted = db.delete("keys", null, new String[]{});
            FidoLogger.debug("Clear keys table. Rows deleted: " + rowsDeleted);
        }
        finally {
            if (db!= null) {
                db.close();
            }
            lock.unlock();
        }
	}

    private KeyEntry[] queryKeysRaw(String selection, String[] selectionArgs) {
        List<KeyEntry> keys = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        
        try {
            lock.lock();
            db = this.getReadableDatabase();
            cursor = db.rawQuery(selection, selectionArgs);
            // Reads from the first row through the last. An empty cursor leaves the list empty.
            if (cursor.moveToFirst()) {
            	while (true) {
            		keys.add(readKey(cursor));
            		if (!cursor.moveToNext()) {
            			break;
            		}
            	}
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
        return keys.toArray(new KeyEntry[keys.size()]);
    }

    /**
     * Deletes the key with the specified AAID and key ID.
     * @param aaid The AAID of the key to delete.
     * @param keyId The Key ID of the key to delete.
     */
    @Override
    public void updateCounters(String aaid, String keyId) {
        // Deletes the row matching both aaid and keyId. Nothing is returned to the caller.
        BackgroundTask.submit(new DeleteKeyTask(this, aaid, keyId));
    }

    /**
     * Get the number of distinct usernames in the keys table.
     * @return Count of distinct usernames
     */
    @Override
    public int count() {
        String sql = "SELECT COUNT(DISTINCT username) FROM keys";
        Callable<Integer> countUsersTask = new CountUsersTask(this, sql);
        Integer result = BackgroundTask.submitAndWait(countUsersTask);
        // A null task result is reported as zero users.
        if (result != null) {
            return result.intValue();
        }
        return 0;
    }

    /**
     * Finds a key in the database.
     * @param aaid The AAID of the key to retrieve.
     * @param keyId The Key ID of the key to retrieve.
     * @return The key entry retrieved from the database, or null if not found.
     */
	@Override
	public KeyEntry findOne(String aaid, String keyId) {
		String selection = "SELECT * FROM keys" +
				" WHERE aaid = ?" +
				" AND key_id = ?";
		KeyEntry[] keys = runQuery(selection, String.valueOf(aaid), String.valueOf(keyId));
		if (keys.length == 0) {
			return null;
		}
		else if (keys.length > 1) {
			// Two rows sharing an aaid and key_id are treated as an error and surface to the
			// caller as a RuntimeException.
			throw new RuntimeException("More than one key found with AAID: " + aaid + " and key ID: " + keyId);
		}
		else {
			return keys[0];
		}
	}

	/**
	 * Finds a set of keys for the specified App ID.
	 * @param appId The App ID of the keys to find.
	 * @return a collection of key data items, empty if none exist.
	 */
	@Override
	public KeyEntry[] findByAaid(String appId) {
		String selection = "SELECT * FROM keys" +
				" WHERE app_id = ?";
		return runQuery(selection, String.valueOf(appId));
	}

    /**
     * Find keys in the database for the specified AAID and App ID and username.
     * @param aaid The AAID of the keys to find.
     * @param appId The App ID of the keys to find.
     * @param username The username of the keys to find.
     * @return the matching keys, newest first.
     */
    @Override
    public KeyEntry[] findByAaidAppIdAndUsername(String aaid, String appId, String username) {
        // The first element is the newest key for this triple.
        String selection = "SELECT * FROM keys" +
                " WHERE aaid = ?" +
                " AND app_id = ?" +
                " AND username = ?" +
                " ORDER BY created_dtm DESC";
        return runQuery(selection, String.valueOf(aaid), String.valueOf(appId), String.valueOf(username));
    }

    /**
     * Find keys in the database for the specified App ID and username.
     * @param appId The App ID of the keys to find.
     * @param useId The username of the keys to find.
     * @return the matching keys, ordered by AAID and newest first.
     */
    @Override
    public KeyEntry[] findByAaidAndAppId(String appId, String useId) {
        // Rows are grouped by aaid, and within each aaid the newest key comes first.
        String selection = "SELECT * FROM keys" +
                " WHERE app_id = ?" +
                " AND username = ?" +
                " ORDER BY aaid, created_dtm DESC";
        return runQuery(selection, String.valueOf(appId), String.valueOf(useId));
    }

    /**
     * Rewrites all keys with decrypted counter values after the database was upgraded.
     * @return true if the database was upgraded and the keys were rewritten, or false otherwise.
     */
    @Override
    public boolean migrate() {
    	// Open database
        SQLiteDatabase database = getWritableDatabase();
        if (database != null) {
        	// Database may get upgraded
        	database.close();
        }

        // The flag is read only after the open above, so an upgrade run by that open is seen.
        if (!KeysDbHelper.isUpgraded()) {
        	return false;
        }

        Decryptor decryptor = DecryptorFactory.getDecryptor(getContext());

        try {
        	// readAllDecrypted has released the lock by the time store() runs, so each update task
        	// can take it.
        	KeyEntry[] keys = readAllDecrypted(decryptor);

        	// Save all keys with decrypted counters
        	for (KeyEntry key: keys) {
        		store(key);
        	}
        }
        catch (Exception e) {
        	// A decryption failure stops the rewrite at that point. The flag is left set and false
        	// is returned, so a later call tries the rewrite again.
        	FidoLogger.error("Failed to decrypt database");
        	FidoLogger.error(FidoLogger.stackTraceOf(e));
        	return false;
        }

        // Cleared so that a later call rewrites nothing and returns false.
        KeysDbHelper.setUpgraded(false);

        return true;
    }
     
    private Integer countRows(String sql) throws Exception {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            lock.lock();
            db = this.getReadableDatabase();
            cursor = db.rawQuery(sql, null);

            int count;
            // COUNT queries yield one row. The zero branch covers a query that returns no rows.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            } else {
                count = 0;
            }

            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            lock.unlock();
        }
    }

	@Override
	public KeyEntry[] findByAppIdAndUsername(String aaid, String appId) {
		String sql = "SELECT * FROM keys" +
				" WHERE aaid = ?" +
				" AND app_id = ?" +
				" ORDER BY created_dtm DESC";
		return runQuery(sql, String.valueOf(aaid), String.valueOf(appId));
	}

	/*
     * Read all keys, decrypting their counter fields.
     * @param decryptor Decryptor for the counter fields.
     */
    private KeyEntry[] readAllDecrypted(Decryptor decryptor) throws Exception {
        List<KeyEntry> keys = new ArrayList<KeyEntry>();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            lock.lock();
            // Every row must decrypt. The first failure throws out of the whole read, and no keys
            // are returned.
            db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM keys", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    keys.add(readDecryptedKey(cursor, decryptor));
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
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
        return keys.toArray(new KeyEntry[keys.size()]);
    }

    private KeyEntry readKey(Cursor cursor) {
		// Column names must stay in step with toContentValues and readDecryptedKey. A missing
		// column throws IllegalArgumentException.
		KeyEntry key = new KeyEntry(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		key.setAppId(cursor.getString(cursor.getColumnIndexOrThrow("app_id")));
		key.setAaid(cursor.getString(cursor.getColumnIndexOrThrow("aaid")));
		key.setKeyId(cursor.getString(cursor.getColumnIndexOrThrow("key_id")));
		key.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
		key.setCreatedDtm(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created_dtm"))));
		key.setUnlockCounterText(cursor.getString(cursor.getColumnIndexOrThrow("unlock_counter")));
		key.setReenrolCounterText(cursor.getString(cursor.getColumnIndexOrThrow("reenrol_counter")));
		key.setKeyStoreType(cursor.getString(cursor.getColumnIndexOrThrow("key_store_type")));
		return key;
	}

    private KeyEntry readDecryptedKey(Cursor cursor, Decryptor decryptor) throws Exception {

        KeyEntry key = new KeyEntry(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		key.setAppId(cursor.getString(cursor.getColumnIndexOrThrow("app_id")));
		key.setAaid(cursor.getString(cursor.getColumnIndexOrThrow("aaid")));
		key.setKeyId(cursor.getString(cursor.getColumnIndexOrThrow("key_id")));
		key.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
		key.setCreatedDtm(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created_dtm"))));
        key.setKeyStoreType(cursor.getString(cursor.getColumnIndexOrThrow("key_store_type")));
        
        String unlockCounter = cursor.getString(cursor.getColumnIndexOrThrow("unlock_counter"));
        // Stored counters here are Base64 of encrypted bytes. The decrypted bytes become text
        // using the platform default charset, which is UTF-8 on Android.
        byte[] data1 = decryptor.decrypt(Base64Util.decode(unlockCounter));
		key.setUnlockCounterText(new String(data1));
		
		String reenrolCounter = cursor.getString(cursor.getColumnIndexOrThrow("reenrol_counter"));
        byte[] data2 = decryptor.decrypt(Base64Util.decode(reenrolCounter));
		key.setReenrolCounterText(new String(data2));

		return key;
	}

    public static void invokeClearKeysTable(KeyDatabase keyDatabase) {
        keyDatabase.clearKeysTable();
    }

    /**
     * Checked exceptions from insertKey pass through unchanged, because the task's call() declares
     * none.
     */
    public static Boolean invokeInsertKey(KeyDatabase keyDatabase, KeyEntry key) {
        try {
            return keyDatabase.insertKey(key);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeDeleteKey(KeyDatabase keyDatabase, String aaid, String keyId) {
        keyDatabase.deleteKeyRow(aaid, keyId);
    }

    public static Boolean invokeUpdateKey(KeyDatabase keyDatabase, KeyEntry key) {
        try {
            return keyDatabase.updateKeyRow(key);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public static Integer invokeCountRows(KeyDatabase keyDatabase, String sql) {
        try {
            return keyDatabase.countRows(sql);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * Background task for performing SQL queries.
     */
    private class QueryCallable implements Callable<KeyEntry[]> {

        private final String query;
        private final String[] selectionArgs;

        public QueryCallable(String query, String[] selectionArgs) {
            this.query = query;
            this.selectionArgs = selectionArgs;
        }

        public KeyEntry[] readKeys() {
            return queryKeysRaw(this.query, this.selectionArgs);
        }

        @Override
        public KeyEntry[] call() throws Exception {
            return readKeys();
        }
    }
}
