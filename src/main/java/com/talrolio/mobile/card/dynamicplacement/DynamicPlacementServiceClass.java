/*
 * Sends the dynamic placement requests through Retrofit and reports each outcome to a
 * CardEventListener. Each call builds a CardAdapterProvider with a CardRequestInterceptor for the
 * held Activity, builds the adapter, creates the service interface and issues an asynchronous
 * call. On failure the RetrofitError is parsed into an ErrorBean and passed to OnError. On success
 * the parsed response goes to onSuccess. In both cases the progress indicator is hidden
 * afterwards.
 */
package com.talrolio.mobile.card.dynamicplacement;

import android.app.Activity;
import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DynamicPlacementServiceClass implements Serializable {

	/**
	 * The body that loadDynamicPlacement sends; it is supplied by the caller and not changed here.
	 */
	@SerializedName("dpRequestDetails")
    private DynamicPlacementRequestDetails dpRequestDetails;
	
	@SerializedName("activity")
	Activity context;

	public DynamicPlacementServiceClass(Activity context, DynamicPlacementRequestDetails dpRequestDetails) {
		this.context = context;
		this.dpRequestDetails = dpRequestDetails;
	}	

	/**
	 * Passes a null base URL to the adapter provider, unlike postClickDynamicPlacement. It shows
	 * no spinner itself, although both callbacks hide progress.
	 */
	public void loadDynamicPlacement(final CardEventListener listener) {
		final AdapterProvider adapterProvider = new CardAdapterProvider(context,null,new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
		ServiceGenerator.createService(DynamicPlacementServiceInterface.class, adapterProvider).loadDynamicPlacement(dpRequestDetails,
				new Callback<DynamicPlacementResponseDetails>() {

					@Override
					public void failure(RetrofitError error) {
						final ErrorBean errorBean = new GenericErrorResponseParser(
								context, error,null).parse();

						// The listener is notified before the progress indicator is hidden; the
						// success path keeps the same order.
						listener.OnError(errorBean);
						Utils.hideProgress();
					}

					@Override
					public void success(DynamicPlacementResponseDetails root,
							Response response) {
						listener.onSuccess(root);
						Utils.hideProgress();

					}

				});
	}

	/**
	 * The destinationURL goes in as an encoded path after the leading slash, under the www base
	 * URL from CardUrlManager.
	 */
	public void postClickDynamicPlacement(final CardEventListener listener, String destinationURL) {

        final Activity activity = context;
        // The spinner is shown before the request starts and hidden in whichever callback runs.
        Utils.showSpinner((Context) activity);
        final String baseUrl = CardUrlManager.getWwwUrl();
        final AdapterProvider adapterProvider = new CardAdapterProvider(context, baseUrl, new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator.createService(DynamicPlacementServiceInterface.class, adapterProvider).postClickDynamicPlacement(destinationURL,new Callback<DynamicPlacementResponseDetails>() {
            @Override
            public void failure(RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(
                        context, error,null).parse();

                listener.OnError(errorBean);
                Utils.hideProgress();
            }

            @Override
            public void success(DynamicPlacementResponseDetails root,
                                Response response) {
                listener.onSuccess(root);
                Utils.hideProgress();

            }

        });
	}
}
