package com.talrolio.mobile.bank.onboarding.services;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.forgot.BankPasscodeForgotStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep2FragmentTablet;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * Handles the responses of the candidate passcode validation service call.
 */
class ValidateCandidatePasscodeServicecallRetro$ValidateCandidatePasscodServiceCallBack extends
		ResponseParserCallback {

	/**
	 * Source of callBack and context for the onboarding branches.
	 */
	final ValidateCandidatePasscodeServicecallRetro parentCall;
	BankRetroNetworkServiceCall serviceCall;

	public ValidateCandidatePasscodeServicecallRetro$ValidateCandidatePasscodServiceCallBack(
			ValidateCandidatePasscodeServicecallRetro parentCall,
			ValidateCandidatePasscodeServicecallRetro serviceCall) {
		super();
		this.parentCall = parentCall;
		this.serviceCall = serviceCall;
	}

	/**
	 * The cast relies on the interface declaring Callback<CreatePasscodeResponse>.
	 */
	@Override
	public void success(Object o, Response response) {
		handleSuccess((CreatePasscodeResponse) o, response);
	}

	public void handleSuccess(CreatePasscodeResponse createPasscodeResponse,
			Response response) {
		// The base parser sees the response before any screen is updated.
		super.success(createPasscodeResponse, response);
		
		Activity currentActivity = DiscoverActivityManager.getActiveActivity();
		
		// Dismisses the progress shown for this call before routing, whichever screen is active.
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		
		// During onboarding the response body is not passed on. Only onBoardingStart is called,
		// with the context the call was built with.
		if (currentActivity instanceof OnBoardActivity) {
			parentCall.callBack.onBoardingStart(parentCall.context);
		} else if (currentActivity instanceof BankDrawerActivity) {
			final BankDrawerActivity discoverActivity = ((BankDrawerActivity) currentActivity);
			final Fragment fragment = discoverActivity.getCurrentFragment();

			// Only these phone and tablet passcode steps receive the data, with a null second
			// argument. Any other fragment, or any other activity, gets nothing.
			if (fragment instanceof BankPasscodeForgotStep1Fragment) {
				((BankPasscodeForgotStep1Fragment) fragment)
						.notifySuccess(createPasscodeResponse, null);
			} else if (fragment instanceof BankPasscodeForgotStep1FragmentTablet) {
				((BankPasscodeForgotStep1FragmentTablet) fragment)
						.notifySuccess(createPasscodeResponse, null);
			} else if (fragment instanceof BankPasscodeUpdateStep2Fragment) {
				((BankPasscodeUpdateStep2Fragment) fragment)
						.notifySuccess(createPasscodeResponse, null);
			} else if (fragment instanceof BankPasscodeUpdateStep2FragmentTablet) {
				((BankPasscodeUpdateStep2FragmentTablet) fragment)
						.notifySuccess(createPasscodeResponse, null);
			} else if (fragment instanceof BankPasscodeSetupStep1Fragment) {
				((BankPasscodeSetupStep1Fragment) fragment)
						.notifySuccess(createPasscodeResponse, null);
			} else if (fragment instanceof BankPasscodeSetupStep1FragmentTablet) {
				((BankPasscodeSetupStep1FragmentTablet) fragment)
						.notifySuccess(createPasscodeResponse, null);
			}

		}
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);

		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

		// With no error or no HTTP response, such as a transport failure, only the generic error
		// is shown. No screen-specific handler runs.
		if (error != null && error.getResponse() != null) {
			
			int statusCode = error.getResponse().getStatus();
			
			// A 500 shows the generic error on every screen, onboarding included, and the body is
			// never parsed.
			if (statusCode == 500) {
				BankErrorHandler.getInstance().handleGenericError(0);
			} else {

				Activity currentActivity = DiscoverActivityManager.getActiveActivity();

				if (currentActivity instanceof OnBoardActivity) {
					
					// Onboarding is completed first. The enabled check below reads the callback's
					// state after that call, so the generic error appears only if onboarding still
					// reports enabled.
					parentCall.callBack.onBoardingComplete(parentCall.context);
                    if (parentCall.callBack.isOnBoardingEnabled()) {
                    	BankErrorHandler.getInstance().handleGenericError(0);
                    }
				} else if (currentActivity instanceof BankDrawerActivity) {
					// The error body is parsed only on the drawer activity, for the passcode
					// fragments.
					BankErrorResponse bankOnBoardingErrorResponse = BankRetroGenericErrorHandler
							.getInstance().parseErrorResponse(error);

					// Here the active activity is a BankDrawerActivity.
					final BankDrawerActivity discoverActivity = ((BankDrawerActivity) currentActivity);

					final Fragment fragment = discoverActivity
							.getCurrentFragment();

					// Fragments not listed here receive no error notification.
					if (fragment instanceof BankPasscodeForgotStep1Fragment) {
						((BankPasscodeForgotStep1Fragment) fragment)
								.notifyError(bankOnBoardingErrorResponse);
					} else if (fragment instanceof BankPasscodeForgotStep1FragmentTablet) {
						((BankPasscodeForgotStep1FragmentTablet) fragment)
								.notifyError(bankOnBoardingErrorResponse);
					} else if (fragment instanceof BankPasscodeUpdateStep2Fragment) {
						((BankPasscodeUpdateStep2Fragment) fragment)
								.notifyError(bankOnBoardingErrorResponse);
					} else if (fragment instanceof BankPasscodeUpdateStep2FragmentTablet) {
						((BankPasscodeUpdateStep2FragmentTablet) fragment)
								.notifyError(bankOnBoardingErrorResponse);
					} else if (fragment instanceof BankPasscodeSetupStep1Fragment) {
						((BankPasscodeSetupStep1Fragment) fragment)
								.notifyError(bankOnBoardingErrorResponse);
					} else if (fragment instanceof BankPasscodeSetupStep1FragmentTablet) {
						((BankPasscodeSetupStep1FragmentTablet) fragment)
								.notifyError(bankOnBoardingErrorResponse);
					}

				} else {
					BankErrorHandler.getInstance().handleGenericError(0);
				}
			}
		} else {
			BankErrorHandler.getInstance().handleGenericError(0);
		}

	}

}
