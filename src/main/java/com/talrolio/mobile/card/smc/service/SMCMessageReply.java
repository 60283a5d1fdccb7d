/*
 * Holds a reusable Retrofit callback for untyped responses. It forwards a success to the listener
 * field, or turns a failure into an ErrorBean for OnError, and hides the spinner in both cases.
 * The empty constructor assigns neither field, so both must be set before cb fires.
 */
package com.talrolio.mobile.card.smc.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SMCMessageReply {

	CardEventListener listener;
	Context context;
	
	Callback<Object> cb = new Callback<Object>() {

		@Override
		public void success(Object obj, Response response) {
			listener.onSuccess(obj);
			Utils.hideSpinner();
		}

		@Override
		public void failure(RetrofitError error) {
			final ErrorBean errorBean = new GenericErrorResponseParser(context,error,null).parse();
			listener.OnError(errorBean);
			Utils.hideSpinner();
		}

	};
	
	public SMCMessageReply(){
		
	}

}
