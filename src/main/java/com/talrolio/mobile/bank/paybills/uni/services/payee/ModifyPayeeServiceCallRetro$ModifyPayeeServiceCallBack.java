package com.talrolio.mobile.bank.paybills.uni.services.payee;

import android.app.Activity;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ModifyPayeeServiceCallRetro$ModifyPayeeServiceCallBack extends ResponseParserCallback {
	BankRetroNetworkServiceCall call;
	final ModifyPayeeServiceCallRetro retro;
	
	public ModifyPayeeServiceCallRetro$ModifyPayeeServiceCallBack(ModifyPayeeServiceCallRetro modifyPayeeServiceCallRetro,ModifyPayeeServiceCallRetro call) {
		this.retro = modifyPayeeServiceCallRetro;
		this.call = call;
	}
	@Override
	public void success(Object object, Response response) {
		onPayeeSaved((PayeeDetail) object, response);
	}
	
	
	public void onPayeeSaved(PayeeDetail responseData, Response response) {
		// payee is stored before the list call starts, because the confirmation branch in
		// GetPayeeServiceCallRetro reads it through buildResultBundle.
		super.success(responseData, response);
		retro.payee = responseData;
		//making next call to manage
		Activity activity = DiscoverActivityManager.getActiveActivity();
		// After saving, the payee list is fetched again and its reply drives navigation. A link
		// starting with http is sent as a full URL.
		String manageUrl=BankUrlManager.getLink("payees");
		GetPayeeServiceCallRetro managePayeeServiceCallRetro = new GetPayeeServiceCallRetro(activity,manageUrl);
		managePayeeServiceCallRetro.getBundle().putString("navToEbills", "navToEbills");
		if (manageUrl.startsWith("http"))
			managePayeeServiceCallRetro.setFullUrl(true);
		managePayeeServiceCallRetro.makeRequest();
	}
	
	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		// Progress is dismissed first. A missing error or response, or a body that cannot be
		// parsed, falls back to handleHttpError(0).
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		if(error != null && error.getResponse()!= null) {
			BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
			if(errorResponse != null) {
				errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
				BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
			} else {
				BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
			}
		} else {
			BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
		}
	}
	
}
