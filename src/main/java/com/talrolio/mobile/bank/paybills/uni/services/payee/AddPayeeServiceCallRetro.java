package com.talrolio.mobile.bank.paybills.uni.services.payee;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.BankUrlManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit payee add: posts the new payee to the payees link. Once it is saved the payee list is
 * fetched again, and GetPayeeServiceCallRetro opens the confirmation for the added payee; the done
 * flag records that it did, so that a later list reply does not open it twice.
 */
public class AddPayeeServiceCallRetro extends BankRetroNetworkServiceCall {

	/** The added payee as the server answers it; null until then. */
	PayeeDetail payee;

	private boolean done = false;

	private final AddPayeeDetail addDetail;

	public AddPayeeServiceCallRetro(final Context context, final AddPayeeDetail addDetail, final boolean backgroundCall) {
		super(context, null, BankUrlManager.getLink("payees"));
		this.addDetail = addDetail;
		final RetroCallParams callParams = new RetroCallParams();
		callParams.backgroundCall = backgroundCall;
		callParams.cancelable = true;
		callParams.showsProgress = true;
		if (SERVICEURL.startsWith("http")) {
			setFullUrl(true);
		}
		setCallParams(callParams);
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		final AddPayeeService service = objAdapterProvider.getRestAdapter().create(AddPayeeService.class);
		if (isFullUrl()) {
			service.addPayee(addDetail, new AddPayeeCallback(this));
		} else {
			service.addPayee(addDetail, SERVICEURL, new AddPayeeCallback(this));
		}
	}

	public void markDone() {
		this.done = true;
	}

	public boolean isDone() {
		return done;
	}

	/** @return the arguments of the confirmation screen: the added payee, not an update */
	public Bundle buildResponse() {
		final Bundle bundle = new Bundle();
		bundle.putSerializable("item", payee);
		bundle.putBoolean("update", false);
		return bundle;
	}

	/** The root form is used for full URLs; the path form keeps the URL's slashes. */
	interface AddPayeeService {
		@POST("/")
		void addPayee(@Body AddPayeeDetail detail, Callback<PayeeDetail> callback);

		@POST("/{path}")
		void addPayee(@Body AddPayeeDetail detail, @Path(value = "path", encode = false) String serviceUrl,
				Callback<PayeeDetail> callback);
	}

	/** Keeps the saved payee and fetches the payee list, whose reply leads on. */
	static class AddPayeeCallback extends ResponseParserCallback {
		private final AddPayeeServiceCallRetro call;

		AddPayeeCallback(final AddPayeeServiceCallRetro call) {
			this.call = call;
		}

		@Override
		public void success(final Object object, final Response response) {
			super.success(object, response);
			call.payee = (PayeeDetail) object;
			GetPayeeServiceCallRetro.requestPayees();
		}

		@Override
		public void failure(final RetrofitError error) {
			super.failure(error);
			handleCallFailure(error);
		}
	}
}
