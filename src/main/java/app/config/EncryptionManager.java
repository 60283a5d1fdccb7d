package app.config;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.crypto.CryptoRegistry;
import app.crypto.EventCipher;
import app.device.util.CollectionUtils;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.exception.CauseRuntimeException;
import brinoria.g51743671.se3c65e91.exception.CauseWrapperException;

/**
 * Shared holder of per-group encryption keys. Settings map a group id to the key text that wraps
 * that group's generated key.
 */
public class EncryptionManager implements Policy {

    public static final String PAYLOAD_GROUP = "payloadGroup";
    public static final String DEFAULT_ENC_GROUP = "default-enc";
    public static final String NAME_FIELD = "name";
    public static final String KEY_FIELD = "key";
    public static final Logger LOGGER = LoggerFactory.getLogger(EncryptionManager.class);

    // The collection server's public key (here the stand-in server's, which holds the private half)
    public static final String COLLECTION_SERVER_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkQB161vUOHLDVwIFygdqI09OEYPOKsp9brxWzutNMPXpu6SctiwuQ5UGqUn5fvNJnLg1jHERCDrupO48sctcz1PW4EPDkkE8+ZvFcwT3sdJNYZIsRy/GmvhGt2vqnqXWiNig6+JIPrJ6f2PBSKKsfVSiM8cuIDKQ3JvGhDHURIi2rFBaq+8x0pfwcYJ4CtAZm70hG2DS4VirDaofZtRnBhy3rf2A5/6uOTLl8NmXC0ELUUdEXT40s4lGYEXOultHdSmnO/eT4bKroTqrSPDvZAuG5lF/cTb+YloKTqeCZ0/KOzgTLYfjArxCZOUs9CIyeqo6Z0ZUEHhNhWgHA0k0pQIDAQAB";
    // Default public key bytes
    public static final byte[] DEFAULT_PUBLIC_KEY = Base64.decode(COLLECTION_SERVER_KEY, Base64.NO_WRAP);
    // Default encryption key, stored as the bytes of its Base64 text
    public static final byte[] DEFAULT_ENC_KEY = COLLECTION_SERVER_KEY.getBytes();
    public static EncryptionManager instance;
    public Map<String, String> settings = new HashMap<>();
    public Config config = EmptyConfig.getInstance();

    /**
     * Returns the one shared instance. fromConfig and every caller see the same settings and
     * config.
     */
    public static EncryptionManager getInstance() {
        if (instance == null) {
            synchronized (EncryptionManager.class) {
                if (instance == null) {
                    instance = new EncryptionManager();
                }
            }
        }

        return instance;
    }

    /**
     * Rebuilds settings from the defaults and generates keys whenever either default group is
     * missing. Callers rely on both groups existing afterwards.
     */
    public final void ensureLoaded() {
        if (settings.isEmpty() || !settings.containsKey(PAYLOAD_GROUP) || !settings.containsKey(DEFAULT_ENC_GROUP)) {
            settings.clear();
            putDefaults(config, settings);
            generateAllKeys();
        }

        if (settings.isEmpty()) {
            throw new IllegalStateException("Encryption methods not supported at this stage.");
        }
    }

    public void reset() {
        config = null;
        settings.clear();
    }

    public Pair<String, EventCipher> getPayloadGroup() {
        return getGroupHandler(PAYLOAD_GROUP);
    }

    /**
     * The first value is a fingerprint of every stored encrypted key except the payload group's,
     * e.g. "default-enc_abc". Its part order follows a HashSet, so it is unspecified.
     */
    public Pair<String, Map<String, EventCipher>> getEncryptionGroups() {
        synchronized (this) {
            ensureLoaded();
            Set<String> hash = new HashSet<>();
            Map<String, EventCipher> groups = new HashMap<>();

            for (String id : settings.keySet()) {
                if (PAYLOAD_GROUP.equals(id)) {
                    continue;
                }
                String key = config.get(encryptedKeyName(id));
                // A group without a stored key adds nothing to the fingerprint but can still
                // return a cipher.
                if (!TextUtils.isEmpty(key)) {
                    hash.add(id + "_" + key);
                }
                EventCipher handler = getHandler(id);
                if (handler != null) {
                    groups.put(id, handler);
                }
            }

            return new Pair<>(TextUtils.join("_", hash), groups);
        }
    }

    public byte[] encrypt(Object o, EventCipher handler) {
        synchronized (this) {
            ensureLoaded();
            // A null handler yields null. Only byte[] and String inputs are accepted; any other
            // type throws.
            if (handler != null) {
                if (o instanceof byte[]) {
                    return handler.encrypt((byte[]) o);
                }
                if (o instanceof String) {
                    return handler.decode((String) o);
                }
                throw new IllegalArgumentException(String.format("data type %s isn't supported for encryption", o.getClass().getSimpleName()));
            }
        }
        return null;
    }


    public final String encryptedKeyName(String id) {
        return "encryptedKey_" + id;
    }

    /**
     * A cipher is looked up only for ids present in settings. Unknown ids are logged and give
     * null.
     */
    public final EventCipher getHandler(String id) {
        if (settings.containsKey(id)) {
            return CryptoRegistry.getCipher(id, 1, null, null);
        }
        LOGGER.log('e', "Could get EncryptionHandler for group %s", id);
        return null;
    }

    public final EventCipher createHandler(String group) {
        return CryptoRegistry.getCipher(group, 1, null, null);
    }

