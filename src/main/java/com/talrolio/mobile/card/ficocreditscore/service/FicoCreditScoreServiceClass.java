package com.talrolio.mobile.card.ficocreditscore.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.ficocreditscore.bean.FicoCreditScore;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads the card member's FICO credit scores; the listener gets the FicoCreditScore, or the
 * ErrorBean of a failed call.
 */
public class FicoCreditScoreServiceClass {

	private final Context context;

	public FicoCreditScoreServiceClass(final Context context) {
		this.context = context;
	}

	public void loadCreditScore(final CardEventListener listener) {
		Utils.showSpinner(context);
		final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		ServiceGenerator.createService(FicoCreditScoreServiceInterface.class, adapterProvider)
				.getCreditScore(new Callback<FicoCreditScore>() {

					@Override
					public void success(final FicoCreditScore score, final Response response) {
						Utils.hideSpinner();
						listener.onSuccess(score);
					}

					@Override
					public void failure(final RetrofitError error) {
						Utils.hideSpinner();
						listener.OnError(new GenericErrorResponseParser(context, error, null).parse());
					}
				});
	}
}
