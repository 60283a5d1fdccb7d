/*
 * Sends a change-password request to the card service and reports the outcome to a
 * CardEventListener. changePassword2 serializes the three password fields of a
 * ChangePasswordRequest into a JSON string, builds a card network adapter with a request
 * interceptor, and posts the string through the Retrofit interface. The nested callback passes
 * either the parsed ChangePasswordResponse or an ErrorBean built from the RetrofitError to the
 * listener. The Context passed to the constructor is shared by the spinner, the adapter and the
 * error parser.
 */
package com.talrolio.mobile.card.changepassword.service;

import android.content.Context;

import com.talrolio.mobile.card.changepassword.beans.ChangePasswordRequest;
import com.talrolio.mobile.card.changepassword.beans.ChangePasswordResponse;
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
 * 
 * @description Change Password Request JSON Format:
 *              REQUEST TYPE - POST
 * 
 *              { "currentPassword" : "examplePassord", "password" :
 *              "examplePassord2", "confirmPassword" : "examplePassord2" }
 * 
 */
public class ChangePasswordServiceClass
{
	/**
	 * Package-private so the nested callback can hand it to GenericErrorResponseParser when a
	 * request fails.
	 */
	Context context = null;

	public ChangePasswordServiceClass(Context context)
	{
		super();
		this.context = context;
	}

	/**
	 * Shows the progress dialog first; ChangePasswordCallback hides it on both success and
	 * failure.
	 */
	public void changePassword2(final CardEventListener listener, ChangePasswordRequest bean) throws JSONException
	{
		Utils.showSpinner(context);

		JSONObject changePasswordObject = new JSONObject();
		// The three keys match the JSON format shown in the class comment; JSONObject.put declares
		// JSONException, which this method passes on to its caller.
		changePasswordObject.put("currentPassword",bean.getCurrentPassword());
		changePasswordObject.put("password",bean.getPassword());
		changePasswordObject.put("confirmPassword",bean.getConfirmPassword());
		TypedString requestBody = new TypedString(changePasswordObject.toString());
		AdapterProvider provider = new CardAdapterProvider(context, 
				null, 
				new CardRequestInterceptor(null, context));
		provider.buildAdapter();
		ChangePasswordServiceInterface changePasswordService = ServiceGenerator.createService(
					ChangePasswordServiceInterface.class, provider);

		// Asynchronous; the result reaches the listener through ChangePasswordCallback.
		changePasswordService.changePassword(requestBody,
				new ChangePasswordCallback(this, listener));
	}

	/**
	 * Static nested class that keeps its own reference to the service object, because the failure
	 * path needs that object's context.
	 */
	static class ChangePasswordCallback implements Callback<ChangePasswordResponse>
	{
		final CardEventListener listener;
		final ChangePasswordServiceClass serviceClass;

		ChangePasswordCallback(ChangePasswordServiceClass changePasswordService, CardEventListener listener)
		{
			this.serviceClass = changePasswordService;
			this.listener = listener;
		}

		@Override
		public void success(ChangePasswordResponse changePasswordResponse, Response response)
		{
			handleSuccess(changePasswordResponse, response);
		}

		/**
		 * A null listener is allowed: the response is dropped, and the spinner is still hidden
		 * after the listener check.
		 */
		public void handleSuccess(ChangePasswordResponse changePasswordResponse, Response response)
		{
			if (listener != null)
			{
				listener.onSuccess(changePasswordResponse);
			}

			Utils.hideSpinner();
		}

		@Override
		public void failure(RetrofitError retroError)
		{
			// Turns the Retrofit failure into an ErrorBean, using the service object's context for
			// parsing.
			ErrorBean errorBean = new GenericErrorResponseParser(serviceClass.context, retroError, null).parse();

			if (listener != null)
			{
				listener.OnError(errorBean);
			}

			Utils.hideSpinner();
		}
	}
}
