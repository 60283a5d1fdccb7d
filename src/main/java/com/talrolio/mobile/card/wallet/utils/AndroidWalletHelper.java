package com.talrolio.mobile.card.wallet.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.mellenix.mobile.core.wallet.WalletConstant;
import com.talrolio.mobile.card.wallet.listener.AndroidTokenStatusListener;
import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.ewallet.AndroidPayConnectivity;
import com.talrolio.mobile.common.portalpage.utils.CommonShareDataStore;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tapandpay.TapAndPay;

public class AndroidWalletHelper {
	
	private static AndroidWalletHelper instance;

    private AndroidWalletHelper() {}

    /**
     * Lazily created without synchronization. The class holds no other state, so a duplicate
     * instance from a concurrent first call behaves the same.
     */
    public static AndroidWalletHelper getInstance() {

        if (instance == null) {
        	instance = new AndroidWalletHelper();
        }

        return instance;
    }
    
    /******
	 * 
	 * Requests the stable hardware id; the result is delivered to the given callback
	 * 
	 */
    public void fetchStableHardwareId(ResultCallback<TapAndPay.GetStableHardwareIdResult> getHarwadId){
		
    	// Uses the shared AndroidPayConnectivity.apiClient, which nothing here creates or
    	// connects.
    	TapAndPay.TapAndPay.getStableHardwareId(AndroidPayConnectivity.apiClient)
		   .setResultCallback(getHarwadId);
	}
    
    /********
	 * 
	 * Requests the active wallet id; the result is delivered to the given callback
	 * 
	 */
	public void fetchActiveWalletId(ResultCallback<TapAndPay.GetActiveWalletIdResult> getActiveWalletId){

		TapAndPay.TapAndPay.getActiveWalletId(AndroidPayConnectivity.apiClient)
		    .setResultCallback(getActiveWalletId);
	}

    /**
     * Returns true only when the package exists and is enabled. A missing or disabled package
     * gives false.
     */
    public boolean isWalletAppInstalled(){

        boolean gpwAppAvailable = true;

        final Context context = DiscoverApplication.getAppContext();
        final PackageManager packageManager = context.getPackageManager();

        try {
            final ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo("com.google.android.apps.walletnfcrel",
                            PackageManager.GET_ACTIVITIES);
            if (!applicationInfo.enabled) {
                gpwAppAvailable = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            //application does not even exist
            gpwAppAvailable = false;
        }
        return gpwAppAvailable;
    }
    
    public boolean isEligibleForAndroidPay(Context context){
    	CommonShareDataStore shareDataStore = CommonShareDataStore.getInstance(context);
		// A missing key yields false. A stored value that is not a Boolean throws
		// ClassCastException.
		return shareDataStore.getValue("isusereligibleforandroidpay") != null ? (Boolean) shareDataStore.getValue("isusereligibleforandroidpay") : false;
    }

    /**
     * API to verify minimum wallet version available on device
     *
     * @return true if the installed version is at least the minimum
     */
    public boolean isWalletVersionAtLeastMin(){
        boolean walletMinVersion;
        int supportGPWVersion = getWalletVersion();
        // Compares against the scaled value from getWalletVersion, so the constant is in thousands
        // of version code.
        if(supportGPWVersion >= WalletConstant.ANDROIDPAY_SUPPORTINGVERSION){
            walletMinVersion = true;
        }else{
            walletMinVersion = false;
        }
        return walletMinVersion;
    }

    /**
     * Returns the installed version code of WalletConstant.GOOGLE_PLAY_SERVICE_PACKAGE divided by 1000,
     * or 0 if the package is not installed.
     */
    public int getWalletVersion(){
        final PackageManager pm = DiscoverApplication.getAppContext().getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pInfo = pm.getPackageInfo(WalletConstant.GOOGLE_PLAY_SERVICE_PACKAGE, 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Integer division truncates, so version code 9256438 becomes 9256. A missing package
        // gives 0, which is below any positive threshold.
        return versionCode/1000;
    }

    /**
     * API to verify Recommended wallet version available on device
     *
     * @return true if the installed version is at least the recommended one
     */
    public boolean isWalletVersionAtLeastRecommended(){
        boolean walletMinVersion;
        int supportGPWVersion = getWalletVersion();
        // Uses the same thousands scale as isWalletVersionAtLeastMin, but compares against
        // ANDROIDPAY_SUPPORTINGVERSION_FOR_HANDLING_RESULT.
        if(supportGPWVersion >= WalletConstant.ANDROIDPAY_SUPPORTINGVERSION_FOR_HANDLING_RESULT){
            walletMinVersion = true;
        }else{
            walletMinVersion = false;
        }
        return walletMinVersion;
    }
    
	/**
	 * listener must be set before the result arrives. onResult casts unconditionally, so register this
	 * only for token-status requests.
	 */
	static class TokenStatusCallback implements ResultCallback {
		AndroidTokenStatusListener listener;

		@Override
		public void onResult(@NonNull Result result) {

			handleTokenStatus((TapAndPay.GetTokenStatusResult) result);

		}

		public void handleTokenStatus(@NonNull TapAndPay.GetTokenStatusResult resultObject) {

			if (resultObject.getStatus().isSuccess()) {
				listener.onTokenStatus(resultObject.getTokenStatus().getTokenState(), resultObject.getTokenStatus().isSelected());
			} else {
				// A failed status is reported as state 1 and not selected, not as an error.
				listener.onTokenStatus(1, false);
			}

		}

	}
}
