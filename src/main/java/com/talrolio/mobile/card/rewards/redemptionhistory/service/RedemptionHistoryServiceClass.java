/*
 * Fetches redemption history from the rewards service asynchronously and reports the outcome to a
 * CardEventListener. Both methods follow the same path. Each shows a spinner on the stored
 * Context, builds a fresh adapter with a request interceptor, creates a
 * RedemptionHistoryServiceInterface from that adapter, and starts the call. On success the parsed
 * bean goes to listener.onSuccess. On failure the RetrofitError becomes an ErrorBean sent to
 * listener.OnError. In both cases the spinner is hidden only after the listener returns.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.rewards.redemptionhistory.beans.RedemptionHistoryData;
import com.talrolio.mobile.card.rewards.redemptionhistory.beans.RedemptionHistoryECertificateOrderHistoryData;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads the redemption history data from the rewards service.
 */
public class RedemptionHistoryServiceClass {
    
    /**
     * The callbacks capture this Context, so it stays referenced until the request finishes, after
     * the load method has returned.
     */
    Context context;
    
    public RedemptionHistoryServiceClass(Context context){
        this.context = context; 
    }
    
    /**
     * This method is used to load the redemption history order data from service
     * 
     * @param listener
     */
    public void loadRedemptionHistory(final CardEventListener listener){
        Utils.showSpinner(context);
        // A new adapter and interceptor are built on every call, so no adapter object is reused
        // between requests.
        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator.createService(RedemptionHistoryServiceInterface.class, adapterProvider).getRedemptionHistoryAllOrderData(
                new Callback<RedemptionHistoryData>() {

                    @Override
                    public void success(final RedemptionHistoryData data, final Response response) {
                        // The spinner stays visible while the listener runs, because it is hidden
                        // only after onSuccess returns.
                        listener.onSuccess(data);
                        Utils.hideSpinner();
                    }

                    @Override
                    public void failure(final RetrofitError error) {
						// Every RetrofitError goes through the parser, so the listener receives an
						// ErrorBean and never the raw error.
						ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
						listener.OnError(errorBean);
						Utils.hideSpinner();
                    }
                });
    }
    /**
     * This method is used to load RedemptionHistoryECertificateOrderHistory from service
     * 
     * @param listener
     */
	public void loadECertificateOrderHistory(String modeCode, String orderId,String eCertNumber, String orderDate, final CardEventListener listener) {
		// The four values are forwarded unchanged as query parameters of the v3 call. Nothing here
		// checks them for null or empty values.
		Utils.showSpinner(context);
		final AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		ServiceGenerator.createService(RedemptionHistoryServiceInterface.class, adapterProvider).geteCertificateOrderHistoryData(modeCode, orderId, eCertNumber, orderDate,
				new Callback<RedemptionHistoryECertificateOrderHistoryData>() {

					@Override
					public void success(final RedemptionHistoryECertificateOrderHistoryData data, final Response response) {
						listener.onSuccess(data);
                        Utils.hideSpinner();
					}

					@Override
					public void failure(final RetrofitError error) {	
						// The failure is handled the same way as in loadRedemptionHistory: the
						// error is parsed first, the listener is told, and then the spinner is
						// hidden.
						ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
						listener.OnError(errorBean);
                        Utils.hideSpinner();
					}
				});
	}
}
