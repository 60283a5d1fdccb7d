/*
 * Connects to the Tap and Pay API through a GoogleApiClient kept in a static field, with a lazily
 * created shared instance acting as the client's connection listener. connectTapAndPay detaches
 * and disconnects any earlier client, then builds and connects a new one. The outcome arrives
 * later through onConnected, onConnectionFailed or onConnectionSuspended.
 */
package com.talrolio.mobile.common.ewallet;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.tapandpay.TapAndPay;

/** Connector class for Android Pay (Tap and Pay)
 *
 *
 */
public class AndroidPayConnectivity implements ConnectionCallbacks,
        OnConnectionFailedListener {


    /**
     * Static, so one client is shared by every instance, and each connectTapAndPay call replaces
     * it.
     */
    public static GoogleApiClient apiClient;
    private final static String TAG = AndroidPayConnectivity.class.getName();

    private final long timeoutMs = 1000;

    private static AndroidPayConnectivity instance = null;

    Context context = null;

    String pendingToken = null;

    String pendingAccount = null;
    String pendingMessage = null;
    int connectionAttempts = 0;
    boolean connecting = false;

    boolean connected = false;

    private static boolean initialized = false;


    /**
     * Constructor
     *
     */
    public AndroidPayConnectivity(Context context){
        this.context = context;

    }

    /***
     *
     * Get the single instance of this class, creating it on first use
     *
     */
    public static AndroidPayConnectivity getInstance(Context context){
        // Only the first caller's context is stored. The context passed on later calls is ignored.
        if( null == instance ){
            instance = new AndroidPayConnectivity(context);
        }
        return instance;
    }




    @Override
    public void onConnectionFailed(ConnectionResult result) {


    }

    @Override
    public void onConnected(Bundle connectionHint) {
            Log.d("AndroidPayConnectivity", "connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }




    public void connectTapAndPay(Context context){

        // Unregistering before disconnecting stops the old client from calling back into this
        // object, so only the new client's results reach it.
        if (apiClient != null) {
            apiClient.unregisterConnectionCallbacks(this);
            apiClient.unregisterConnectionFailedListener(this);
            apiClient.disconnect();
        }
        // The client is built from the context argument, not from the stored field.
        apiClient =  new GoogleApiClient.Builder(context)
                    .addApi(TapAndPay.TAP_AND_PAY_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();



        // connect returns at once, and the result comes later through the callbacks registered
        // above.
        apiClient.connect();

    }

}
