/*
 * Issues two paperless-statement requests and reports each outcome to a CardEventListener: one
 * reads eligibility and the other posts an enrollment choice. Both methods follow the same steps:
 * show the spinner, build a fresh CardAdapterProvider with its interceptor, create a
 * StatementPreferenceServiceInterface proxy and enqueue the call. A success body is cast to
 * StatementPreferencePaperlessEligibilityData and given to onSuccess, and a RetrofitError is
 * parsed into an ErrorBean and given to OnError. In both success and failure the spinner is hidden
 * only after the listener returns, and the stored context is the only state these calls share.
 */
package com.talrolio.mobile.card.statementpreference.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.statementpreference.beans.StatementPreferencePaperlessEligibilityData;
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

/**
 * Can be used for making network calls related Paperless Statements.
 * 
 */
public class StatementPreferenceServiceClass {

	Context context;

	public StatementPreferenceServiceClass(Context mContext) {
		context = mContext;
	}

	/**
	 * Calls the API to get the Paperless statements eligibility
	 * 
	 * @param event - Listens to the result
	 */
	public void loadPaperlessEligibility(final CardEventListener event) {
		Utils.showSpinner(context);
		final AdapterProvider adapterProvider = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		final StatementPreferenceServiceInterface iface = ServiceGenerator
				.createService(StatementPreferenceServiceInterface.class,
						adapterProvider);
		// A raw Callback is passed where the interface declares a typed one, so success receives
		// Object and the body has to be cast back to the bean type the converter produced.
		iface.getPaperlessEligibility(new Callback() {

			@Override
			public void success(Object paperlessEligibilityData, Response response) {
				onEligibilityLoaded((StatementPreferencePaperlessEligibilityData) paperlessEligibilityData,
						response);

			}

			// Helper inside the anonymous callback, reached only from success; it forwards the
			// bean before the spinner is cleared.
			public void onEligibilityLoaded(
					StatementPreferencePaperlessEligibilityData paperlessEligibilityData,
					Response response) {
				event.onSuccess(paperlessEligibilityData);
				// remove the loading UI from screen once is loaded
				Utils.hideSpinner();
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				final ErrorBean errorBean = new GenericErrorResponseParser(
						context, retrofitError, null).parse();
				event.OnError(errorBean);
				Utils.hideSpinner();
			}
		});

	}
	
	
	/**
	 * Calls the API to update the Paperless statements enrollment
	 * 
	 * @param paperlessEligibility - Value of statement enrollment
	 * @param event - Listens to the result
	 */
	public void updatePaperlessEnrollment(String paperlessEligibility,final CardEventListener event) throws JSONException {
		Utils.showSpinner(context);
		// The body is a one-key JSON object with the value kept as a string, so passing "true"
		// yields {"paperlessEnroll":"true"} rather than a JSON boolean.
		JSONObject params = new JSONObject();
		params.put("paperlessEnroll",
				paperlessEligibility);
		TypedString typedJson = new TypedString(params.toString());
		final AdapterProvider adapterProvider = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		final StatementPreferenceServiceInterface iface = ServiceGenerator
				.createService(StatementPreferenceServiceInterface.class,
						adapterProvider);

		// confirmMailAddress is the interface method bound to the enrollment POST; the TypedString
		// text is sent as the request body.
		iface.confirmMailAddress(typedJson,new Callback() {
			@Override
			public void success(Object paperlessEligibilityData,Response a) {
				onPaperlessEnrollmentConfirmed((StatementPreferencePaperlessEligibilityData) paperlessEligibilityData,a);
				
			}

			public void onPaperlessEnrollmentConfirmed(StatementPreferencePaperlessEligibilityData paperlessEligibilityData, Response response){
				event.onSuccess(paperlessEligibilityData);
				Utils.hideSpinner();
				
			}
			
			@Override
			public void failure(RetrofitError retrofitError) {
				final ErrorBean errorBean = new GenericErrorResponseParser(
						context, retrofitError, null).parse();
				event.OnError(errorBean);
				Utils.hideSpinner();
			}
		});
	}
	
}
