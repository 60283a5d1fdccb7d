/*
 * Fetches a user's tax document list over Retrofit and opens the tax documents screen with the
 * result. The constructor takes a tax year or a complete URL and sets a full-URL flag when the
 * value begins with "http". makeRequest then picks one of two GET methods from
 * GetTaxDocumentService based on that flag. Both requests report to GetTaxDocumentCallback. On
 * success it closes the active dialog, wraps the list in a TaxDocumentList and navigates. On
 * failure it dismisses loading and hands the error to the shared error handler.
 */
package com.talrolio.mobile.bank.statements.uni.services;

import android.content.Context;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserListCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.statements.uni.helper.TaxDocument;
import com.talrolio.mobile.bank.statements.uni.helper.TaxDocumentList;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * GetTaxDoumentListServiceCallRetro object is used for performing the REST call
 * to retrieve the tax documents of the BANK user. It uses Retrofit to fetch
 * the results
 * 
 */
public class GetTaxDoumentListServiceCallRetro extends BankRetroNetworkServiceCall {

	public GetTaxDoumentListServiceCallRetro(Context context, String taxYear) {
		super(context, null, taxYear);

		// Configures a foreground call that shows progress and can be cancelled.
		RetroCallParams callParams = new RetroCallParams();
		callParams.backgroundCall = false;
		callParams.cancelable = true;
		callParams.showsProgress = true;

		// taxYear must not be null, since startsWith is called on it; a value such as "2015" keeps
		// the path form, while one starting with "http" is requested as is.
		if (taxYear.startsWith("http")) {
			this.setFullUrl(true);
		}

		setCallParams(callParams);
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		GetTaxDocumentService taxDocumentService = objAdapterProvider.getRestAdapter()
				.create(GetTaxDocumentService.class);
		// A full URL is fetched from the root path "/", otherwise SERVICEURL is appended as the
		// path.
		if(this.isFullUrl()) {
			taxDocumentService.GetTaxDoumentList(new GetTaxDocumentCallback(
					this));
		} else {
			taxDocumentService.GetTaxDoumentList(SERVICEURL, new GetTaxDocumentCallback(
					this));
		}
	}

	interface GetTaxDocumentService {

		@GET("/")
		public  void GetTaxDoumentList(Callback<List<TaxDocument>> callback);
		
		/**
		 * encode=false sends the path unescaped, so slashes inside SERVICEURL stay as path
		 * separators.
		 */
		@GET("/{path}")
		public  void GetTaxDoumentList(@Path(value="path", encode=false) String filterUrl, Callback<List<TaxDocument>> callback);

	}

	/**
	 * Receives both request forms and turns the result into navigation or error handling.
	 */
	class GetTaxDocumentCallback extends ResponseParserListCallback {

		/** Private ref to outer BankServiceCall object */
		private final GetTaxDoumentListServiceCallRetro outerCall;

		GetTaxDocumentCallback(final GetTaxDoumentListServiceCallRetro outerCall) {
			this.outerCall = outerCall;
		}

		/**
		 * Passes the list response of the Retrofit REST call to
		 * handleListResponse
		 */
		@Override
		public void success(Object startObj, Response response) {
			// The body is cast unchecked to a list of TaxDocument.
			handleListResponse((List<TaxDocument>) startObj, response);

		}

		/** Failure events for retrofit network call */

		@Override
		public void failure(RetrofitError error) {
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
			// A null error only dismisses loading and shows nothing further.
			if (error != null) {
				// Parse the response to get the error
				BankErrorResponse errorResponse = BankRetroGenericErrorHandler
						.getInstance().parseErrorResponse(error);
				if (errorResponse != null) {
					// The HTTP status is copied onto the parsed error before it goes to the
					// handler together with the current call.
					errorResponse
							.setHttpStatusCodeForRetrofit(error.getResponse()
									.getStatus());
					// Forward call to default error handler
					BankRetroGenericErrorHandler
							.getInstance()
							.handleErrorResponse(
									BankRetroNetworkServiceCallManager
											.getInstance().getCurrentCall(),
									errorResponse);

				} else {
					// An error body that cannot be parsed is reported as HTTP status 0.
					BankRetroGenericErrorHandler.getInstance().handleHttpError(
							0);
				}

			}
		}

		/**
		 * The active activity is cast to AlertDialogParent to close its dialog, then the list is
		 * stored by reference in a new wrapper and passed on.
		 */
		@Override
		public void handleListResponse(List responseObject,
				Response response) {

			((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
			final TaxDocumentList mList = new TaxDocumentList();
			mList.mTaxDocumentList = responseObject;
			BankConductor.navigateToTaxDocuments(mList);

		}

	}

}
