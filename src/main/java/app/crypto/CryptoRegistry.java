/*
 * Maps integer algorithm codes to cipher factories and caches built ciphers per session id, all
 * through one instance created in the static initializer, which the static methods delegate to.
 * resolveCipher checks the code, finds or creates the session's map, and builds a cipher only on a
 * cache miss, so a later call for the same session and code returns the cached cipher whatever key
 * it passes. getKeyBytes and createCipher go straight to the factory without touching the cache.
 */
package app.crypto;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import brinoria.g51743671.se3c65e91.exception.CauseRuntimeException;

public class CryptoRegistry {
    /**
     * Labels per algorithm code, used only in the missing-key error message.
     */
    public static final Map<Integer, String> DESCRIPTIONS = new HashMap<Integer, String>();
    public static final CryptoRegistry INSTANCE;
    /**
     * Session id to (algorithm code to cipher); inner maps are created lazily by cipherMapFor.
     */
    public final Map<String, Map<Integer, EventCipher>> cipherCache;
    /**
     * Codes 1 and 5 share the AES factory and differ only in its flag; codes 3 and 4 are RSA with
     * PKCS1 padding, with a public and a private key respectively.
     */
    public final Map<Integer, CipherFactory> algorithms = new HashMap<Integer, CipherFactory>();

    public CryptoRegistry() {
        algorithms.put(1, new AesCipherFactory(false));
        algorithms.put(5, new AesCipherFactory(true));
        algorithms.put(2, new AesKeyAlgorithm());
        algorithms.put(3, new RsaAlgorithm(true, RsaAlgorithm.PKCS1_PADDING));
        algorithms.put(4, new RsaAlgorithm(false, RsaAlgorithm.PKCS1_PADDING));

        cipherCache = new HashMap<String, Map<Integer, EventCipher>>();
    }

    static {
        DESCRIPTIONS.put(1, "Symmetric AES Algorithm Generator from provided key");
        DESCRIPTIONS.put(5, "Symmetric AES Algorithm Generator from provided key, support decryption");
        DESCRIPTIONS.put(2, "Symmetric AES key Generator");
        DESCRIPTIONS.put(3, "Symmetric RSA Algorithm Generator from public key");
        DESCRIPTIONS.put(4, "Symmetric RSA Algorithm Generator from private key");

        // and the singleton instance
        INSTANCE = new CryptoRegistry();
    }

    public static void clearCache() {
        // Drops every session's ciphers, so the next resolveCipher rebuilds them from the
        // factories.
        INSTANCE.cipherCache.clear();
    }

    public static EventCipher getCipher(String sessionId, int algorithm, Context context, String key)
            throws CauseRuntimeException
    {
        return INSTANCE.resolveCipher(sessionId, algorithm, context, key);
    }

    public static byte[] getKeyBytes(int algorithm, String key) {
        return INSTANCE.buildKeyBytes(algorithm, key);
    }

    public static void registerCipher(String sessionId, int algorithm, EventCipher cipher) {
        INSTANCE.putCipher(sessionId, algorithm, cipher);
    }

    public static EventCipher createCipher(int algorithm, Context context, String key)
            throws CauseRuntimeException
    {
        return INSTANCE.buildCipher(algorithm, context, key);
    }

    /**
     * Unknown codes are rejected before any session map is created, so a bad code leaves the cache
     * unchanged.
     */
    public final EventCipher resolveCipher(String sessionId, int algorithm, Context context, String key) {
        if(!algorithms.containsKey(algorithm)) {
            throw new IllegalArgumentException(String.format("Algorithm code %d is not supported", algorithm));
        }

        final Map<Integer, EventCipher> algorithmCipherMap = cipherMapFor(sessionId);
        EventCipher cipher = algorithmCipherMap.get(algorithm);
        // create the cipher on demand
        if(cipher == null) {
            // validation. The following algorithms require a key
            if(key == null && (1 == algorithm || 3 == algorithm || 4 == algorithm)) {
                // Codes 1, 3 and 4 need a key, while 2 and 5 may be built with a null key; the
                // check runs only on a miss, so a cached cipher is returned even for a null key.
                throw new NullPointerException(String.format("Algorithm %s require a key which was not provided", DESCRIPTIONS.get(algorithm)));
            }
            // build the cipher
            cipher = buildCipher(algorithm, context, key);
            // The cipher is cached only after buildCipher returns, so a failing factory leaves no
            // entry and the next call tries again.
            algorithmCipherMap.put(algorithm, cipher);
        }
        return cipher;
    }

    public final EventCipher buildCipher(int algorithm, Context context, String key) {
        final CipherFactory factory = algorithms.get(algorithm);
        // Expects a registered code; resolveCipher checks this before calling, createCipher does
        // not.
        return factory.createCipher(context, key);
    }

    public final byte[] buildKeyBytes(int algorithm, String key) {
        CipherFactory factory = algorithms.get(algorithm);
        if(factory == null) {
            throw new IllegalArgumentException(String.format("Algorithm code %d is not supported", algorithm));
        }

        return factory.getKeyBytes(key);
    }

    public final Map<Integer, EventCipher> cipherMapFor(String sessionId) {
        // HashMap accepts a null key, so a null session id gets its own map like any other id.
        Map<Integer, EventCipher> algorithmCipherMap = cipherCache.get(sessionId);
        if(algorithmCipherMap == null) {
            algorithmCipherMap = new HashMap<Integer, EventCipher>();
            cipherCache.put(sessionId, algorithmCipherMap);
        }
        return algorithmCipherMap;
    }

    public final void putCipher(String sessionId, int algorithm, EventCipher cipher) {
        // Overwrites any cipher cached for this session and code, so resolveCipher returns this
        // one from then on.
        cipherMapFor(sessionId).put(algorithm, cipher);
    }
}
