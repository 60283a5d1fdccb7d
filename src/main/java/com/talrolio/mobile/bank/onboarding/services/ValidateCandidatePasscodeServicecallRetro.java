package com.talrolio.mobile.bank.onboarding.services;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;

import java.util.Map;

/**
 * Retrofit service call that validates a candidate passcode.
 */
public class ValidateCandidatePasscodeServicecallRetro extends
		BankRetroNetworkServiceCall {

	BankOnBoardingCallBack callBack;
	Context context;
	CreatePasscodeRequest request;

	/**
	 * Stores the callback, context and request because the response handler reads them back
	 * through parentCall. The call runs in the foreground, can be cancelled and shows progress,
	 * which the handler later dismisses.
	 */
	public ValidateCandidatePasscodeServicecallRetro(Context context,
			Map<String, String> headers, CreatePasscodeRequest request,
			String serviceUrl, BankOnBoardingCallBack callBack) {
		super(context, headers, serviceUrl);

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
		// Runs before objAdapterProvider is used to build the service interface.
		initializeRequest();

		// Create the interface to call the service
		final ValidateCandidatePasscodeServicecallRetro$ValidateCandidatePasscodeServiceInterface vcpsi = objAdapterProvider
				.getRestAdapter().create(ValidateCandidatePasscodeServicecallRetro$ValidateCandidatePasscodeServiceInterface.class);
		// With a full URL the adapter already points at the endpoint, so the "/" overload is used.
		// Otherwise SERVICEURL is placed into "/{path}".
		if (isFullUrl()) {
			// This call object is passed as both parentCall and serviceCall.
			vcpsi.ValidateCandidatePasscodeServiceData(request,
					new ValidateCandidatePasscodeServicecallRetro$ValidateCandidatePasscodServiceCallBack(this, this));
		} else {
			vcpsi.ValidateCandidatePasscodeServiceData(request, SERVICEURL,
					new ValidateCandidatePasscodeServicecallRetro$ValidateCandidatePasscodServiceCallBack(this, this));
		}
	}

}
