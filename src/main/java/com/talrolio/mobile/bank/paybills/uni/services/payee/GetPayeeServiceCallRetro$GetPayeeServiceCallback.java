package com.talrolio.mobile.bank.paybills.uni.services.payee;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserListCallback;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeComparable;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sorts the payee list reply, caches it and passes it to the owning call.
 */
class GetPayeeServiceCallRetro$GetPayeeServiceCallback extends ResponseParserListCallback {
	BankRetroNetworkServiceCall call;
	final GetPayeeServiceCallRetro owner;
	
	GetPayeeServiceCallRetro$GetPayeeServiceCallback(GetPayeeServiceCallRetro getPayeeServiceCallRetro, BankRetroNetworkServiceCall getPayeeServiceCallRetro2) {
		this.owner = getPayeeServiceCallRetro;
		call = getPayeeServiceCallRetro2;
	}
	@Override
	public void success(Object object, Response response) {
		 // This raw cast requires the parsed body to be a List.
		 handleListResponse((List) object, response);
	}
	
	
	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		// Progress is dismissed before error handling. An error that cannot be parsed falls back
		// to handleHttpError(0).
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
		if(errorResponse != null) {
			errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
			BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
		} else {
			BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
		}
	}
	
	@Override
	public void handleListResponse(List payees, Response response) {
		super.handleListResponse(payees, response);
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		ListPayeeDetail responseData = new ListPayeeDetail();
		responseData.payees = payees;
		
		//Sort the payee list before adding to the cache and display
		Collections.sort(responseData.payees, new PayeeComparable());
		
        // The received list is sorted in place, so the cache and handlePayeeList get the same
        // order.
        BankUser.instance().updateCache(responseData);
		owner.handlePayeeList(responseData);		
	}
}
