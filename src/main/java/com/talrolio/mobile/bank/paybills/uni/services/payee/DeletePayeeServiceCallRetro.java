package com.talrolio.mobile.bank.paybills.uni.services.payee;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit payee delete: a POST to the payee's self link with a DELETE method override. Once the
 * payee is gone the payee list is fetched again, and GetPayeeServiceCallRetro shows it with the
 * deletion confirmation.
 */
public class DeletePayeeServiceCallRetro extends BankRetroNetworkServiceCall {

	public DeletePayeeServiceCallRetro(final Context context, final PayeeDetail payee) {
		super(context, deleteHeaders(), payee.links.get("self").url);
		final RetroCallParams callParams = new RetroCallParams();
		callParams.backgroundCall = false;
		callParams.cancelable = true;
		callParams.showsProgress = true;
		if (SERVICEURL.startsWith("http")) {
			setFullUrl(true);
		}
		setCallParams(callParams);
	}

	private static Map<String, String> deleteHeaders() {
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.DELETE.toString());
		return headers;
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		final DeletePayeeService service = objAdapterProvider.getRestAdapter().create(DeletePayeeService.class);
		if (isFullUrl()) {
			service.deletePayee(new HashMap<String, String>(), new DeletePayeeCallback());
		} else {
			service.deletePayee(SERVICEURL, new HashMap<String, String>(), new DeletePayeeCallback());
		}
	}

	/** The root form is used for full URLs; the path form keeps the URL's slashes. A POST carries a body: an empty one. */
	interface DeletePayeeService {
		@POST("/")
		void deletePayee(@Body Map<String, String> none, Callback<Object> callback);

		@POST("/{path}")
		void deletePayee(@Path(value = "path", encode = false) String serviceUrl, @Body Map<String, String> none, Callback<Object> callback);
	}

	/** Fetches the payee list once the payee is deleted. */
	static class DeletePayeeCallback extends ResponseParserCallback {

		@Override
		public void success(final Object object, final Response response) {
			super.success(object, response);
			GetPayeeServiceCallRetro.requestPayees();
		}

		@Override
		public void failure(final RetrofitError error) {
			super.failure(error);
			handleCallFailure(error);
		}
	}
}
