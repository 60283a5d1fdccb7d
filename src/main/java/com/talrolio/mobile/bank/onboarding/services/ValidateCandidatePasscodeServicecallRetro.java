/*
 * Posts a candidate passcode to a service with Retrofit and reports the outcome to whichever
 * screen is active when the reply arrives. The constructor stores the request, onboarding callback
 * and context and sets the call parameters. makeRequest builds the Retrofit interface and posts
 * the request with a nested callback, which reads those fields back through parentCall, so they
 * must be set before makeRequest runs. On both success and failure the callback dismisses the
 * loading indicator. It then dispatches on the active activity: an OnBoardActivity goes to the
 * onboarding callback, and a BankDrawerActivity goes to its current passcode fragment.
 */
package com.talrolio.mobile.bank.onboarding.services;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.forgot.BankPasscodeForgotStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep2FragmentTablet;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.Map;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit service call that validates a candidate passcode.
 */
public class ValidateCandidatePasscodeServicecallRetro extends
		BankRetroNetworkServiceCall {

	/**
	 * Only the nested callback reads callBack and context, and only when the active activity is an
	 * OnBoardActivity.
	 */
	BankOnBoardingCallBack callBack;
	Context context;
	CreatePasscodeRequest request;

	public ValidateCandidatePasscodeServicecallRetro(Context context,
			Map<String, String> headers, CreatePasscodeRequest request,
			String serviceUrl, BankOnBoardingCallBack callBack) {
		super(context, headers, serviceUrl);

		// A foreground, cancelable call that shows progress; the callback dismisses the loading
		// indicator through the call manager in both outcomes.
		RetroCallParams callParams = new RetroCallParams();
		callParams.backgroundCall = false;
		callParams.cancelable = true;
		callParams.showsProgress = true;

		this.callBack = callBack;
		this.context = context;
		this.request = request;
		setCallParams(callParams);
	}

	@Override
	public void makeRequest() {
		initializeRequest();

		// Create the interface to call the service
		final ValidateCandidatePasscodeServiceInterface vcpsi = objAdapterProvider
				.getRestAdapter().create(ValidateCandidatePasscodeServiceInterface.class);
		// With a full URL the request is posted to "/" of the adapter's base. Otherwise SERVICEURL
		// is put into the {path} segment.
		if (isFullUrl()) {
			vcpsi.ValidateCandidatePasscodeServiceData(request,
					new ValidateCandidatePasscodServiceCallBack(this, this));
		} else {
			vcpsi.ValidateCandidatePasscodeServiceData(request, SERVICEURL,
					new ValidateCandidatePasscodServiceCallBack(this, this));
		}
	}

	/**
	 * Both methods share one name and differ only in the path argument. The trailing Callback
	 * makes each an asynchronous Retrofit call that returns nothing.
	 */
	interface ValidateCandidatePasscodeServiceInterface {
		/**
		 * With encode false, slashes in the path are kept. For example, a service path "a/b" is
		 * posted to "/a/b" rather than "/a%2Fb".
		 */
		@POST("/{path}")
		void ValidateCandidatePasscodeServiceData(
				@Body CreatePasscodeRequest request,
				@Path(value = "path", encode = false) String servicePath,
				Callback<CreatePasscodeResponse> callback);

		@POST("/")
		void ValidateCandidatePasscodeServiceData(
				@Body CreatePasscodeRequest request,
				Callback<CreatePasscodeResponse> callback);

	}

	/*
	 * Handles the responses of the candidate passcode validation service call.
	 */
	static class ValidateCandidatePasscodServiceCallBack extends
			ResponseParserCallback {

		/**
		 * makeRequest passes the same outer instance for both arguments; only parentCall is read
		 * here.
		 */
		final ValidateCandidatePasscodeServicecallRetro parentCall;
		BankRetroNetworkServiceCall serviceCall;

		public ValidateCandidatePasscodServiceCallBack(
				ValidateCandidatePasscodeServicecallRetro parentCall,
				ValidateCandidatePasscodeServicecallRetro serviceCall) {
			super();
			this.parentCall = parentCall;
			this.serviceCall = serviceCall;
		}

		@Override
		public void success(Object o, Response response) {
			// The cast relies on the interface declaring CreatePasscodeResponse as the callback's
			// body type.
			handleSuccess((CreatePasscodeResponse) o, response);
		}

		public void handleSuccess(CreatePasscodeResponse createPasscodeResponse,
				Response response) {
			super.success(createPasscodeResponse, response);

			Activity currentActivity = DiscoverActivityManager.getActiveActivity();

			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

			// The onboarding path gets only the context, not the response body. An activity of any
			// other type gets nothing beyond the dismissed loading indicator.
			if (currentActivity instanceof OnBoardActivity) {
				parentCall.callBack.onBoardingStart(parentCall.context);
			} else if (currentActivity instanceof BankDrawerActivity) {
				final BankDrawerActivity discoverActivity = ((BankDrawerActivity) currentActivity);
				final Fragment fragment = discoverActivity.getCurrentFragment();

				// Only the first matching fragment type is notified: phone and tablet variants of
				// the forgot, update and setup steps. Any other current fragment receives no
				// notification.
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

			// A null error or an error without an HTTP response, such as a failed connection,
			// skips every screen and shows only the generic error.
			if (error != null && error.getResponse() != null) {

				int statusCode = error.getResponse().getStatus();

				// A 500 status shows the generic error without parsing the body or notifying any
				// screen or the onboarding callback.
				if (statusCode == 500) {
					BankErrorHandler.getInstance().handleGenericError(0);
				} else {

					Activity currentActivity = DiscoverActivityManager.getActiveActivity();

					if (currentActivity instanceof OnBoardActivity) {

						// Onboarding is marked complete even on failure. The generic error appears
						// only when the callback reports onboarding as enabled.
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

						// If the current fragment is none of the six passcode types, the parsed
						// error is dropped without being shown.
						final Fragment fragment = discoverActivity
								.getCurrentFragment();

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
						// Any active activity other than the onboarding or drawer one falls back
						// to the generic error.
						BankErrorHandler.getInstance().handleGenericError(0);
					}
				}
			} else {
				BankErrorHandler.getInstance().handleGenericError(0);
			}

		}

	}
}
