/*
 * Changes the customer's passcode by posting a ChangePasscodeRequest through Retrofit and sending
 * the outcome to whichever screen is active when the reply arrives. makeRequest binds an inner
 * callback to this call, and the callback reads the stored onboarding callback and context back
 * through its service field. In onboarding the result drives the onboarding callback; in the
 * drawer it reaches the step-3 passcode-update fragment, phone or tablet.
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
import com.talrolio.mobile.bank.passcode.helper.ChangePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.ChangePasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep3Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep3FragmentTablet;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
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

public class ChangePasscodeServicecallRetro extends BankRetroNetworkServiceCall {
	ChangePasscodeRequest request = null;
	Context context;
	/**
	 * Onboarding hooks the inner callback calls when the reply arrives while OnBoardActivity is
	 * active.
	 */
	BankOnBoardingCallBack callBack;

	public ChangePasscodeServicecallRetro(Context con,
			Map<String, String> headers, ChangePasscodeRequest body,
			String serviceName, BankOnBoardingCallBack mCallBack) {
		super(con, headers, serviceName);

		// Progress is shown for this call, so each callback path ends with dismissLoading to
		// remove it.
		RetroCallParams params = new RetroCallParams();
		params.backgroundCall = false;
		params.cancelable = true;
		params.showsProgress = true;
		request = body;
		callBack = mCallBack;
		context = con;
		this.setCallParams(params);
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		ChangePasscodeServiceInterface service = objAdapterProvider.getRestAdapter()
				.create(ChangePasscodeServiceInterface.class);
		// With a full URL the request posts to the adapter root; otherwise SERVICEURL is appended
		// as an unencoded path, so slashes in it stay path separators.
		if (isFullUrl())
			service.ChangePasscodeServiceData(request,
					new ChangePasscodServiceCallBack(this, this));
		else
			service.ChangePasscodeServiceData(request, SERVICEURL,
					new ChangePasscodServiceCallBack(this, this));
	}

	/**
	 * A void return with a Callback parameter makes each Retrofit call asynchronous, delivering
	 * the parsed ChangePasscodeResponse or a RetrofitError to the callback.
	 */
	private interface ChangePasscodeServiceInterface {
		@POST("/")
		void ChangePasscodeServiceData(@Body ChangePasscodeRequest body,
				Callback<ChangePasscodeResponse> callback);

		@POST("/{path}")
		void ChangePasscodeServiceData(@Body ChangePasscodeRequest body,
				@Path(value = "path", encode = false) String path,
				Callback<ChangePasscodeResponse> callback);
	}

	/**
	 * makeRequest passes the same outer call as both arguments; service is the field read for the
	 * callback and context.
	 */
	class ChangePasscodServiceCallBack extends ResponseParserCallback {

		BankRetroNetworkServiceCall serviceCall;
		final ChangePasscodeServicecallRetro service;

		public ChangePasscodServiceCallBack(
				ChangePasscodeServicecallRetro service,
				ChangePasscodeServicecallRetro serviceCall) {

			this.service = service;
			this.serviceCall = serviceCall;
		}

		@Override
		public void success(final Object response, Response responseStr) {
			// Retrofit hands the body over as Object; the cast holds because the interface
			// declares Callback<ChangePasscodeResponse>.
			handleSuccess((ChangePasscodeResponse) response, responseStr);
		}


		public void handleSuccess(ChangePasscodeResponse response,
				final Response responseStr) {
			super.success(response, responseStr);
			// Dismissed before routing, so the indicator is gone even when no screen is notified.
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
			final Activity activity = DiscoverActivityManager.getActiveActivity();

			if (activity instanceof OnBoardActivity) {

				service.callBack.onBoardingStart(service.context);
			} else {
				if (activity instanceof BankDrawerActivity) {
					BankDrawerActivity drawerActivity = (BankDrawerActivity) activity;
					Fragment curFragment = drawerActivity.getCurrentFragment();
					// Only the step-3 update fragment is told; with any other current fragment or
					// activity the response reaches no screen.
					if (curFragment instanceof BankPasscodeUpdateStep3Fragment) {
						BankPasscodeUpdateStep3Fragment plcFragment = ((BankPasscodeUpdateStep3Fragment) curFragment);
						plcFragment.notifySuccess(response, null);

					} else if (curFragment instanceof BankPasscodeUpdateStep3FragmentTablet) {
						BankPasscodeUpdateStep3FragmentTablet plcFragment = ((BankPasscodeUpdateStep3FragmentTablet) curFragment);
						plcFragment.notifySuccess(response, null);
					}
				}
			}
		}

		@Override
		public void failure(RetrofitError error) {
			super.failure(error);
			final Activity activity = DiscoverActivityManager.getActiveActivity();
			// In onboarding a failure ends the flow, and the generic error is shown only if the
			// callback reports onboarding enabled.
			if (activity instanceof OnBoardActivity) {
				service.callBack.onBoardingComplete(service.context);

				if (service.callBack.isOnBoardingEnabled()) {
					BankErrorHandler.getInstance().handleGenericError(0);
				}
			} else if (activity instanceof BankDrawerActivity) {
				// The error body is parsed only on this drawer path, where the step-3 fragment can
				// display it.
				BankErrorResponse errorResponse = BankRetroGenericErrorHandler
						.getInstance().parseErrorResponse(error);
				BankDrawerActivity drawerActivity = (BankDrawerActivity) activity;
				Fragment curFragment = drawerActivity.getCurrentFragment();
				if (curFragment instanceof BankPasscodeUpdateStep3Fragment) {
					BankPasscodeUpdateStep3Fragment plcFragment = ((BankPasscodeUpdateStep3Fragment) curFragment);
					plcFragment.notifyError(errorResponse);

				} else if (curFragment instanceof BankPasscodeUpdateStep3FragmentTablet) {
					BankPasscodeUpdateStep3FragmentTablet plcFragment = ((BankPasscodeUpdateStep3FragmentTablet) curFragment);
					plcFragment.notifyError(errorResponse);
				}
			}
			// Dismissed last, after every branch, so the indicator stays up while the fragment is
			// told of the error.
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		}
	}
}
