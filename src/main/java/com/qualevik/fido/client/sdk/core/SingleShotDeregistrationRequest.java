package com.qualevik.fido.client.sdk.core;

import lib.fido.client.sdk.core.exception.RegistrationException;

import com.qualevik.fido.client.sdk.core.internal.FidoClientSdk;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.OperationHeader;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;

import support.fido.client.sdk.core.data.Registration;

import e.p.c.e_2;
import e.p.c.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Creates a deregistration request for deregistering either a single authenticator or multiple authenticators
 * for one or all accounts in a single shot.
 * </p>
 */
public class SingleShotDeregistrationRequest {

    /**
     * Built on first use by getGson and then reused; a value already assigned to this public field
     * is used as it is.
     */
    public e_2 gson;
    public DeregistrationRequest[] requests;
    public List<Extension> extensions;
    
    public SingleShotDeregistrationRequest(
            final String serverDataId,
            final String aaid) throws Exception {

        // Checked before any store lookup, so a null AAID fails with IllegalArgumentException
        // instead of reaching the registration store.
        if (aaid == null) {
            throw new IllegalArgumentException("aaid is null.");
        }

        // Falls back to this application's facet ID when none is given.
        String facetId;
        // Null and empty both fall back to the application's facet ID; the fallback is used only
        // to scope the registration lookup.
        if (serverDataId != null && serverDataId.length() != 0) {
            facetId = serverDataId;
        } else {
            facetId = UafMessageUtils.getFacetId(FidoClientSdk.getInstance().getContext());
        }

        // Always exactly one request; toString attaches extensions to element 0 only.
        requests = new DeregistrationRequest[1];
        requests[0] = new DeregistrationRequest();
        // The header takes serverDataId as given, so its appID may be null or empty even when the
        // lookup used the fallback facet ID.
        requests[0].header = createHeader(serverDataId);
        // Throws RegistrationException when nothing matches, so a constructed instance always
        // lists at least one authenticator.
        requests[0].authenticators = collectAuthenticatorsForAaid(facetId, aaid);

    }

    /**
     * Same as the constructor above but narrowed to one account. The aaid check runs before the
     * username check, so with both null the AAID message is thrown.
     */
    public SingleShotDeregistrationRequest(
            final String serverDataId,
            final String username,
            final String aaid) throws Exception {

        if (aaid == null) {
            throw new IllegalArgumentException("aaid is null.");
        }

        if (username == null) {
            throw new IllegalArgumentException("username is null.");
        }

        // Falls back to this application's facet ID when none is given.
        String facetId;
        if (serverDataId != null && serverDataId.length() != 0) {
            facetId = serverDataId;
        } else {
            facetId = UafMessageUtils.getFacetId(FidoClientSdk.getInstance().getContext());
        }

        requests = new DeregistrationRequest[1];
        requests[0] = new DeregistrationRequest();
        requests[0].header = createHeader(serverDataId);
        requests[0].authenticators = collectAuthenticatorsForAccount(facetId, username, aaid);

    }
    
    /**
     * Creates and returns an operation header for deregistration.
     *
     * @return An operation header for deregistration.
     */
    private OperationHeader createHeader(final String serverDataId) {
        
        OperationHeader header = new OperationHeader();
        header.op = Operation.Dereg;
        // The protocol version is fixed at 1.0 for every deregistration header.
        header.upv = new Version(1, 0);
        header.appID = serverDataId;
        
        return header;
    }
    
    /**
     * Lazy creates and returns the JSON marshaller.
     *
     * @return The JSON marshaller.
     */
    private e_2 getGson() {
        
        if (gson == null) {
            
            final f_2 gsonBldr = new f_2();
            gsonBldr.b();
            
            gson = gsonBldr.a();
        }
        
        return gson;
    }

    /**
     * Queries the registrations repository for all the registrations that match the AAID and appId.
     * @param facetId The facet id used as appId.
     * @param aaid Authenticator's AAID.
     * @return Array of deregistration authenticators.
     * @throws RegistrationException If no registrations are found.
     */
    private DeregisterAuthenticator[] collectAuthenticatorsForAaid(
            final String facetId,
            final String aaid) throws RegistrationException {

        Registration[] registrations = FidoClientSdk.getInstance().getRegistrationStore().getRegistrations(aaid, facetId);
        // A null result and an empty array are treated alike.
        if (registrations == null || registrations.length == 0) {
            throw new RegistrationException("No registrations found for AAID: " + aaid + " and appID: " + facetId);
        }

        return toDeregisterAuthenticators(registrations);
    }

