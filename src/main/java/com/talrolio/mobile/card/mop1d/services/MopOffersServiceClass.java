/*
 * Wraps the offer-related REST calls of a Retrofit 1 service interface and reports each result to
 * a CardEventListener. Every public method builds its own CardAdapterProvider with a
 * CardRequestInterceptor, calls buildAdapter, creates an OfferServiceInterface through
 * ServiceGenerator, and issues one asynchronous request. The callback passes either the response
 * body to onSuccess or an ErrorBean to OnError. All pre-login methods except loadTokenPreLogin
 * read a device token from the stored Activity into the shared deviceToken field and put it into a
 * JSON body. Some callbacks also hide the global spinner after notifying the listener.
 */
package com.talrolio.mobile.card.mop1d.services;

import android.app.Activity;
import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.AffiliateOfferTermsAndDisclosuresVO;
import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO;
import com.talrolio.mobile.card.mop1d.beans.ExtrasOfferLocationDetails;
import com.talrolio.mobile.card.mop1d.beans.MopLatLongBean;
import com.talrolio.mobile.card.mop1d.beans.Offers;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.beans.UserGeofenceIndicator;
import com.talrolio.mobile.card.mop1d.interfaces.OfferServiceInterface;
import com.talrolio.mobile.card.mop1d.utils.MOPKeyUtil;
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

public class MopOffersServiceClass {
    /**
     * Used only to look up the device token through MOPKeyUtil.getDeviceToken in the pre-login
     * methods.
     */
    private final Activity activity;
    /**
     * Passed to every CardAdapterProvider, CardRequestInterceptor and GenericErrorResponseParser
     * this class creates. Unlike activity, this field is package-visible and not final.
     */
    Context context = null;

    /**
     * Holds the token fetched by the most recent pre-login call. Each such method overwrites it
     * just before building its body, so a body always carries the token read by that same call.
     */
    private String deviceToken;

    private static final String TAG = MopOffersServiceClass.class.getSimpleName();

    /**
     * Keeps two handles: the context feeds networking and error parsing, while the activity feeds
     * only the device-token lookup. Neither argument is checked here.
     */
    public MopOffersServiceClass(final Context context, final Activity activity) {
        this.context = context;
        this.activity  = activity;
    }

    /**
     * Fetches the offer list with no request body. On success the Offers body goes unchanged to
     * listener.onSuccess, and on failure the error is parsed into an ErrorBean. Neither path hides
     * the spinner.
     */
    public void loadOffers(final CardEventListener listener) {
        // Passes a null base URL, whereas loadMapLatLong passes an explicit maps host.
        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        // Every method here calls buildAdapter on the new provider before handing it to
        // ServiceGenerator.createService. Keep that order when adding calls.
        adapterProvider.buildAdapter();

        final OfferServiceInterface requestInterface = ServiceGenerator
                .createService(OfferServiceInterface.class, adapterProvider);

        requestInterface.getOffersPostLogin(new Callback<Offers>() {

            public void failure(RetrofitError error) {
                // The parser gets the app context and the raw RetrofitError, whether the failure
                // came from the network, from conversion or from an HTTP status. It turns all of
                // these into one ErrorBean for the listener.
                final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                        .parse();

                listener.OnError(errorBean);

            }

            public void success(Offers offers, Response response) {
                deliverOffers(offers, response);
            }

            // The Response status and headers are ignored; only the parsed body reaches the
            // listener.
            public void deliverOffers(Offers offers, Response response) {
                listener.onSuccess(offers);

            }
        });

    }

