/*
 * Google Pay helpers for the React side, shared through one lazily created instance.
 * androidWalletDeviceEligibility stores the context and, only when WalletHelper's check passes,
 * fetches the stable hardware ID and then the active wallet ID, resolving with both.
 * getAndroidProvisionStatus looks up a token's state and hands it to an
 * AndroidTokenStatusListener. The version checks compare the installed Play services version,
 * scaled down by 1000, against fixed thresholds. They read the context last passed to setContext,
 * so that must run before them.
 */
package com.mellenix.mobile.core.wallet;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.TapAndPayStatusCodes;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.main.R;
import app.network.AppCache;
import app.network.Logger;

public class AndroidWalletHelper {

    private final String TAG = AndroidWalletHelper.class.getName();
    /**
     * Compared with getGooglePlayServiceVersion(), which is already divided by 1000. A versionCode
     * of 10,085,000 gives 10085, the lowest value for which needToHandleResult is true, while
     * 10,084,999 gives 10084.
     */
    private int ANDROIDPAY_SUPPORTINGVERSION_FOR_HANDLING_RESULT = 10085;
    private static volatile AndroidWalletHelper androidWalletHelper;
    private ReactApplicationContext context;
    private TapAndPayClient tapAndPayClient;

    private AndroidWalletHelper() {
    }

    /**
     * The context and client fields live on this one object, so later calls from any caller
     * overwrite them.
     */
    public static AndroidWalletHelper getInstance() {
        if (androidWalletHelper == null) {
            synchronized (AndroidWalletHelper.class) {
                androidWalletHelper = new AndroidWalletHelper();
            }
        }
        return androidWalletHelper;

    }

    public void androidWalletDeviceEligibility(ReactApplicationContext context, Promise promise) {
        setContext(context);
        // When the check fails, the promise is rejected with code 500 and no wallet lookup starts.
        if (WalletHelper.getInstance().isLatestGooglePlayServiceAndNFCFeatureAvailable(context)) {
            androidWalletDeviceIdandWalletId(context, promise);
        }else{
            promise.reject( "500", "Google pay eligibility failed");
        }
    }

    public boolean isLatestGooglePlayServiceInstalled() {
        return getGooglePlayServiceVersion() >= WalletConstant.ANDROIDPAY_SUPPORTINGVERSION;
    }

    /**
     * Returns the Google Play services version installed in the device, divided by 1000
     *
     * @return the version, or 0 if the package is not found
     */
    public int getGooglePlayServiceVersion() {
        // The context is the one last set through setContext (WalletHelper's check and
        // androidWalletDeviceEligibility set it).
        PackageManager pm = context.getPackageManager();

        int googlePlayServiceVersion = 0;
        try {
            // The long version code is narrowed to int here, and the division by 1000 happens on
            // return.
            googlePlayServiceVersion = (int) PackageInfoCompat.getLongVersionCode(pm.getPackageInfo(WalletConstant.GOOGLE_PLAY_SERVICE_PACKAGE, 0));

        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and leaves the version at 0, so needToHandleResult then
            // returns false.
            Logger.e(TAG, e.getMessage().toString());
        }
        // Integer division drops the last three digits; for example, 21,533,034 becomes 21533.
        return googlePlayServiceVersion / 1000;
    }

    public void setContext(ReactApplicationContext context) {
        this.context = context;
    }
    /**
     * Method to get device id and wallet id and returning to react end with promise
     */
    public void androidWalletDeviceIdandWalletId(Context context, Promise walletPromise) {
        AppCache.getInstance(context);
        // A new client is stored in the shared field, replacing any earlier one.
        tapAndPayClient = TapAndPay.getClient(context);
        try {
            // The lookups are chained: the wallet ID is requested only after the hardware ID
            // succeeds, and deviceID is captured for the inner callback.
            tapAndPayClient.getStableHardwareId().addOnCompleteListener(
                    new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (task.isSuccessful()) {
                                final String deviceID = task.getResult();
                                tapAndPayClient.getActiveWalletId().addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(Task<String> task) {
                                        if (task.isSuccessful()) {
                                            WritableMap map = Arguments.createMap();
                                            // The map keys are the strings behind these resource
                                            // IDs, read through the context passed in.
                                            map.putString(context.getString(R.String.spay_device_id), deviceID);
                                            map.putString(context.getString(R.String.spay_wallet_id), task.getResult());

                                            walletPromise.resolve(map);
                                        } else {
                                            walletPromise.reject( "500", "Google pay wallet id generation failed");                                            }
                                    }
                                });
                            } else {
                                // Each failed step rejects with code 500 and a message naming that
                                // step, so every completed path settles the promise once.
                                walletPromise.reject( "500", "Google pay device id generation failed");
                            }
                        }
                    });
        } catch (Exception e) {
        }

    }

    /**
     * Getting token status to determine if token is already provisioned in the device
     */
    public void getAndroidProvisionStatus(Context context, AndroidTokenStatusListener listener, String token) {

        // A fresh client is made from this context and stored in the shared field.
        tapAndPayClient = TapAndPay.getClient(context);
        AppCache.getInstance(context);
        tapAndPayClient.getTokenStatus(TapAndPay.TOKEN_PROVIDER_DISCOVER, token).addOnCompleteListener(new OnCompleteListener<TokenStatus>() {
            @Override
            public void onComplete(Task<TokenStatus> task) {
                if (task.isSuccessful()) {
                    // On success the listener always gets the real state and the selected flag
                    // from the returned TokenStatus.
                    int status = task.getResult().getTokenState();
                    boolean isselected = task.getResult().isSelected();
                    listener.navigateToNextStep(status, isselected);
                } else {
                    // An error with status code 1, token not found or no active wallet is reported
                    // as untokenized and not selected. Other errors do not call the listener.
                    int statusCode = ((ApiException) task.getException()).getStatusCode();
                    if (statusCode == 1 || statusCode == TapAndPayStatusCodes.TAP_AND_PAY_TOKEN_NOT_FOUND || statusCode == TapAndPayStatusCodes.TAP_AND_PAY_NO_ACTIVE_WALLET) {
                        listener.navigateToNextStep(TapAndPay.TOKEN_STATE_UNTOKENIZED, false);
                    }
                }
            }
        });
    }

    /**
     * check whether the android pay service version is supporting for handling  result
     *
     * @return true or false
     */
    public boolean needToHandleResult() {
        return getGooglePlayServiceVersion() >= ANDROIDPAY_SUPPORTINGVERSION_FOR_HANDLING_RESULT;
    }

}
