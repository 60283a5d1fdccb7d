/*
 * Static device queries: API level checks, manufacturer, model and OS strings, the app's version
 * name and debug-only logging. It treats the biometric prompt as supported from API 28 up, except
 * on Samsung devices running exactly API 28, and flags Samsung API 28 models whose names start
 * with a listed prefix.
 */
package com.qualevik.sdk.device.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class DeviceInfo {

    public static boolean debug = false;

    public static String[] inScreenSensorModels = {"SM-G97", "SM-N97"};

    public static boolean isAPIVersionM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAPIVersionN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAPIVersionP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAPIVersionQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        // Upper-cased so the prefix checks in isInScreenSensorModel match however the model name
        // is cased.
        return Build.MODEL.toUpperCase();
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static boolean supportsBiometricPrompt() {
        return isAPIVersionP() && !isSamsungWithP();

    }

    public static boolean isSamsungWithP() {
        // Matches API 28 exactly, with "samsung" found anywhere in the lower-cased manufacturer.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.P && getManufacturer().toLowerCase().contains("samsung");
    }

    public static String getApplicationVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
        // Throws NameNotFoundException rather than returning null when the package is not found.
        return packageInfo.versionName;
    }

    public static boolean isSamsungWithInScreenSensor() {
        return isSamsungWithP() && isInScreenSensorModel(getModel());
    }

    public static boolean isInScreenSensorModel(String model) {
        boolean result = false;

        for (String name : inScreenSensorModels) {
            // Example: "SM-G973F" matches "SM-G97" and returns true, and "SM-N975F" matches
            // "SM-N97", but "SM-G970F" is excluded and returns false.
            if (model.startsWith(name) && !model.startsWith("SM-G970")) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static void logDeviceInfo() {
        log("Device: " + getManufacturer() + "," + getModel() + "," + getOS());
    }

    public static void log(String message) {
        if (debug) {
            // Nothing is logged unless debug is true, and null messages are dropped.
            if (message != null) {
                Log.i("DAON", message);
            }
        }
    }
}
