/*
 * Turns a free-text place name into latitude and longitude for JavaScript using the platform
 * Geocoder. The constructor creates one Geocoder with the default locale, and every getCoordinate
 * call reuses it. Each call checks that a geocoder is present, asks for at most one match, and
 * resolves a map holding the two coordinates, or rejects with a string code.
 */
package com.mellenix.mobile.core.common.modules;

import android.location.Address;
import android.location.Geocoder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoderModule extends ReactContextBaseJavaModule {

    private Geocoder geocoder;

    public GeoCoderModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        // The default locale is captured here, so a later locale change does not affect lookups
        // made by this instance.
        geocoder = new Geocoder(reactApplicationContext, Locale.getDefault());
    }

    @ReactMethod
    public void getCoordinate(final String locationName, final Promise promise) {
        if (!Geocoder.isPresent()) {
            promise.reject("NOT_AVAILABLE", "Geocoder not available for this platform");
            return;
        }
        try {
            // A maxResults of 1 means only the first match is used; the lookup runs synchronously
            // on the calling thread.
            List<Address> addresses = geocoder.getFromLocationName(locationName, 1);
            // A null list and an empty list are both treated as no match, with the same code used
            // when no geocoder is present.
            if (addresses == null || addresses.isEmpty()){
                promise.reject("NOT_AVAILABLE", "No coordinates were found for address given");
                return;
            }
            Address resultLoc = addresses.get(0);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("latitude", resultLoc.getLatitude());
            writableMap.putDouble("longitude", resultLoc.getLongitude());
            promise.resolve(writableMap);

        } catch (IOException e) {
            promise.reject("IO_EXCEPTION", "Something went wrong. Please try after sometime.");
        }
    }

    @Override
    public String getName() {
        return "GeocoderModule";
    }
}
