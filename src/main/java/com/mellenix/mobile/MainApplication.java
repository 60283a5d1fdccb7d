/*
 * Application object that hosts React Native and sets up app-wide SDKs and receivers. Its single
 * ReactNativeHost lists the autolinked packages plus the app's own, takes the JavaScript bundle
 * path from BundleManager and keeps developer support off. onCreate sets this object as
 * StoryboardReactModule's AppDInterface, turns off MceSdk's default notification, loads SoLoader,
 * passes build values to ReactNativePlatformModule, starts Branch and registers two
 * LocalBroadcastManager receivers. On configuration changes on non-handset devices it refreshes
 * the bank and card layout helpers for accounts that have a stored value. It also keeps a
 * free-form attribute map and forwards reportInfo calls to EventReporter.
 */
package com.mellenix.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.ralbevio.mobile.push.sdk.api.MceApplication;
import co.dortatix.mobile.push.sdk.api.MceSdk;

import com.mellenix.mobile.core.common.AccountType;
import com.mellenix.mobile.core.sessionNotification.SessionNotificationUtil;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.mellenix.reactnativeplatform.BuildConfigWrapper;
import com.mellenix.reactnativeplatform.ReactNativePlatformModule;

import com.evdevel.StoryboardReactModule;
import lib.analytics.AppDInterface;
import lib.bundle.update.manager.BundleManager;
import lib.mobile.app.core.accounts.AccountStore;
import lib.mobile.app.core.shared.AppLogger;
import lib.mobile.app.core.tablet.layout.BankLayoutHelper;
import lib.mobile.app.core.tablet.layout.CardLayoutHelper;
import lib.monitoring.agent.runtime.EventReporter;

