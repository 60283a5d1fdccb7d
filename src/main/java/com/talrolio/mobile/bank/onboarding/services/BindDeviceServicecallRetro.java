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
import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.event.BankBindServiceCallResponseObserver;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.net.HttpURLConnection;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Binds this device to the customer's passcode (the device ID header), or unbinds it (a DELETE
 * method override, sent in the background). The answer goes to the onboarding wizard as its
 * callback, or to the passcode screen in front (a BankBindServiceCallResponseObserver).
 */
public class BindDeviceServicecallRetro extends BankRetroNetworkServiceCall {

	final Context context;

	final BankOnBoardingCallBack callBack;

	public BindDeviceServicecallRetro(final Context context, final Map<String, String> headers, final String serviceUrl,
			final BankOnBoardingCallBack callBack) {
		this(context, headers, serviceUrl, callBack, false);
	}

	public BindDeviceServicecallRetro(final Context context, final Map<String, String> headers, final String serviceUrl,
			final BankOnBoardingCallBack callBack, final boolean isBackgroundCall) {
		super(context, headers, serviceUrl, isBackgroundCall);
		final RetroCallParams params = new RetroCallParams();
		params.backgroundCall = isBackgroundCall;
		params.cancelable = true;
		params.showsProgress = !isBackgroundCall;
		setCallParams(params);
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		final BindDeviceService service = objAdapterProvider.getRestAdapter().create(BindDeviceService.class);
		// the device id goes as a header; the HTTP client wants a body on a POST, so an empty one goes
		if (isFullUrl()) {
			service.bindDevice(EMPTY, new BindDeviceCallback());
		} else {
			service.bindDevice(SERVICEURL, EMPTY, new BindDeviceCallback());
		}
	}

	private interface BindDeviceService {

		@POST("/")
		void bindDevice(@Body Map<String, String> body, Callback<BindPasscodeResponse> callback);

		@POST("/{path}")
		void bindDevice(@Path(value = "path", encode = false) String path, @Body Map<String, String> body,
				Callback<BindPasscodeResponse> callback);
	}

	private static final Map<String, String> EMPTY = java.util.Collections.emptyMap();

	/** The passcode screen in front, told of the answer, or null. */
	static BankBindServiceCallResponseObserver<BindPasscodeResponse> observerInFront(final Activity activity) {
		if (activity instanceof BankDrawerActivity) {
			final Fragment fragment = ((BankDrawerActivity) activity).getCurrentFragment();
			if (fragment instanceof BankBindServiceCallResponseObserver) {
				@SuppressWarnings("unchecked")
				final BankBindServiceCallResponseObserver<BindPasscodeResponse> observer = (BankBindServiceCallResponseObserver<BindPasscodeResponse>) fragment;
				return observer;
			}
		}
		return null;
	}

	class BindDeviceCallback extends ResponseParserCallback {

		@Override
		public void success(final Object response, final Response raw) {
			super.success(response, raw);
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
			final Activity activity = DiscoverActivityManager.getActiveActivity();
			if (activity instanceof OnBoardActivity && callBack != null) {
				callBack.onBoardingStart(context);
			} else if (observerInFront(activity) != null) {
				observerInFront(activity).onBindResponse((BindPasscodeResponse) response, null);
			}
		}

		@Override
		public void failure(final RetrofitError error) {
			super.failure(error);
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
			final Activity activity = DiscoverActivityManager.getActiveActivity();
			if (error.getResponse() == null || error.getResponse().getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				BankErrorHandler.getInstance().handleGenericError(0);
			} else if (activity instanceof OnBoardActivity && callBack != null) {
				callBack.onBoardingComplete(context);
				if (callBack.isOnBoardingEnabled()) {
					BankErrorHandler.getInstance().handleGenericError(0);
				}
			} else if (observerInFront(activity) == null
					|| !observerInFront(activity).onBindError(BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error))) {
				BankErrorHandler.getInstance().handleGenericError(0);
			}
		}
	}
}
