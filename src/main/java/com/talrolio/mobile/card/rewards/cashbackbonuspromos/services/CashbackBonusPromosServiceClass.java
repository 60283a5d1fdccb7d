/*
 * Runs the three promotions network calls: fetching account promotion data, fetching static
 * promotion display content, and enrolling in an offer. Each call shows a spinner, builds a new
 * card adapter with a request interceptor, creates the Retrofit service from it and issues an
 * asynchronous request. The callback forwards the parsed bean to CardEventListener.onSuccess, or
 * an ErrorBean to OnError, and then hides the spinner. The held Context serves the spinner, the
 * adapter and the error parser.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllJSONData;
import com.talrolio.mobile.card.wda.WDATracker;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public  class CashbackBonusPromosServiceClass {

	/**
	 * Held for the object's lifetime and passed to every spinner, adapter and error-parser call.
	 */
	Context context;
	
	public CashbackBonusPromosServiceClass(final Context context) {
		this.context = context;
	}
	
	public void fetchPromotions(final CardEventListener cardEventListener) {
		// Shown before the request; both callback paths hide it only after notifying the listener,
		// so the listener runs while the spinner is still visible.
		Utils.showSpinner(context);		
		// A new adapter and interceptor are built on every call; nothing is cached between
		// requests.
		final AdapterProvider cardAdapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		cardAdapterProvider.buildAdapter();
		final CashbackBonusPromosServiceInterface cashbackBonusPromosService = ServiceGenerator.createService(CashbackBonusPromosServiceInterface.class, cardAdapterProvider);
		// Returns at once; the result arrives later in success or failure, never in both.
		cashbackBonusPromosService.getPromotionsData(new Callback<CashbackPromotionsAllData>() {
			public void success(final CashbackPromotionsAllData data, final Response response) {
				deliverSuccess(data, response);
			}

			// Not part of the Callback interface; success delegates here so delivery lives in one
			// place.
			public void deliverSuccess(final CashbackPromotionsAllData data, final Response response) {
				cardEventListener.onSuccess(data);
				Utils.hideSpinner();
			}

			@Override
			public void failure(final RetrofitError error) {
				// Turns the RetrofitError, whether from network, HTTP or conversion failure, into
				// an ErrorBean the listener can show.
				final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(context, error, null);
				final ErrorBean errorBean = errorParser.parse();
				cardEventListener.OnError(errorBean);
				Utils.hideSpinner();
			}
		});
	}  
	
	/**
	 * Same flow as fetchPromotions, but it reads the static JSON file and delivers a
	 * CashbackPromotionsAllJSONData.
	 */
	public void fetchPromotionsJson(final CardEventListener cardEventListener) {
		Utils.showSpinner(context);
		final AdapterProvider cardAdapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		cardAdapterProvider.buildAdapter();
		final CashbackBonusPromosServiceInterface cashbackBonusPromosService = ServiceGenerator.createService(CashbackBonusPromosServiceInterface.class, cardAdapterProvider);
		cashbackBonusPromosService.getPromotionsJSONData(new Callback<CashbackPromotionsAllJSONData>() {
			public void success(final CashbackPromotionsAllJSONData data, final Response response) {
				deliverSuccess(data, response);
			}

			public void deliverSuccess(final CashbackPromotionsAllJSONData data, final Response response) {
				cardEventListener.onSuccess(data);
				Utils.hideSpinner();
			}

			@Override
			public void failure(final RetrofitError error) {
				final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(context, error, null);
				final ErrorBean errorBean = errorParser.parse();
				cardEventListener.OnError(errorBean);
				Utils.hideSpinner();
			}
		});
	}
	
	/**
	 * Posts the offer code as a JSON body such as {"offerCode":"ABC"} and parses the reply as the
	 * same all-promotions bean that fetchPromotions returns. JSONException is declared because
	 * JSONObject.put declares it.
	 */
	public void signUpForPromo(final String offerCode, final CardEventListener cardEventListener) throws JSONException {
		Utils.showSpinner(context);		
		final AdapterProvider cardAdapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		cardAdapterProvider.buildAdapter();
		final CashbackBonusPromosServiceInterface cashbackBonusPromosService = ServiceGenerator.createService(CashbackBonusPromosServiceInterface.class,cardAdapterProvider);
		JSONObject postData = new JSONObject();
		postData.put("offerCode", offerCode);
		// TypedString sends the JSON text unchanged as the request body.
		TypedString jsonData = new TypedString(postData.toString());
		cashbackBonusPromosService.signupCashBackBonusPromo(jsonData, new Callback<CashbackPromotionsAllData>() {
			public void success(final CashbackPromotionsAllData data, final Response response) {
				deliverSuccess(data, response);
			}

			public void deliverSuccess(final CashbackPromotionsAllData data, final Response response) {
				cardEventListener.onSuccess(data);
				// The sign-up is tracked only on success, after the listener has run.
				WDATracker.track5PercentSignUp();
				Utils.hideSpinner();
			}

			@Override
			public void failure(final RetrofitError error) {
				// Failure is not tracked; only the listener and the spinner are updated.
				final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(context, error, null);
				final ErrorBean errorBean = errorParser.parse();
				cardEventListener.OnError(errorBean);
				Utils.hideSpinner();
			}
		});
	}	
}
