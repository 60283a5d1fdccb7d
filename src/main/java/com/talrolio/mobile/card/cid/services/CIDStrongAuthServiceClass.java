package com.talrolio.mobile.card.cid.services;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.card.cid.beans.CIDErrorResponseBean;
import com.talrolio.mobile.card.cid.beans.CIDResponseBean;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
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
 * Wraps the two CID strong-auth REST calls. Each call shows a spinner, builds a fresh adapter and
 * a Retrofit service, and sends the request asynchronously. In both callbacks the spinner is
 * hidden and the result goes to the given CardEventListener.
 */
public class CIDStrongAuthServiceClass{

	/**
	 * Log tag for all messages from this class.
	 */
	static final String tag  = CIDStrongAuthServiceClass.class.getSimpleName();
	Context context;
	/**
	 * The context is reused for the spinner, the adapter, the request interceptor and error
	 * parsing.
	 */
	public CIDStrongAuthServiceClass(final Context context) {
		super();
		this.context = context;

	}

	/**
	 * Checks the strong auth status for the current customer.
	 */
	public void checkStrongAuth2(final CardEventListener listener) {

		// The spinner appears before any network work and is hidden in both callbacks.
		Utils.showSpinner(context);

		Log.d(tag, "Check Strong Auth");

		// A new adapter and interceptor are built on every call; buildAdapter must run before
		// createService uses the provider.
		final AdapterProvider provider = new CardAdapterProvider(context,null,new CardRequestInterceptor(null, context));
		provider.buildAdapter();

		final CIDStrongAuthServiceInterfaceClass cidStrongAuthServiceInterface = ServiceGenerator.createService(CIDStrongAuthServiceInterfaceClass.class, provider);

		cidStrongAuthServiceInterface.checkStrongAuth(new Callback<CIDResponseBean>(){

			@Override
			public void success(final CIDResponseBean cidResponseBean,final Response response) {
				Log.d(tag, "onSuccess");
				// The parsed bean goes to the listener, and the spinner is hidden after the
				// listener returns.
				listener.onSuccess(cidResponseBean);
				Utils.hideSpinner();
			}

			@Override
			public void failure(final RetrofitError retrofitError) {
				Log.d(tag, "onFail");
				// On failure the spinner is hidden first, then the RetrofitError is turned into an
				// ErrorBean so that listeners can read the code and headers.
				Utils.hideSpinner();
				final ErrorBean errorBean = new GenericErrorResponseParser(context, retrofitError, null).parse();
				listener.OnError(errorBean);
			}
		});
	}
	/**
	 * Submits cid number to the server.
	 */
	public void submitCid(final String cid, final String expDate, final CardEventListener listener){
		final JSONObject cidRequest; 

		Utils.showSpinner(context);

		final AdapterProvider provider = new CardAdapterProvider(context,null,new CardRequestInterceptor(null, context));
		provider.buildAdapter();

		final CIDStrongAuthServiceInterfaceClass cidStrongAuthServiceInterface = ServiceGenerator.createService(CIDStrongAuthServiceInterfaceClass.class, provider);

		try {
			// The body takes the form {"cvv":cid,"expDate":expDate}, for example
			// {"cvv":"123","expDate":"0126"}.
			cidRequest = new JSONObject();
			cidRequest.put("cvv",cid);
			cidRequest.put("expDate",expDate);

			// Wrapping the serialized JSON in a TypedString sends it as the raw request body.
			final TypedString typedStringRequest = new TypedString(cidRequest.toString());


			// The request is sent only when createService returns a non-null service.
			if(cidStrongAuthServiceInterface != null){
				
				Log.d("JSON", "Submitting cvv verify request");

				cidStrongAuthServiceInterface.submitCidRequest(typedStringRequest ,new Callback<CIDResponseBean>(){

					@Override
					public void success(final CIDResponseBean cidResponseBean, final Response response) {
						Log.d(tag, "OnSuccess");
						// Unlike checkStrongAuth2, the listener receives the raw Response rather
						// than the parsed bean.
						listener.onSuccess(response);
						Utils.hideSpinner();
					}

					@Override
					public void failure(final RetrofitError error) {
						Log.d(tag, "OnSuccess");
						Utils.hideSpinner();
						// The error body is read as CIDErrorResponseBean, not as the ErrorBean
						// that checkStrongAuth2 passes on failure.
						final CIDErrorResponseBean errorBody = (CIDErrorResponseBean) error.getBodyAs(CIDErrorResponseBean.class);
						listener.OnError(errorBody);
					}
				});
			}
		} catch (final JSONException e) {
		}
	}
}
