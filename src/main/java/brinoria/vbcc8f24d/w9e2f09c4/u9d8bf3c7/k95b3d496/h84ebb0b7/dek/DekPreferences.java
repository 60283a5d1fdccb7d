/*
 * Persists four values for the DEK flow in the shared preferences store, reached through the SDK
 * manager's context: the DEK bytes, the DEC chain, the DEK id and an index version. Byte arrays
 * are written as URL-safe Base64 without line breaks and decoded with the same alphabet on read.
 * String getters return whatever the store yields, and clear removes all four keys.
 */
package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h84ebb0b7.dek;

import android.util.Base64;

import app.storage4.PrefsStore;
import app.uaf.facade.SdkManager;

public class DekPreferences {

    /**
     * Preference key names; changing one leaves values stored under the old name unreachable.
     */
    private static String dekKey = "dek";
    private static String decChainKey = "decChain";
    private static String dekIdKey = "dekId";
    private static String idxVersionKey = "idxVersion";
    
    public static void storeDek(byte [] dek) {
        putBytes(dekKey, dek);
    }

    public static String getDecChain() {
        return getValue(decChainKey);
    }

    public static void setDecChain(String cert) {
        putValue(decChainKey, cert);
    }

    public static byte[] getDek() {
        return getBytes(dekKey);
    }

    public static String getDekId() {
        return getValue(dekIdKey);
    }

    public static void setDekId(String dekId) {
        putValue(dekIdKey, dekId);
    }

    public static String getIdxVersion() {
        return getValue(idxVersionKey);
    }

    public static void setIdxVersion(String version) {
        putValue(idxVersionKey, version);
    }
    
    private static void putBytes(String key, byte [] bytes) {
        String valueStr = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
        putValue(key, valueStr);
    }
    
    /**
     * A null key is silently ignored rather than written, while a null value is passed through to
     * the store.
     */
    private static void putValue(String key, String value) {
        if (key == null) {
            return;
        }

        PrefsStore.instance().putString(SdkManager.getInstance().getContext(), 
                                        key, 
                                        value);
    }

    private static String getValue(String key) {
        return PrefsStore.instance().getString(SdkManager.getInstance().getContext(), 
                                               key);
    }

    /**
     * An absent entry gives null rather than an empty array, so callers must check for null before
     * using the result.
     */
    private static byte [] getBytes (String key) {
        String valueStr = getValue(key);
        
        byte [] bytes = null;
        
        if (valueStr != null) {
            bytes = Base64.decode(valueStr, Base64.URL_SAFE);
        }
        
        return bytes;
    }
    
    public static void clear() {
        PrefsStore.instance().remove(SdkManager.getInstance().getContext(), 
                dekKey);
        PrefsStore.instance().remove(SdkManager.getInstance().getContext(), 
                decChainKey);
        PrefsStore.instance().remove(SdkManager.getInstance().getContext(), 
                dekIdKey);
        PrefsStore.instance().remove(SdkManager.getInstance().getContext(), 
                idxVersionKey);
    }
}
