package com.talrolio.mobile.card.geofence.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Log;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.geofence.beans.BaseGeofence;
import com.talrolio.mobile.card.geofence.beans.GeofenceFetchRequest;
import com.talrolio.mobile.card.geofence.beans.GeofenceResponse;
import com.talrolio.mobile.card.geofence.beans.POIGeofence;
import com.talrolio.mobile.card.geofence.services.GeofenceRestServiceClass;
import com.talrolio.mobile.card.mop1d.utils.MOPKeyUtil;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Registers geofences in two passes over one GoogleApiClient. The first connection reads the last
 * location and fetches fences. The fetch callback reconnects, and the second connection removes
 * the old fences and then adds the new ones. Every path ends by disconnecting and stopping
 * transitionsService.
 */
public class GeofenceRegistrationClient implements
        ConnectionCallbacks, OnConnectionFailedListener{


    protected ArrayList<Geofence> geofences;

    protected GoogleApiClient googleApiClient;
    Context context;
    GeofenceTransitionsService transitionsService;


    /**
     * When true, the next completed removal ends the run and clears the stored response instead of
     * adding fences. Once set, it stays set for this object.
     */
    boolean removeOnly;
    /**
     * Null until the first connection obtains it. A non-null value tells onConnected that this is
     * the reconnect after the fetch.
     */
    private Location lastLocation;
    /**
     * Written before the reconnect so the add callback can store it under "GeofenceResponseStr".
     */
    String responseJson;



    /**
     * Populate a list of Geofence objects for registration.
     */
    final void populateGeofenceList(final GeofenceResponse response) {
        // Rebuilt on every call, so fences from an earlier response are never carried over.
        geofences = new ArrayList<Geofence>();

        // outer fence
        geofences.add(new Geofence.Builder()
                // Set the request ID of the geofence. This is a string to identify this
                // geofence.
                .setRequestId("Outerfence")

                        // Set the circular region of this geofence.
                .setCircularRegion(
                        response.getOuterFence().getLatitude(),
                        response.getOuterFence().getLongitude(),
                        response.getOuterFence().getRadius()
                )

                        // Set the expiration duration of the geofence. This geofence gets automatically
                        // removed after this period of time.
                .setExpirationDuration(response.getExpires() * DateUtils.HOUR_IN_MILLIS)

                        // Set the transition types of interest. Alerts are only generated for these
                        // transition.
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build());

        Log.d("GeofenceRegistrationClient",
                "populateGeofenceList, outer fence added: " + response.getOuterFence().getLatitude()
                + ", " + response.getOuterFence().getLongitude()
                + ", " + response.getOuterFence().getRadius());


        // inner fences
        for(POIGeofence geofence: response.getFences()) {
            // Inner fences use DWELL while the outer fence uses EXIT. The expiry is in hours and
            // the loitering delay is in seconds: expires 12 gives 43,200,000 ms, and loitering 10
            // gives 10,000 ms.
            geofences.add(new Geofence.Builder()
                    // Set the request ID of the geofence. This is a string to identify this
                    // geofence.
                    .setRequestId(geofence.getPoiFenceId())

                            // Set the circular region of this geofence.
                    .setCircularRegion(
                            geofence.getLatitude(),
                            geofence.getLongitude(),
                            geofence.getRadius()
                    )

                            // Set the expiration duration of the geofence. This geofence gets automatically
                            // removed after this period of time.
                    .setExpirationDuration(response.getExpires() * DateUtils.HOUR_IN_MILLIS)

                            // Set the transition types of interest. Alerts are only generated for these
                            // transition.
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL)
                    .setLoiteringDelay(response.getLoiteringDelay() * 1000)
                    .build());


            Log.d("GeofenceRegistrationClient",
                    "populateGeofenceList, inner fence id "
                    + geofence.getPoiFenceId()
                    + " added: "
                    + geofence.getLatitude()
                    + ", " + geofence.getLongitude()
                    + ", " + geofence.getRadius());
        }
    }

    /**
     * Build the request object, which passes the geofences to Location Services and specifies how
     * to trigger alerts. Returns the built object.
     */
    private GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_DWELL flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_DWELL notification when the geofence is added and the device
        // already dwells inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(geofences);

        // Return a GeofencingRequest.
        return builder.build();
    }

    /**
     * Create a PendingIntent that triggers GeofenceTransitionsService when a geofence
     * transition occurs.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Create an explicit Intent
        Intent intent = new Intent(context, GeofenceTransitionsService.class);
        // Construct a PendingIntent
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The same request code and explicit intent are used for adding and removing. Removing by
        // this PendingIntent therefore drops every fence it registered, and all transitions go to
        // GeofenceTransitionsService.
        return pendingIntent;

    }


    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        if(removeOnly) {
            Log.d("GeofenceRegistrationClient",
                    "onConnected()...removeOnly true, go handleRemoveGeofences()!"
            );

            handleRemoveGeofences2();

        }
        else {
            // On the first connection there is no location yet, so this branch fetches fences
            // instead of registering them.
            if(lastLocation == null){
                // first time, we need location
                Log.d("GeofenceRegistrationClient",
                        "onConnected()...mLoction is null, go obtain location!"
                );

                // If the user hasn't granted the location permission then we can't register the geofencing tasks.
                boolean locationPermitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || (ContextCompat.checkSelfPermission(context, Permissions.LOCATION.toString())
                        == PackageManager.PERMISSION_GRANTED);

                // Without the permission, nothing can be registered. Any fences already registered
                // are removed and the run ends.
                if(!locationPermitted) {
                    removeOnly = true;
                    handleRemoveGeofences2();
                } else {
                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    if(lastLocation != null){
                        Log.d("GeofenceRegistrationClient",
                                "onConnected()...getLastLocation() is good, go handleRemoveGeofences()!"
                        );

                        // The fetch callback calls connect() again, which returns here with
                        // lastLocation set.
                        fetchGeofenceFromApi2();
                        googleApiClient.disconnect();
                    }else{
                        Log.d("GeofenceRegistrationClient",
                                "onConnected()...,getLastLocation() returns null,  go handleRemoveGeofences()!"
                        );

                        // With no known location there is nothing to centre fences on. Old fences
                        // are removed and the stored response is cleared.
                        removeOnly = true;
                        handleRemoveGeofences2();
                    }
                }
            }  else {
                Log.d("GeofenceRegistrationClient",
                        "onConnected()...,mLocation exists, go handleRemoveGeofences()!"
                );

                // Removal always comes before adding. The add is started from the remove callback,
                // so the old and new sets are never registered together.
                handleRemoveGeofences2();
            }
        }
    }


    /**
     * Registers the geofence list with Location Services, or removes all geofences
     * when the location permission is missing.
     */
    final void handleAddGeofences() {

        // Permission is checked again here because it may have been revoked since onConnected ran.
        try {

            // If the user hasn't granted the location permission then we can't register the geofencing tasks.
            boolean locationPermitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || (ContextCompat.checkSelfPermission(context, Permissions.LOCATION.toString())
                    == PackageManager.PERMISSION_GRANTED);
            if (!locationPermitted) {
                removeOnly = true;
                handleRemoveGeofences2();
            } else {
                LocationServices.GeofencingApi.addGeofences(
                        googleApiClient,
                        buildGeofencingRequest(),
                        getGeofencePendingIntent()
                ).setResultCallback(new ResultCallback<Status>() {
                    public void onResult(@NonNull Status status) {
                        // Cache the response and the registration time in shared preferences.
                        Log.d("GeofenceRegistrationClient",
                                "handleAddGeofences()...onResult() ADD status:" + status.toString()
                        );
                        SharedPreferences prefs = context.getSharedPreferences(
                                "GEOFENCE_PREF",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("GeofenceResponseStr", responseJson);
                        // The timestamp records when this set was registered. The set expires the
                        // given number of hours after registration.
                        editor.putLong("GeofenceRegistrationTimestamp", System.currentTimeMillis());
                        editor.commit();

                        googleApiClient.disconnect();
                        transitionsService.stopSelf();
                    }
                });
            }
        } catch (SecurityException e) {
            // addGeofences throws SecurityException if the permission is missing at the moment of
            // the call, even after the check above.
            Log.e("GeofenceRegistrationClient", "Invalid location permission. "
                    + "You need to use ACCESS_FINE_LOCATION with geofences", e);
            googleApiClient.disconnect();
            transitionsService.stopSelf();
        }

    }

    private void handleRemoveGeofences2() {

        try {
       LocationServices.GeofencingApi.removeGeofences(
                    googleApiClient,
                    getGeofencePendingIntent()
            ).setResultCallback(new ResultCallback<Status>() {
                public void onResult(@NonNull Status status) {
                    Log.d("GeofenceRegistrationClient",
                            "handleRemoveGeofences()...onResult() REMOVE status:" + status.toString()
                    );

                    // removeOnly decides whether this removal is a step before adding or the end
                    // of the run.
                    if (!removeOnly) {
                        Log.d("GeofenceRegistrationClient",
                                "handleRemoveGeofences()...onResult()...go handleAddGeofences()"
                        );

                        // remove succeed, go "add geofences"
                        handleAddGeofences();
                     } else {
                        Log.d("GeofenceRegistrationClient",
                                "handleRemoveGeofences()...onResult()...removeOnly, STOP!!"
                        );
                        SharedPreferences prefs = context.getSharedPreferences(
                                "GEOFENCE_PREF",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Clearing the stored response means no fence set counts as registered.
                        editor.putString("GeofenceResponseStr", null);
                        editor.commit();

                        googleApiClient.disconnect();
                        transitionsService.stopSelf();
                    }
                }
            });



        } catch (Exception e) {
            // Any failure to start the removal still disconnects and stops the service, so the run
            // cannot hang.
            Log.e("GeofenceRegistrationClient", GeofenceRegistrationClient.class.getSimpleName()
                    + " remove gets error!"
            );

            googleApiClient.disconnect();
            transitionsService.stopSelf();
        }

    }

    /**
     * Runs when the GoogleApiClient object's connection fails.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Log.i("GeofenceRegistrationClient", "Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());

        // The service is stopped here without disconnecting, because the connection was never
        // established.
        transitionsService.stopSelf();
    }


    /**
     * Runs when the GoogleApiClient object's connection is suspended.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
        Log.i("GeofenceRegistrationClient", "Connection suspended");
    }


    /**
     * 1. fetch geofence from API
     * 2. populate
     * 3. handle geofence add in callback
     */
    private void fetchGeofenceFromApi2(){
        // The request is built from lastLocation, which onConnected has already checked is
        // non-null.
        final GeofenceFetchRequest request = new GeofenceFetchRequest(
                MOPKeyUtil.getDeviceToken(context),
                String.valueOf(lastLocation.getLatitude()),
                String.valueOf(lastLocation.getLongitude()),
                "");

        Log.d("GeofenceRegistrationClient", "fetchGeofenceFromApi()..." + request.toString());

        final GeofenceRestServiceClass client = new GeofenceRestServiceClass(context);
        client.fetchGeofence(request, new CardEventListener() {
            @Override
            public void OnError(Object obj) {

                // The error object is cast to ErrorBean, so the fetch service must pass one here.
                String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean) obj);
                Log.d("GeofenceRegistrationClient",
                        "fetchGeofenceFromApi()...onError(), errorCode:" + errorCode);

                // This error code turns the reconnect into a removal-only pass. Any other error
                // falls back to a default fence around the current location.
                if(errorCode.equalsIgnoreCase("4032035")){
                    removeOnly = true;
                }else{
                    GeofenceResponse response = createDefaultGeofenceResponse();
                    Gson gson = new Gson();
                    responseJson = gson.toJson(response);
                    GeofenceMiscUtil.logLong("GeofenceRegistrationClient",
                            "DEFAULT: " + responseJson);

                    populateGeofenceList(response);
                }
                // populateGeofenceList and responseJson are both set before reconnecting, because
                // the add step reads them.
                googleApiClient.connect();
            }


            @Override
            public void onSuccess(Object obj) {
                Log.d("GeofenceRegistrationClient", "fetchGeofenceFromApi()...onSuccess()!");

                // parse response and start processing it
                GeofenceResponse response = ((GeofenceResponse) obj);
                // validate response
                if(response.getExpires() == 0){
                    // Expiry is multiplied by an hour in milliseconds, so a zero would give a
                    // zero-length expiration. Twelve hours matches the default response.
                    response.setExpires(12);
                }

                Gson gson = new Gson();
                responseJson = gson.toJson(response);
                GeofenceMiscUtil.logLong("GeofenceRegistrationClient",
                        responseJson);

                populateGeofenceList(response);
                googleApiClient.connect();
            }
        });
    }

    /**
     * Fallback used when the fetch fails: only the 5000 m outer fence around the last location,
     * with no inner fences, so only leaving that area is monitored.
     */
    final GeofenceResponse createDefaultGeofenceResponse() {
        final GeofenceResponse geofencesResponse = new GeofenceResponse();
        final BaseGeofence outerfence = new BaseGeofence();
        outerfence.setLatitude(lastLocation.getLatitude());
        outerfence.setLongitude(lastLocation.getLongitude());
        outerfence.setRadius(5000.0F);
        geofencesResponse.setOuterFence(outerfence);
        geofencesResponse.setExpires(12L);
        geofencesResponse.setLoiteringDelay(10);
        geofencesResponse.setNotificationSpacer(30);
        geofencesResponse.setFences(new ArrayList<POIGeofence>());

        return geofencesResponse;

    }

}
