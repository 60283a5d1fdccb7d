package com.talrolio.mobile.bank.onboarding.services;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeResponse;
import com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.forgot.BankPasscodeForgotStep2FragmentTablet;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback extending ResponseParserCallback, which has the functionality
 * to parse the actual error object of the service call.
 */
class ResetPasscodeServicecallRetro$ResetPasscodServiceCallBack extends ResponseParserCallback
{

    final ResetPasscodeServicecallRetro owner;
    BankRetroNetworkServiceCall call;

	public ResetPasscodeServicecallRetro$ResetPasscodServiceCallBack(final ResetPasscodeServicecallRetro ownerObj,final ResetPasscodeServicecallRetro call)
    {
        this.owner = ownerObj;
        this.call = call;
    }

    /**
     * Method to handle response to the service call
     */
    @Override
    public void success(final Object responseData, final Response response)
    {
		handleSuccess((ResetPasscodeResponse) responseData, response);
    }

	/**
	 * super.success runs before the manager is released. In onboarding the wizard resumes.
	 * Otherwise, only when the active activity is a BankDrawerActivity, the phone or tablet
	 * step-2 forgot-passcode fragment is told.
	 */
	public void handleSuccess(final ResetPasscodeResponse responseData, final Response response) {
		super.success(responseData, response);

        BankRetroNetworkServiceCallManager.getInstance().onCallFinished();

        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();

        if (currentActivity instanceof OnBoardActivity) {
            owner.callBack.onBoardingStart(owner.context);
        } else if (currentActivity instanceof BankDrawerActivity) {

            final Fragment fragment = ((BankDrawerActivity)currentActivity).getCurrentFragment();

            if(fragment instanceof BankPasscodeForgotStep2Fragment){
                ((BankPasscodeForgotStep2Fragment)fragment).notifySuccess(responseData, null);

            } else if(fragment instanceof BankPasscodeForgotStep2FragmentTablet){
                ((BankPasscodeForgotStep2FragmentTablet)fragment).notifySuccess(responseData, null);

            }



        }
	}
    /**
     * This will be called if service call fails.
     *
     * @param thrownError Represents error object thrown by the service call.
     */
    @Override
    public void failure(final RetrofitError thrownError) {
        super.failure(thrownError);
        BankRetroNetworkServiceCallManager.getInstance().onCallFinished();

        // A 500 response always gets the generic error, even during onboarding, where
        // onBoardingComplete is then not called. A failure with no response, such as a network
        // error, takes the branch below.
        if(thrownError.getResponse() != null && thrownError.getResponse().getStatus() == 500){

            BankErrorHandler.getInstance().handleGenericError(0);

        } else {
            final Activity currentActivity= DiscoverActivityManager.getActiveActivity();

            // Onboarding ends on failure. A generic error follows only while onboarding is still
            // enabled.
            if (currentActivity instanceof OnBoardActivity) {
                owner.callBack.onBoardingComplete(owner.context);
                if (owner.callBack.isOnBoardingEnabled()) {
                    BankErrorHandler.getInstance().handleGenericError(
                            0);
                }
            } else {
                // errorResponse may be null and is passed on as is. As in success, this checks
                // the activity type before the cast, and only step-2 fragments hear of the error.
                final BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(thrownError);
                if(currentActivity instanceof BankDrawerActivity) {
                    final Fragment fragment = ((BankDrawerActivity) currentActivity).getCurrentFragment();
                    if (fragment instanceof BankPasscodeForgotStep2Fragment) {
                        final BankPasscodeForgotStep2Fragment loginFragment = (BankPasscodeForgotStep2Fragment) fragment;
                        loginFragment.notifyError(errorResponse);
                    }
                    else if(fragment instanceof BankPasscodeForgotStep2FragmentTablet){
                        ((BankPasscodeForgotStep2FragmentTablet)fragment).notifyError(errorResponse);

                    }
                }
            }
        }

        BankRetroNetworkServiceCallManager.getInstance().onCallFinished();
    }
}
