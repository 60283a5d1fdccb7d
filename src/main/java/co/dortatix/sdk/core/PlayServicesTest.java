/*
 * Self-test that reports whether Google Play services are usable on the device, turning the
 * availability code into a pass or fail result.
 */
package co.dortatix.sdk.core;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesTest extends SelfTest {
    @Override
    public TestResult runTest(Context context) {
        return checkPlayServices(context);
    }

    private static TestResult checkPlayServices(Context context) {
        try {
            // Both outcomes use the status code's error string as the message; any exception
            // becomes a failure that carries it.
            int gpsa = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if (gpsa != com.google.android.gms.common.ConnectionResult.SUCCESS) {
                return new TestResult(false, GooglePlayServicesUtil.getErrorString(gpsa), null);
            }
            return new TestResult(true, GooglePlayServicesUtil.getErrorString(gpsa), null);
        } catch (Exception exc) {
            return new TestResult(false, "Google play services error", exc);
        }
    }
}
