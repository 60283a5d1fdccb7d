/*
 * Queries the PackageManager about the calling app's own package: whether a service, receiver or
 * content provider class is declared and enabled, whether a permission is granted, and what a
 * manifest meta-data entry holds. Each component check builds the component name from the
 * context's package name and the class name. It answers false or null when the PackageManager is
 * absent or the lookup throws NameNotFoundException.
 */
package co.dortatix.sdk.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

public class ManifestChecker {

    public static boolean isServiceDefinedInManifest(Context context, Class clazz) {
        // Delegates with the fully qualified class name, the form a ComponentName needs for a
        // class in this package.
        return isServiceDefinedInManifest(context, clazz.getName());
    }

    public static boolean isServiceDefinedInManifest(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        if (null != pm) {
            try {
                ComponentName c = new ComponentName(context.getPackageName(), name);
                // A declared but disabled service still yields false, because isEnabled is checked
                // after the lookup succeeds.
                ServiceInfo si = pm.getServiceInfo(c, PackageManager.GET_SERVICES);
                return null != si && si.isEnabled();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    public static boolean isPermissionGranted(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        if (null != pm) {
            // Checks the permission against the app's package name rather than the calling process
            // or uid.
            return pm.checkPermission(name, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    public static boolean isReceiverDefinedInManifest(Context context, Class servicesClazz) {
        PackageManager pm = context.getPackageManager();
        if (null != pm) {
            try {
                ComponentName c = new ComponentName(context.getPackageName(), servicesClazz.getName());
                // The PackageManager returns receivers as ActivityInfo, which is why that type
                // appears here.
                ActivityInfo gts = pm.getReceiverInfo(c, PackageManager.GET_RECEIVERS);
                return null != gts && gts.isEnabled();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    public static boolean isContentProviderDefinedInManifest(Context context, Class clazz) {
        PackageManager pm = context.getPackageManager();
        if (null != pm) {
            try {
                ComponentName c = new ComponentName(context.getPackageName(), clazz.getName());
                ProviderInfo gts = pm.getProviderInfo(c, PackageManager.GET_PROVIDERS);
                return null != gts && gts.isEnabled();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    public static String getApplicationMetaDataFromManifest(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        if (null != pm) {
            try {
                String packageName = context.getPackageName();
                // Meta-data values may be numbers or booleans as well as strings; String.valueOf
                // turns any of them into text, while a missing key gives null.
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (null != ai && null != ai.metaData) {
                    Object value = ai.metaData.get(name);
                    if (value != null) {
                        return String.valueOf(value);
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }
}
