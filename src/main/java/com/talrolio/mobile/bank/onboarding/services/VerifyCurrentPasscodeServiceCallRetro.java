package com.talrolio.mobile.bank.onboarding.services;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeRequest;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

import java.util.Map;

/**
 * Retrofit service call that verifies the current passcode.
 */
public class VerifyCurrentPasscodeServiceCallRetro extends
		BankRetroNetworkServiceCall {

	/**
	 * Its current value is sent as the body and, in the fingerprint branch, handed to the setup
	 * fragment as the passcode.
	 */
	VerifyCurrentPasscodeRequest request = null;

	BankOnBoardingCallBack callBack;
	Context context;
	/**
	 * Notified only when the active fragment is a BankFingerPrintMasterFragment.
	 */
	final NetworkRequestListener listener;

	/**
	 * Stores the request, callback, context and listener because the response handler reads them
	 * through parentCall. The call runs in the foreground, can be cancelled and shows progress.
	 */
	public VerifyCurrentPasscodeServiceCallRetro(Context context,
			Map<String, String> headers, String serviceUrl,
			VerifyCurrentPasscodeRequest request,
			BankOnBoardingCallBack callBack, NetworkRequestListener listener) {
		super(context, headers, serviceUrl);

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
		// Runs before objAdapterProvider is used to build the service interface.
		initializeRequest();

		// Create the interface to call the service
		final VerifyCurrentPasscodeServiceCallRetro$VerifyCurrentPasscodeServiceInterface vcpsi = objAdapterProvider
				.getRestAdapter().create(VerifyCurrentPasscodeServiceCallRetro$VerifyCurrentPasscodeServiceInterface.class);
		// With a full URL the "/" overload is used. Otherwise SERVICEURL fills "/{path}".
		if (isFullUrl()) {
			vcpsi.VerifyCurrentPasscodeServiceData(request,
					new VerifyCurrentPasscodeServiceCallRetro$VerifyCurrentPasscodServiceCallBack(this, this));
		} else {
			vcpsi.VerifyCurrentPasscodeServiceData(request, SERVICEURL,
					new VerifyCurrentPasscodeServiceCallRetro$VerifyCurrentPasscodServiceCallBack(this, this));
		}
	}

}
