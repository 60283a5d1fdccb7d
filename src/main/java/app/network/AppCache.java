package app.network;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the app shares between its screens and modules while its process lives.
 */
public class AppCache {
    private static AppCache instance;
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static synchronized AppCache getInstance(Context context) {
        if (instance == null) instance = new AppCache();
        return instance;
    }

    public void addToAppCache(String key, Object value) {
        if (value == null) values.remove(key);
        else values.put(key, value);
    }

    public Object getValueOfAppCache(String key) {
        return values.get(key);
    }

    /** Whether the user last signed in to the bank app (else the card app), as JavaScript set it. */
    public boolean isBankLogin() {
        return Boolean.TRUE.equals(values.get("isBankLogin"));
    }

    public void setIsBankLogin(boolean isBankLogin) {
        values.put("isBankLogin", isBankLogin);
    }
}
