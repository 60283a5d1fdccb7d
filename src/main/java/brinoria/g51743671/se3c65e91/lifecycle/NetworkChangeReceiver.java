/*
 * Broadcast receiver that, on a connectivity-change intent, checks whether the device is connected
 * and passes that boolean to each registered listener in the order they were added. Listeners are
 * kept in a plain list that addListener, removeListener and clearListeners manage.
 */
package brinoria.g51743671.se3c65e91.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Collection;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.Network2;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final Logger LOGGER = LoggerFactory.getLogger(NetworkChangeReceiver.class);

    /**
     * An ArrayList, so a listener added twice is notified twice, and removeListener drops only one
     * occurrence.
     */
    public Collection<ConnectivityListener> listeners = new ArrayList<>();

    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(ConnectivityListener callback) {
        listeners.remove(callback);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Logged for every intent, including other actions, which are then ignored.
        LOGGER.log('i', "Network connectivity change");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Computed once, so every listener receives the same value.
            boolean connected = Network2.isConnected(context);
            for (ConnectivityListener listener : listeners) {
                try {
                    listener.onConnectivityChanged(connected);
                } catch (Throwable t) {
                    LOGGER.log('i', "Error when notifying listener of type %s", listener.getClass());
                }
            }
        }
    }

    public void addListener(ConnectivityListener callback) {
        listeners.add(callback);
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }
}
