/*
 * Drives location updates through GooglePlayServicesBridge with one atomic state value. start
 * builds the client in IDLE, and onServiceConnected moves IDLE to CONNECTED. After that, every
 * setEnabled call and every successful result re-runs updateLocationState. Requesting updates
 * moves CONNECTED to STARTING, and a successful result moves it on to ACTIVE; releasing moves
 * ACTIVE to STOPPING, and a successful result moves it back to CONNECTED, while a failed result
 * undoes the pending step. stop and onConnectionFailed set FAILED, from which no compareAndSet
 * succeeds until start resets the state to IDLE.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LocationCollector implements GooglePlayServicesBridge.ConnectionListener {
    /**
     * FAILED is the only negative state, so isActive counts every other state above zero.
     */
    private final static int STATE_FAILED = -1;
    private final static int STATE_IDLE = 0;
    private final static int STATE_CONNECTED = 1;
    private final static int STATE_STARTING = 2;
    private final static int STATE_ACTIVE = 3;
    private final static int STATE_STOPPING = 4;

    private final static String TAG = TmxLog.buildTag(LocationCollector.class);

    private HandlerThread handlerThread = null;
    private GooglePlayServicesBridge.LocationSession connection;
    private LocationConfig config;
    private LocationResultListener listener;

    /**
     * Result callbacks read this through updateLocationState, so the latest setEnabled value must
     * be visible to them.
     */
    private volatile boolean enabled = false;

    private final AtomicInteger state = new AtomicInteger(STATE_IDLE);
    private Context context = null;

    /**
     * Handles listener calls made through a reflection proxy: onLocationChanged passes its first
     * argument to config as a Location. Once stop clears connection, isConfigured is false and
     * such calls are dropped.
     */
    private class LocationListenerProxy implements  InvocationHandler {

        @Override
        @Nullable
        public Object invoke(Object proxy, @Nonnull Method method, @Nullable Object[] args) throws Throwable {
            final String methodName = method.getName();
            if ("onLocationChanged".equals(methodName)) {
                if (!isConfigured()) {
                    return null;
                }
                if (null != args && args.length > 0) {
                    final Location loc = (Location) args[0];
                    config.onLocationChanged(loc);
                }
                return null;
            } else {
                return GooglePlayServicesBridge.handleObjectMethod(this, method, args);
            }
        }
    }

    /**
     * success is true for a requestLocationUpdates call and false for a removeLocationUpdates
     * call, and it picks which transition onResult applies.
     */
    private class ResultCallback implements InvocationHandler {

        public final boolean success;

        public ResultCallback(final boolean success) {
            super();
            this.success = success;
        }

        @Nullable
        @Override
        public Object invoke(Object proxy, @Nonnull Method method, @Nullable Object[] args) throws Throwable {
            final String methodName = method.getName();
            if ("onResult".equals(methodName)) {
                if (null != args && args.length > 0) {
                    if (GooglePlayServicesBridge.isResultSuccess(args[0])) {
                        handleResult(success);
                    } else {
                        // A failed result reverts the pending step (STARTING to CONNECTED, or
                        // STOPPING to ACTIVE) without re-running updateLocationState.
                        updateState(success);
                    }
                }
                return null;
            }
            return GooglePlayServicesBridge.handleObjectMethod(this, method, args);
        }

        private void updateState(final boolean success) {
           if (!isConfigured()){
               return;
           }
           if (success) {
                state.compareAndSet(STATE_STARTING, STATE_CONNECTED);
            } else {
                state.compareAndSet(STATE_STOPPING, STATE_ACTIVE);
            }
       }

        private void handleResult(final boolean success) {
            if (!isConfigured()){
                return;
            }
            if (success) {
                // Only the callback that wins the STARTING to ACTIVE transition notifies the
                // listener, so a repeated result cannot fire onLocationStarted twice.
                if (state.compareAndSet(STATE_STARTING, STATE_ACTIVE)){
                    listener.onLocationStarted();
                }
            } else {
                state.compareAndSet(STATE_STOPPING, STATE_CONNECTED);
            }

            // A setEnabled call made while STARTING or STOPPING finds no transition to take, so
            // the flag is applied again here; for example, disabling during STARTING releases
            // right after ACTIVE is reached.
            updateLocationState();
        }
    }

    private boolean isConfigured(){
        return null != connection && null != config && null != listener;
    }

    private void releaseLocation() {
        if (!isConfigured()){
            return;
        }
        if (state.compareAndSet(STATE_ACTIVE, STATE_STOPPING)) {
            connection.removeLocationUpdates(new ResultCallback(false));
        }
    }

    private void startIfPermitted(){
        if (!isConfigured()){
            return;
        }

        //  Do we have any location permissions?
        boolean canUseLocation = false;
        final AndroidCompat.PermissionChecker permissionChecker = new AndroidCompat.PermissionChecker(context);
        final boolean hasFineLocation = permissionChecker.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
        final boolean hasCoarseLocation = permissionChecker.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());
        if (hasFineLocation || hasCoarseLocation) {
            canUseLocation = true;
        }
        // Either fine or coarse permission is enough. The compare-and-set means one request per
        // CONNECTED state, and updates are delivered on handlerThread's looper.
        if (canUseLocation && state.compareAndSet(STATE_CONNECTED, STATE_STARTING)) {
            connection.requestLocationUpdates(new ResultCallback(true), handlerThread.getLooper());
        }
    }

    private void updateLocationState(){
        if (enabled) {
            startIfPermitted();
        } else {
            releaseLocation();
        }
    }

    /**
     * Before start or after stop, this only records the flag; it takes effect once
     * onServiceConnected reaches CONNECTED.
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        updateLocationState();
    }

    public void stop(){
        if(null != connection){
            // FAILED is set before disconnecting so that no transition can begin, and clearing
            // connection makes later callbacks return early.
            state.set(STATE_FAILED);
            connection.disconnect();
            connection = null;
        }
    }

    public boolean isActive(){
        // True for CONNECTED, STARTING, ACTIVE and STOPPING, not only while updates are flowing.
        return state.get() > 0;
    }

    /**
     * A null context returns false and leaves every field unchanged. handlerThread must already be
     * started, because its looper backs both the client's Handler and later update requests.
     */
    public boolean start(final Context context, final long updateInterval, final long fatestInterval, final int priority, final LocationConfig config, final LocationResultListener listener, final HandlerThread handlerThread) {
        boolean bResult = false;
        if (context == null) {
            TmxLog.logUnexpectedErrorPlain(TAG, "Null context");
            return false;
        }

        this.listener = listener;
        this.config = config;
        this.handlerThread = handlerThread;
        this.context = context;

        state.set(STATE_IDLE);
        connection = GooglePlayServicesBridge.createLocationClient(context, updateInterval, fatestInterval, priority, this, new LocationListenerProxy(), new LocationListenerProxy(), new Handler(this.handlerThread.getLooper()));
        if (null != connection) {
            bResult = true;
        }
        return bResult;
    }

    @Override
    public void onConnectionFailed() {
        state.set(STATE_FAILED);
    }

    @Override
    public void onServiceConnected() {
        // Only a connection made from IDLE proceeds; one that arrives after stop or a failure is
        // ignored.
        if (state.compareAndSet(STATE_IDLE, STATE_CONNECTED)) {
            updateLocationState();
        }
    }
}