    /**
     * Queries the registrations repository to find all the registrations for the username, AAID and appId.
     * There may be more than one registration for the same account/AAID if the same account was used to register
     * multiple key IDs.
     * @param facetId The facet id used as appId.
     * @param username The username detailing the account.
     * @param aaid The authenticator's AAID.
     * @return Array of deregistration authenticators.
     * @throws RegistrationException If no registrations are found.
     */
    private DeregisterAuthenticator[] collectAuthenticatorsForAccount(
            final String facetId,
            final String username,
            final String aaid) throws RegistrationException {

        Registration[] registrations = FidoClientSdk.getInstance().getRegistrationStore().getRegistrations(aaid, facetId, username);
        if (registrations == null || registrations.length == 0) {
            throw new RegistrationException("No registrations found for AAID: " + aaid + ", appID: " + facetId + " and username: " + username);
        }

        return toDeregisterAuthenticators(registrations);
    }

    /**
     * Builds the deregistration authenticators array from the registrations array.
     * @param registrations The registrations.
     * @return The deregistration authenticators array.
     */
    private DeregisterAuthenticator[] toDeregisterAuthenticators(Registration[] registrations) {
        List<DeregisterAuthenticator> deregList = new ArrayList<DeregisterAuthenticator>();
        // One entry per registration, in store order. For example, two registrations for the same
        // AAID with different key IDs give two entries with the same aaid.
        for (Registration registration : registrations) {
            DeregisterAuthenticator dereg = new DeregisterAuthenticator();
            dereg.aaid = registration.getAaid();
            dereg.keyID = registration.getKeyId();
            deregList.add(dereg);
        }
        DeregisterAuthenticator[] deregAuthenticators = deregList.toArray(new DeregisterAuthenticator[deregList.size()]);
        return deregAuthenticators;
    }

    /**
     * Creates and returns a deregistration request for deregistering an authenticator for all accounts.
     *
     * @param aaid
     *            The authenticator AAID.  Cannot be <b>null</b>.
     * @param facetId
     *            The facet id.
     * @return A deregistration request.
     * @throws Exception
     *             An error.
     */
    public static SingleShotDeregistrationRequest createWithAuthenticatorForAllAccounts(final String facetId, final String aaid) throws Exception {
        // Argument order is facetId then aaid, matching the two-argument constructor.
        return new SingleShotDeregistrationRequest(facetId, aaid);
    }

    /**
     * Creates and returns a deregistration request for deregistering an authenticator for a single account.
     *
     * @param username
     *            The user's account name.
     * @param aaid
     *            The authenticator AAID.  Cannot be <b>null</b>.
     * @param facetId
     *            The facet id.
     * @return A deregistration request.
     * @throws Exception
     *             An error.
     */
    public static SingleShotDeregistrationRequest createWithAuthenticatorForSingleAccount(final String facetId, final String username, final String aaid) throws Exception {
        return new SingleShotDeregistrationRequest(facetId, username, aaid);
    }
    
    /**
     * Adds an extension.   
     *
     * @param extId
     *            The extension id.  Cannot be <b>null</b>.
     * @param extData
     *            The extension data.  Cannot be <b>null</b>.
     * @return This instance.
     */
    public SingleShotDeregistrationRequest addExtension(final String extId, final String extData) {
        // Defaults fail_if_unknown to false.
        return addExtension(extId, extData, false);
    }
    
    /**
     * Adds an extension.   
     *
     * @param extId
     *            The extension id.  Cannot be <b>null</b>.
     * @param extData
     *            The extension data.  Cannot be <b>null</b>.
     * @param extFailIfUnknown
     *            The fail if unknown value.  
     * @return This instance.
     */
    public SingleShotDeregistrationRequest addExtension(final String extId, final String extData, final boolean extFailIfUnknown) {

        if (extId == null) {
            throw new IllegalArgumentException("id is null.");
        }
        
        if (extData == null) {
            throw new IllegalArgumentException("data is null.");
        }

        // Created on the first add, so the list stays null until then and toString leaves
        // header.exts untouched.
        if (extensions == null) {
            extensions = new ArrayList<Extension>();
        }

        Extension extension = new Extension();
        
        extension.id = extId;
        extension.data = extData;
        extension.fail_if_unknown = extFailIfUnknown;

        // Ids are not checked for duplicates; each call appends in call order.
        extensions.add(extension);

        return this;
    }

    @Override
    public String toString() {

        if (extensions != null) {
            // Copied on every call, so extensions added after an earlier toString appear in later
            // output.
            requests[0].header.exts = extensions.toArray(new Extension[extensions.size()]);
        }

        // The whole one-element requests array is handed to the marshaller, not requests[0] alone.
        return getGson().a(requests);
    }
}
