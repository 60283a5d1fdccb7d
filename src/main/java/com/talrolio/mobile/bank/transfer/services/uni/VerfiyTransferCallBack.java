/*
 * Retrofit callback for the transfer verification request. On success it copies the server's
 * disclosure and deliverBy values onto the shared transfer detail held in
 * VerifyTransferServiceCallRetro, then opens the confirmation screen with that detail. On failure
 * it passes the error to the generic error handler. Both paths first dismiss the loading indicator
 * shown by the call manager.
 */
package com.talrolio.mobile.bank.transfer.services.uni;

import android.os.Bundle;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;

import retrofit.RetrofitError;
import retrofit.client.Response;

class VerfiyTransferCallBack extends ResponseParserCallback {

	/**
	 * The cast relies on the request declaring TransferDetail as its response type, as
	 * VerifyTransferServiceInterface does.
	 */
	@Override
	public void success(Object data, Response response) {
		onVerifySuccess((TransferDetail) data, response);
	}

	public void onVerifySuccess(TransferDetail data, Response response) {
		super.success(data, response);	

		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

		//-- Set disclosure and deliver by message to the member variable of master object.
		VerifyTransferServiceCallRetro.transferDetail.disclosure = data.disclosure;
		VerifyTransferServiceCallRetro.transferDetail.deliverBy = data.deliverBy;

		final Bundle bundle = new Bundle();
		if(bundle != null) {
			// The detail travels under the key "tsd", so any screen that reads it must use the
			// same key.
			bundle.putSerializable("tsd", VerifyTransferServiceCallRetro.transferDetail);
			BankConductor.navigateToTransferConfirmation(bundle);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

		// A missing error or a missing HTTP response, for example when no reply arrived, is
		// reported as status 0.
		if(error == null || error.getResponse() == null) {
			BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
		}
		else {
			final BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
			if(errorResponse != null) {
				// The status is copied from the raw response onto the parsed body before the body
				// is handled. A body that cannot be parsed falls back to status 0 below.
				errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
				BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
			}
			else {
				BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
			}
		}
	}
}
