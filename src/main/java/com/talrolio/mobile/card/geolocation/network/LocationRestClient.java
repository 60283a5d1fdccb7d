package com.talrolio.mobile.card.geolocation.network;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.geolocation.db.LocationSharedPrefs;
import com.talrolio.mobile.card.geolocation.json.EnrollmentJson;
import com.talrolio.mobile.card.geolocation.json.LocationFencesJson;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnevan.sdk.api.RalnevanSDK;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rest client is responsible for making rest calls and returning the Location and Alerts
 * fences.
 */
public class LocationRestClient {

    private static String TAG = "LocationRestClient";

    /**
     * Handles fetching the geolocation fences from the server.
     * 
     * @param context
     * @param callerListener
     */
    public void getGeolocationFences(final Context context,
            final CardEventListener callerListener) {
        Log.v(TAG, "Invoking get geolocation fences");
        final WSRequest req = new WSRequest();
        // The URL is built from CardUrlManager's base URL plus a string resource. No method type
        // or body is set, unlike the two POST calls below.
        final String url = CardUrlManager.getCurrentUrl() + context.getString(R.string.geolocation_locations);
        req.setUrl(url);
        final SimpleWSAsyncCallTask serviceCall = new SimpleWSAsyncCallTask(context,
                new LocationFencesJson(), callerListener);
        serviceCall.execute(new WSRequest[] {req});
    }

    /**
     * Handles get the details for alert enrollment for a particular promotion.
     * 
     * @param context
     * @param promoCode
     * @param callerListener
     */
    public void getEnrollmentInfo(final Context context, final String promoCode,
            final CardEventListener callerListener) {
        Log.v(TAG, "Invoking get enrollment info");

        // If no json can be built, no request is made and callerListener is never called, so the
        // caller gets neither onSuccess nor OnError.
        final String json = getEnrollmentInfoJsonHelper(context, promoCode);

        // No request is made when no json could be built, e.g. when there is no vid yet.
        if (json != null) {
            final WSRequest req = new WSRequest();
            req.setUrl(NetworkUtility.buildServiceUrl(context,
                    R.string.geolocation_get_alert_enrollment_info));
            req.setMethod("POST");
            // getBytes() with no argument encodes using the platform default charset.
            req.setBody(json.getBytes());

            final SimpleWSAsyncCallTask serviceCall = new SimpleWSAsyncCallTask(context,
                    new EnrollmentJson(), callerListener);
            serviceCall.execute(new WSRequest[] {req});
        }
    }

    /**
     * Async request call that does not start/stop connection load view.
     */
    private class SimpleWSAsyncCallTask extends WSAsyncCallTask {

        /**
         * A separate reference is kept so that onPostExecute can call the listener directly.
         */
        private CardEventListener callBackListner = null;

        public SimpleWSAsyncCallTask(final Context context, final Serializable dataHolder,
                final CardEventListener callBackListner) {
            // onPreExecute is empty and onPostExecute is replaced, so this task neither shows nor
            // dismisses the connection load view.
            super(context, dataHolder, callBackListner);
            this.callBackListner = callBackListner;
        }

        /**
         * Method to be run before the service is called
         */
        @Override
        protected void onPreExecute() {
            // DO NOTHING
        }

        /**
         * Method to be called after the service is called
         */
        @Override
        protected void onPostExecute(final Object result) {

            // Only HTTP 200-299 counts as success. A null response or any other code goes to
            // OnError, and both paths receive the same result object.
            if ((response != null) && (getResponseCode() >= 200)
                    && (getResponseCode() < 300)) {
                callBackListner.onSuccess(result);
            } else {
                callBackListner.OnError(result);
            }

        }

    }

