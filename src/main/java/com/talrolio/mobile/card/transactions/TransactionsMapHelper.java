package com.talrolio.mobile.card.transactions;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.List;

/**
 * A helper class for using the Google Maps functionality to display transaction locations.
 */
public class TransactionsMapHelper {
    private static final String TAG = TransactionsMapHelper.class.getSimpleName();
    private TransactionsMapResult resultHandler;
    private CardNavigationRootActivity cnra;

    /**
     * An interface for obtaining the result of the helper's map operations.
     */
    public interface TransactionsMapResult {
        public static final int OK = 0; //Successful geocoding.
        public static final int MAPS_NOT_AVAILABLE = 1; //Google maps not available
        public static final int GEOCODE_FAILURE = 2; //Could not geocode address
        /**
         * Reported after the Play Services error dialog has been shown, so the user may resolve
         * the problem and try again.
         */
        public static final int MAPS_NOT_AVAILABLE_RECOVERABLE = 3;

        public void onTransactionsMapResult(int result);
    }

    /**
     * Inner class for holding geocoding results.
     */
    private class ResultHolder {
        Address address;
        String merchantName;
        String merchantDetail;
    }

    /**
     * Constructor.
     * 
     * @param handler
     *            TransactionsMapResult to obtain status result
     * @param cnra
     *            CardNavigationRootActivity for showing dialogs
     */
    public TransactionsMapHelper(final TransactionsMapResult handler,
            final CardNavigationRootActivity cnra) {
        this.cnra = cnra;
        this.resultHandler = handler;
    }

    /**
     * Initiates the geocoding of the address and presents a Google map
     * indicating the geocoded location.
     * 
     * @param address
     *            String representing the address to geocode
     * @param name
     *            String representing an (optional) merchant name
     * @param detail
     *            String representing an (optional) degree of address detail
     */
    public void getMapForAddress(final String address, final String name,
            final String detail) {
        //Check for Google Play Services availability first...
        if (!checkServices()) {
            // The handler has already been notified inside checkServices. Checking before the
            // spinner is shown means this early return never leaves a spinner on screen.
            return;
        }

        //Then go forward with geocoding...
        Utils.showSpinner(cnra, cnra.getResources().getString(R.string.cd_default_dialogtitle),
                cnra.getResources().getString(R.string.cd_default_dialogmessage));
        // The order address, name, detail must match params[0..2] in doInBackground.
        new GeocodeAddress().execute(address, name, detail);
    }

    /**
     * AsyncTask for geocoding an address.
     */
    private class GeocodeAddress extends AsyncTask<String, Void, ResultHolder> {
        /**
         * Every failure path calls returnResult from the worker thread and then returns null, so
         * onPostExecute only hides the spinner. The handler must therefore not touch views
         * directly.
         */
        @Override
        protected ResultHolder doInBackground(final String... params) {

            // With no geocoder backend on the device, this is reported with the same code as
            // missing Play Services.
            if (!Geocoder.isPresent()) {
                returnResult(TransactionsMapResult.MAPS_NOT_AVAILABLE);
                return null;
            }

            final Geocoder geocoder = new Geocoder(cnra);
            final String address = params[0];

            Utils.log(TAG, "Geocoding for address " + address);
            List<Address> addresses;
            try {
                // At most one match is requested, and only the first is used. Network or backend
                // errors arrive as IOException.
                addresses = geocoder.getFromLocationName(address, 1);
            } catch (final IOException e) {
                returnResult(TransactionsMapResult.GEOCODE_FAILURE);
                return null;
            }
            if (addresses == null || addresses.size() == 0) {
                returnResult(TransactionsMapResult.GEOCODE_FAILURE);
                return null;
            }
            final Address goodAddress = addresses.get(0);
            final ResultHolder rh = new ResultHolder();
            rh.address = goodAddress;
            rh.merchantName = params[1];
            rh.merchantDetail = params[2];
            return rh;
        }

        @Override
        protected void onPostExecute(final ResultHolder rh) {
            // A null holder means the handler was already told of the failure, so only the spinner
            // is left to clear.
            if (rh == null || rh.address == null) {
                Utils.hideSpinner();
                return;
            }

            final TransactionsMapFragment f = new TransactionsMapFragment();
            final Bundle b = new Bundle();
            b.putDouble("LAT", rh.address.getLatitude());
            b.putDouble("LON", rh.address.getLongitude());
            // NAME and DETAIL may be null, since both are optional in getMapForAddress.
            b.putString("NAME", rh.merchantName);
            b.putString("DETAIL", rh.merchantDetail);
            f.setArguments(b);
            cnra.makeFragmentVisible(f);
        }
    }

    /**
     * Returns a result code to the interested caller.
     * 
     * @param result
     *            Integer representing the result status.
     */
    private void returnResult(final int result) {
        resultHandler.onTransactionsMapResult(result);
    }

    /**
     * Checks the availability of Google Play Services for accessing Google Maps.
     * 
     * @return <br/>
     *         true - Google Play Services are present and up to date <br/>
     *         false - Google Play Services are not available
     */
    private boolean checkServices() {

        final int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.cnra);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
            final Dialog d = GooglePlayServicesUtil
                    .getErrorDialog(result, this.cnra, 1 /* Request code */);
            d.show();
            returnResult(TransactionsMapResult.MAPS_NOT_AVAILABLE_RECOVERABLE);
            return false;
        } else {
            returnResult(TransactionsMapResult.MAPS_NOT_AVAILABLE);
            return false;
        }
    }
}