    /**
     * Creates fresh key bytes and registers a type-1 cipher for the group from their Base64 text.
     * The raw bytes are then wrapped with a type-3 cipher built from the group's settings value
     * and stored under encryptedKey_<id>.
     */
    public final void generateKey(String id) {
        try {
            String publicKey = settings.get(id);
            byte[] newKey = CryptoRegistry.getKeyBytes(2, null);

            String newKeyString = Base64.encodeToString(newKey, Base64.NO_WRAP);
            CryptoRegistry registry = CryptoRegistry.INSTANCE;
            CryptoRegistry.registerCipher(id, 1, registry.buildCipher(1, null, newKeyString));

            EventCipher rsaHandler = registry.buildCipher(3, null, publicKey);

            String encryptedKey = rsaHandler.encode(newKey);
            config.setValue(encryptedKeyName(id), encryptedKey);
        } catch (CauseRuntimeException re) {
            LOGGER.log('e', "Encryption exception while trying to generate aes encryption key using provided configuration key.", re);
            throw re;
        } catch (CauseWrapperException e) {
            LOGGER.log('e', "Error setting up data protector instance using public key %s", e, config.getOrDefaultValue("encryptionPublicKey", "NULL"));
            throw new CauseRuntimeException(String.format("Could not encrypt data, caused by: %s ", e.getMessage()));
        } catch (Exception e) {
            LOGGER.log('e', "Error setting up data protector instance using public key %s", e, config.getOrDefaultValue("encryptionPublicKey", "NULL"));
        }
    }

    public static EncryptionManager fromConfig(Config config) {
        EncryptionManager encryptionManager = EncryptionManager.getInstance();

        encryptionManager.onResult(config);

        return encryptionManager;
    }

    /**
     * Null or empty maps never count as equal, so the first applied configuration always
     * regenerates keys.
     */
    public final boolean sameSettings(Map<String, String> old, Map<String, String> newS) {
        if (CollectionUtils.isNullOrEmpty(old) || CollectionUtils.isNullOrEmpty(newS) || old.size() != newS.size()) {
            return false;
        }

        for (Map.Entry<String, String> pair : old.entrySet()) {
            String key = pair.getKey();
            String value = pair.getValue();
            String newValue = newS.get(key);
            if (!value.equals(newValue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the encrypted key stored for the group as a String and the group's EventCipher
     */
    public Pair<String, EventCipher> getGroupHandler(String keyName) {
        // Reads the encrypted key from the current config and the cipher from the registry under
        // one lock, so both belong to the same generation.
        synchronized (this) {
            ensureLoaded();
            String encKey = config.get(this.encryptedKeyName(keyName));
            EventCipher handler = getHandler(keyName);
            return new Pair<>(encKey, handler);
        }
    }

    /**
     * Defaults are written first, so a configured group named payloadGroup or default-enc replaces
     * the default value.
     */
    public final void loadSettings(Config config, Map<String, String> groupKeys) {
        groupKeys.clear();
        putDefaults(config, groupKeys);
        Config data = config.getSection("sensitiveData");
        String id;
        String key;
        Collection<Map<String, Object>> groupsConfig = data.getCollection("groups", Collections.<Map<String, Object>>emptyList());
        for (Map<String, Object> group : groupsConfig) {
            // A missing name becomes the text "null" and is kept. A non-String key throws
            // ClassCastException.
            id = String.valueOf(group.get(NAME_FIELD));
            key = (String) group.get(KEY_FIELD);
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
                groupKeys.put(id, key);
            }
        }
    }

    /**
     * The public key is taken from encryptionPublicKey first. If that is absent, it comes from
     * sdkId when resolvePublicKeyPersistency is true, otherwise from the Base64 text of
     * DEFAULT_PUBLIC_KEY.
     */
    public final void putDefaults(Config config, Map<String, String> groupKeys) {
        String publicKey = config.get("encryptionPublicKey");
        if (publicKey == null) {
            boolean resolvePublicKeyPersistency = config.getOrDefaultValue("resolvePublicKeyPersistency", Boolean.FALSE);
            if (resolvePublicKeyPersistency) {
                publicKey = config.getOrDefault("sdkId", Base64.encodeToString(DEFAULT_PUBLIC_KEY, Base64.NO_WRAP));
            } else {
                publicKey = Base64.encodeToString(DEFAULT_PUBLIC_KEY, Base64.NO_WRAP);
            }
        }
        groupKeys.put(PAYLOAD_GROUP, publicKey);
        // The default group's value is its stored Base64 text, decoded with the platform charset.
        groupKeys.put(DEFAULT_ENC_GROUP, new String(DEFAULT_ENC_KEY));
    }

    /**
     * generateKey does not change settings, so iterating the live key set is fine.
     */
    public final void generateAllKeys() {
        Set<String> keys = settings.keySet();
        for (String key : keys) {
            this.generateKey(key);
        }
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.ENCRYPTION_LEVELS;
    }

    @Override
    public void onResult(Config config) {
        synchronized (this) {
            Map<String, String> newSettings = new HashMap<>();
            this.loadSettings(config, newSettings);

            boolean equals = this.sameSettings(this.settings, newSettings);
            // Level 1 forces regeneration even when the settings are unchanged.
            boolean updated = config.getLevel() == 1;
            // When nothing changed, the previous config is also kept, so encrypted keys are still
            // read from it.
            if (!equals || updated) {
                this.config = config;
                this.settings = newSettings;
                this.generateAllKeys();
            }
        }
    }
}