    /**
     * Posts the current coordinates to the server.
     * 
     * @param context
     * @param latitude
     * @param longitude
     * @param callerListener
     */
    public void postCoordinates(final Context context, final double latitude,
            final double longitude, final CardEventListener callerListener) {
        Log.v(TAG, "Invoking post current coordinates");

        // Unlike getEnrollmentInfo, this does not check the vid, so a request is sent even when
        // the vid is null or empty.
        final String json = postCoordinatesJsonHelper(context, latitude, longitude);

        if (json != null) {
            final WSRequest req = new WSRequest();
            req.setUrl(NetworkUtility.buildServiceUrl(context,
                    R.string.geolocation_post_location));
            req.setMethod("POST");
            req.setBody(json.getBytes());
            final SimpleWSAsyncCallTask serviceCall = new SimpleWSAsyncCallTask(context,
                    new EnrollmentJson(), callerListener);
            serviceCall.execute(new WSRequest[] {req});
        }
    }

    /**
     * Helper to put together the json for the post coordinates service call.
     * 
     * @param context
     * @param latitude
     * @param longitude
     * @return Returns the json to pass to the server so we can post our current location, or
     *         null if it could not be built.
     */
    private static String postCoordinatesJsonHelper(final Context context, final double latitude,
            final double longitude) {

        // The vid is not checked here. A null value is written by Jackson as "vid":null, and an
        // empty one as "vid":"".
        final String vid = RalnevanSDK.getXidKey(context);

        Log.v(TAG, "PostGeo VID: " + vid);

        final HashMap<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("vid", vid);

        final ArrayList<String> locationList = new ArrayList<String>();

        // Double-to-string concatenation, e.g. 12.5 and -3.25 become "12.5,-3.25". Magnitudes
        // below 0.001 use exponent form, so 0.0001 becomes "1.0E-4".
        locationList.add(latitude + "," + longitude);

        // This is always a one-element list holding the single coordinate pair.
        requestMap.put("latitudesLongitudes", locationList);

        final ObjectMapper mapper = new ObjectMapper();
        final String json; // final resulting json
        try {
            json = mapper.writeValueAsString(requestMap);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // A null return tells postCoordinates to skip the request.
            return null; // Return immediately since we failed.
        }

        return json;
    }

    /**
     * Helper to put together the json for the get enrollment info service call.
     * 
     * @param context
     * @param promoCode
     * @return Returns the json to pass to the server so it can determine our enrollment details,
     *         or null if there is no vid or the json could not be built.
     */
    private static String getEnrollmentInfoJsonHelper(final Context context, final String promoCode) {

        // First we need to get the app context since the one passed in might be short lived
        final Context appContext = context.getApplicationContext();

        // Next we must pull the xid from the xify sdk
        final String vid = RalnevanSDK.getXidKey(appContext);

        Log.v(TAG, "getEnrollmentInfo: " + vid);

        // If we did not get a valid vid, then stop and move on. There is nothing we can do at this
        // point.
        final String json;
        // Both a null and an empty vid count as missing.
        if ((vid != null) && (vid.length() != 0)) {

            final HashMap<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("vid", vid);

            // Promo data is only added when a promo code is given.
            if (promoCode != null) {
                final HashMap<String, Object> promoCodeData = new HashMap<String, Object>();
                promoCodeData.put("promoCode", promoCode);

                // This uses the passed-in context, not appContext.
                final LocationSharedPrefs sharedPref = new LocationSharedPrefs(context);
                promoCodeData.put("isSignedUpForPromotion",
                        sharedPref.isSignedUpForPromo(promoCode));

                final ArrayList<HashMap<String, Object>> promoCodes = new ArrayList<HashMap<String, Object>>();
                promoCodes.add(promoCodeData);

                // promoCodes is always a one-element list when present. It is omitted entirely
                // when promoCode is null.
                requestMap.put("promoCodes", promoCodes);
            }

            final ObjectMapper mapper = new ObjectMapper();
            String json1;
            try {
                json1 = mapper.writeValueAsString(requestMap);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                // On a serialization failure this falls through to return null, so the caller
                // sends nothing.
                json1 = null;
            }
            json = json1;
        } else {
            // There is no VID to pass
            // For this case we return a null string because we have no information to send.
            Log.v(TAG,
                    "VID is null, cannot fetch enrollment info until we have a valid vid.");
            json = null;
        }
        return json;
    }
}
