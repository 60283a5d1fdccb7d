package com.talrolio.mobile.card.privacyterms.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.ui.modals.PrivacyTermsDetail;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PrivacyTermsServiceClass {
	Context context = null;

	public PrivacyTermsServiceClass(final Context context) {
		this.context = context;
	}

	/**
	 * Fetches the privacy terms static content and notifies the listener.
	 * 
	 * @param cardEventListener
	 *            call back object
	 */
	public void fetchPrivacyTerms(final CardEventListener cardEventListener) {
		// The indicator is shown before the request is sent, and both the success and failure
		// callbacks hide it, so every call ends with it dismissed.
		Utils.showSpinner(context);
		final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		final PrivacyTermsServiceInterface service = ServiceGenerator
				.createService(PrivacyTermsServiceInterface.class, adapterProvider);
		// The call is asynchronous, so this method returns before either callback runs.
		service.getPrivacyTermsMessage(new Callback<PrivacyTermsDetail>() {

			@Override
			public void success(final PrivacyTermsDetail privacyTermsResponse,
					final Response response) {
				handleSuccess(privacyTermsResponse, response);
			}

			/**
			 * This method handles the success response from the retrofit call
			 * and notifies the class which initiated the service call.
			 * 
			 * @param privacyTermsResponse
			 *            : response received from the service call
			 * @param response
			 *            : raw response object
			 */
			protected void handleSuccess(final PrivacyTermsDetail privacyTermsResponse,
					final Response response) {
				// A null listener is allowed. The response is then dropped, but the indicator is
				// still hidden.
				if (cardEventListener != null) {
					cardEventListener.onSuccess(privacyTermsResponse);
				}
				Utils.hideSpinner();
			}

			@Override
			public void failure(final RetrofitError error) {
				// A failed call is parsed into an ErrorBean before the listener's OnError gets it.
				// Hiding the indicator comes after notifying the listener in both paths.
				final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
						context, error, null);
				final ErrorBean errorBean = errorParser.parse();
				if (cardEventListener != null) {
					cardEventListener.OnError(errorBean);
				}
				Utils.hideSpinner();
			}

		});
	}
}
