/*
 * Loads ProductsContent over the network and reports the result to a NetworkRequestListener.
 * fetchProducts first shows a progress indicator. It then builds a new adapter provider and a
 * Retrofit client for ProductRequestInterface, and issues the asynchronous request. The success
 * and failure callbacks each hand their result to the listener first and then hide the progress
 * indicator, so the indicator is hidden on either outcome.
 */
package com.talrolio.mobile.common.productpage.request;

import android.content.Context;

import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.productpage.beans.ProductsContent;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.CommonAdapterProvider;
import com.talrolio.mobile.network.CommonRequestInterceptor;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductRequestService {
	
	/**
	 * Used for the progress calls, the adapter provider, the request interceptor and the error
	 * parser.
	 */
	Context context;
    public ProductRequestService(final Context context){
        this.context = context;
    }

    public void fetchProducts(final NetworkRequestListener listener){

        PortalUtils.showProgress(context);

        // A new provider and client are created on every fetch. buildAdapter runs before the
        // provider is passed to ServiceGenerator.
        final AdapterProvider adapterProvider = new CommonAdapterProvider(context, null, new CommonRequestInterceptor(null, context));
        adapterProvider.buildAdapter();

        final ProductRequestInterface client = ServiceGenerator.createService(ProductRequestInterface.class, adapterProvider);

        client.getProductRequest(new Callback<ProductsContent> () {

        	@Override
			public void success(ProductsContent content, Response response) {

        		// The Response is forwarded, but onContentReceived uses only the content.
        		onContentReceived( content, response );
        	}
        	
        	/**
        	 * Callback method gets executed when the retrofit library successfully parses the server response
        	 */
        	public void onContentReceived(final ProductsContent content, final Response response){

        		// The listener receives the content before the progress indicator is hidden.
        		listener.onSuccess(content);
                PortalUtils.hideProgress(context);
        	}


        	@Override
			public void failure(RetrofitError retrofitError) {
        		// Turns the Retrofit error into an ErrorBean through GenericErrorResponseParser
        		// and passes it to listener.onError. Progress is then hidden, as on success.
        		final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(context, retrofitError, null);
				final ErrorBean error = errorParser.parse();
				listener.onError(error);
                PortalUtils.hideProgress(context);
			}
        });
    }
}
