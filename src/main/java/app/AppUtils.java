package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import app.bootstrap.ActivityTracker;
import app.bootstrap.NativeBridge;
import app.strings.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A collection of utilities for common Android tasks.
 */
public class AppUtils {

  private static final String NO_CARRIER = StringDecoder.decryptStringChecked("5026");
  /**
   * Stored values are Base64 text, so the default is encoded the same way and loadBytesPref
   * decodes it like any stored value.
   */
  private static String APP_SETTINGS_DEFAULT = Base64.encodeToString(
          StringDecoder.decryptStringChecked("5027").getBytes(), Base64.DEFAULT);

  /** The activities which are currently prompting for a passphrase. */
  private static Set<WeakReference<Activity>> activitiesWithPromptForPassphrase = null;

  /**
   * Returns the bytes stored by storeBytesPref. With no app context, or nothing stored under name,
   * it returns the default string's bytes, never null.
   */
  public static byte[] loadBytesPref(String name) {
    Context context = AppContextHolder.get();
    String prefValue = (context == null ? APP_SETTINGS_DEFAULT
            : PreferenceManager.getDefaultSharedPreferences(context).getString(name, APP_SETTINGS_DEFAULT));
    return Base64.decode(prefValue, Base64.DEFAULT);
  }

  /**
   * Does nothing when there is no app context. apply() updates the in-memory preferences at once
   * and writes to disk later, so a following loadBytesPref sees the new value.
   */
  public static void storeBytesPref(String name, byte[] value) {
    Context context = AppContextHolder.get();
    if (context == null) return;
    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefsEditor.putString(name, Base64.encodeToString(value, Base64.DEFAULT));
    prefsEditor.apply();
  }

  /**
   * Calls the static (Activity, String[], int) method of methodClassName plus a fixed suffix,
   * passing request code 6547. Any failure, such as a missing class or method, is reported and not
   * thrown.
   */
  public static void dispatchPermissionResult(String methodClassName, Activity activity,
          String[] permissions) {
    try {
      Class<?> methodClass = Class.forName(methodClassName + StringDecoder.decryptStringChecked("5028"));
      Method method = methodClass.getMethod(StringDecoder.decryptStringChecked("5029"), Activity.class, String[].class, int.class);
      method.invoke(null, activity, permissions, 6547);
    } catch (Exception exception) {
      ReflectionUtils.reportException(exception, false);
    }
  }

