package app.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.bootstrap.NativeBridge;
import app.strings.StringDecoder;

/**
 * Class for sending tracking data if debug build
 */
public class DebugBuildTracker {
    static boolean eventSent = false;

    /**
     * Generates a tracking event once if the app is a debuggable build.
     * @param context The context to query to see if we are in a debug build
     */
    public static void trackIfDebuggable(Context context) {
        // Only a debuggable result sets the flag, so other builds query the package manager on
        // every call.
        if (eventSent) {
            return;
        }

        try {
            if ((context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags &
                    ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // This is a debug/testing build of the app.
                eventSent = true;
                // The flag is already set, so an exception from send still prevents a second
                // attempt.
                NativeBridge.send("47f7e8ea1623a0849be22f7f0c891aa5",
                        StringDecoder.decryptStringChecked("5199"),
                        StringDecoder.decryptStringChecked("5200"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
