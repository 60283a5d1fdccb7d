/*
 * Runs the transaction search and category lookups over the network and reports each outcome to a
 * CardEventListener. Each method builds a fresh CardAdapterProvider and wraps the listener in a
 * Retrofit Callback. That callback passes decoded bodies to onSuccess and passes failures, parsed
 * into an ErrorBean, to OnError. The method then asks ServiceGenerator for the interface and
 * starts the call.
 */
package com.talrolio.mobile.card.account.searchtransaction.services;

import android.content.Context;

import com.talrolio.mobile.card.account.searchtransaction.beans.SearchCategory;
import com.talrolio.mobile.card.account.searchtransaction.beans.SearchTransactionResponse;
import com.talrolio.mobile.card.account.searchtransaction.interfaces.SearchTransactionServiceInterface;
import com.talrolio.mobile.card.common.CardEventListener;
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

public class SearchTransactionServiceClass {

	Context context;

	/**
	 * The context is used for the spinner, the adapter provider, the request interceptor and error
	 * parsing.
	 */
	public SearchTransactionServiceClass(Context context) {
		this.context = context;
	}

	public void search(final CardEventListener cardEventListener, String keyword, String dateType, String fromDate,
	String toDate, String amountType, String fromAmount, String toAmount, String category, String tag, String startIndex) {
		// Shown before the request starts; nothing in this method hides it again.
		Utils.showSpinner(context);
		final AdapterProvider cardAdapterProvider = new CardAdapterProvider(context,null, new CardRequestInterceptor(null, context));
		cardAdapterProvider.buildAdapter();

		final Callback<SearchTransactionResponse> callback = new Callback<SearchTransactionResponse>() {

			@Override
			public void failure(RetrofitError error) {
				// GenericErrorResponseParser turns the RetrofitError into an ErrorBean, so the
				// listener receives a single error type whatever caused the failure.
				final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
				cardEventListener.OnError(errorBean);
			}

			@Override
			public void success(SearchTransactionResponse searchTransactionResponse, Response response) {
				cardEventListener.onSuccess(searchTransactionResponse);
			}
		};

		// The call returns at once; success or failure arrives later through the callback.
		ServiceGenerator.createService(SearchTransactionServiceInterface.class, cardAdapterProvider)
		.searchService(keyword, dateType, fromDate, toDate, amountType, fromAmount, toAmount, category, tag, startIndex, callback);
	}

	public void loadCategories(final CardEventListener cardEventListener) {
		final AdapterProvider cardAdapterProvider = new CardAdapterProvider(context,null, new CardRequestInterceptor(null, context));
		cardAdapterProvider.buildAdapter();

		final Callback<SearchCategory> callback = new Callback<SearchCategory>() {

			@Override
			public void failure(RetrofitError error) {
				final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
				cardEventListener.OnError(errorBean);
			}

			@Override
			public void success(SearchCategory searchCategory, Response response) {
				cardEventListener.onSuccess(searchCategory);
			}
		};

		ServiceGenerator.createService(SearchTransactionServiceInterface.class, cardAdapterProvider)
		.categoryService(callback);

		// Runs right after the request is dispatched, so the spinner is dismissed before the
		// categories arrive.
		Utils.hideSpinner();
	}
}
