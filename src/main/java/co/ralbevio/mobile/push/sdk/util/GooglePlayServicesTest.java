/*
 * Checks whether Google Play services is usable on the device and reports the outcome as a
 * compatibility Result.
 */
package co.ralbevio.mobile.push.sdk.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayServicesTest extends CompatibilityTest {

    @Override
    public Result runTest(Context context) {
        return checkPlayServices(context);
    }

    /**
     * Checks if the device supports the google play services.
     */
    public static Result checkPlayServices(Context context) {
        try {
            // Only SUCCESS passes, and both branches use the library's error string for the code
            // as the message; any Exception from the check gives a failed Result with a fixed
            // message and the exception attached.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if (resultCode != ConnectionResult.SUCCESS) {
                return new Result(false, GooglePlayServicesUtil.getErrorString(resultCode), null);
            } else {
                return new Result(true, GooglePlayServicesUtil.getErrorString(resultCode), null);
            }
        } catch (Exception e) {
            return new Result(false, "Google play services error", e);
        }
    }

}
