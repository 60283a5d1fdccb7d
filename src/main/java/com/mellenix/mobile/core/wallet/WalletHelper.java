/*
 * Answers wallet-readiness questions for the React layer from the cached Samsung Pay status and
 * from device features. It is a lazily created singleton that uses double-checked locking.
 */
package com.mellenix.mobile.core.wallet;

import android.content.pm.PackageManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import app.network.AppCache;
import app.network.BuildConfig;
import app.network.DeviceInfo;

public class WalletHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile WalletHelper walletHelper;

    /**
     * Public method which will create an instance of the class
     */
    public static WalletHelper getInstance() {
        if (walletHelper == null) {
            synchronized (WalletHelper.class) {
                if (walletHelper == null) {
                    walletHelper = new WalletHelper();
                }
            }
        }
        return walletHelper;
    }

    public boolean isSamsungPayStatusReady(ReactApplicationContext context) {
        // Used when no status is cached; it only has to differ from SPAY_READY, so the method
        // returns false.
        int status = -10000;
        AppCache commonShareDataStore = AppCache.getInstance(context);
        if (commonShareDataStore.getValueOfAppCache(WalletConstant.SPAY_STATUS) != null) {
            status = (int) commonShareDataStore.getValueOfAppCache(WalletConstant.SPAY_STATUS);
        }
        if (status == SpaySdk.SPAY_READY) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isNFCFeatureAvailable(ReactApplicationContext context) {
        // In production builds a rooted device reports NFC as unavailable, whatever the hardware
        // has.
        if (BuildConfig.PROD && DeviceInfo.isRooted()) {
            return false;
        } else {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        }
    }

    public boolean isLatestGooglePlayServiceAndNFCFeatureAvailable(ReactApplicationContext context) {
        // The context is passed in through setContext because isLatestGooglePlayServiceInstalled
        // takes no argument.
        AndroidWalletHelper.getInstance().setContext(context);
        return (AndroidWalletHelper.getInstance().isLatestGooglePlayServiceInstalled() && isNFCFeatureAvailable(context));
    }

}
