/*
 * Wraps one external client found by ClientDiscoverer. It keeps the client's parsed discovery data
 * and the ResolveInfo used to address it, and its factory overrides supply handlers that work
 * through that external app. ClientDiscoverer registers each instance and adds one entry per
 * authenticator the client reported.
 */
package callback;

import android.content.pm.ResolveInfo;

import app.deregistration.ExternalClientDeregistrationHandler;
import app.uaf.registration.ExternalUafRegistration;
import fido.protocol.ClientIdentifier;
import fido.protocol.DiscoveryData;
import uaf.client.auth.ExternalUafAuthenticator;

/**
 * Represents a client that implements an activity to handle Intents.
 */
public class IntentClientDiscovery extends AbstractAuthenticatorManager<AuthenticatorHolder> {

    private DiscoveryData discoveryData;
    private ResolveInfo resolveInfo;
    private String clientId;

    IntentClientDiscovery(DiscoveryData discoveryData, ResolveInfo resolveInfo) {
        this.discoveryData = discoveryData;
        this.resolveInfo = resolveInfo;
        // The id is built from the vendor and version the client reported, and discoveryData must
        // be non-null here. ClientDiscoverer compares this id with the client id stored for an
        // AAID to decide whether that authenticator may be registered globally.
        this.clientId = new ClientIdentifier(discoveryData.getClientVendor(), discoveryData.getClientVersion()).toString();
    }

    @Override
    protected RegistrationOperation createAuthHandler() {
        return new ExternalUafAuthenticator();
    }

    @Override
    protected DeregistrationOperation createRegistrationHandler() {
        return new ExternalClientDeregistrationHandler();
    }

    @Override
    protected ProcessOperation createTransactionHandler() {
        return new ExternalUafRegistration();
    }

    public DiscoveryData getDiscoveryData() {
        return discoveryData;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    @Override
    public String getId() {
        return clientId;
    }

    @Override
    public AuthenticatorKinds.AuthenticatorType getType() {
        return AuthenticatorKinds.AuthenticatorType.ClientWithIntentInterface;
    }
}