import io.branch.referral.Branch;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainApplication extends MceApplication implements ReactApplication, AppDInterface {

    /**
     * Resolves to "MainApplication" and tags the errors logged from onConfigurationChanged.
     */
    public final String logTag = MainApplication.class.getSimpleName();
    /**
     * Plain HashMap with no synchronization; setAttribute replaces the value of an existing key,
     * and getAttributes hands out this live map rather than a copy, so callers' changes show up
     * here.
     */
    public Map<String, Object> attributes = new HashMap();

    public Map<String, Object> getAttributes(){
        return attributes;
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    /**
     * Created with the application and returned by getReactNativeHost, so the whole app shares one
     * host and its ReactInstanceManager.
     */
    public final ReactNativeHost reactNativeHost =
            new ReactNativeHost(this) {

                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                public List<ReactPackage> getPackages() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    packages.add(new com.mellenix.mobile.core.DiscoverPlatform.DiscoverPlatformPackage());
                    packages.add(new com.mellenix.mobile.core.common.modules.DeviceUtilsPackage());
                    packages.add(new com.mellenix.mobile.core.social.SocialPackage());
                    packages.add(new com.mellenix.mobile.core.common.modules.GeoCoderPackage());
                    packages.add(new com.mellenix.mobile.core.app.AppInformationPackage());
                    packages.add(new com.mellenix.mobile.core.common.environment.modules.EnvironmentPreferenceReactPackage());
                    packages.add(new com.mellenix.mobile.core.messaging.MessagingPackage());
                    packages.add(new com.mellenix.mobile.core.accessibility.RNAccessibilityPackage());
                    packages.add(new com.mellenix.mobile.core.common.modules.RememberMePackage());
                    packages.add(new com.mellenix.mobile.core.crashlytics.CrashlyticsHelperPackage());
                    packages.add(new com.mellenix.mobile.core.sessionNotification.SessionNotificationPackage());
                    packages.add(new com.mellenix.mobile.core.actionSheetAndroid.ActionSheetPackage());
                    packages.add(new com.mellenix.mobile.core.referAFriendActionSheet.RAFActionSheetPackage());
                    packages.add(new com.mellenix.mobile.core.sendEmail.SendEmailPackage());
                    packages.add(new com.mellenix.mobile.core.nativeCalendar.NativeCalendarPackage());
                    packages.add(new com.mellenix.mobile.core.inputUtils.NativeSoftInputPackage());
                    packages.add(new com.mellenix.mobile.bank.imagePicker.ImagePickerPackage());
                    packages.add(new com.mellenix.mobile.core.DevicePermissions.DevicePermissionsPackage());
                    packages.add(new com.mellenix.mobile.core.common.modules.PasscodeUtilsReactPackage());
                    packages.add(new com.mellenix.mobile.core.sdkkeymanager.SDKKeyManagerPackage());
                    packages.add(new com.mellenix.mobile.core.siteCatalyst.TrackingPackage());
                    packages.add(new com.mellenix.mobile.core.common.modules.PayPalRiskManagerPackage());
                    packages.add(new com.mellenix.mobile.core.akamaiBMP.AkamaiBMPPackage());
                    packages.add(new com.mellenix.mobile.core.adobeTarget.AdobeTargetPackage());
                    packages.add(new com.mellenix.mobile.core.cardIO.CardIOReactPackage());
                    packages.add(new com.mellenix.mobile.core.quickview.modules.QuickViewUtilsPackage());
                    packages.add(new com.mellenix.mobile.core.wear.modules.WearPreferencesPackage());
                    packages.add(new com.mellenix.mobile.ui.ViewsPackage());
                    packages.add(new ui.EditTextLayoutPackage());
                    packages.add(new com.mellenix.mobile.core.wallet.AndroidWalletPackage());
                    packages.add(new com.mellenix.mobile.core.fido.FIDOPackage());
                    packages.add(new com.mellenix.mobile.core.fingerPrint.FingerPrintPackage());
                    packages.add(new com.mellenix.mobile.core.watson.IBMMobilePushPackage());
                    packages.add(new com.mellenix.mobile.core.threatMetrix.ThreatMetrixPackage());
                    return packages;
                }

                @Override
                public String getJSBundleFile() {
                    // A null result makes ReactNativeHost fall back to its bundled asset.
                    return BundleManager.getJSBundleFile();
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StoryboardReactModule.setAppDInterface(this);
        // Passing false disables MceSdk's default notification handling for this application
        // context.
        MceSdk.getNotificationsClient().enableDefaultNotification(getApplicationContext(), false);
        // React Native's native libraries load through SoLoader, so this must run before the React
        // instance starts; false means no native exopackage.
        SoLoader.init(this,  false /* native exopackage */);
        // The autolinked platform module reads the build's values from here.
        ReactNativePlatformModule.configureModule(new BuildConfigWrapper.Builder()
                .setBuildVariant(app.main.BuildConfig.BUILD_VARIANT)
                .setVersionName(app.main.BuildConfig.VERSION_NAME)
                .setVersionCode(app.main.BuildConfig.VERSION_CODE)
                .setIsHermesEnabled(app.main.BuildConfig.IS_HERMES_ENABLED)
                .setIsNewArchitectureEnabled(app.main.BuildConfig.IS_NEW_ARCHITECTURE_ENABLED)
                .setIsTablet(getResources().getBoolean(R.bool.isTablet))
                .setDeviceManufactuere(android.os.Build.MANUFACTURER)
                .build());
        // getUseDeveloperSupport returns false in this host, so Flipper is not initialized on this
        // path.
        if (getReactNativeHost().getUseDeveloperSupport()) {
            initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
        }
        // Initialize the Branch SDK
        Branch.a((Context) this);
        // Both receivers register on the application context's LocalBroadcastManager and nothing
        // here unregisters them, so they live as long as the process.
        registerFreshchatReceiver();
        registerSnapChangeReceiver();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any exception in the refresh is logged with its stack trace instead of propagating out
        // of the configuration change.
        try {
            Context appContext = this.getApplicationContext();
            if(appContext != null) {
                // A false isHandset resource means a non-handset layout, the only case where the
                // helpers are refreshed.
                boolean isHandset = appContext.getResources().getBoolean(R.bool.isHandset);
                if(!isHandset) {
                    String bankCardNumber = AccountStore.getStoredValue(appContext, AccountType.BANK);
                    String cardNumber = AccountStore.getStoredValue(appContext, AccountType.CARD);
                    // Each helper refreshes only when AccountStore has a value for its account
                    // type; with neither value stored, nothing is refreshed.
                    if (bankCardNumber != null) {
                        BankLayoutHelper.refresh(appContext);
                    }
                    if (cardNumber != null) {
                        CardLayoutHelper.refresh(appContext);
                    }
                }
            }
        } catch(Exception e) {
            AppLogger.error(logTag, Log.getStackTraceString(e));
        }
    }

    public final void registerFreshchatReceiver() {
        IntentFilter freshChatIntent = new IntentFilter("com.freshchat.consumer.sdk.FreshchatNotificationIntercepted");

       BroadcastReceiver freshChatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Starts app.main.MainActivity from a non-activity context, which needs
                // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP with SINGLE_TOP makes an existing instance
                // receive the intent through onNewIntent instead of a new one being created.
                Intent notifIntent = new Intent(context, app.main.MainActivity.class);
                notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // These extras match what hasNotificationPayload in
                // com.mellenix.mobile.MainActivity treats as a notification payload:
                // isFromNotification true plus a non-empty pageCode.
                notifIntent.putExtra("isFromNotification", true);
                notifIntent.putExtra("pageCode", "linktomessaging");
                context.startActivity(notifIntent);
            }
        };

        // Registered locally, so only broadcasts with that action sent through
        // LocalBroadcastManager in this process trigger it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(freshChatReceiver, freshChatIntent);
    }

    public final void registerSnapChangeReceiver() {
        IntentFilter snapChangeEvent = new IntentFilter("renbeDexChangeEvent");

        BroadcastReceiver snapChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A "renbeDexChangeEvent" counts as activity and restarts the session timer.
                SessionNotificationUtil.emitNativeScreenRefreshEvent(context);
            }
        };

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(snapChangeReceiver, snapChangeEvent);
    }

    /**
     * Loads Flipper in React Native templates.
     */
    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
        try {
            // Looked up by name, so the build does not need the class at compile time; the method
            // is static, hence the null target.
            Class<?> aClass = Class.forName("com.mellenix.mobile.ReactNativeFlipper");
            Method initializeFlipper = aClass.getMethod("initializeFlipper", Context.class, ReactInstanceManager.class);
            initializeFlipper.invoke(null, context, reactInstanceManager);
        } catch (Exception e) {
            // A missing class or method, or a failure inside it, is only printed, so startup
            // continues without Flipper.
            e.printStackTrace();
        }
    }

    @Override
    public void reportInfo(String key, String value) {
        // Each AppDInterface report is passed straight to EventReporter with its key and value.
        EventReporter.report(key, value);
    }
}
