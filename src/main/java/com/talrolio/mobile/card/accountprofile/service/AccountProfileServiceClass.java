/*
 * Fetches the account profile, posts profile updates and fetches help text through Retrofit, each
 * call building its own adapter and service proxy from the context captured at construction.
 * Results arrive asynchronously through a CardEventListener: on success the response body is cast
 * and handed to onSuccess, and on failure the Retrofit error is parsed into an ErrorBean and
 * handed to OnError. The three methods share only the context field and can be called in any
 * order.
 */
package com.talrolio.mobile.card.accountprofile.service;

import android.content.Context;

import com.talrolio.mobile.card.accountprofile.beans.AccountHelpBean;
import com.talrolio.mobile.card.accountprofile.beans.AccountProfileData;
import com.talrolio.mobile.card.accountprofile.beans.AccountProfileUpdateData;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The <code>AccountProfileServiceClass</code> is a class for making service call for profile,updateprofile and help
 * 
 */
public class AccountProfileServiceClass implements AccountProfileServiceInteractor {
	/***
	 * context used for the service calls
	 */
	Context context = null;

	/**
	 * Captures the context the activity manager reports as current at construction time; every
	 * later call reuses it, so an instance built earlier keeps that earlier context.
	 */
	public AccountProfileServiceClass() {

		this.context = DiscoverActivityManager.getCurrentContext();
	}

	@Override
	/**
	 * @param listener receives the profile or the error
	 * 
	 */
	public void getAccountProfile(final CardEventListener listener) {

		// Each call builds its own adapter provider and request interceptor from the stored
		// context, so no adapter state is shared between calls or methods.
		AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		AccountProfileServiceInterface service = ServiceGenerator.createService(AccountProfileServiceInterface.class,
				adapterProvider);
		// The raw Callback receives the body as Object, and success casts it to
		// AccountProfileData; a body of another type would throw ClassCastException there.
		service.getAccountProfileData(new Callback() {

			@Override
			public void success(final Object object, final Response response) {
				handleSuccess((AccountProfileData) object, response);
			}

			public void handleSuccess(final AccountProfileData profile, final Response response) {
				listener.onSuccess(profile);
			}

			@Override
			public void failure(RetrofitError retrofitError) {

				// Failures never reach onSuccess: the Retrofit error is parsed with the stored
				// context into an ErrorBean, and only that bean goes to the listener.
				GenericErrorResponseParser errorResponseParser = new GenericErrorResponseParser(context, retrofitError,
						null);
				ErrorBean profileFailureError = errorResponseParser.parse();
				listener.OnError(profileFailureError);

			}
		});

	}

	@Override
	/**
	 * @param profileUpdateBean profile data for update
	 * @param listener receives the updated profile or the error
	 * 
	 */
	public void updateAccountProfile(final AccountProfileUpdateData profileUpdateBean, final CardEventListener listener) {

		AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		AccountProfileServiceInterface service = ServiceGenerator.createService(AccountProfileServiceInterface.class,
				adapterProvider);
		// The update bean is posted as the JSON body, and the reply is read back as
		// AccountProfileData, so the listener gets the profile the server returns rather than the
		// request bean.
		service.updateAccountProfileData(profileUpdateBean, new Callback() {
			@Override
			public void success(final Object object, final Response response) {
				handleSuccess((AccountProfileData) object, response);
			}

			public void handleSuccess(final AccountProfileData profile, final Response response) {
				listener.onSuccess(profile);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				GenericErrorResponseParser errorResponseParser = new GenericErrorResponseParser(context, retrofitError,
						null);
				ErrorBean updateProfileFailureError = errorResponseParser.parse();
				listener.OnError(updateProfileFailureError);

			}
		});
	}

	@Override
	/**
	 * @param listener receives the help data or the error
	 * 
	 */
	public void getAccountProfileHelp(final CardEventListener listener) {

		AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		AccountProfileServiceInterface service = ServiceGenerator.createService(AccountProfileServiceInterface.class,
				adapterProvider);
		// The help call targets a static JSON path rather than a profile endpoint, and its body is
		// cast to AccountHelpBean before it reaches the listener.
		service.getAccountProfileHelpData(new Callback() {
			@Override
			public void success(final Object object, final Response response) {
				handleSuccess((AccountHelpBean) object, response);
			}

			public void handleSuccess(final AccountHelpBean helpObject, final Response response) {
				listener.onSuccess(helpObject);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				GenericErrorResponseParser errorResponseParser = new GenericErrorResponseParser(context, retrofitError,
						null);
				ErrorBean helpFailureBean = errorResponseParser.parse();
				listener.OnError(helpFailureBean);

			}
		});

	}

}
