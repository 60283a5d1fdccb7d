/*
 * Asks a list of resolved external clients, one at a time, which authenticators they offer, and
 * turns each JSON reply into registry entries. execute2 starts a background task that sends the
 * first discover intent. Each reply comes back through sendRequest, which records it and advances
 * index, and then discoverNext sends the intent to the next client. The discovering flag gates
 * every step, finished marks that the last client has answered, and progress goes to
 * ClientDiscoveryNotifier.
 */
package callback;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.gson.Gson;

import activity2.UafBaseActivity;
import app.storage4.BackgroundTask;
import fido.protocol.Authenticator;
import fido.protocol.DiscoveryData;
import fido.uaf.client.ClientDiscoveryNotifier;
import fido.uaf.client.UafIntentType;
import fido.uaf.client.UafIntents;
import callbacks.UafError;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
public class ClientDiscoverer implements UafClient {

    private UafClient.ErrorCallback callback;
    private UafBaseActivity clientCallback;
    private ResolveInfo[] clients;
    /**
     * Index of the client being asked; it grows by one for each handled reply.
     */
    private int index = 0;
    private boolean discovering = false;
    private Boolean finished = false;
    private Gson gson = new Gson();
    /**
     * Gives the client id an AAID is bound to, or null when it is unbound.
     */
    private MidStore aaidResolver = new PreferenceMidStore();

    public ClientDiscoverer(ResolveInfo[] clients) {
        this.clients = clients;
    }

    /**
     * A reply that cannot be parsed still counts: the notifier gets null for this index and the
     * walk moves on.
     */
    private void handleDiscoveryResult(String result) {
        if (discovering) {
            DiscoveryData discoveryData = parseDiscoveryData(result);
            if (discoveryData != null) {

                IntentClientDiscovery client = new IntentClientDiscovery(discoveryData, clients[index]);
                AuthenticatorRegistry.getInstance().register(client);

                if (discoveryData.getAvailableAuthenticators() != null) {
                    for (Authenticator authenticator : discoveryData.getAvailableAuthenticators()) {
                        AuthenticatorHolder holder = new AuthenticatorHolder(authenticator);
                        AuthenticatorEntry<AuthenticatorHolder> entry = new AuthenticatorEntry<>(client, holder);
                        client.addAuthenticator(entry);

                        // Example: if client A reports an AAID the store binds to client B, the
                        // entry is still added to A, but only B may put it into
                        // AuthenticatorManager; otherwise the first client to register an AAID
                        // keeps it.
                        String mid = aaidResolver.getMid(authenticator.getAaid());

                        // Register only if the AAID is not registered yet and is not bound to another client
                        if (AuthenticatorManager.getInstance().getEntry(authenticator.getAaid()) == null &&
                                (mid == null || mid.equals(client.getId()))) {
                            FidoLogger.debug("Add Client Authenticator to registry: " + authenticator.getAaid());
                            AuthenticatorManager.getInstance().register(entry);
                        }
                    }
                }
                ClientDiscoveryNotifier.notifyResult(index, discoveryData.getAvailableAuthenticators());
            } else {
                ClientDiscoveryNotifier.notifyResult(index, null);
            }

            // With three clients, the reply at index 2 moves index to 3, which ends discovery and
            // sets finished.
            index++;
            if (index < clients.length) {
                ClientDiscoveryNotifier.notifyClientStarted(index);
            } else {
                ClientDiscoveryNotifier.notifyDiscoveryFinished();
                finished = true;
            }
        }
    }

    @Override
    public void execute2(UafBaseActivity clientCallback, UafClient.ErrorCallback callback) {
        this.clientCallback = clientCallback;
        this.callback = callback;
        // A call while discovery is running only replaces the callbacks, so later replies and
        // errors go to the newest caller.
        if (!discovering) {
            discovering = true;
            new DiscoveryTask().execute();
        }
    }


    @Override
    public void sendRequest(String result, UafError error) {
        // The result is recorded and index advanced before discoverNext, so the next intent
        // targets the following client or discovery ends.
        handleDiscoveryResult(result);
        discoverNext();
    }

    private class DiscoveryTask extends BackgroundTask {

        protected Void runDiscovery() {
            discoverNext();
            return null;
        }

        @Override
        protected Object doInBackground() {
            return runDiscovery();
        }

        @Override
        protected void onCancelled() {
            // Cleared so that later replies are ignored and execute2 can start again.
            discovering = false;
        }
    }

    /**
     * Returns null for null input or JSON Gson cannot read; the failure is logged, not thrown.
     */
    private DiscoveryData parseDiscoveryData(String data) {
        if (data == null)
            return null;
        try {
            return gson.fromJson(data, DiscoveryData.class);
        } catch (Exception e) {
            FidoLogger.error("Invalid discovery data format returned by the client.");
        }
        return null;
    }

    protected void discoverNext() {
        if (discovering) {
            try {
                if (!finished) {
                    ClientDiscoveryNotifier.notifyDiscoveryStarted();
                    Intent intent = UafIntents.createDiscoverIntent();
                    if (clients != null && clients.length > 0) {
                        ClientDiscoveryNotifier.notifyIntent(intent);
                        ClientDiscoveryNotifier.notifyClientSelected(clients[index]);
                        // Returns at once; the reply arrives later through sendRequest.
                        clientCallback.sendUafClientIntent(UafIntentType.Discover, intent, clients[index]);
                        return;
                    } else {
                        FidoLogger.debug("No acceptable FIDO Clients found on the device");
                        ClientDiscoveryNotifier.notifyDiscoveryFinished();
                        finished = true;
                    }
                }
                // Reached once finished is set, either by the last reply or by an empty client
                // list; the callback then gets a null message and cause.
                discovering = false;
                callback.onError(getVersionCode(), null, null);
            } catch (Throwable e) {
                discovering = false;
                callback.onError(getVersionCode(), "Failed to retrieve available authenticators", e);
            }
        }
    }

    @Override
    public int getVersionCode() {
        return 1;
    }
}
