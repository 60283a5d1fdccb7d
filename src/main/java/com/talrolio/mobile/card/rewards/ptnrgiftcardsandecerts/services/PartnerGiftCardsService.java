/*
 * Wraps the rewards partner and redemption endpoints as asynchronous calls that report back
 * through a CardEventListener. Each public method shows the spinner, builds a fresh adapter
 * provider and Retrofit service from the stored context, and sends one request; it returns before
 * the response arrives. On success the parsed bean goes to listener.onSuccess. On failure the
 * RetrofitError is turned into an ErrorBean by GenericErrorResponseParser and passed to
 * listener.OnError. The spinner is hidden in both cases, and the two redeem methods first
 * serialise their string arguments into a JSON body.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerEcertificateRedeemData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerGiftCardRedeemData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerGiftCardsDetailData;
import com.talrolio.mobile.card.rewards.redemptionoptions.beans.PartnersDetailsData;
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

public class PartnerGiftCardsService {

	/**
	 * The only state kept between calls; it is used for the spinner, the provider, the request
	 * interceptor and error parsing.
	 */
	Context context;

	public PartnerGiftCardsService(final Context context) {
		this.context = context;
	}

	/**
	 * Sends category as the query value of the partners request; the result reaches listener later
	 * rather than being returned.
	 */
	public void fetchPartnersByCategory(String category, final CardEventListener listener) {
		Utils.showSpinner(context);

		// A new provider and service are built on every call, so nothing is cached between
		// requests; the adapter is built before the service is generated from the provider.
		final AdapterProvider provider = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(
						null, context));
		provider.buildAdapter();
		final PartnerGiftCardsServiceInterface service = ServiceGenerator
				.createService(PartnerGiftCardsServiceInterface.class, provider);

		service.getPartnersDataAsPerCategory(category,
				new Callback<PartnersDetailsData>() {

					@Override
					public void success(final PartnersDetailsData details,
							final Response response) {
						// Here the listener runs before the spinner is hidden, whereas the redeem
						// methods hide the spinner first.
						listener.onSuccess(details);
						Utils.hideSpinner();
					}

					@Override
					public void failure(final RetrofitError error) {
						// Converts the transport or HTTP failure into an ErrorBean, so listeners
						// receive the same error type from every endpoint.
						final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
								context, error, null);
						final ErrorBean errorBean = errorParser.parse();
						listener.OnError(errorBean);
						Utils.hideSpinner();
					}
				});

	}

	/**
	 * Follows the same flow as fetchPartnersByCategory, but calls the best-value endpoint with a
	 * category list fixed inside the method.
	 */
	public void fetchBestValuePartners(final CardEventListener listener) {
		Utils.showSpinner(context);

		final AdapterProvider provider = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(
						null, context));
		provider.buildAdapter();
		final PartnerGiftCardsServiceInterface service = ServiceGenerator
				.createService(PartnerGiftCardsServiceInterface.class, provider);

		// Sent as one comma-separated query value of nine codes; callers cannot change it.
		String category ="RST,HOA,FSN,DEP,ENT,BTY,SPR,GFI,TVL";
		service.getPartnersBestValueData(category,
				new Callback<PartnersDetailsData>() {

					@Override
					public void success(final PartnersDetailsData details,
							final Response response) {
						listener.onSuccess(details);
						Utils.hideSpinner();
					}

					@Override
					public void failure(final RetrofitError error) {
						final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
								context, error, null);
						final ErrorBean errorBean = errorParser.parse();
						listener.OnError(errorBean);
						Utils.hideSpinner();
					}
				});

	}

	/**
	 * mode becomes the modeCode query parameter, and the response is parsed as
	 * PartnerGiftCardsDetailData.
	 */
	public void fetchGiftCardDetail(String mode, final CardEventListener listener) {
		Utils.showSpinner(context);
		final AdapterProvider provider = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(
						null, context));
		provider.buildAdapter();
		final PartnerGiftCardsServiceInterface service = ServiceGenerator
				.createService(PartnerGiftCardsServiceInterface.class, provider);

		service.getGiftCardDetailData(mode, new Callback<PartnerGiftCardsDetailData>() {

			@Override
			public void success(final PartnerGiftCardsDetailData details, final Response response) {
				listener.onSuccess(details);
				Utils.hideSpinner();
			}

			@Override
			public void failure(final RetrofitError error) {
				final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
						context, error, null);
				final ErrorBean errorBean = errorParser.parse();
				listener.OnError(errorBean);
				Utils.hideSpinner();
			}
		});

	}

	/**
	 * All four values are sent as JSON strings, not numbers: amount "25" and orderQty "1" produce
	 * {"amount":"25",...,"orderQty":"1"}. JSONException is the checked exception declared by
	 * JSONObject.put.
	 */
	public void redeemGiftCard(final CardEventListener listener, String amount, String mediaCode,
			String modeCode, String orderQty) throws JSONException {
		Utils.showSpinner(context);

		// With org.json, putting a null value removes the key instead of storing it, so a null
		// argument leaves that field out of the body.
		final JSONObject jObject= new JSONObject();
		jObject.put("amount", amount);

		jObject.put("mediaCode", mediaCode);
		jObject.put("modeCode", modeCode);
		jObject.put("orderQty", orderQty);

		final  String jString = jObject.toString();
		// The JSON text is passed as a raw body, so Retrofit sends it as it is rather than
		// converting an object.
		final TypedString typedString = new TypedString(jString);

		final AdapterProvider provider = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(
						null, context));
		provider.buildAdapter();
		final PartnerGiftCardsServiceInterface service = ServiceGenerator
				.createService(PartnerGiftCardsServiceInterface.class, provider);

		service.getPartnerGiftCardRedeemData(typedString, new Callback<PartnerGiftCardRedeemData>() {

			@Override
			public void success(final PartnerGiftCardRedeemData details, final Response response) {
				// Hiding the spinner first means it is already gone while the listener handles the
				// result.
				Utils.hideSpinner();
				listener.onSuccess(details);
			}

			@Override
			public void failure(final RetrofitError error) {
				Utils.hideSpinner();
				final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
						context, error, null);
				final ErrorBean errorBean = errorParser.parse();
				listener.OnError(errorBean);
			}
		});
	}

	/**
	 * Builds the same four-key body as redeemGiftCard but posts it to the e-certificate endpoint.
	 */
	public void redeemECertificate(final CardEventListener listener, final String amount,
			final String delieveryMethodCode, final String modeCode, final String orderQty)
			throws JSONException {

		Utils.showSpinner(context);

		final JSONObject jObject= new JSONObject();
		jObject.put("amount", amount);

		// The delivery method code is sent under the mediaCode key, so the body has the same
		// layout as the gift-card one.
		jObject.put("mediaCode", delieveryMethodCode);
		jObject.put("modeCode", modeCode);
		jObject.put("orderQty", orderQty);

		final  String jString = jObject.toString();
		final TypedString typedString = new TypedString(jString);

		final AdapterProvider provider = new CardAdapterProvider(context,
				null, new CardRequestInterceptor(
						null, context));
		provider.buildAdapter();
		final PartnerGiftCardsServiceInterface service = ServiceGenerator
				.createService(PartnerGiftCardsServiceInterface.class, provider);

		service.getPartnerEcertificateRedeemData(typedString, new Callback<PartnerEcertificateRedeemData>() {

			@Override
			public void success(final PartnerEcertificateRedeemData details, final Response response) {
				Utils.hideSpinner();
				listener.onSuccess(details);
			}

			@Override
			public void failure(final RetrofitError error) {
				Utils.hideSpinner();
				final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
						context, error, null);
				final ErrorBean errorBean = errorParser.parse();
				listener.OnError(errorBean);
			}
		});

	}
}
