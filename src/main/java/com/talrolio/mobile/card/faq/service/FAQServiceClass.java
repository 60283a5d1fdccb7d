/*
 * Fetches the FAQ content asynchronously and hands either the parsed FAQDetails or a parsed
 * ErrorBean to a CardEventListener. loadFAQDetails shows a spinner and builds a new adapter with a
 * CardRequestInterceptor on every call. It then creates a service proxy for FAQServiceInterface
 * and enqueues the request with a callback. Both callback paths notify the listener when it is not
 * null and then hide the spinner. The context given to the constructor is shared by the spinner,
 * the adapter, the interceptor and the error parser.
 */
package com.talrolio.mobile.card.faq.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.faq.beans.FAQDetails;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class would request for FAQ services and delivers the server response
 * back to the listener
 */
public class FAQServiceClass {

	Context context = null;

	public FAQServiceClass(final Context context) {
		this.context = context;
	}

	public void loadFAQDetails(final CardEventListener listener) {
		// Shown before the request starts; the success and failure paths each hide it again, after
		// the listener has been notified.
		Utils.showSpinner(context);

		final AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null,context));
		// The adapter is built before the provider is passed to createService below.
		adapterProvider.buildAdapter();

		final FAQServiceInterface faqService = ServiceGenerator
				.createService(FAQServiceInterface.class, adapterProvider);

		Callback<FAQDetails> faqCallBack = new Callback<FAQDetails>() {
			@Override
			public void success(FAQDetails s, Response response) {
				handleSuccess(s, response);

			}

			public void handleSuccess(FAQDetails faqList, Response response) {
				if (listener != null)
					listener.onSuccess(faqList);
				Utils.hideSpinner();
			}

			@Override
			public void failure(RetrofitError error) {
				// Converts the RetrofitError into an ErrorBean, so listeners receive the parsed
				// error instead of the raw Retrofit failure.
				final GenericErrorResponseParser errorParser;
				errorParser = new GenericErrorResponseParser(context, error,
						null);
				final ErrorBean errorBean = errorParser.parse();
				if (listener != null )
					listener.OnError(errorBean);
				Utils.hideSpinner();
			}
		};

		// With a Retrofit Callback this call returns at once, and the result arrives later through
		// faqCallBack.
		faqService.getFAQDetails(faqCallBack);
	}

}
