package com.mellenix.mobile.core.fingerPrint;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.JSReply;
import com.facebook.react.ReactInstanceManager;
import com.mellenix.mobile.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import app.main.MainActivity;
import app.network.CryptoUtils;
import app.network.SharedPrefManager;

/**
 * FingerprintModule's jobs, called by name through the React Native host as JavaScript calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FingerPrintModuleTest {
    private ReactInstanceManager host;
    private Context context;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    private JSReply call(String method, Object... args) {
        JSReply reply = host.callMethod("FingerprintModule", method, args);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void theDeviceFingerprintIsOfferedOnlyWithItsSensor() {
        assertEquals("Not.Supported", call("isDeviceSupportFingerprint").errorMessage);
        assertEquals("None", call("getBiometricType").value);
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        assertEquals(true, call("isDeviceSupportFingerprint").value);
        assertEquals("Fingerprint", call("getBiometricType").value);
    }

    @Test
    public void anEnrolledFingerprintIsReportedAndTheSecuritySettingsOpen() {
        ShadowBiometricManager biometrics = Shadow.extract(context.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(false);
        assertEquals("Not.Supported", call("isFingerprintRegistered").errorCode);
        biometrics.setCanAuthenticate(true);
        assertEquals(true, call("isFingerprintRegistered").value);
        call("openFingerPrintSettings");
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void theFingerprintPasscodeIsReadThenRemoved() throws Exception {
        SharedPrefManager.getInstance(context).putString("CARDfingerprint_pass", CryptoUtils.encrypt(context, "4321"));
        assertEquals(true, call("getFingerPrintStatus", "SSO").value);
        assertEquals("4321", call("getPasscodeFingerPrint", "CARD").value);
        call("removeFingerprintPasscode");
        assertEquals("", call("getPasscodeFingerPrint", "CARD").value);
    }
}
