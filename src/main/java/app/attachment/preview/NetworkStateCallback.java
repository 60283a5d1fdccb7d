/*
 * Network callback that records connectivity for the app through NetworkMonitor. A network
 * becoming available sets the flag to true, and losing one sets it to false.
 */
package app.attachment.preview;

import android.net.ConnectivityManager;
import android.net.Network;

import analytics.events2.NetworkMonitor;

class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    final ChatFragment owner;

    NetworkStateCallback(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onAvailable(Network network) {
        // getContext is called on every callback, so the fragment must still be attached; only the
        // application context is handed on.
        NetworkMonitor.setNetworkAvailable(this.owner.getContext().getApplicationContext(), true);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onLost(Network network) {
        NetworkMonitor.setNetworkAvailable(this.owner.getContext().getApplicationContext(), false);
    }
}
