package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.encrypteddb;

import android.content.Context;

import co.fenvomex.client.sdk.core.encryption.EncryptionPrefs;
import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;
import co.quanenix.mobile.sdk.core.api.db.KeyGenerator2;
import co.fenvomex.client.sdk.core.api.encryption.EncryptionAlgorithmProvider;
import co.fenvomex.client.sdk.core.api.encryption.EncryptionAlgorithm;

import app.strings.StringDecoder;
import app.reflect2.ReflectUtils;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class EncryptionManager implements LogTags {
    
    private static final String TAG = "EncryptionManager";
    
    /**
     * Both this field and the provider stay null if reflective creation fails; onDatabaseConfigure
     * then returns at once, so the database is opened without any key.
     */
    private KeyGenerator2 sdkDatabaseSecretKeyGenerator;
    
    private EncryptionAlgorithmProvider sdkEncryptionProvider;
    
    /**
     * Created lazily by getInstance; the Context from the first call is kept for every later use.
     */
    protected static EncryptionManager instance;
    private Context context;

    EncryptionManager(Context ctx) {
        // This local TAG hides the field, and only for the log calls in this constructor.
        String TAG = StringDecoder.decryptStringChecked("3045");
        
        this.context = ctx;
        
        try {
            // A failure here is logged and leaves the field null instead of aborting construction.
            sdkEncryptionProvider = 
                    (EncryptionAlgorithmProvider) ReflectUtils.forName(EncryptionPrefs.getEncryptionImpl(ctx)).newInstance();
        } catch (Exception e) {
            Logger.e(TAG, "Failed to create sdk encryption provider", e, "DB");
        }
        
        try {
            sdkDatabaseSecretKeyGenerator = 
                    (KeyGenerator2) ReflectUtils.forName(EncryptionPrefs.getKeyGeneratorImpl(ctx)).newInstance();
        } catch (Exception e) {
            Logger.e(TAG, "Failed to create sdk key generator", e, "DB");
        }
    }
    
    /**
     * Removes the key for keyIdentifier in two places: the algorithm's own key, when a provider
     * and algorithm exist, and the encrypted database key in prefs. The prefs entry is set to null
     * even when the provider is missing or deleteKey throws.
     */
    public void clear(String keyIdentifier) {
        Logger.d(TAG, "Clear encryption for: " + keyIdentifier,
                StringDecoder.decryptStringChecked("3049"));
        if (sdkEncryptionProvider != null) {
            EncryptionAlgorithm a = sdkEncryptionProvider.getEncryptionAlgorithm();
            if (a != null) {
                try {
                    a.deleteKey(context, keyIdentifier);
                    // Logs hasKey after the deletion, so false confirms the key is gone.
                    Logger.d(TAG, "Keystore key deleted: " + a.hasKey(context, keyIdentifier),
                            StringDecoder.decryptStringChecked("3049"));
                } catch (Exception e) {
                    Logger.e(TAG, "Failed to delete key", e, StringDecoder.decryptStringChecked("3049"));
                }
            }
        }
        
        EncryptionPrefs.setDatabaseSecretKey(context, keyIdentifier, null);
        Logger.d(TAG, "Deleted secret key for " + keyIdentifier, StringDecoder.decryptStringChecked("3049"));
    }
    
    /**
     * With encryption on, a stored encrypted key is decrypted; otherwise a new key is generated
     * and saved before being applied. With encryption off, a leftover stored key triggers
     * removeEncryption.
     */
    public void onDatabaseConfigure(SQLiteDatabase db, boolean newDb) {
        if (sdkEncryptionProvider == null || sdkDatabaseSecretKeyGenerator == null) return;
        
        // The last path segment of the file, the same identifier EncryptedDatabase uses when
        // clearing after a failed open.
        String keyIdentifier = new File(db.getPath()).getName();
        
        Logger.d(TAG, "Configuring database: " + keyIdentifier, StringDecoder.decryptStringChecked("3050"));

        if (EncryptionPrefs.isDatabaseEncrypted(context)) {
            
            long now = System.currentTimeMillis();
            // Zero or less means no rotation is scheduled.
            long nextKeyRotationTime = EncryptionPrefs.getNextKeyRotationTime(context, keyIdentifier);
            
            SecretKeyHolder hldr = new SecretKeyHolder();
            hldr.setEncryptedSecretKey (EncryptionPrefs.getDatabaseSecretKey(context, keyIdentifier));
            
            boolean secretKeyGenerated = false;
            if (hldr.getEncryptedSecretKey() == null) {
                secretKeyGenerated = generateSecretKey(keyIdentifier, now, hldr);
                if (!secretKeyGenerated) return;
            } else {
                loadSecretKey(keyIdentifier, hldr);
                if (hldr.getSecretKey() == null) return;
            }
            // New file with no stored key gives key, existing file with no stored key gives rekey,
            // and any stored key gives key.
            boolean rekey = !newDb && secretKeyGenerated;
            
            db.execSQL("PRAGMA " + (rekey ? "rekey" : "key") + StringDecoder.decryptStringChecked("3051") + 
                    sdkDatabaseSecretKeyGenerator.createPragmaParam(hldr.getSecretKey()));
            
            // Rotation happens only after the current key is applied above; for example, a time
            // one second in the past triggers it, while zero never does.
            if (nextKeyRotationTime > 0 && nextKeyRotationTime < now) {
                rotateSecretKey(db, keyIdentifier, now);
            }
        } else {
            if (EncryptionPrefs.getDatabaseSecretKey(context, keyIdentifier) != null) {
                removeEncryption(db, keyIdentifier);
            }
        }
    }

    /**
     * Keys the connection with the old key and then rekeys it to an empty key before clearing the
     * stored keys. If the old key cannot be loaded it returns early and keeps the stored key, so
     * the next configure with encryption off tries again. Any other failure is logged and
     * swallowed.
     */
    private void removeEncryption(SQLiteDatabase db, String keyIdentifier) {
        try {
            SecretKeyHolder hldr = new SecretKeyHolder();
            hldr.setEncryptedSecretKey (EncryptionPrefs.getDatabaseSecretKey(context, keyIdentifier));
            loadSecretKey(keyIdentifier, hldr);
            
            if (hldr.getSecretKey() == null) return;
            db.execSQL("PRAGMA key = " + sdkDatabaseSecretKeyGenerator.createPragmaParam(hldr.getSecretKey()));
            db.execSQL("PRAGMA rekey = ''");
            
            clear(keyIdentifier);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to remove encryption", e, StringDecoder.decryptStringChecked("3048"));
        }
    }

    /**
     * generateSecretKey saves the new encrypted key and the next rotation time before the rekey
     * statement runs; if generation fails, no statement is executed and the current key stays in
     * use.
     */
    private void rotateSecretKey(SQLiteDatabase db, String keyIdentifier,
            long now) {
        try {
            SecretKeyHolder hldr = new SecretKeyHolder();
            if (!generateSecretKey(keyIdentifier, now, hldr)) return;

            db.execSQL("PRAGMA rekey = " + sdkDatabaseSecretKeyGenerator.createPragmaParam(hldr.getSecretKey()));
        } catch (Exception e) {
            Logger.e(TAG, "Failed to generate next key", e, StringDecoder.decryptStringChecked("3047"));
        }
    }
    
    /**
     * Creates the algorithm key if it is absent, then decrypts the stored bytes into the holder.
     * On any failure it only logs, and the holder's secret key stays null, which each caller
     * checks.
     */
    private void loadSecretKey(String keyIdentifier, SecretKeyHolder hldr) {
        try {
            EncryptionAlgorithm a = sdkEncryptionProvider
                    .getEncryptionAlgorithm();
            if (!a.hasKey(context, keyIdentifier)) {
                sdkEncryptionProvider.getEncryptionAlgorithm().generateKey(context, keyIdentifier);
            }
            hldr.setSecretKey(a.decrypt(hldr.getEncryptedSecretKey(),
                    keyIdentifier));
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decryptStringChecked("3046"), e, "DB");
        }
    }
    
    /**
     * Returns true once the encrypted key is saved to prefs; the rotation time is written after
     * that, so a failure there still returns true. On false the holder may hold a raw key, but
     * nothing was stored.
     */
    private boolean generateSecretKey(String keyIdentifier, long now, SecretKeyHolder hldr) {
        boolean generated = false;
        try {
            EncryptionAlgorithm a = sdkEncryptionProvider.getEncryptionAlgorithm();
            hldr.setSecretKey(sdkDatabaseSecretKeyGenerator.generateKey(context));

            if (!a.hasKey(context, keyIdentifier)) {
                sdkEncryptionProvider.getEncryptionAlgorithm().generateKey(context, keyIdentifier);
            }
            hldr.setEncryptedSecretKey(a.encrypt(hldr.getSecretKey(), keyIdentifier));
            EncryptionPrefs.setDatabaseSecretKey(context, keyIdentifier, hldr.getEncryptedSecretKey());
            
            generated = true;
            // For example, an interval of 1000 saved at now = 5000 schedules the rotation for
            // 6000.
            EncryptionPrefs.setNextKeyRotationTime(context, keyIdentifier, now + EncryptionPrefs.getKeyRotationInterval(context));
        } catch (Exception e) {
            Logger.e(TAG, "Failed to generate secret key", e, "DB");
        }
        return generated;
    }

    /**
     * @return the instance
     */
    public static EncryptionManager getInstance(Context ctx) {
        // Locks on the class so that only one instance is created; ctx matters only on that first
        // call.
        synchronized (EncryptionManager.class) {
            if (instance == null) {
                instance = new EncryptionManager(ctx);
            }
            return instance;
        }
    }

    static class SecretKeyHolder {
        private byte[] secretKey;
        private byte[] encryptedSecretKey;

        /**
         * @return the secretKey
         */
        public byte[] getSecretKey() {
            return secretKey;
        }

        /**
         * @param secretKey the secretKey to set
         */
        public void setSecretKey(byte[] secretKey) {
            this.secretKey = secretKey;
        }

        /**
         * @return the encryptedSecretKey
         */
        public byte[] getEncryptedSecretKey() {
            return encryptedSecretKey;
        }

        /**
         * @param encryptedSecretKey the encryptedSecretKey to set
         */
        public void setEncryptedSecretKey(byte[] encryptedSecretKey) {
            this.encryptedSecretKey = encryptedSecretKey;
        }
        
    }
}
