/*
 * Builds the POST request that asks the server to verify a transfer, sending the TransferDetail as
 * the body and giving the reply to VerfiyTransferCallBack. The constructor stores the detail in a
 * static field, which the callback later updates and forwards. Because of that, a newer call
 * replaces the tracked detail, and the constructor must run before makeRequest.
 */
package com.talrolio.mobile.bank.transfer.services.uni;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public class VerifyTransferServiceCallRetro extends BankRetroNetworkServiceCall {

	public static TransferDetail transferDetail;
	private String serviceUrl;

	public VerifyTransferServiceCallRetro(Context context, TransferDetail detail) {
		super(context, null, BankUrlManager.getLink("transfers:transfers:verify"));
		VerifyTransferServiceCallRetro.transferDetail = detail;
		serviceUrl = BankUrlManager.getLink("transfers:transfers:verify");
		// An absolute link selects the interface method that posts to the adapter's root. A
		// relative link selects the method that appends it as a path.
		if(serviceUrl.startsWith("http"))
			setFullUrl(true);
		RetroCallParams cp = new RetroCallParams();
		// This is a foreground, cancelable call with a progress indicator. The callback dismisses
		// the indicator on both success and failure.
		cp.backgroundCall = false;
		cp.cancelable = true;
		cp.showsProgress = true;
		setCallParams(cp);

	}

	@Override
	public void makeRequest() {
		initializeRequest();
		final VerifyTransferServiceInterface service = objAdapterProvider.getRestAdapter().create(VerifyTransferServiceInterface.class);
		if(isFullUrl())
			service.getVerifyTransferServiceData(transferDetail, new VerfiyTransferCallBack());
		else
			service.getVerifyTransferServiceData(transferDetail, SERVICEURL, new VerfiyTransferCallBack());
	}

	interface VerifyTransferServiceInterface {
		@POST("/")
		public void getVerifyTransferServiceData(@Body TransferDetail detail, Callback<TransferDetail> callback);

		/**
		 * With encode = false, slashes in the path are kept as they are, so a multi-segment
		 * relative link is not escaped.
		 */
		@POST("/{path}")
		public void getVerifyTransferServiceData(@Body TransferDetail detail, @Path(value = "path", encode = false)
		String url,	Callback<TransferDetail> callback);
	}
}
