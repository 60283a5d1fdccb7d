/*
 * Sends the manage-cards requests defined in ManageCardsServiceInterface and passes each result to
 * a CardEventListener. Every method shows the spinner and builds a fresh CardAdapterProvider with
 * a CardRequestInterceptor. It then calls buildAdapter, gets the interface from ServiceGenerator,
 * and issues one asynchronous call. The five POST methods send the JSON body {"sequenceNumber":
 * seqId} as a TypedString. Each callback hides the spinner and passes a parsed ErrorBean to
 * OnError or the response bean to onSuccess. The context given to the constructor is shared by
 * every step.
 */
package com.talrolio.mobile.card.managecards.service;

import android.content.Context;

import com.talrolio.mobile.card.chipandpin.beans.ActivateCardBean;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.beans.CardViewManageCardsErrorDetails;
import com.talrolio.mobile.card.managecards.beans.ManageCardsActiveDeactiveCardData;
import com.talrolio.mobile.card.managecards.beans.ManageCardsDetails;
import com.talrolio.mobile.card.managecards.beans.ReplacedCards;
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

public class ManageCardsServiceClass {

	
	/**
	 * Used for the spinner, the adapter provider, its interceptor and the error parser in every
	 * request this instance sends.
	 */
	Context context =null;
	public ManageCardsServiceClass(Context ctx)
	{
		context=ctx;
	}

	/**
	 * Sends the card-inventory GET with no body; the response arrives as ManageCardsDetails.
	 */
	public void getCardData2(final CardEventListener listener) {

		Utils.showSpinner(context);
		// A new provider and interceptor are built per request. Every method calls buildAdapter
		// before passing the provider to createService; keep that order in new calls.
		final AdapterProvider provider = 
			new CardAdapterProvider(context, null,
					new CardRequestInterceptor(null, context));

		provider.buildAdapter();
		final ManageCardsServiceInterface getCardDataInterface = ServiceGenerator.createService(
				ManageCardsServiceInterface.class, provider);

		getCardDataInterface.getCardData(new Callback<ManageCardsDetails>() {

			@Override
			public void failure(RetrofitError err) {
				final GenericErrorResponseParser genericErrorParser = new GenericErrorResponseParser(
						context, err, null);

				// Passing null as the third argument leaves the parser without a detail class;
				// activateCard2 is the one call that passes one.
				ErrorBean errMsg = genericErrorParser.parse();
				// Only this failure path checks for a null listener; the spinner is hidden either
				// way.
				if (listener != null) {
					listener.OnError(errMsg);
				}
				Utils.hideSpinner();
			}

			@Override
			public void success(ManageCardsDetails got, Response resp) {
				handleSuccess(got, resp);
			}

			/*
			 * Method to handle request success and trigger event listener to
			 * pass on response object.
			 */
			protected void handleSuccess(final ManageCardsDetails got,
					final Response resp) {
				// Here the listener is notified before the spinner is hidden. The replace,
				// activate, deactivate, reactivate and remove callbacks hide it first.
				listener.onSuccess(got);
				Utils.hideSpinner();
			}
		});
	}

	/**
	 * The spinner is shown before the body is built. The listener must be non-null because both
	 * callbacks call it without a check.
	 */
	public void replaceCard2(final CardEventListener listener, final String seqId) throws JSONException {
		final JSONObject object = new JSONObject();
		Utils.showSpinner(context);

		// For seqId "12" the body is {"sequenceNumber":"12"}; org.json removes a key put with a
		// null value, so a null seqId sends {}.
		object.put("sequenceNumber", seqId);

		final TypedString typedString = new TypedString(object.toString());
		
		final AdapterProvider provider = 
			new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		provider.buildAdapter();
		final ManageCardsServiceInterface replaceCard = ServiceGenerator.createService(
				ManageCardsServiceInterface.class, provider);

		// Posts to the freezereplace endpoint; a success is delivered as ReplacedCards.
		replaceCard.replaceCard(
				typedString,
				new Callback<ReplacedCards>() {

					@Override
					public void failure(RetrofitError err) {
						// The spinner is hidden before OnError, so the listener can open a modal
						// without it showing.
						Utils.hideSpinner();
						final GenericErrorResponseParser genericErrorParser = new GenericErrorResponseParser(
								context, err, null);
						listener.OnError(genericErrorParser.parse());
					}

					@Override
					public void success(ReplacedCards replacedCard, Response resp) {
						handleSuccess(replacedCard, resp);
					}

					protected void handleSuccess(final ReplacedCards replacedCard,
							final Response resp) {

						Utils.hideSpinner();
						listener.onSuccess(replacedCard);
						
					}
				});

	}

