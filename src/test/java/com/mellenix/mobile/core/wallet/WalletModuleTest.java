package com.mellenix.mobile.core.wallet;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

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

import java.util.List;

import app.main.MainActivity;

/**
 * The wallet module, from the app's start, on a device whose wallets (Google's and Samsung's
 * stand-ins) hold no card: eligibility, the device's ids and the Samsung readiness check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WalletModuleTest {
    private ReactInstanceManager host;

    @Before
    public void start() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        org.robolectric.shadows.ShadowBuild.setTags("release-keys");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    private JSReply call(String method, Object... args) {
        JSReply reply = host.callMethod("AndroidWalletModule", method, args);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void googlePayNeedsPlayServicesAndNfcAndThenReportsTheMissingWallet() {
        assertEquals("Google pay eligibility failed", call("getGoogleWalletDetails").errorMessage);

        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.setLongVersionCode(21245037);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        assertEquals(true, call("isLatestGooglePlayServiceAndNFCFeatureAvailable").value);
        assertEquals("Google pay wallet id generation failed", call("getGoogleWalletDetails").errorMessage);
    }

    @Test
    public void samsungPayIsNotReadyAndAnEmptyCardListIsRefused() {
        assertEquals(false, call("isSamsungPayServiceReadyAndNFCFeatureAvailable").value);
        assertEquals("No Card Needs To Be Shown With Default Option", call("getGooglePayDefaultStatus", List.of()).errorMessage);
    }
}