  /**
   * Joins entries as key="value", separated by ", ", in the map's iteration order. For example,
   * {a=1, b=2} gives a="1", b="2". An empty map gives "". Values are not escaped.
   */
  public static <T, U> String formatAttributes(Map<T, U> attributes) {
    StringBuilder builder = new StringBuilder();
    Iterator<Map.Entry<T, U>> iterator = attributes.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<T, U> attribute = iterator.next();
      builder.append(attribute.getKey());
      builder.append('=').append('"').append(attribute.getValue()).append('"');
      if (iterator.hasNext()) {
        builder.append(',').append(' ');
      }
    }
    return builder.toString();
  }

  /**
   * Both streams are closed by copyStream.
   */
  public static void copyFile(File src, File dst) throws IOException {
    dst.delete();
    // dst must have a parent path, since getParentFile() returns null for a bare name.
    dst.getParentFile().mkdirs();
    FileInputStream in = new FileInputStream(src);
    FileOutputStream out;
    try {
      out = new FileOutputStream(dst);
    } catch (IOException exception) {
      in.close();
      throw exception;
    }
    copyStream(in, out);
  }

  public static void copyStreamToFile(FileInputStream in, File dst) throws IOException {
    copyStream(in, new FileOutputStream(dst));
  }

  /**
   * Copies in 2048-byte chunks and closes both streams on success or failure. Errors from close
   * are ignored.
   */
  public static void copyStream(FileInputStream in, FileOutputStream out) throws IOException {
    if (in == null || out == null) {
      return;
    }
    try {
      byte[] buffer = new byte[2048];
      int readLength;
      while ((readLength = in.read(buffer, 0, 2048)) != -1) {
        out.write(buffer, 0, readLength);
      }
      // This is inside the try, so a flush failure reaches the caller. Only close failures are
      // swallowed.
      out.flush();
    } finally {
      try {
        in.close();
      } catch (Exception exception) {
        // Ignore.
      }
      try {
        out.close();
      } catch (Exception exception) {
        // Ignore.
      }
    }
  }

  /**
   * Deletes children before their directory, because a non-empty directory cannot be deleted. Only
   * the top-level result is returned, so a failed child shows up as the parent failing. A null
   * file gives false.
   */
  public static boolean deleteRecursive(File file) {
    if (file == null) return false;
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      // listFiles() returns null on an I/O error or when access is denied.
      if (children != null) {
        for (File child : children) {
          deleteRecursive(child);
        }
      }
    }
    return file.delete();
  }

  /**
   * Falls back to a fixed ID when there is no context or the setting lookup yields null.
   */
  public static String getAndroidId() {
    Context context = AppContextHolder.get();
    String defaultId = StringDecoder.decryptStringChecked("5032");
    String id = context != null ? Settings.Secure.getString(context.getContentResolver(), StringDecoder.decryptStringChecked("5033")) : defaultId;
    return id != null ? id : defaultId;
  }

  public static boolean isQOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
  }

  /**
   * Needs a non-null app context. A package that is not installed yields a fixed fallback string.
   */
  public static String getApkPath(String packageName) {
    PackageManager packageManager = AppContextHolder.get().getPackageManager();
    try {
      return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).sourceDir;
    } catch (PackageManager.NameNotFoundException e) {
      return StringDecoder.decryptStringChecked("5030");
    }
  }

  public static int getVersionCode() {
    PackageManager packageManager = AppContextHolder.get().getPackageManager();
    try {
      return packageManager.getPackageInfo(StringDecoder.decryptStringChecked("5031"), 1073741824).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }

  /**
   * Each top-level field is stored as text via getString, so numbers, booleans and nested objects
   * become strings. Invalid JSON stops the loop, and keys copied before it stay. A null target
   * returns null.
   */
  public static Bundle putJsonIntoBundle(Bundle target, String json) {
    if (target == null) return null;
    try {
      JSONObject jsonObj = new JSONObject(json);
      for (Iterator iterator = jsonObj.keys(); iterator.hasNext();) {
        String nextKey = (String) iterator.next();
        target.putString(nextKey, (String) jsonObj.getString(nextKey));
      }
    } catch (JSONException e) {
      // Ignore
    }
    return target;
  }

  public static String getManufacturer() {
    String manufacturer = Build.MANUFACTURER;
    if (manufacturer == null) manufacturer = StringDecoder.decryptStringChecked("5050");
    // toLowerCase() uses the default locale.
    return manufacturer.toLowerCase();
  }

  /**
   * Appends each NativeBridge value after its fixed label, in this order, then a closing string.
   */
  public static String getDeviceInfo() {
    String deviceInfo = StringDecoder.decryptStringChecked("5034") + StringDecoder.decryptStringChecked("5035") + NativeBridge.getDeviceManufacturer();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5036") + NativeBridge.getDeviceBrand();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5037") + NativeBridge.getDeviceModel();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5038") + NativeBridge.getDeviceProduct();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5039") + NativeBridge.getScreenWidth();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5040") + NativeBridge.getScreenHeight();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5041") + NativeBridge.getScreenDensity();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5042") + NativeBridge.getCpuAbi();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5043") + NativeBridge.getTotalMemory();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5044") + NativeBridge.getLocaleName();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5045") + NativeBridge.getTimeZoneName();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5046") + NativeBridge.getOSVersion();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5047") + NativeBridge.getDeviceID();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5048") + NativeBridge.getAppVersion();
    deviceInfo = deviceInfo + StringDecoder.decryptStringChecked("5049");

    return deviceInfo;
  }

  public static void storeJsonPrefs(JSONObject jsonPrefs, Context context) {
    storeJsonPrefs(jsonPrefs, context, StringDecoder.decryptStringChecked("5054"));
  }
  /**
   * Every key is written as prefix+key. It is also written under the bare key when that key looks
   * unset. All edits go through one editor, so the unset checks see values from before this call.
   */
  public static void storeJsonPrefs(JSONObject jsonPrefs, Context context, String prefix) {
    final SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    final SharedPreferences.Editor editor = defaultPreferences.edit();
    for (Iterator iterator = jsonPrefs.keys(); iterator.hasNext();) {
      String key = (String) iterator.next();
      try {
        Object value = jsonPrefs.get(key);
        String scopedKey = prefix + key;
        // Parsed JSON numbers become Integer, Long or Double. Long and Double therefore fall
        // through to the string branch.
        if (value instanceof String) {
          editor.putString(scopedKey, (String) value);
          if (defaultPreferences.getString(key, null) == null) {
            // Make configuration preferences accessible as root preferences.
            editor.putString(key, (String) value);
          }
        } else if (value instanceof Boolean) {
          editor.putBoolean(scopedKey, (Boolean) value);
          // Here "unset" means not true, so a stored false is overwritten.
          if (defaultPreferences.getBoolean(key, false) != true) {
            // Make configuration preferences accessible as root preferences.
            editor.putBoolean(key, (Boolean) value);
          }
        } else if (value instanceof Integer) {
          editor.putInt(scopedKey, (Integer) value);
          // -1 counts as unset, so a stored -1 is overwritten. The float branch follows the same
          // rule.
          if (defaultPreferences.getInt(key, -1) == -1) {
            // Make configuration preferences accessible as root preferences.
            editor.putInt(key, (Integer) value);
          }
        } else if (value instanceof Float) {
          editor.putFloat(scopedKey, (Float) value);
          if (defaultPreferences.getFloat(key, -1) == -1) {
            // Make configuration preferences accessible as root preferences.
            editor.putFloat(key, (Float) value);
          }
        }
        else {
          editor.putString(scopedKey, value.toString());
          if (defaultPreferences.getString(key, null) == null) {
            // Make configuration preferences accessible as root preferences.
            editor.putString(key, value.toString());
          }
        }
      } catch (JSONException exception) {
        // The failing key is skipped, and the other keys are still written.
        ReflectionUtils.reportException(exception, false);
      }
    }
    editor.apply();
  }

  /**
   * hostName must not be null. An empty hostName uses a default label. The prompt is posted to the
   * main thread and true is returned at once. The result reaches NativeBridge.onPassphraseResult
   * later, together with userData.
   */
  public static boolean showPassphraseDialog(final String hostName, final long userData) {
    final String finalHostName = (hostName.length() > 0 ? hostName : StringDecoder.decryptStringChecked("5053"));
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        final Activity currentActivity = ActivityTracker.getCurrentActivity();
        if (currentActivity == null) return;

        // WeakReference does not override equals, so contains and remove below match only this
        // exact reference object. Weak references keep finished activities collectable. Cleared
        // ones are pruned in the loop.
        final WeakReference<Activity> weakUsedActivity = new WeakReference<>(currentActivity);

        // Only prompt for the password on the target activity once.
        if (activitiesWithPromptForPassphrase == null) {
          activitiesWithPromptForPassphrase = new HashSet<>();
        } else {
          for (Iterator<WeakReference<Activity>> iterator = activitiesWithPromptForPassphrase.iterator();
                  iterator.hasNext();) {
            WeakReference<Activity> promptedActivity = iterator.next();
            if (promptedActivity.get() == null) {
              iterator.remove();
              continue;
            }
            // An activity that already has a prompt gets an immediate failure result instead of a
            // second dialog.
            if (promptedActivity.get() == weakUsedActivity.get()) {
              NativeBridge.onPassphraseResult(false, StringDecoder.decryptStringChecked("5008"), userData);
              return;
            }
          }
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentActivity);
        dialogBuilder.setTitle(StringDecoder.decryptStringChecked("5009"));
        dialogBuilder.setMessage(finalHostName + StringDecoder.decryptStringChecked("5010"));

        final EditText passphraseEditText = new EditText(currentActivity);
        passphraseEditText.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialogBuilder.setView(passphraseEditText);

        // Each listener reports only while weakUsedActivity is still in the set, then removes it.
        // So one result is sent per dialog, even though a button, cancel and dismiss can all fire.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int id) {
            if (activitiesWithPromptForPassphrase.contains(weakUsedActivity)) {
              NativeBridge.onPassphraseResult(true,
                passphraseEditText.getText().toString(), userData);
              activitiesWithPromptForPassphrase.remove(weakUsedActivity);
            }
          }
        };
        dialogBuilder.setPositiveButton(StringDecoder.decryptStringChecked("5011"), positiveListener);

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int id) {
            if (activitiesWithPromptForPassphrase.contains(weakUsedActivity)) {
              NativeBridge.onPassphraseResult(false, StringDecoder.decryptStringChecked("5005"), userData);
              activitiesWithPromptForPassphrase.remove(weakUsedActivity);
            }
            // cancel() also runs onCancel, but the entry is already gone, so no second result is
            // sent.
            dialog.cancel();
          }
        };
        dialogBuilder.setNegativeButton(StringDecoder.decryptStringChecked("5012"), negativeListener);

        AlertDialog dialog = dialogBuilder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override public void onCancel(DialogInterface dialog) {
            if (activitiesWithPromptForPassphrase.contains(weakUsedActivity)) {
              NativeBridge.onPassphraseResult(false, StringDecoder.decryptStringChecked("5006"), userData);
              activitiesWithPromptForPassphrase.remove(weakUsedActivity);
            }
          }
        });
        // Dismiss follows every button press. It reports only if no earlier listener did.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override public void onDismiss(DialogInterface dialog) {
            if (activitiesWithPromptForPassphrase.contains(weakUsedActivity)) {
              NativeBridge.onPassphraseResult(false, StringDecoder.decryptStringChecked("5007"), userData);
              activitiesWithPromptForPassphrase.remove(weakUsedActivity);
            }
          }
        });
        // The entry is added before show() so the listeners can find it. The set is only touched
        // on the main thread.
        activitiesWithPromptForPassphrase.add(weakUsedActivity);
        dialog.show();
      }
    });
    return true;
  }

  public static List<String> getInstalledPackageNames() {
    List<ApplicationInfo> packages = AppContextHolder.get().getPackageManager()
            .getInstalledApplications(PackageManager.GET_META_DATA);
    List<String> packageNames = new ArrayList<>();
    for (ApplicationInfo packageInfo : packages) {
      packageNames.add(packageInfo.packageName);
    }
    return packageNames;
  }

  /**
   * The app context is read before the null check, so it must exist even for a null packageName.
   */
  public static boolean isPackageInstalled(String packageName) {
    PackageManager packageManager = AppContextHolder.get().getPackageManager();
    if (packageName == null) {
      return false;
    }
    try {
      packageManager.getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Relaunch intent for the activity's class, minus the targetActivityName suffix. For example,
   * "app.MainProxy" with "Proxy" gives "app.Main". Returns null if that class does not exist.
   */
  public static Intent createRestartIntent(Activity activity, String targetActivityName) {
    Intent oldIntent = activity.getIntent();
    String className = activity.getClass().getName();
    if (className.endsWith(targetActivityName)) {
      // Strip the given suffix from the class name.
      className = className.substring(0, className.length() - targetActivityName.length());
    }
    try {
      Class contextClass = Class.forName(className);
      Intent newIntent = new Intent(activity, contextClass);
      // Regenerate the intent.
      if (oldIntent != null) {
        Uri intentData = oldIntent.getData();
        if (intentData != null) {
          newIntent.setData(intentData);
        } else {
          // setData and setType each clear the other, so only one is carried over.
          newIntent.setType(oldIntent.getType());
        }
        newIntent.putExtras(oldIntent);
        newIntent.setClipData(oldIntent.getClipData());

        newIntent.setAction(oldIntent.getAction());
        newIntent.setSourceBounds(oldIntent.getSourceBounds());

        if (oldIntent.getPackage() != null) {
          newIntent.setPackage(oldIntent.getPackage());
        }

        if (oldIntent.getSelector() != null) {
          newIntent.setSelector(oldIntent.getSelector());
        }

        final Set<String> categories = oldIntent.getCategories();
        if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
          newIntent.setFlags(android.R.id.background);
        } else {
          newIntent.setFlags(oldIntent.getFlags());
        }
      }
      return newIntent;
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  /**
   * Needs a non-null app context. A missing service or an empty operator gives a fixed fallback.
   */
  public static String getNetworkOperator() {
    // Reads the MCC+MNC of the registered network operator.
    TelephonyManager telephonyManager = (TelephonyManager)
            AppContextHolder.get().getSystemService(StringDecoder.decryptStringChecked("5051"));
    String noOperator = StringDecoder.decryptStringChecked("5052");
    if (telephonyManager == null) {
      return noOperator;
    }
    String networkOperator = telephonyManager.getNetworkOperator();
    return !TextUtils.isEmpty(networkOperator) ? networkOperator : noOperator;
  }

  /**
   * Unlike getNetworkOperator, this works without a context. Both the code and the name fall back
   * independently when empty.
   */
  public static void initCarrierInfo() {
    TelephonyManager telephonyManager;
    Context context = AppContextHolder.get();
    telephonyManager = (context == null ? null : (TelephonyManager)
      context.getSystemService(StringDecoder.decryptStringChecked("5055")));
    String noCarrier = StringDecoder.decryptStringChecked("5056");
    if (telephonyManager == null) {
      NativeBridge.setNetworkOperator(noCarrier);
      NativeBridge.setNetworkOperatorName(noCarrier);
    } else {
      // Reads the MCC+MNC of the registered network operator.
      String networkOperator = telephonyManager.getNetworkOperator();
      NativeBridge.setNetworkOperator(TextUtils.isEmpty(networkOperator) ? noCarrier : networkOperator);
      // Gets the name of the registered network operator.
      String networkOperatorName = telephonyManager.getNetworkOperatorName();
      NativeBridge.setNetworkOperatorName(TextUtils.isEmpty(networkOperatorName) ? noCarrier : networkOperatorName);
    }
  }

  public static void initDeviceId() {
    NativeBridge.setDeviceId(getAndroidId());
  }

  public static boolean isOreoOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  public static boolean isTiramisuOrLater() {
    // 33 is the API level of TIRAMISU. The literal compiles even against SDKs without the
    // constant.
    return Build.VERSION.SDK_INT >= /* Build.VERSION_CODES.TIRAMISU */ 33;
  }

  public static boolean isAirplaneModeOn() {
    boolean isAirplaneModeOn = false;
    Context context = AppContextHolder.get();
    if (isOreoOrLater()) {
      PackageManager packageManager = context.getPackageManager();
      try {
        Method featureMethod = PackageManager.class.getMethod(StringDecoder.decryptStringChecked("5057"));
        isAirplaneModeOn = (Boolean) featureMethod.invoke(packageManager);
      } catch (Exception exception) {
        ReflectionUtils.reportException(exception, false);
      }
    } else if (!StringDecoder.decryptStringChecked("5058").equalsIgnoreCase(Build.MANUFACTURER)) {
      // Global settings apply from API 17, and Secure before that. 1 means on, and an absent
      // setting counts as off.
      String settingName = StringDecoder.decryptStringChecked("5059");
      if (Build.VERSION.SDK_INT < 17) {
        isAirplaneModeOn = (Settings.Secure.getInt(context.getContentResolver(), settingName, 0) == 1);
      } else {
        isAirplaneModeOn = (Settings.Global.getInt(context.getContentResolver(), settingName, 0) == 1);
      }
    }
    return isAirplaneModeOn;
  }
 
  /**
   * target must not be null. Returns null below KitKat.
   */
  public static String bundleToJson(Bundle target) {
    String resultString = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      JSONObject json = new JSONObject();
      Set<String> keys = target.keySet();
      Iterator<String> iter = keys.iterator();
      while( iter.hasNext() ) {
        String key = iter.next();
        try {
          // wrap gives null for values it cannot convert, and put with null leaves the key out.
          json.put(key, JSONObject.wrap(target.get(key)));
        } catch( JSONException e) {
        }
      }
      resultString = json.toString();
    }
    return resultString;
  }

}
