package co.ralbevio.mobile.push.sdk.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;

/**
 * Android .manifest helper methods
 */
public class AndroidManifestHelper {

    /**
     * Returns the meta-data value for key as text, e.g. an integer entry 5 gives "5" and a boolean
     * entry gives "true". Returns null when there is no package manager, no meta-data bundle, no
     * such key, or the package is not found.
     */
    public static String getApplicationMetaDataFromManifest(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (null != applicationInfo) {
                    Bundle bundle = applicationInfo.metaData;
                    if (null != bundle) {
                        Object value = bundle.get(key);
                        if (null != value) {

                            // The meta data entry may be an Integer, a Float, a Boolean or a String.
                            // String.valueOf() is used because mixed entry types found in manifest

                            return String.valueOf(value);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                // Ignore, come back to return null
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isContentProviderDefinedInManifest(Context context, Class clazz) {
        // The provider is looked up in the app's own package under the class's full name. A
        // provider declared under a different class name is not found.
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ProviderInfo info = packageManager.getProviderInfo(
                        new ComponentName(context.getPackageName(), clazz.getName()), PackageManager.GET_PROVIDERS);
                if (null != info) {
                    // A declared but disabled provider counts as not defined.
                    return info.isEnabled();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore, come back to return false
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isPermissionGranted(Context context, String permission) {
        // Checks the app's own package only. Returns false when no package manager is available.
        PackageManager packageManager = context.getPackageManager();
        boolean permissionGranted = false;
        if (packageManager != null) {
            int grant = packageManager.checkPermission(permission, context.getPackageName());
            permissionGranted = grant == PackageManager.PERMISSION_GRANTED;
        }
        return permissionGranted;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isReceiverDefinedInManifest(Context context, Class clazz) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                // The receiver is looked up in the app's own package under the class's full name.
                // A declared but disabled receiver yields false.
                ActivityInfo info = packageManager.getReceiverInfo(
                        new ComponentName(context.getPackageName(), clazz.getName()), PackageManager.GET_RECEIVERS);
                if (null != info) {
                    return info.isEnabled();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore, come back to return false
            }
        }
        return false;
    }

    /**
     * Helper method to detect if service is defined in manifest
     * 
     * @param context
     *            current context
     * @param clazz
     *            service class
     * @return true if defined.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isServiceDefinedInManifest(Context context, Class clazz) {
        return isServiceDefinedInManifest(context, clazz.getName());
    }

    /**
     * Helper method to detect if service is defined in manifest
     * 
     * @param context
     *            current context
     * @param clazzName
     *            service class name
     * @return true if defined.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isServiceDefinedInManifest(Context context, String clazzName) {
        // The service is looked up in the app's own package under this class name. A missing or
        // disabled service, or no package manager, yields false.
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ServiceInfo info = packageManager.getServiceInfo(
                        new ComponentName(context.getPackageName(), clazzName), PackageManager.GET_SERVICES);
                if (null != info) {
                    return info.isEnabled();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore, come back to return false
            }
        }
        return false;
    }

}
