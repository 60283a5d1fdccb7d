/*
 * Posts the user's current passcode to a verification service with Retrofit and sends the result
 * to the active screen. The flow matches the candidate-passcode call: the constructor stores its
 * fields and call parameters, makeRequest picks the URL form, and a nested callback dismisses
 * loading, then dispatches on the active activity and its current fragment. This call also carries
 * a NetworkRequestListener and drives the fingerprint setup screen, and it resets the static
 * BankFingerPrintUtils.setupInProgress flag. Whenever the active activity is not an
 * OnBoardActivity, the callback treats it as a BankDrawerActivity.
 */
package com.talrolio.mobile.bank.onboarding.services;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.fingerprint.helper.BankFingerPrintUtils;
import com.talrolio.mobile.bank.fingerprint.ui.BankFingerPrintMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep1FragmentTablet;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;
import com.talrolio.mobile.common.fingerprint.ui.FingerPrintSetupFragment;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

import java.util.Map;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit service call that verifies the current passcode.
 */
public class VerifyCurrentPasscodeServiceCallRetro extends
		BankRetroNetworkServiceCall {

	/**
	 * In the fingerprint branches, the callback passes request.current back to the setup fragment
	 * as the passcode.
	 */
	VerifyCurrentPasscodeRequest request = null;

	BankOnBoardingCallBack callBack;
	Context context;
	/**
	 * Used only when the current fragment is a BankFingerPrintMasterFragment. It receives
	 * onSuccess(null) or onError(null) before the setup fragment is told the result.
	 */
	final NetworkRequestListener listener;

	public VerifyCurrentPasscodeServiceCallRetro(Context context,
			Map<String, String> headers, String serviceUrl,
			VerifyCurrentPasscodeRequest request,
			BankOnBoardingCallBack callBack, NetworkRequestListener listener) {
		super(context, headers, serviceUrl);

		// Same parameters as the candidate call: foreground, cancelable, with progress shown until
		// the callback dismisses it.
		final RetroCallParams callParams = new RetroCallParams();
		callParams.backgroundCall = false;
		callParams.cancelable = true;
		callParams.showsProgress = true;

		this.request = request;
		this.callBack = callBack;
		this.context = context;
		this.listener = listener;
		setCallParams(callParams);
	}

	@Override
	public void makeRequest() {
		initializeRequest();

		// Create the interface to call the service
		final VerifyCurrentPasscodeServiceInterface vcpsi = objAdapterProvider
				.getRestAdapter().create(VerifyCurrentPasscodeServiceInterface.class);
		// A full URL posts to "/" of the adapter's base; otherwise SERVICEURL fills the unencoded
		// {path} segment.
		if (isFullUrl()) {
			vcpsi.VerifyCurrentPasscodeServiceData(request,
					new VerifyCurrentPasscodServiceCallBack(this, this));
		} else {
			vcpsi.VerifyCurrentPasscodeServiceData(request, SERVICEURL,
					new VerifyCurrentPasscodServiceCallBack(this, this));
		}
	}

	interface VerifyCurrentPasscodeServiceInterface {
		/**
		 * With encode false, slashes in the service path survive. For example, "a/b" is posted to
		 * "/a/b".
		 */
		@POST("/{path}")
		void VerifyCurrentPasscodeServiceData(
				@Body VerifyCurrentPasscodeRequest request,
				@Path(value = "path", encode = false) String servicePath,
				Callback<VerifyCurrentPasscodeResponse> callback);

		@POST("/")
		void VerifyCurrentPasscodeServiceData(
				@Body VerifyCurrentPasscodeRequest request,
				Callback<VerifyCurrentPasscodeResponse> callback);

	}

	/*
	 * Handles the responses of the current passcode verification service call.
	 */
	static class VerifyCurrentPasscodServiceCallBack extends
			ResponseParserCallback {

		/**
		 * Both fields refer to the same outer call; only parentCall is read.
		 */
		final VerifyCurrentPasscodeServiceCallRetro parentCall;
		BankRetroNetworkServiceCall serviceCall;

		public VerifyCurrentPasscodServiceCallBack(
				VerifyCurrentPasscodeServiceCallRetro parentCall,
				VerifyCurrentPasscodeServiceCallRetro serviceCall) {
			super();
			this.parentCall = parentCall;
			this.serviceCall = serviceCall;
		}

		@Override
		public void success(Object o, Response response) {
			handleSuccess((VerifyCurrentPasscodeResponse) o, response);
		}

		public void handleSuccess(VerifyCurrentPasscodeResponse response,
				Response rawResponse) {
			super.success(response, rawResponse);
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

			final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
			// Unlike the candidate call, every non-onboarding activity is cast straight to
			// BankDrawerActivity.
			if (currentActivity instanceof OnBoardActivity) {
				parentCall.callBack.onBoardingStart(parentCall.context);
			} else {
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
					// The listener is told first. The master fragment is then fetched again
					// through getCurrentContentFragment, not the getCurrentFragment used for the
					// check above.
					parentCall.listener.onSuccess(null);

					final BankFingerPrintMasterFragment fragmentMaster = (BankFingerPrintMasterFragment) ((BankDrawerActivity) DiscoverActivityManager
							.getActiveActivity()).getCurrentContentFragment();

					// On success the flag is cleared only in this branch; the passcode fragment
					// branches leave it unchanged.
					BankFingerPrintUtils.setupInProgress = false; // Restore
																	// setupInProgress
																	// variable

					final FingerPrintSetupFragment fingerPrintSetupFragment = (FingerPrintSetupFragment) fragmentMaster
							.getLeftFragment();

					// Passing true lets the fingerprint setup continue, together with the passcode
					// that was just verified.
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

				// Failure paths with a response clear the flag before the status check, so a 500
				// clears it too.
				BankFingerPrintUtils.setupInProgress = false; // Restore
																// setupInProgress
																// variable

				if (statusCode == 500) {
					// A 500 shows only the generic error, with no screen, listener or onboarding
					// callback informed.
					BankErrorHandler.getInstance().handleGenericError(0);
				} else {

					Activity currentActivity = DiscoverActivityManager.getActiveActivity();

					if (currentActivity instanceof OnBoardActivity) {

						// Onboarding is marked complete even though verification failed. The
						// generic error is shown only if onboarding is enabled.
						parentCall.callBack.onBoardingComplete(parentCall.context);

	                    if (parentCall.callBack.isOnBoardingEnabled()) {
	                    	BankErrorHandler.getInstance().handleGenericError(0);
	                    }
					} else {
						// The error body is parsed only on the drawer path, and only the four
						// passcode fragments use it. The fingerprint branch ignores it.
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
							// The listener gets onError(null). The setup fragment then gets false
							// together with the rejected passcode, so setup does not continue.
							parentCall.listener.onError(null);

							final BankFingerPrintMasterFragment fragmentMaster = (BankFingerPrintMasterFragment) ((BankDrawerActivity) DiscoverActivityManager
									.getActiveActivity()).getCurrentContentFragment();

							final FingerPrintSetupFragment fingerPrintSetupFragment = (FingerPrintSetupFragment) fragmentMaster
									.getLeftFragment();

							fingerPrintSetupFragment.handlePasscodeVerification(false, // continueProgress
									parentCall.request.current); // passcode
						}

					}

				}
			} else {
				// Same reset as on the response path, so every failure clears the flag.
				BankFingerPrintUtils.setupInProgress = false; // Restore
																// setupInProgress
																// variable
				BankErrorHandler.getInstance().handleGenericError(0);
			}

		}

	}
}