	/**
	 * Posts the same sequenceNumber body to the activate endpoint; a success is delivered as
	 * ActivateCardBean.
	 */
	public void activateCard2(final CardEventListener listener, final String seqId)
			throws JSONException {

		final JSONObject object = new JSONObject();
		Utils.showSpinner(context);

		object.put("sequenceNumber", seqId);
		final TypedString typedString = new TypedString(object.toString());
		
		final AdapterProvider provider = 
			new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		provider.buildAdapter();
		final ManageCardsServiceInterface activateCard = ServiceGenerator.createService(
				ManageCardsServiceInterface.class, provider);

		 activateCard.activateCard(typedString, new Callback<ActivateCardBean>() {

			@Override
			public void success(ActivateCardBean details, Response resp) {
				handleSuccess(details, resp);
			}

			@Override
			public void failure(RetrofitError err) {
				Utils.hideSpinner();
				// Unlike the other calls, it gives the parser
				// CardViewManageCardsErrorDetails.class instead of null.
				final GenericErrorResponseParser genericErrorParser = new GenericErrorResponseParser(
						context, err, CardViewManageCardsErrorDetails.class);
				listener.OnError(genericErrorParser.parse());
			}

			protected void handleSuccess(ActivateCardBean details, Response resp) {
				Utils.hideSpinner();
				listener.onSuccess(details);
			}

		});
		
	}

	/**
	 * Posts the sequenceNumber body to the freeze endpoint and returns
	 * ManageCardsActiveDeactiveCardData.
	 */
	public void deactivateCard2(final CardEventListener listener, final String seqId)
			throws JSONException {
		final JSONObject object = new JSONObject();
		Utils.showSpinner(context);

		object.put("sequenceNumber", seqId);
		final TypedString typedString = new TypedString(object.toString());
		
		final AdapterProvider provider = 
			new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		provider.buildAdapter();
		final ManageCardsServiceInterface deActivateCard = ServiceGenerator.createService(
				ManageCardsServiceInterface.class, provider);

		deActivateCard.deactivateCard(
				typedString,
				new Callback<ManageCardsActiveDeactiveCardData>() {
					/*
					 * Method to handle request success and trigger event
					 * listener to pass on response object.
					 */
					protected void handleSuccess(
							final ManageCardsActiveDeactiveCardData cardData,
							final Response resp) {

						Utils.hideSpinner();
						listener.onSuccess(cardData);
					}

					@Override
					public void success(
							ManageCardsActiveDeactiveCardData cardData,
							Response resp) {

						handleSuccess(cardData, resp);

					}

					@Override
					public void failure(RetrofitError err) {
						Utils.hideSpinner();
						final GenericErrorResponseParser genericErrorParser = new GenericErrorResponseParser(
								context, err, null);
						listener.OnError(genericErrorParser.parse());

					}
				});

	}

	/**
	 * Same flow as deactivateCard2, sent to the reactivate endpoint.
	 */
	public void reactivateCard2(final CardEventListener listener, final String seqId)
			throws JSONException {

		final JSONObject object = new JSONObject();
		Utils.showSpinner(context);

		object.put("sequenceNumber", seqId);
		final TypedString typedString = new TypedString(object.toString());
		
		final AdapterProvider provider = 
			new CardAdapterProvider(context, null,
					new CardRequestInterceptor(null, context));
		provider.buildAdapter();
		final ManageCardsServiceInterface reactivateCard = ServiceGenerator.createService(
				ManageCardsServiceInterface.class, provider);

		reactivateCard.reactivateCard(
				typedString,
				new Callback<ManageCardsActiveDeactiveCardData>() {
					/*
					 * Method to handle request success and trigger event
					 * listener to pass on response object.
					 */
					protected void handleSuccess(
							final ManageCardsActiveDeactiveCardData cardData,
							final Response resp) {
						Utils.hideSpinner();
						listener.onSuccess(cardData);
					}

					@Override
					public void success(
							ManageCardsActiveDeactiveCardData cardData,
							Response resp) {
						handleSuccess(cardData, resp);

					}

					@Override
					public void failure(RetrofitError err) {
						Utils.hideSpinner();
						final GenericErrorResponseParser genericErrorParser = new GenericErrorResponseParser(
								context, err, null);
						listener.OnError(genericErrorParser.parse());

					}
				});
	
	}

	/**
	 * Posts the sequenceNumber body to the deprovision endpoint, with the same spinner and
	 * listener handling as reactivateCard2.
	 */
	public void removeDevice2(final CardEventListener listener, final String seqId)
			throws JSONException {
		final JSONObject object = new JSONObject();
		Utils.showSpinner(context);

		object.put("sequenceNumber", seqId);
		final TypedString typedString = new TypedString(object.toString());
		
		final AdapterProvider provider = 
			new CardAdapterProvider(context, null,
					new CardRequestInterceptor(null, context));
		provider.buildAdapter();
		final ManageCardsServiceInterface removeDevice = ServiceGenerator.createService(
				ManageCardsServiceInterface.class, provider);

		removeDevice.removeDevice(
				typedString,
				new Callback<ManageCardsActiveDeactiveCardData>() {
					/*
					 * Method to handle request success and trigger event
					 * listener to pass on response object.
					 */
					protected void handleSuccess(
							final ManageCardsActiveDeactiveCardData cardData,
							final Response resp) {
						
						Utils.hideSpinner();
						listener.onSuccess(cardData);
					}

					@Override
					public void success(
							ManageCardsActiveDeactiveCardData cardData,
							Response resp) {
						handleSuccess(cardData, resp);

					}

					@Override
					public void failure(RetrofitError err) {
						Utils.hideSpinner();
						final GenericErrorResponseParser genericErrorParser = new GenericErrorResponseParser(
								context, err, null);
						listener.OnError(genericErrorParser.parse());

					}
				});
	
	}

}
