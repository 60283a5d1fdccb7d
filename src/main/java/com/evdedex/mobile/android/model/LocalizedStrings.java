package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The chat's texts in one language, by key, with the hash of their values that the visit launch
 * sends so that the server knows which set the app holds.
 */
public class LocalizedStrings implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lang;
    private Map<String, String> stringsMap;
    private String stringHash;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Map<String, String> getStringsMap() {
        return stringsMap;
    }

    public void setStringsMap(Map<String, String> stringsMap) {
        this.stringsMap = stringsMap;
    }

    public String getStringHash() {
        return stringHash;
    }

    public void setStringHash(String stringHash) {
        this.stringHash = stringHash;
    }

    /** Drops the texts; the hash stays. */
    public void clear() {
        if (stringsMap != null) {
            stringsMap.clear();
        }
    }
}
