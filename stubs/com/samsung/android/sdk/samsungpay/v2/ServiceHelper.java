package com.samsung.android.sdk.samsungpay.v2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stand-in for Samsung Pay's service binding helper: binds the Samsung Pay app's service by its
 * action and keeps the binder. Without the Samsung Pay app nothing answers, and the callback hears
 * that the service was not found.
 */
public class ServiceHelper {
    /** Why a binding failed. */
    public enum BindingResult {
        SERVICE_NOT_FOUND,
        SERVICE_DISCONNECTED
    }

    /** Hears the bound service's binder, or why binding failed. */
    public interface ServiceCallback {
        void onReceived(IBinder binder);

        void onFailed(BindingResult result);
    }

    protected final Context context;
    private IBinder serviceBinder;
    private ServiceConnection connection;

    public ServiceHelper(Context context) {
        this.context = context;
    }

    protected boolean isValidServiceBinder() {
        return serviceBinder != null && serviceBinder.isBinderAlive();
    }

    protected IBinder getServiceBinder() {
        return serviceBinder;
    }

    protected void createService(final ServiceCallback callback, String action) {
        Intent intent = new Intent(action);
        intent.setPackage("com.samsung.android.spay");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                serviceBinder = binder;
                callback.onReceived(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceBinder = null;
                callback.onFailed(BindingResult.SERVICE_DISCONNECTED);
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            callback.onFailed(BindingResult.SERVICE_NOT_FOUND);
        }
    }

    protected void unbindService() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        serviceBinder = null;
    }
}
