package com.talrolio.mobile.card.changepassword.service;

import com.talrolio.mobile.card.changepassword.beans.ChangePasswordResponse;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Passes the change-password result to the listener, if any, and then always hides the progress
 * dialog.
 */
class ChangePasswordServiceClass$1 implements Callback<ChangePasswordResponse>
{
	final CardEventListener listener;
	final ChangePasswordServiceClass serviceClass;

	ChangePasswordServiceClass$1(ChangePasswordServiceClass changePasswordService, CardEventListener listener)
	{
		this.serviceClass = changePasswordService;
		this.listener = listener;
	}

	@Override
	public void success(ChangePasswordResponse changePasswordResponse, Response response)
	{
		handleSuccess(changePasswordResponse, response);
	}

	public void handleSuccess(ChangePasswordResponse changePasswordResponse, Response response)
	{
		// The listener may be null; the dialog is still hidden.
		if (listener != null)
		{
			listener.onSuccess(changePasswordResponse);
		}

		Utils.hideSpinner();
	}

	@Override
	public void failure(RetrofitError retroError)
	{
		// Uses the owning service's context to turn the failure into an ErrorBean.
		ErrorBean errorBean = new GenericErrorResponseParser(serviceClass.context, retroError, null).parse();

		if (listener != null)
		{
			listener.OnError(errorBean);
		}

		// Hidden only after the listener has been told.
		Utils.hideSpinner();
	}
}
