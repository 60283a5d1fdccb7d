/*
 * Keeps a small set of SDK settings in memory and persists them as one encrypted, pipe-separated
 * string under a single key in a per-session SharedPreferences file. These settings are two long
 * timestamps, a quiet period, a version string, four shenase strings and a whiteboard value.
 * loadState first tries readMergedPreferences; only if that fails does it pull values from the
 * older per-key layout through migrateOldPreferences and write them back merged. Setters change
 * fields under the object lock and set the dirty flag. saveMergedPreferences rewrites the stored
 * value when the key is missing or dirty is set, while getters read the fields without locking.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.content.SharedPreferences;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SdkPreferenceStore {

  private static final String LOG_TAG = TmxLog.buildTag(SdkPreferenceStore.class);

  public static final String SDK_NAME = "ThreatMetrixMobileSDK";
  public static final String SDK_PREFS_NAME = "ThreatMetrixMobileSDK";
  public static final String MERGED_PERF_KEY = "TMX_MERGED_PERF_KEY";
  public static final String FIELD_SEPARATOR = "|";
  public static final String COLON_SEPARATOR = ":";

  // flag options
  public static final String ENABLE_OPTIONS_KEY = "enableOptions";
  public static final String DISABLE_OPTIONS_KEY = "disableOptions";

  public static final String SDK_VERSION_KEY = "sdkVersion";
  public static final String QUIET_PERIOD_KEY = "quietPeriod";
  public static final String RL_SUFFIX = " rl";

  // shenase related key
  public static final String SHENASE_A_KEY = "SHENASE_A";
  public static final String SHENASE_D_KEY = "SHENASE_D";
  public static final String SHENASE_H_KEY = "SHENASE_H";
  public static final String SHENASE_S_KEY = "SHENASE_S";

  // Number of fields in the merged preference value
  private static final int FIELD_COUNT = 9;

  private static final int ENTRY_SLOT_ZERO = 0;
  private static final int ENTRY_SLOT_ONE = 1;
  private static final int ENTRY_SLOT_ONE_B = 1;
  private static final int ENTRY_SLOT_TWO = 2;
  private static final int ENTRY_SLOT_THREE = 3;
  private static final int ENTRY_SLOT_FOUR = 4;
  private static final int ENTRY_SLOT_FIVE = 5;
  private static final int ENTRY_SLOT_SIX = 6;
  private static final int ENTRY_SLOT_SEVEN = 7;
  private static final int ENTRY_SLOT_EIGHT = 8;

  @Nullable
  private volatile AppFileHelper appFiles = null;
  @Nullable
  private volatile String preferenceName = null;
  @Nullable
  private volatile String sessionKey = null;

  /**
   * In-memory copies of the stored fields; getters return them directly, and only the setters,
   * migration, readMergedPreferences and reset change them.
   */
  private long enableTime = 0l;
  private long disableTime = 0l;
  private String sdkVersion = null;
  private int quietPeriod = 0;
  private String shenaseA = null;
  private String shenaseD = null;
  private String shenaseH = null;
  private String shenaseS = null;
  private String mergedPerf = null;
  /**
   * Set by setters that change a field and by the whiteboard migration; cleared only after a
   * successful save, so saveMergedPreferences skips writing when it is false and the merged key
   * already exists.
   */
  private Boolean dirty = false;

  /**
   * The file name is the package name, the literal TDM and the session key joined, e.g. package
   * com.example with key abc gives com.exampleTDMabc. With an empty session key, preferenceName
   * stays null and every load and save returns early.
   */
  public SdkPreferenceStore(@Nonnull AppFileHelper appFiles, @Nonnull String sessionKey) {
    this.appFiles = appFiles;
    this.sessionKey = sessionKey;
    if (this.appFiles != null && !StringUtils.isNullOrEmpty(this.sessionKey)) {
      preferenceName = appFiles.getPackageName() + "TDM" + sessionKey;
    }
  }

  /**
   * Until this runs, a new object holds zeros and nulls. A successful merged read ends the method,
   * so the old-format keys are consulted only when no readable merged value exists.
   */
  public void loadState() {
    synchronized (this) {
      if (!AndroidCompat.Prefs.isStorageReady()) {
        TmxLog.logUnexpectedErrorPlain(LOG_TAG, "Invalid state, failed to access pref");
        return;
      }
      if (appFiles == null || StringUtils.isNullOrEmpty(preferenceName)) {
        TmxLog.logInfoPlain(LOG_TAG, "Invalid context or preference name");
        return;
      }

      if (readMergedPreferences()) {
        return;
      }
      // The migrated values are saved straight away; saveMergedPreferences writes them if the
      // merged key is absent or the whiteboard branch set dirty, since the per-key values alone do
      // not set dirty.
      if (migrateOldPreferences()) {
        TmxLog.logInfoPlain(LOG_TAG, "Found old shared preference");
        // write back on success and only save on success...
        saveMergedPreferences();
      }
    }
  }

  /**
   * Only the enable and disable option names map to values; any other name, as well as null or
   * empty, yields 0.
   */
  public long getLongOption(String optionName) {
    if (StringUtils.isNullOrEmpty(optionName)) {
      return 0l;
    }
    
    switch (optionName) {
      case ENABLE_OPTIONS_KEY:
        return enableTime;

      case DISABLE_OPTIONS_KEY:
        return disableTime;
    }
    
    return 0l;
  }

  /**
   * Returns true when the value is stored or already equal, the latter without marking dirty, and
   * false for unknown or empty names. Nothing reaches storage until a save.
   */
  public boolean setLongOption(String optionName, long optionValue) {
    synchronized (this) {
      if (!StringUtils.isNullOrEmpty(optionName)) {
        switch (optionName) {
          case ENABLE_OPTIONS_KEY:
            if (enableTime == optionValue) {
              return true;
            }
            enableTime = optionValue;
            break;

          case DISABLE_OPTIONS_KEY:
            if (disableTime == optionValue) {
              return true;
            }
            disableTime = optionValue;
            break;

          default:
            return false;
        }
        dirty = true; // mark field dirty
        return true;
      }
    }

    return false;
  }

  /**
   * Reads two older layouts: the shared whiteboard file named after the SDK, whose single SDK_NAME
   * entry becomes mergedPerf, and the per-session file holding each option under its own key. Each
   * key found overwrites its in-memory field, and the old keys are then removed. Returns true if
   * any old value was found.
   */
  public boolean migrateOldPreferences() {
    synchronized (this) {
      if (
              !AndroidCompat.Prefs.isStorageReady() ||
                      appFiles == null || appFiles.context == null || StringUtils.isNullOrEmpty(preferenceName)
              ) {
        return false;
      }

      boolean fromWhiteboard = false, fromEnableDisable = false;
      SharedPreferences sdkPref = appFiles.context.getSharedPreferences(SDK_PREFS_NAME, Context.MODE_PRIVATE);
      // Removing the whiteboard entry after copying it means this branch copies the value only
      // once, and dirty makes sure the copy reaches the next save.
      if (AndroidCompat.Prefs.contains(sdkPref, SDK_NAME)) {
        fromWhiteboard = true;
        mergedPerf = AndroidCompat.Prefs.getString(sdkPref, SDK_NAME, "");
        dirty = true;

        // delete old pref from white board
        final SharedPreferences.Editor editor = AndroidCompat.Prefs.edit(sdkPref);
        if (editor != null) {
          editor.remove(SDK_NAME);
          editor.apply();
        }
      }

      SharedPreferences oldPreferences = appFiles.context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
      // If a typed read throws ClassCastException, the keys after it are skipped, but values read
      // before it are kept and the removal below still runs.
      try {
        if (AndroidCompat.Prefs.contains(oldPreferences,
                ENABLE_OPTIONS_KEY)) {
          enableTime = AndroidCompat.Prefs.getLong(oldPreferences,
                  ENABLE_OPTIONS_KEY, 0l);
          fromEnableDisable = true;
        }

        if (AndroidCompat.Prefs.contains(oldPreferences,
                DISABLE_OPTIONS_KEY)) {
          disableTime = AndroidCompat.Prefs.getLong(oldPreferences,
                  DISABLE_OPTIONS_KEY, 0l);
          fromEnableDisable = true;
        }

        if (AndroidCompat.Prefs.contains(oldPreferences,
                SDK_VERSION_KEY)) {
          sdkVersion = AndroidCompat.Prefs.getString(oldPreferences,
                  SDK_VERSION_KEY, "");

          fromEnableDisable = true;
        }

        if (AndroidCompat.Prefs.contains(oldPreferences,
                QUIET_PERIOD_KEY)) {
          quietPeriod = AndroidCompat.Prefs.getInt(oldPreferences,
                  QUIET_PERIOD_KEY, 0);
          fromEnableDisable = true;
        }

        if (AndroidCompat.Prefs.contains(oldPreferences,
                SHENASE_A_KEY)) {
          shenaseA = AndroidCompat.Prefs.getString(oldPreferences,
                  SHENASE_A_KEY, "");
          fromEnableDisable = true;
        }

        if (AndroidCompat.Prefs.contains(oldPreferences,
                SHENASE_D_KEY)) {
          shenaseD = AndroidCompat.Prefs.getString(oldPreferences,
                  SHENASE_D_KEY, "");
          fromEnableDisable = true;
        }

        if (AndroidCompat.Prefs.contains(oldPreferences,
                SHENASE_H_KEY)) {
          shenaseH = AndroidCompat.Prefs.getString(oldPreferences,
                  SHENASE_H_KEY, "");
          fromEnableDisable = true;
        }

        if (AndroidCompat.Prefs.contains(oldPreferences,
                SHENASE_S_KEY)) {
          shenaseS = AndroidCompat.Prefs.getString(oldPreferences,
                  SHENASE_S_KEY, "");
          fromEnableDisable = true;
        }
      } catch (ClassCastException e) {
        TmxLog.logInfoThrowable(LOG_TAG, "Found preference of different type", e);
      }


      // delete old pref
      final SharedPreferences.Editor editor = AndroidCompat.Prefs.edit(oldPreferences);
      if (editor != null) {
        editor.remove(ENABLE_OPTIONS_KEY);
        editor.remove(DISABLE_OPTIONS_KEY);
        editor.remove(SDK_VERSION_KEY);
        editor.remove(QUIET_PERIOD_KEY);
        editor.remove(SHENASE_A_KEY);
        editor.remove(SHENASE_S_KEY);
        editor.remove(SHENASE_H_KEY);
        editor.remove(SHENASE_D_KEY);
        editor.apply();
      }

      return fromWhiteboard || fromEnableDisable;
    }
  }

  /**
   * Gives the same result as saveMergedPreferences, which takes the same lock; Java monitors are
   * reentrant, so the nested lock does not block.
   */
  public boolean saveToPreferences() {
    boolean retval = false;

    synchronized (this) {
      retval = saveMergedPreferences();
    }

    return retval;
  }

  /**
   * Returns true only when a new value was written. It returns false when the context or a name is
   * missing, when nothing changed and the key exists, or when encryption gives an empty result.
   */
  public boolean saveMergedPreferences() {
    synchronized (this) {
      if (appFiles == null || appFiles.context == null || StringUtils.isNullOrEmpty(preferenceName) ||
              StringUtils.isNullOrEmpty(sessionKey)) {
        return false;
      }

      SharedPreferences prefs = appFiles.context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
      if (!AndroidCompat.Prefs.contains(prefs, MERGED_PERF_KEY) || dirty) {
        // Null or empty strings become empty fields so the count stays nine, e.g. enable 5,
        // disable 0, quiet 30, version 6.1 and no other values give 5|0|30|6.1|||||.
        String fields = enableTime + FIELD_SEPARATOR
                + disableTime + FIELD_SEPARATOR
                + quietPeriod + FIELD_SEPARATOR
                + (StringUtils.isNullOrEmpty(sdkVersion) ? "" : sdkVersion) + FIELD_SEPARATOR
                + (StringUtils.isNullOrEmpty(shenaseA) ? "" : shenaseA) + FIELD_SEPARATOR
                + (StringUtils.isNullOrEmpty(shenaseD) ? "" : shenaseD) + FIELD_SEPARATOR
                + (StringUtils.isNullOrEmpty(shenaseH) ? "" : shenaseH) + FIELD_SEPARATOR
                + (StringUtils.isNullOrEmpty(shenaseS) ? "" : shenaseS) + FIELD_SEPARATOR
                + (StringUtils.isNullOrEmpty(mergedPerf) ? "" : mergedPerf)
                ;

        // The session key serves as the cipher key, and the transformation name is handed to
        // CipherHelper; readMergedPreferences decrypts with the same pair.
        String encryptedMergedPerfOptions = CipherHelper.encrypt(fields, sessionKey,
                "AES/CTR/PKCS5Padding");

        if (StringUtils.isNullOrEmpty(encryptedMergedPerfOptions)) {
          return false;
        }
        AndroidCompat.Prefs.putString(appFiles,
                preferenceName, MERGED_PERF_KEY, encryptedMergedPerfOptions);
        dirty = false;
        return true;
      }
    }
    return false;
  }

  /**
   * Returns false when storage or names are unavailable, the key is missing or empty, decryption
   * yields nothing, the field count does not fit or the version field is empty; up to that point
   * only sdkVersion may have been assigned. A non-numeric value in one of the first three fields
   * makes parseLong or parseInt throw NumberFormatException, which is not caught here.
   */
  public boolean readMergedPreferences() {
    synchronized (this) {
      if (!AndroidCompat.Prefs.isStorageReady() || appFiles == null ||
              StringUtils.isNullOrEmpty(preferenceName) || StringUtils.isNullOrEmpty(sessionKey)) {
        return false;
      }

      final SharedPreferences prefs = appFiles.context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
      if (!AndroidCompat.Prefs.contains(prefs, MERGED_PERF_KEY)) {
        return false;
      }

      String encryptedOptions = AndroidCompat.Prefs.getString(prefs, MERGED_PERF_KEY, "");
      if (StringUtils.isNullOrEmpty(encryptedOptions)) {
        return false;
      }

      String decryptedOptions = CipherHelper.decrypt(encryptedOptions, sessionKey,
              "AES/CTR/PKCS5Padding");

      if (StringUtils.isNullOrEmpty(decryptedOptions)) {
        return false;
      }

      // The limit of -1 keeps trailing empty fields, so 5|0|30|6.1||||| splits into nine entries
      // rather than four. If the pipe split does not give nine entries, a colon split of nine or
      // ten entries is accepted instead.
      String[] decryptedOptionsList = decryptedOptions.split("\\" + FIELD_SEPARATOR, -1);
      if (decryptedOptionsList.length != FIELD_COUNT) {
        decryptedOptionsList = decryptedOptions.split(COLON_SEPARATOR, -1);
        if (decryptedOptionsList.length != FIELD_COUNT && decryptedOptionsList.length != FIELD_COUNT + 1) {
          return false;
        }
      }

      sdkVersion = decryptedOptionsList[ENTRY_SLOT_THREE];
      if (StringUtils.isNullOrEmpty(sdkVersion)) {
        return false;
      }

      enableTime = Long.parseLong(decryptedOptionsList[ENTRY_SLOT_ZERO]);
      disableTime = Long.parseLong(decryptedOptionsList[ENTRY_SLOT_ONE]);
      quietPeriod = Integer.parseInt(decryptedOptionsList[ENTRY_SLOT_TWO]);

      int mergedPreIdx = ENTRY_SLOT_FOUR;
      int preferenceCount = FIELD_COUNT;
      // With ten entries, an entry four equal to " rl", ignoring case, is folded back into the
      // version: 5:0:30:6.1: rl:a:d:h:s:m gives sdkVersion "6.1: rl" and shifts the shenase fields
      // by one. Otherwise the shenase values come from entries four to seven and mergedPerf from
      // entry eight, so the tenth entry goes unused.
      if (decryptedOptionsList.length == FIELD_COUNT + 1) {
        String possible_rl_flag = decryptedOptionsList[ENTRY_SLOT_FOUR];
        if (possible_rl_flag.toLowerCase().equals(RL_SUFFIX)) {
          sdkVersion += COLON_SEPARATOR + RL_SUFFIX;
          mergedPreIdx = ENTRY_SLOT_FIVE;
          preferenceCount = FIELD_COUNT + 1;
        }
      }

      shenaseA = decryptedOptionsList[mergedPreIdx++];
      shenaseD = decryptedOptionsList[mergedPreIdx++];
      shenaseH = decryptedOptionsList[mergedPreIdx++];
      shenaseS = decryptedOptionsList[mergedPreIdx++];
      // preferenceCount minus one is the last index read: 8 normally, 9 when the rl marker was
      // found.
      mergedPerf = decryptedOptionsList[preferenceCount - ENTRY_SLOT_ONE];

      return true;
    }
  }

  /**
   * Only the quiet period name returns a value; any other name, as well as null or empty, gives 0.
   */
  public int getIntOption(String optionName) {
    int retval = 0;

    if (!StringUtils.isNullOrEmpty(optionName)) {
      if (optionName.equals(QUIET_PERIOD_KEY)) {
        retval = quietPeriod;
      }
    }

    return retval;
  }

  /**
   * Marks dirty even when the value is unchanged, so the next save always rewrites the stored
   * string.
   */
  public boolean setIntOption(String optionName, int optionValue) {
    synchronized (this) {
      if (optionName == null || !optionName.equals(QUIET_PERIOD_KEY)) {
        return false;
      }
      quietPeriod = optionValue;
      dirty = true; // mark field dirty
    }

    return true;
  }

  /**
   * SDK_NAME maps to the whiteboard value copied during migration; unknown, null or empty names
   * return null.
   */
  public String getStringOption(String optionName) {
    if (StringUtils.isNullOrEmpty(optionName)) {
      return null;
    }
    
    switch (optionName) {
      case SDK_VERSION_KEY:
        return sdkVersion;

      case SHENASE_A_KEY:
        return shenaseA;
        
      case SHENASE_D_KEY:
        return shenaseD;

      case SHENASE_H_KEY:
        return shenaseH;
        
      case SHENASE_S_KEY:
        return shenaseS;
      
      case SDK_NAME:
        return mergedPerf;
    }

    return null;
  }

  /**
   * Null values and unknown or empty names return false, and known names return true even when
   * nothing changed. A field is replaced only when it is null, or non-empty and different, so a
   * field holding an empty string, e.g. an empty shenaseA field read from storage, is not changed
   * here.
   */
  public boolean setStringOption(String optionName, String optionValue) {
    synchronized (this) {
      if (StringUtils.isNullOrEmpty(optionName)) {
        return false;
      }
      
      if (optionValue == null) {
        return false;
      }

      switch (optionName) {
        case SDK_VERSION_KEY:
          if (sdkVersion == null || (StringUtils.isNotEmpty(sdkVersion) && !sdkVersion.equals(optionValue))) {
            sdkVersion = optionValue;
            dirty = true;
          }
          break;

        case SHENASE_A_KEY:
          if (shenaseA == null || (StringUtils.isNotEmpty(shenaseA) && !shenaseA.equals(optionValue))) {
            shenaseA = optionValue;
            dirty = true;
          }
          break;

        case SHENASE_D_KEY:
          if (shenaseD == null || (StringUtils.isNotEmpty(shenaseD) && !shenaseD.equals(optionValue))) {
            shenaseD = optionValue;
            dirty = true;
          }
          break;

        case SHENASE_H_KEY:
          if (shenaseH == null || (StringUtils.isNotEmpty(shenaseH) && !shenaseH.equals(optionValue))) {
            shenaseH = optionValue;
            dirty = true;
          }
          break;

        case SHENASE_S_KEY:
          if (shenaseS == null || (StringUtils.isNotEmpty(shenaseS) && !shenaseS.equals(optionValue))) {
            shenaseS = optionValue;
            dirty = true;
          }
          break;

        case SDK_NAME:
          if (mergedPerf == null || (StringUtils.isNotEmpty(mergedPerf) && !mergedPerf.equals(optionValue))) {
            mergedPerf = optionValue;
            dirty = true;
          }
          break;

        default:
          return false;
      }
      
      return true;
    }
  }

  /**
   * Clears the in-memory values without taking the lock and without touching storage or the dirty
   * flag. A later save writes the cleared values only if dirty is already set or the merged key is
   * missing.
   */
  public void reset() {
    enableTime = 0l;
    disableTime = 0l;
    sdkVersion = null;
    quietPeriod = 0;
    shenaseA = null;
    shenaseD = null;
    shenaseH = null;
    shenaseS = null;
    mergedPerf = null;
  }
}
