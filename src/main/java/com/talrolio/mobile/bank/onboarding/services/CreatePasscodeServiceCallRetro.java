/*
 * Creates a passcode by posting a CreatePasscodeRequest through Retrofit, then stores the device
 * id and routes the outcome to the active screen. The constructor reads the device id from the
 * X-Device-ID header so a success can persist the same id that was sent with the request. Success
 * starts onboarding or notifies the setup step-2 fragment, then, whatever the screen, saves the
 * device id, calls Utils.setupPasscodeModal and dismisses loading. Failure treats an HTTP 500 with
 * the generic error alone and routes every other failure by screen.
 */
package com.talrolio.mobile.bank.onboarding.services;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep2FragmentTablet;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.net.HttpURLConnection;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public class CreatePasscodeServiceCallRetro extends BankRetroNetworkServiceCall {
	Context context;
	CreatePasscodeRequest request;
	/**
	 * Onboarding hooks the inner callback calls on both success and failure while OnBoardActivity
	 * is active.
	 */
	BankOnBoardingCallBack callBack;
	/**
	 * Copied from the request headers so the success path can persist it through PasscodeUtils.
	 */
	public String deviceId = null;

	public CreatePasscodeServiceCallRetro(Context con,
			Map<String, String> headers, CreatePasscodeRequest body,
			String serviceName, BankOnBoardingCallBack mCallBack) {
		super(con, headers, serviceName);
		// Foreground, cancelable call with a progress indicator; both callback paths end that
		// indicator with dismissLoading.
		RetroCallParams params = new RetroCallParams();
		params.backgroundCall = false;
		params.cancelable = true;
		params.showsProgress = true;
		request = body;
		callBack = mCallBack;
		// The headers map must hold X-Device-ID: a missing key makes get return null and toString
		// throw NullPointerException, so the call object is never built.
		this.deviceId = headers.get("X-Device-ID").toString();
		context = con;
		this.setCallParams(params);
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		CreatePasscodeServiceInterface service = objAdapterProvider.getRestAdapter().create(
				CreatePasscodeServiceInterface.class);
		// With a full URL the body posts to the adapter root; otherwise SERVICEURL is appended
		// unencoded, keeping any slashes in it as path separators.
		if (isFullUrl())
			service.CreatePasscodeServiceData(request, new CreatePasscodServiceCallBack(this,
					this));
		else
			service.CreatePasscodeServiceData(request, SERVICEURL,
					new CreatePasscodServiceCallBack(this, this));
	}

	private interface CreatePasscodeServiceInterface {
		@POST("/")
		void CreatePasscodeServiceData(@Body CreatePasscodeRequest body,
				Callback<CreatePasscodeResponse> callback);

		@POST("/{path}")
		void CreatePasscodeServiceData(@Body CreatePasscodeRequest body,
				@Path(value = "path", encode = false) String path,
				Callback<CreatePasscodeResponse> callback);
	}

	class CreatePasscodServiceCallBack extends ResponseParserCallback {
		final CreatePasscodeServiceCallRetro service;
		BankRetroNetworkServiceCall serviceCall;

		public CreatePasscodServiceCallBack(CreatePasscodeServiceCallRetro service,
				CreatePasscodeServiceCallRetro serviceCall) {
			this.service = service;
			this.serviceCall = serviceCall;
		}

		@Override
		public void success(final Object response, Response responseStr) {
			// The cast holds because the interface declares Callback<CreatePasscodeResponse>.
			handleSuccess((CreatePasscodeResponse) response, responseStr);
		}
		public void handleSuccess(CreatePasscodeResponse response,
				final Response responseStr) {
			super.success(response, responseStr);
			final Activity activity = DiscoverActivityManager.getActiveActivity();
			if (activity instanceof OnBoardActivity) {
				service.callBack.onBoardingStart(service.context);
			} else {
				if (activity instanceof BankDrawerActivity) {
					BankDrawerActivity drawerActivity = (BankDrawerActivity) activity;

					Fragment curFragment = drawerActivity.getCurrentFragment();

					// Only the step-2 setup fragment, phone or tablet, is notified; any other
					// current fragment receives nothing.
					if (curFragment instanceof BankPasscodeSetupStep2Fragment) {
						BankPasscodeSetupStep2Fragment plcFragment = ((BankPasscodeSetupStep2Fragment) curFragment);
						plcFragment.notifySuccess(response, null);

					} else if (curFragment instanceof BankPasscodeSetupStep2FragmentTablet) {
						BankPasscodeSetupStep2FragmentTablet plcFragment = ((BankPasscodeSetupStep2FragmentTablet) curFragment);
						plcFragment.notifySuccess(response, null);
					}
				}
			}
			// Runs after routing on any screen, so the device id is saved even when no fragment
			// was notified; a save failure is only printed and does not stop the modal setup or
			// the loading dismissal.
			final PasscodeUtils passcodeUtils = new PasscodeUtils(
					service.context, false);
			try {
				passcodeUtils.saveDeviceId(service.deviceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Utils.setupPasscodeModal(service.context);
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		}

		@Override
		public void failure(RetrofitError error) {
			super.failure(error);
			// Dismissed first, before any error dialog or fragment notification.
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

			// A 500 reply gets only the generic error; a failure with no HTTP response, such as a
			// network error, has a null getResponse and takes the else branch.
			if (error.getResponse() != null && error.getResponse().getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR)
				BankErrorHandler.getInstance().handleGenericError(0);
			else {
				final Activity activity = DiscoverActivityManager.getActiveActivity();
				if (activity instanceof OnBoardActivity) {
					// Ends onboarding here; whether the generic error follows is decided by the
					// check at the end.
					service.callBack.onBoardingComplete(service.context);

				} else if (activity instanceof BankDrawerActivity) {
					BankErrorResponse errorResponse = BankRetroGenericErrorHandler
							.getInstance().parseErrorResponse(error);
					// This branch runs only when the active activity is a BankDrawerActivity.
					BankDrawerActivity drawerActivity = (BankDrawerActivity) activity;
					Fragment curFragment = drawerActivity.getCurrentFragment();
					if (curFragment instanceof BankPasscodeSetupStep2Fragment) {
						BankPasscodeSetupStep2Fragment plcFragment = ((BankPasscodeSetupStep2Fragment) curFragment);
						plcFragment.notifyError(errorResponse);

					} else if (curFragment instanceof BankPasscodeSetupStep2FragmentTablet) {
						BankPasscodeSetupStep2FragmentTablet plcFragment = ((BankPasscodeSetupStep2FragmentTablet) curFragment);
						plcFragment.notifyError(errorResponse);
					}
				}
			}
			// This check runs after every non-500 failure branch, whatever the active
			// screen.
			if (service.callBack.isOnBoardingEnabled()
					&& !(error.getResponse() != null && error.getResponse().getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR)) {

				// Example: a 400 reply while the drawer shows step 2 notifies that fragment with
				// the parsed error, and if onboarding is enabled this dialog appears too; a 500
				// reply never reaches here because it was already answered above.
				BankErrorHandler.getInstance().handleGenericError(0);
			}
		}
	}
}
