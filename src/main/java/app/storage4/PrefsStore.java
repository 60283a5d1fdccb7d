/*
 * Process-wide key-value store over a private SharedPreferences file. It also migrates values out
 * of the app's default SharedPreferences and, when SdkManager reports a data store, out of a
 * PreferenceReader fallback. initialize must run before instance(), and only the first call
 * creates the store. Each getter checks the default preferences, then the private file, then the
 * fallback. Any value found outside the private file is copied into it, so later reads hit the
 * private file directly. Writes always go to the private file and drop the same key from the
 * default preferences.
 */
package app.storage4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import app.auth.ui.BundleUtils;
import app.uaf.facade.SdkManager;
import java.util.Map;

public class PrefsStore {
  public static final String PREFS_DAON_FIDO_SDK = "PREFS_DAON_FidoSDK";

  private final SharedPreferences prefs;
  private final SharedPreferences defaultPrefs;
  private static final PreferenceReader fallback = new PreferenceReader();
  private static PrefsStore instance;

  private PrefsStore(Context context) {
    this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    this.prefs = context.getSharedPreferences(PREFS_DAON_FIDO_SDK, Context.MODE_PRIVATE);

  }

  // Removes the key from the default shared preferences, if present
  private void removeLegacyKey(Context context, String key){
    if(defaultPrefs.contains(key)) {
      SharedPreferences.Editor editor = defaultPrefs.edit();
      editor.remove(key);
      editor.apply();
    }
  }

  public static void initialize(Context context) {
      initialize(context, 0);
  }

  public static PrefsStore instance() {
    if (instance == null) {
      throw new IllegalStateException("initialize() not called!");
    }
    return instance;
  }

  public static void initialize(Context context, int preferencesResId) {
    // Creating the store and loading defaults read from disk, so disk reads are allowed on this
    // thread meanwhile; the previous policy is restored in finally.
    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
    try {
      // Values written by setDefaultValues land in the default preferences, so the getters move
      // them to the private file on first read.
      if (preferencesResId > 0) {
        PreferenceManager.setDefaultValues(context, preferencesResId, false);
      }
      if (instance == null) {
        instance = new PrefsStore(context);
      }
    }
    finally {
      StrictMode.setThreadPolicy(oldPolicy);
    }
  }

  public int getInt(Context context, String key) throws InterruptedException {
    // Example: a legacy value 5 under this key is returned, stored in the private file and removed
    // here, so the next call reads it from the private file.
    if(defaultPrefs.contains(key)){
      int value = defaultPrefs.getInt(key, 0);
      putInt(context, key, value);
      removeLegacyKey(context, key);
      return value;
    }

    if(prefs.contains(key)) {
      return prefs.getInt(key, 0);
    }

    if (SdkManager.getInstance().hasDataStore()){
      int value = fallback.getInt(key);
      // A fallback value of -1 counts as absent and leads to the default 0.
      if(value != -1) {
        putInt(context, key, value);
        return value;
      }
    }
    return  0;
  }

  public String getString(Context context, String key){
    if(defaultPrefs.contains(key)){
      String value = BundleUtils.getString(defaultPrefs, key, null);
      putString(context, key, value);
      removeLegacyKey(context, key);
      return value;
    }

    if(prefs.contains(key)) {
      return BundleUtils.getString(prefs, key, null);
    }

    if(SdkManager.getInstance().hasDataStore()) {
      String value = fallback.getString(key);
      if(value != null) {
        putString(context, key, value);
        return value;
      }
    }
    return null;
  }

  public Boolean getBoolean(Context context, String key) throws InterruptedException {
    if(defaultPrefs.contains(key)) {
      Boolean value = defaultPrefs.getBoolean(key, false);
      putBoolean(context, key, value);
      removeLegacyKey(context, key);
      return value;
    }

    if (prefs.contains(key)) {
      return prefs.getBoolean(key, false);
    }

    if (SdkManager.getInstance().hasDataStore()) {
      // Presence is checked separately because a boolean result alone cannot show that the key is
      // absent.
      if (fallback.containsBoolean(context, key)) {
        Boolean value = fallback.getBoolean(key);
        putBoolean(context, key, value);
        return value;
      }
    }

    return false;
  }

  public void putInt(Context context, String key, int value) {
    removeLegacyKey(context, key);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.apply();
  }

  public void putString(Context context, String key, String value) {
    removeLegacyKey(context, key);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.apply();
  }

  public void putBoolean(Context context, String key, Boolean value) {
    removeLegacyKey(context, key);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public void remove(Context context, String key) {
    removeLegacyKey(context, key);
    if(prefs.contains(key)) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.remove(key);
      editor.apply();
    }
  }

  public void removeKeysWithPostfix(Context context, String postFix) {
    Map<String, ?> map = defaultPrefs.getAll();
    SharedPreferences.Editor editor = defaultPrefs.edit();
    for(String key: map.keySet()){
      // An empty postfix matches every key, clearing both stores.
      if(key.endsWith(postFix)){
        editor.remove(key);
      }
    }
    editor.apply();

    Map<String, ?> prefsMap = prefs.getAll();
    SharedPreferences.Editor prefEditor = prefs.edit();
    for(String key: prefsMap.keySet()){
      if (key.endsWith(postFix)){
        prefEditor.remove(key);
      }
    }
    prefEditor.apply();
  }
}