    /**
     * Works like loadOffers but sends a JSON body holding the device token; a token "abc" gives
     * the body {"deviceToken":"abc"}.
     */
    public void loadOffersPreLogin(final CardEventListener listener) throws JSONException {
        deviceToken = MOPKeyUtil.getDeviceToken(activity);
        final JSONObject jsonObject = new JSONObject();
        // On Android, putting a null value removes the key, so a null token produces the body "{}"
        // instead of an error.
        jsonObject.put("deviceToken",deviceToken);
        // TypedString sends the JSON text as the raw request body instead of having the converter
        // serialize an object.
        final TypedString typedString = new TypedString(jsonObject.toString());

        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        final OfferServiceInterface requestInterface = ServiceGenerator
                .createService(OfferServiceInterface.class, adapterProvider);

        requestInterface.getOffersPreLogin(typedString, new Callback<Offers>() {

            public void failure(RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                        .parse();

                listener.OnError(errorBean);

            }

            public void success(Offers offers, Response response) {
                deliverOffers(offers, response);
            }

            public void deliverOffers(Offers offers, Response response) {
                listener.onSuccess(offers);

            }
        });

    }

    /**
     * The account key travels twice: once inside the JSON body next to the device token, and once
     * as a separate argument to getOffersDetailsPreLogin together with the offer id.
     */
    public void loadOfferDetailsPreLogin(final OffersExtraItem offer, final  String encAcctKey, final CardEventListener listener) throws JSONException {
        // offer must be non-null; only its id is used.
        final String offerId = offer.getOfferId();
        deviceToken = MOPKeyUtil.getDeviceToken(activity);
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceToken",deviceToken);
        jsonObject.put("encAcctKey",encAcctKey);
        final TypedString typedString = new TypedString(jsonObject.toString());

        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        final OfferServiceInterface requestInterface = ServiceGenerator
                .createService(OfferServiceInterface.class, adapterProvider);

        requestInterface.getOffersDetailsPreLogin(typedString, offerId,encAcctKey,
                new Callback<ExtraDetailVO>() {

            public void failure(RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                        .parse();

                listener.OnError(errorBean);

            }

            public void success(ExtraDetailVO extra, Response response) {
                deliverExtraDetail(extra, response);
            }

            public void deliverExtraDetail(ExtraDetailVO extra, Response response) {
                listener.onSuccess(extra);

            }
        });

    }

    /**
     * Post-login details lookup keyed only by the offer id, with no body and no device token.
     */
    public void loadOfferDetails(final OffersExtraItem offer, final CardEventListener listener) {
        final String offerId = offer.getOfferId();

        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        final OfferServiceInterface requestInterface = ServiceGenerator
                .createService(OfferServiceInterface.class, adapterProvider);

        requestInterface.getOffersDetailsPostLogin(offerId, new Callback<ExtraDetailVO>() {

            public void failure(RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                        .parse();

                listener.OnError(errorBean);

            }

            public void success(ExtraDetailVO extra, Response response) {
                deliverExtraDetail(extra, response);
            }

            public void deliverExtraDetail(ExtraDetailVO extra, Response response) {
                listener.onSuccess(extra);

            }
        });
    }

    /**
     * Sends a body with the keys feedback and reason. For example, feedBack "U" produces feedback
     * "U" with reason "merchant". Only the success path hides the spinner.
     */
    public void updateOfferFeedback(final String offerId, final String feedBack, final CardEventListener cardEventListener) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("feedback", feedBack);
        // reason is always the fixed string "merchant"; callers cannot change it.
        jsonObject.put("reason", "merchant");

