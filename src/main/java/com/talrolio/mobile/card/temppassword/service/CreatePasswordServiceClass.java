/*
 * Sends a password and its confirmation as a JSON body to the confirm endpoint and hands the
 * outcome to a CardEventListener. A spinner is shown before the request and hidden in both
 * callbacks after the listener has been called, and failures are first turned into an ErrorBean by
 * the generic parser.
 */
package com.talrolio.mobile.card.temppassword.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.temppassword.beans.ConfirmPassword;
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

public class CreatePasswordServiceClass {

	/**
	 * Used for the spinner, the adapter, the interceptor and error parsing, so it must stay valid
	 * until a callback runs.
	 */
	Context context;

	public CreatePasswordServiceClass(Context context) {
		this.context = context;
	}

	/**
	 * Sends the new password and its confirmation to the server.
	 * @param password the new password
	 * @param confirmPassword the repeated new password
	 * @param listener receives the parsed response or the error
	 */
	public void createPassword(String password, String confirmPassword, final CardEventListener listener) throws JSONException{

		Utils.showSpinner(context);
		final AdapterProvider provider = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(null, context));
		// Built here, before ServiceGenerator creates the service from this provider.
		provider.buildAdapter();

		final CreatePasswordInterface createPassword = ServiceGenerator.createService(
				CreatePasswordInterface.class, provider);

		// Both values go under fixed keys, and this method sends them without checking that they
		// match.
		JSONObject passwordRequest = new JSONObject();
		passwordRequest.put("password", password);
		passwordRequest.put("confirmPassword", confirmPassword);
		createPassword.createPasswordRequest(new TypedString(passwordRequest.toString()),
				new Callback<ConfirmPassword>() {

					@Override
					public void success(ConfirmPassword createPassword, Response response) {

						
						// The listener runs before the spinner is hidden, so an exception thrown
						// by it would skip hideSpinner.
						listener.onSuccess(createPassword);
						Utils.hideSpinner();
					}

					@Override
					public void failure(RetrofitError error) {
						// Converts the Retrofit error into an ErrorBean using this context before
						// the listener sees it.
						final ErrorBean errorBean = new GenericErrorResponseParser(
								context, error, null).parse();
						listener.OnError(errorBean);
						Utils.hideSpinner();
					}

				});
	}
}
