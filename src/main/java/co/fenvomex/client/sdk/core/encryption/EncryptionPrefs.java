/*
 * Reads and writes encryption settings in the private "WCA_ENCRYPTION" shared preferences file
 * through static methods that take a Context. Byte arrays such as the GCM IV and the per-name
 * database secrets pass through setData and getData, which store them as Base64 strings; strings,
 * booleans and longs are written directly. Every setter commits synchronously, so the value is
 * persisted when the call returns. Per-name entries append an underscore and the key name to a
 * base key.
 */
package co.fenvomex.client.sdk.core.encryption;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import lib.broadcast.SharedPrefsUtils;
import app.strings.StringDecoder;

/**
 * Stores encryption settings in shared preferences.
 */

public class EncryptionPrefs {

    private static final String PREFS_NAME = "WCA_ENCRYPTION";

    private static final String DATABASE_SECRET_KEY = "databaseSecret";


    private static final String ENCRYPTION_IMPL = "encryptionIMpl";

    private static final String KEY_GENERATOR_IMPL = "keyGeneratorImpl";

    private static final String NEXT_KEY_ROTATION_TIME = "nextKeyRotationTime";

    private static final String KEY_ROTATION_INTERVAL = StringDecoder.decryptStringChecked("3250");

    private static final String DATABASE_ENCRYPTED = StringDecoder.decryptStringChecked("3249");

    private static final String FIXED_IV_KEY = "fixedIv";

    private static SharedPreferences getSharedPref(Context context) {
        // MODE_PRIVATE limits the preferences file to the calling app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPref(context).edit();
    }

    /**
     * A null array removes the key instead of storing anything, so getData returns null again
     * afterwards. commit blocks until the write finishes, and its boolean result is ignored.
     */
    private static void setData(Context context, String key, byte[] data) {
        SharedPreferences.Editor editor = getEditor(context);
        if (data == null) {
            editor.remove(key);
        } else {
            // Base64.DEFAULT may insert line breaks; getData decodes with the same flag, which
            // accepts them.
            editor.putString(key, Base64.encodeToString(data, Base64.DEFAULT));
        }
        editor.commit();
    }

    /**
     * Returns null when nothing is stored under the key, otherwise the decoded bytes that setData
     * wrote.
     */
    public static byte[] getData(Context context, String key) {
        String prefVal = SharedPrefsUtils.getString(getSharedPref(context), key, null);
        if (prefVal == null) {
            return null;
        }
        return Base64.decode(prefVal, Base64.DEFAULT);
    }

    public static void setFixedIv(Context context, byte[] data) {
        setData(context, FIXED_IV_KEY, data);
    }

    public static byte[] getFixedIv(Context context) {
        return getData(context, StringDecoder.decryptStringChecked("3251"));
    }

    public static void setDatabaseSecretKey(Context context, String keyName, byte[] secret) {
        // For keyName "main" the preference key is "databaseSecret_main"; passing a null secret
        // deletes the entry.
        setData(context, DATABASE_SECRET_KEY + '_' + keyName, secret);
    }

    /**
     * Returns null if secret key is not generated.
     */
    public static byte[] getDatabaseSecretKey(Context context, String keyName) {
        return getData(context, DATABASE_SECRET_KEY + '_'  + keyName);
    }

    public static void setDatabaseEncrypted(Context context, boolean encrypted) {
        getEditor(context).putBoolean("encrypted", encrypted).commit();
    }

    /**
     * Returns false by default.
     */
    public static boolean isDatabaseEncrypted(Context context) {
        return getSharedPref(context).getBoolean(StringDecoder.decryptStringChecked("3252"), false);
    }

    public static void setEncryptionImpl(Context context, String implClass) {
        getEditor(context).putString(ENCRYPTION_IMPL, implClass).commit();
    }

    public static String getEncryptionImpl(Context context) {
        return SharedPrefsUtils.getString(getSharedPref(context), ENCRYPTION_IMPL, null);
    }

    public static void setKeyGeneratorImpl(Context context, String implClass) {
        getEditor(context).putString(StringDecoder.decryptStringChecked("3253"), implClass).commit();
    }

    public static String getKeyGeneratorImpl(Context context) {
        return SharedPrefsUtils.getString(getSharedPref(context), KEY_GENERATOR_IMPL, null);
    }

    public static void setNextKeyRotationTime(Context context, String keyName, long timeInMillis) {
        // Stored per key name, for example "nextKeyRotationTime_main".
        getEditor(context).putLong(NEXT_KEY_ROTATION_TIME + '_' + keyName, timeInMillis).commit();
    }

    /**
     * -1L indicates that the key rotation time has not been set.
     */
    public static long getNextKeyRotationTime(Context context, String keyName) {
        return getSharedPref(context).getLong(NEXT_KEY_ROTATION_TIME + '_' + keyName, -1L);
    }

    public static void setKeyRotationInterval(Context context, long timeInMillis) {
        // Written and read under the literal "keyRotationInterval", one value for all key names.
        getEditor(context).putLong("keyRotationInterval", timeInMillis).commit();
    }

    /**
     * -1L indicates that the key rotation interval has not been set.
     */
    public static long getKeyRotationInterval(Context context) {
        return getSharedPref(context).getLong("keyRotationInterval", -1L);
    }

}