        final TypedString typedString = new TypedString(jsonObject.toString());

        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator.createService(OfferServiceInterface.class, adapterProvider)
                .updateOffersDetailsPostLogin(typedString, offerId, new Callback<Object>() {
                    @Override
                    public void success(final Object response, final Response response2) {

                        // The listener runs before the spinner is hidden.
                        cardEventListener.onSuccess(response);
                        Utils.hideSpinner();
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                                .parse();
                        cardEventListener.OnError(errorBean);
                    }
                });
    }

    /**
     * Pre-login form of updateOfferFeedback. The body holds the same feedback and reason keys plus
     * deviceToken and encAcctKey, and offerId is passed separately to the call.
     */
    public void updateOfferFeedbackPreLogin(final String offerId, final  String encAcctKey, final String feedBack,
                                                     final CardEventListener cardEventListener) throws JSONException {
        deviceToken = MOPKeyUtil.getDeviceToken(activity);

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceToken", deviceToken);
        jsonObject.put("encAcctKey", encAcctKey);
        jsonObject.put("feedback", feedBack);
        jsonObject.put("reason", "merchant");
        final TypedString typedString = new TypedString(jsonObject.toString());

        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator.createService(OfferServiceInterface.class, adapterProvider)
                .updateOffersDetailsPreLogin(typedString, offerId, new Callback<Object>() {
                    @Override
                    public void success(final Object response, final Response response2) {
                        cardEventListener.onSuccess(response);
                        Utils.hideSpinner();
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                                .parse();
                        cardEventListener.OnError(errorBean);
                    }
                });
    }

    /**
     * The coordinates and the account key go directly to the service call as arguments, and the
     * boxed Doubles are not checked for null here. Success hides the spinner after notifying the
     * listener; failure does not hide it.
     */
    public void loadOffersByLocation(final String encAcct, final Double latitude, final Double longitude, final CardEventListener listener) {
        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();

        final OfferServiceInterface requestInterface = ServiceGenerator
                .createService(OfferServiceInterface.class, adapterProvider);
        requestInterface.getOfferByLatLongPostLogin(latitude, longitude, encAcct, new Callback<ExtrasOfferLocationDetails>() {

            public void failure(RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                        .parse();
                listener.OnError(errorBean);
            }

            public void success(ExtrasOfferLocationDetails extra, Response response) {
                deliverLocationDetails(extra, response);
            }

            public void deliverLocationDetails(ExtrasOfferLocationDetails extra, Response response) {
                listener.onSuccess(extra);
                Utils.hideSpinner();
            }
        });

    }

    /**
     * The body holds the device token read from the activity, an encAcctKey entry, and both
     * coordinates. encAcct is passed separately to getOfferByLatLongPreLogin.
     */
    public void loadOffersByLocationPreLogin(final String encAcct, final Double latitude, final Double longitude, final String deviceToken1, final CardEventListener listener) throws JSONException {
        deviceToken = MOPKeyUtil.getDeviceToken(activity);

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceToken", deviceToken);
        // The encAcctKey entry takes its value from the deviceToken1 argument, not from encAcct.
        jsonObject.put("encAcctKey", deviceToken1);
        // Because the boxed Double selects put(String, Object), a NaN or infinite coordinate makes
        // put throw JSONException to the caller before any request is sent. A null coordinate
        // drops the key instead.
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);

        final TypedString typedString = new TypedString(jsonObject.toString());

        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        final OfferServiceInterface requestInterface = ServiceGenerator
                .createService(OfferServiceInterface.class, adapterProvider);
        requestInterface.getOfferByLatLongPreLogin(typedString, encAcct, new Callback<ExtrasOfferLocationDetails>() {

            public void failure(RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                        .parse();

                listener.OnError(errorBean);

            }

            public void success(ExtrasOfferLocationDetails extra, Response response) {
                deliverLocationDetails(extra, response);
            }

            public void deliverLocationDetails(ExtrasOfferLocationDetails extra, Response response) {
                listener.onSuccess(extra);
                Utils.hideSpinner();

            }
        });

    }
    /**
     * Sends no body and builds no JSON, yet callers must still handle the declared JSONException.
     */
    public void loadTermsAndDisclosures(final CardEventListener listener) throws JSONException {
        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();

        final OfferServiceInterface requestInterface = ServiceGenerator
                .createService(OfferServiceInterface.class, adapterProvider);

        requestInterface.getOfferTermsAndDisclosures(new Callback<AffiliateOfferTermsAndDisclosuresVO>() {
            public void failure(final RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                        .parse();
                listener.OnError(errorBean);
            }

            public void success(final AffiliateOfferTermsAndDisclosuresVO extra, final Response response) {
                deliverTermsAndDisclosures(extra, response);
            }

            public void deliverTermsAndDisclosures(final AffiliateOfferTermsAndDisclosuresVO extra, final Response response) {
                listener.onSuccess(extra);
            }
        });
    }

    /**
     * Unlike the other calls, the provider gets an explicit maps base URL, and url is passed to
     * getMapLatLong as the request argument. Both success and failure hide the spinner, each after
     * notifying the listener.
     */
    public void  loadMapLatLong(final String url, final CardEventListener listener) throws JSONException {
        final AdapterProvider adapterProvider = new CardAdapterProvider(context, "http://maps.google.com",
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        final OfferServiceInterface requestInterface = ServiceGenerator
                .createService(OfferServiceInterface.class, adapterProvider);
        requestInterface.getMapLatLong(url, new Callback<MopLatLongBean>(){

            @Override
            public void success(MopLatLongBean mappingObject, Response response) {
                deliverMapLatLong(mappingObject, response);

            }
            public void deliverMapLatLong(MopLatLongBean mappingObject, Response response){
                listener.onSuccess(mappingObject);
                Utils.hideSpinner();
            }
            @Override
            public void failure(RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                        .parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }

        });

    }
    /**
     * Here JSONException is caught and printed rather than declared. If one put fails, the request
     * still goes out with whatever keys were added before it.
     */
    public void sendShopNowClickPreLogin(final String offerId, final String encodedAcctKey,
                                                  final CardEventListener listener) {

        deviceToken = MOPKeyUtil.getDeviceToken(activity);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceToken", deviceToken);
            jsonObject.put("encAcctKey", encodedAcctKey);
            jsonObject.put("offerId", offerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final TypedString typedString = new TypedString(jsonObject.toString());

        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator.createService(OfferServiceInterface.class, adapterProvider)
                .sendShopNowRequestClickPreLogin(typedString, new Callback<Object>() {
                    @Override
                    public void success(final Object response, final Response response2) {

                        listener.onSuccess(response);
                        Utils.hideSpinner();
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                                .parse();
                        listener.OnError(errorBean);
                    }
                });
    }

    /**
     * Post-login click report whose body holds only the offer id; "42" gives the body
     * {"offerId":"42"}. Success hides the spinner; failure does not.
     */
    public void sendShopNowClick(final String offerId, final CardEventListener listener) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offerId", offerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final TypedString typedString = new TypedString(jsonObject.toString());

        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator.createService(OfferServiceInterface.class, adapterProvider)
                .sendShopNowRequestClickPostLogin(typedString, new Callback<Object>() {
                    @Override
                    public void success(final Object response, final Response response2) {
                        listener.onSuccess(response);
                        Utils.hideSpinner();
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                                .parse();
                        listener.OnError(errorBean);
                    }
                });
    }

    /**
     * Unlike the other pre-login methods, the device token comes from the deviceToken1 argument
     * and the deviceToken field is left untouched. The body pairs that token with tokenType, and
     * success delivers a UserGeofenceIndicator.
     */
    public void loadTokenPreLogin(final String deviceToken1, final String tokenType,
                                  final CardEventListener cardEventListener) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceToken", deviceToken1);
        jsonObject.put("tokenType", tokenType);
        final TypedString typedString = new TypedString(jsonObject.toString());

        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator.createService(OfferServiceInterface.class, adapterProvider).loadTokenFromNetworkPreLogin(
                typedString, new Callback<UserGeofenceIndicator>() {

                    @Override
                    public void success(final UserGeofenceIndicator userGeofenceindicator,
                                        final Response response) {

                        deliverGeofence(userGeofenceindicator, response);
                    }

                    public void deliverGeofence(final UserGeofenceIndicator userGeofenceIndicator,
                                                final Response response) {
                        cardEventListener.onSuccess(userGeofenceIndicator);
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null)
                                .parse();
                        cardEventListener.OnError(errorBean);
                    }
                });
    }
}
