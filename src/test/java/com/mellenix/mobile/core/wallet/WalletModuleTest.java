package com.mellenix.mobile.core.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import java.util.Map;

import app.main.MainActivity;

/**
 * The wallet module, from the app's start, on a device whose wallets (Google's and Samsung's
 * stand-ins) hold no card: eligibility, the device's ids, the Samsung readiness check and provisioning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WalletModuleTest {
    private ReactInstanceManager host;
    private MainActivity activity;

    @Before
    public void start() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        org.robolectric.shadows.ShadowBuild.setTags("release-keys");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    private JSReply call(String method, Object... args) {
        JSReply reply = host.callMethod("AndroidWalletModule", method, args);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** A device with Google Play services new enough for Google Pay, and NFC. */
    private static void installPlayServicesAndNfc() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.setLongVersionCode(21245037);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    @Test
    public void googlePayNeedsPlayServicesAndNfcAndThenReportsTheMissingWallet() {
        assertEquals("Google pay eligibility failed", call("getGoogleWalletDetails").errorMessage);

        installPlayServicesAndNfc();
        assertEquals(true, call("isLatestGooglePlayServiceAndNFCFeatureAvailable").value);
        assertEquals("Google pay wallet id generation failed", call("getGoogleWalletDetails").errorMessage);
    }

    private static Map<String, Object> inventory(String status) {
        Map<String, Object> card = Map.of("cardTypeCode", "AN", "displayCardStatus", status, "deviceNickName", "Pixel",
                "dpan", "5100000000004321", "last4Token", "4321");
        return Map.of("primaryAccount", Map.of("cardDetails", List.of(card)), "authBuyers", List.of());
    }

    @Test
    public void provisioningAndDefaultCardCallsOnADeviceWithNoWallet() {
        host.getCurrentReactContext().setCurrentActivity(activity);
        assertEquals(true, call("deviceSupportsWalletProvisioning", "acct-1").value);
        assertEquals(false, call("isCardProvisionedToCurrentDevice", "4321").value);
        JSReply passes = call("getLocalAndRemotePassesForDynamicPlacement");
        assertTrue(passes.settled && passes.value == null);
        // Samsung's wallet, asked on a Samsung device, is not supported: no details come, and adding a card fails with its code.
        org.robolectric.shadows.ShadowBuild.setManufacturer("samsung");
        assertFalse(call("getSamsungWalletDetails").settled);
        assertEquals("E_S_7", call("provisionCardToDevice", true, Map.of("opcData", "b3BjLWRhdGE="), Map.of(), "4321").errorCode);

        // Google's: an active card is asked about, but with no wallet its token is not on the device, so no card is offered to be
        // made the default; a closed card is not asked about.
        installPlayServicesAndNfc();
        assertEquals(0, ((com.facebook.react.bridge.ReadableArray) call("getGooglePayDefaultStatusWithCardInventory", inventory("Active")).value).size());
        assertEquals("No Card Needs To Be Shown With Default Option", call("getGooglePayDefaultStatusWithCardInventory", inventory("Closed")).errorMessage);
        // Adding the card and making it the default open no wallet screen here, so neither ends.
        JSReply added = call("provisionCardToDevice", false, Map.of("opcData", "b3BjLWRhdGE=", "phoneNumber", "2245550100", "cmName", "Jane Doe", "cardLastFour", "4321"),
                Map.of("line1", "1 Main St", "line2", "", "state", "IL", "country", "US", "zip", "60015"), "4321");
        JSReply chosen = call("setAsDefaultGooglePay", "token-ref-1");
        assertFalse(added.settled || chosen.settled);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void samsungPayIsNotReadyAndAnEmptyCardListIsRefused() {
        assertEquals(false, call("isSamsungPayServiceReadyAndNFCFeatureAvailable").value);
        assertEquals("No Card Needs To Be Shown With Default Option", call("getGooglePayDefaultStatus", List.of()).errorMessage);
    }
}
