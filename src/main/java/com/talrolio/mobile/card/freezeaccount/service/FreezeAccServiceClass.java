package com.talrolio.mobile.card.freezeaccount.service;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountDetails;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountInformation;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *         <b>Overview: </b><br>
 *         This class provides methods for freeze account related actions,
 *         initiated in mobile app.<br>
 *         <li>Freeze Account</li> <li>Unfreeze Account</li>
 *         <li>Loading Account Details</li>
 */
public class FreezeAccServiceClass {

	Context context = null;

	/**
	 * Constructor to initialize context
	 */
	public FreezeAccServiceClass(Context context) {
		this.context = context;
	}

	/**
	 * This method calls client API with call back methods.Account will be
	 * freezed on success, on error will be handled throw failure block.
	 */
	public void freezeAccount2(final CardEventListener listener) {
		// Shows progress before the request starts. Every success and failure path below hides it
		// again, but only after the listener has returned.
		Utils.showSpinner(context);
		// Each call builds its own adapter and interceptor, so no adapter is shared between
		// requests.
		final AdapterProvider adapter = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(null, context));
		adapter.buildAdapter();
		ServiceGenerator.createService(FreezeAccServiceInterface.class, adapter)
				.freezeAccount(new Callback<FreezeAccountDetails>() {

					@Override
					public void success(FreezeAccountDetails details,
							Response response) {
						// A null listener is allowed: the result is dropped, but the progress
						// indicator is still hidden.
						if (listener != null) {
							listener.onSuccess(details);
						}
						Utils.hideSpinner();
					}

					@Override
					public void failure(RetrofitError error) {
						// Failures are turned into an ErrorBean before they reach the listener, so
						// callers never handle a RetrofitError directly.
						ErrorBean errorBean = new GenericErrorResponseParser(
								context, error, null).parse();
						if (listener != null) {
							listener.OnError(errorBean);
						}
						Utils.hideSpinner();
					}
				});

	}

	/**
	 * This method calls client API with call back methods.Account will be
	 * unfreezed on success, on error will be handled throw failure block.
	 */
	public void unfreezeAccount(final CardEventListener listener) {

		Utils.showSpinner(context);

		final AdapterProvider adapter = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(null, context));
		adapter.buildAdapter();

		ServiceGenerator.createService(FreezeAccServiceInterface.class, adapter)
				.unFreezeAccount(new Callback<FreezeAccountDetails>() {

					@Override
					public void success(FreezeAccountDetails details,
							Response response) {
						if (listener != null) {
							listener.onSuccess(details);
						}

						// Only unfreeze writes back to the shared store. It updates the status of
						// the stored account information under the same key that bindAccountView
						// reads, so the header shows the new status.
						final CardShareDataStore dataStore = CardShareDataStore.getInstance(context);
						FreezeAccountInformation information = (FreezeAccountInformation) dataStore.getValue(context.getResources().getString(R.string.freeze_acc_freeze_text));
						information.setAccountStatus(details.getAccountStatus());
						dataStore.putValue(context.getString(R.string.freeze_acc_freeze_text), information);

						Utils.hideSpinner();
					}

					@Override
					public void failure(RetrofitError error) {
						ErrorBean errorBean = new GenericErrorResponseParser(
								context, error, null).parse();
						if (listener != null) {
							listener.OnError(errorBean);
						}
						Utils.hideSpinner();
					}
				});
	}

	/**
	 * This method calls client API with call back methods for loading account
	 * related information. Account details will be loaded on success, on error
	 * will be handled throw failure block.
	 */
	public void loadFreezeAccountDetails(final CardEventListener listener) {
		// The loaded information goes to the listener only. Nothing is stored here.
		Utils.showSpinner(context);
		final AdapterProvider adapter = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(null, context));
		adapter.buildAdapter();
		ServiceGenerator.createService(FreezeAccServiceInterface.class, adapter)
				.freezeAccountDetails(new Callback<FreezeAccountInformation>() {

					@Override
					public void success(FreezeAccountInformation information,
							Response response) {
						if (listener != null) {
							listener.onSuccess(information);
						}
						Utils.hideSpinner();
					}

					@Override
					public void failure(RetrofitError error) {
						ErrorBean errorBean = new GenericErrorResponseParser(
								context, error, null).parse();
						if (listener != null) {
							listener.OnError(errorBean);
						}
						Utils.hideSpinner();
					}
				});
	}

	/**
	 * This method calls client API for reporting account as lost. Account will
	 * be reported on success, on error will be handled throw failure block.
	 */
	public void reportLostOrStolenAccount2(final CardEventListener listener) {
		Utils.showSpinner(context);
		final AdapterProvider adapter = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(null, context));
		adapter.buildAdapter();
		ServiceGenerator.createService(FreezeAccServiceInterface.class, adapter)
				.reportLostOrStolenAccount(new Callback<Object>() {

					@Override
					public void success(Object str, Response response) {
						if (listener != null) {
							// The body is typed as Object, so the listener gets the raw Response
							// instead of a parsed bean.
							listener.onSuccess(response);
						}
						Utils.hideSpinner();
					}

					@Override
					public void failure(RetrofitError error) {
						ErrorBean errorBean = new GenericErrorResponseParser(
								context, error, null).parse();
						if (listener != null) {
							listener.OnError(errorBean);
						}
						Utils.hideSpinner();
					}
				});
	}
}
