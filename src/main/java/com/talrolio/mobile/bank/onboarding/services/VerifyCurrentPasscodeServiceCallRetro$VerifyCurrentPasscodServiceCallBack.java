package com.talrolio.mobile.bank.onboarding.services;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.fingerprint.helper.BankFingerPrintUtils;
import com.talrolio.mobile.bank.fingerprint.ui.BankFingerPrintMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep1FragmentTablet;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.fingerprint.ui.FingerPrintSetupFragment;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * Handles the responses of the current passcode verification service call.
 */
class VerifyCurrentPasscodeServiceCallRetro$VerifyCurrentPasscodServiceCallBack extends
		ResponseParserCallback {

	/**
	 * Source of callBack, context, listener and request for every branch below.
	 */
	final VerifyCurrentPasscodeServiceCallRetro parentCall;
	BankRetroNetworkServiceCall serviceCall;

	public VerifyCurrentPasscodeServiceCallRetro$VerifyCurrentPasscodServiceCallBack(
			VerifyCurrentPasscodeServiceCallRetro parentCall,
			VerifyCurrentPasscodeServiceCallRetro serviceCall) {
		super();
		this.parentCall = parentCall;
		this.serviceCall = serviceCall;
	}

	@Override
	public void success(Object o, Response response) {
		// The cast relies on the interface declaring Callback<VerifyCurrentPasscodeResponse>.
		handleSuccess((VerifyCurrentPasscodeResponse) o, response);
	}

	public void handleSuccess(VerifyCurrentPasscodeResponse response,
			Response rawResponse) {
		// The base parser runs first, then progress is dismissed before any routing.
		super.success(response, rawResponse);
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

		final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
		if (currentActivity instanceof OnBoardActivity) {
			// During onboarding only onBoardingStart is called, and the response body is not
			// passed on.
			parentCall.callBack.onBoardingStart(parentCall.context);
		} else {
			// Outside onboarding, the active activity is taken to be a BankDrawerActivity.
			final Fragment fragment = ((BankDrawerActivity) currentActivity)
					.getCurrentFragment();

			if (fragment instanceof BankPasscodeEnableStep2Fragment) {
				((BankPasscodeEnableStep2Fragment) fragment).notifySuccess(response, null);
			} else if (fragment instanceof BankPasscodeEnableStep2FragmentTablet) {
				((BankPasscodeEnableStep2FragmentTablet) fragment).notifySuccess(response,
						null);
			} else if (fragment instanceof BankPasscodeUpdateStep1Fragment) {
				((BankPasscodeUpdateStep1Fragment) fragment).notifySuccess(response, null);
			} else if (fragment instanceof BankPasscodeUpdateStep1FragmentTablet) {
				((BankPasscodeUpdateStep1FragmentTablet) fragment).notifySuccess(response,
						null);
			} else if (fragment instanceof BankFingerPrintMasterFragment) {
				// The listener is told first, with null, before the setup fragment is updated.
				parentCall.listener.onSuccess(null);

				// The master fragment is read through getCurrentContentFragment, not the fragment
				// tested above.
				final BankFingerPrintMasterFragment fragmentMaster = (BankFingerPrintMasterFragment) ((BankDrawerActivity) DiscoverActivityManager
						.getActiveActivity()).getCurrentContentFragment();

				// Cleared before handlePasscodeVerification so the flag is already reset when
				// setup continues.
				BankFingerPrintUtils.setupInProgress = false; // Restore
																// setupInProgress
																// variable

				final FingerPrintSetupFragment fingerPrintSetupFragment = (FingerPrintSetupFragment) fragmentMaster
						.getLeftFragment();

				// true lets setup continue, and the verified passcode is passed along from the
				// request.
				fingerPrintSetupFragment.handlePasscodeVerification(true, // continueProgress
						parentCall.request.current); // passcode
			}
		}

	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);

		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

		// Without an error or an HTTP response, setupInProgress is cleared and, as for a 500, only
		// the generic error is shown.
		if (error != null && error.getResponse() != null) {

			int statusCode = error.getResponse().getStatus();

			// Any HTTP failure, 500 included, clears the flag before branching.
			BankFingerPrintUtils.setupInProgress = false; // Restore
															// setupInProgress
															// variable

			if (statusCode == 500) {
				// A 500 shows the generic error on every screen, and neither listener nor fragment
				// is told.
				BankErrorHandler.getInstance().handleGenericError(0);
			} else {

				Activity currentActivity = DiscoverActivityManager.getActiveActivity();

				if (currentActivity instanceof OnBoardActivity) {

					// Onboarding is completed first. The enabled check then reads the callback's
					// state after that call.
					parentCall.callBack.onBoardingComplete(parentCall.context);

                    if (parentCall.callBack.isOnBoardingEnabled()) {
                    	BankErrorHandler.getInstance().handleGenericError(0);
                    }
				} else {
					// The error body is parsed only outside onboarding. The fingerprint branch
					// does not use it.
					BankErrorResponse errorResponse = BankRetroGenericErrorHandler
							.getInstance().parseErrorResponse(error);

					final BankDrawerActivity discoverActivity = ((BankDrawerActivity) currentActivity);

					final Fragment fragment = discoverActivity
							.getCurrentFragment();

					if (fragment instanceof BankPasscodeEnableStep2Fragment) {
						((BankPasscodeEnableStep2Fragment) fragment)
								.notifyError(errorResponse);
					} else if (fragment instanceof BankPasscodeEnableStep2FragmentTablet) {
						((BankPasscodeEnableStep2FragmentTablet) fragment)
								.notifyError(errorResponse);
					} else if (fragment instanceof BankPasscodeUpdateStep1Fragment) {
						((BankPasscodeUpdateStep1Fragment) fragment)
								.notifyError(errorResponse);
					} else if (fragment instanceof BankPasscodeUpdateStep1FragmentTablet) {
						((BankPasscodeUpdateStep1FragmentTablet) fragment)
								.notifyError(errorResponse);
					} else if (fragment instanceof BankFingerPrintMasterFragment) {
						// The listener gets onError(null) before the setup fragment is updated.
						parentCall.listener.onError(null);

						final BankFingerPrintMasterFragment fragmentMaster = (BankFingerPrintMasterFragment) ((BankDrawerActivity) DiscoverActivityManager
								.getActiveActivity()).getCurrentContentFragment();

						final FingerPrintSetupFragment fingerPrintSetupFragment = (FingerPrintSetupFragment) fragmentMaster
								.getLeftFragment();

						// false stops setup progress. The passcode from the request is still
						// passed.
						fingerPrintSetupFragment.handlePasscodeVerification(false, // continueProgress
								parentCall.request.current); // passcode
					}

				}

			}
		} else {
			BankFingerPrintUtils.setupInProgress = false; // Restore
															// setupInProgress
															// variable
			BankErrorHandler.getInstance().handleGenericError(0);
		}

	}

}
