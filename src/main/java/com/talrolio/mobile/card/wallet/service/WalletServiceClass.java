/*
 * Wraps the wallet card-service calls. Each public method reads the WalletBundle for the given
 * provider from the WalletDetails singleton, turns its values into request headers or a JSON body,
 * builds a fresh CardAdapterProvider and Retrofit service, and fires an asynchronous call. Results
 * come back through a CardEventListener: onSuccess with the parsed bean, or OnError with an
 * ErrorBean built by GenericErrorResponseParser. The stored Context feeds adapter building, the
 * spinner and error parsing. Only fetchTermsAndConditions shows and hides the spinner.
 */
package com.talrolio.mobile.card.wallet.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.wallet.beans.EligibleDetails;
import com.talrolio.mobile.card.wallet.beans.PushProvisionDetails;
import com.talrolio.mobile.card.wallet.beans.TermsAndConditions;
import com.talrolio.mobile.card.wallet.beans.TokenResponse;
import com.talrolio.mobile.card.wallet.beans.WalletDetails;
import com.talrolio.mobile.card.wallet.beans.WalletDetails.WalletBundle;
import com.talrolio.mobile.card.wallet.beans.WalletDetails.WalletProvider;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class WalletServiceClass {
	
	/**
	 * Also read by WalletTokensCallback through service.context, so it must stay visible within
	 * the package.
	 */
	Context context = null;
	
	public WalletServiceClass(Context context) {
		this.context = context;
	}
	
	/**
	 * fetch Ewallet terms and conditions api call
	 */
	
	public void fetchTermsAndConditions(final CardEventListener listener,WalletProvider walletProvider) {
		// The spinner is hidden on both the success path (inside handleTermsAndConditions) and the
		// failure path, so each show is matched by one hide.
		Utils.showSpinner(context);
		HashMap<String, String> headers = new HashMap<String, String>();

		// The bundle's first three values become Device-Id, Wallet-Id and Wallet-Prov-Id. All
		// three are put even when null, unlike checkEwalletEligibility, which skips a null
		// Wallet-Id.
		WalletBundle vBundle = WalletDetails.getInstance().getBundle(walletProvider);
		headers.put("Device-Id", vBundle.getFirstValue());
		headers.put("Wallet-Id", vBundle.getSecondValue());
		headers.put("Wallet-Prov-Id", vBundle.getThirdValue());

		// A new interceptor and adapter are created for every request, so the header map from one
		// call is never held by another call's adapter.
		final AdapterProvider adapter = new CardAdapterProvider(context, null, new CardRequestInterceptor(headers, context));
		adapter.buildAdapter();

		final WalletServiceInterface walletAPI = ServiceGenerator.createService(WalletServiceInterface.class, adapter);
		walletAPI.getTermsAndConditions(new Callback() {

			@Override
			public void success(Object object, Response response) {
				
				// Retrofit converts the body to the type in the interface's Callback parameter,
				// TermsAndConditions here, so this cast matches what getTermsAndConditions
				// declares.
				final TermsAndConditions response1 = (TermsAndConditions)object;
				final Response response2 = response;

				handleTermsAndConditions(response1, response2);
			}

			@Override
			public void failure(RetrofitError error) {
				Utils.hideSpinner();

				// Any RetrofitError, whether from the network or from an HTTP error status, is
				// turned into an ErrorBean and handed to OnError. The two local copies refer to
				// the same listener.
				final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
				final CardEventListener cardEventListener = listener;

				final CardEventListener eventListener = cardEventListener;

				eventListener.OnError(errorBean);
			}
			
			public void handleTermsAndConditions(final TermsAndConditions vTermsAndConditions, final Response response) {
				Utils.hideSpinner();
				listener.onSuccess(vTermsAndConditions);
			}
			
		});
		
	}
	
	/**
	 * prepare push provision api call
	 */
	
	public void requestPushProvision(final WalletProvider walletProvider, final CardEventListener listener) {
		
		// No spinner is shown for this call. The bundle positions do not follow the key order:
		// authBuyerId takes the seventh value, termsId the fifth and termsAcceptTimeStamp the
		// sixth.
		WalletBundle vBundle = WalletDetails.getInstance().getBundle(walletProvider);
		JSONObject mJsonObject = new JSONObject();
		try {
			
			mJsonObject.put("deviceId", vBundle.getFirstValue());
			mJsonObject.put("walletId", vBundle.getSecondValue());
			mJsonObject.put("walletProviderId", vBundle.getThirdValue());
			mJsonObject.put("customerTypeCode", vBundle.getFourthValue());
			mJsonObject.put("authBuyerId", vBundle.getSeventhValue());
			mJsonObject.put("termsId", vBundle.getFifthValue());
			mJsonObject.put("termsAcceptTimeStamp", vBundle.getSixthValue());
			
		} catch (JSONException e) {
			// A JSONException is only printed, so the request still goes out with whatever keys
			// were put before the failing one.
			e.printStackTrace();
		}
		

		// The JSON is sent as a ready-made string body instead of being serialized by a converter.
		TypedString typedString =new TypedString(mJsonObject.toString());

		// The interceptor gets a null header map here, and the wallet identifiers travel only in
		// the JSON body.
		final AdapterProvider adapter = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		adapter.buildAdapter();

		final WalletServiceInterface walletAPI = ServiceGenerator.createService(WalletServiceInterface.class, adapter);
		walletAPI.preparePushProvision(typedString, new Callback() {

			@Override
			public void success(Object object, Response response) {
				PushProvisionDetails pushProvisionDetails = (PushProvisionDetails) object;
				Response response2 = response;
				
				handlePushProvision(pushProvisionDetails, response2);
			}

			@Override
			public void failure(RetrofitError error) {
				final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
				final CardEventListener cardEventListener = listener;

				cardEventListener.OnError(errorBean);
			}
			
			public void handlePushProvision(PushProvisionDetails pushProvisionDetails, final Response response) {
				listener.onSuccess(pushProvisionDetails);
			}
			
		});
		
		
	}
	
	/**
	 * check ewallet eligibility for push provision api call
	 */
	
	public void checkEwalletEligibility(final WalletProvider walletProvider, final CardEventListener listener) {
		
		// Device-Id and Wallet-Prov-Id are always put. Wallet-Id is added only when the bundle's
		// second value is non-null, so no null Wallet-Id entry goes into the map.
		HashMap<String, String> headers = new HashMap<String, String>();
		
		WalletBundle vBundle = WalletDetails.getInstance().getBundle(walletProvider);
		
		headers.put("Device-Id", vBundle.getFirstValue());
		headers.put("Wallet-Prov-Id", vBundle.getThirdValue());
		
		if(vBundle.getSecondValue() != null) {
			headers.put("Wallet-Id", vBundle.getSecondValue());
		}

		final AdapterProvider adapter = new CardAdapterProvider(context, null, new CardRequestInterceptor(headers, context));
		adapter.buildAdapter();

		final WalletServiceInterface walletAPI = ServiceGenerator.createService(WalletServiceInterface.class, adapter);
		walletAPI.getEwalletProvisionEligibility(new Callback() {

			@Override
			public void success(Object object, Response response) {
				
				final EligibleDetails response1 = (EligibleDetails)object;
				final Response response2 = response;

				handleEligibility(response1, response2);
			}

			@Override
			public void failure(RetrofitError error) {
				final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
				final CardEventListener cardEventListener = listener;

				final CardEventListener eventListener = cardEventListener;

				eventListener.OnError(errorBean);
			}
			
			public void handleEligibility(final EligibleDetails eligibleDetails, final Response response) {
				listener.onSuccess(eligibleDetails);
			}
			
		});
		
	}
	
	/**
	 * Reusable callback for TokenResponse, the type that getWalletTokens declares. success reads
	 * listener and failure reads both listener and service.context, so both fields must be
	 * assigned before Retrofit calls back.
	 */
	static class WalletTokensCallback implements Callback {
		CardEventListener listener;
		WalletServiceClass service;
		@Override
		public void success(Object object, Response response) {

			final TokenResponse response1 = (TokenResponse)object;
			final Response response2 = response;

			handleTokenResponse(response1, response2);
		}

		@Override
		public void failure(RetrofitError error) {
			final ErrorBean errorBean = new GenericErrorResponseParser(service.context, error, null).parse();
			final CardEventListener cardEventListener = listener;

			final CardEventListener eventListener = cardEventListener;

			eventListener.OnError(errorBean);
		}

		public void handleTokenResponse(final TokenResponse tokenResponse, final Response response) {
			listener.onSuccess(tokenResponse);
		}

	}
}
