/*
 * Forwards UAF authentication to an external UAF client app. startRegistration sets up the base
 * state and calls authenticate, which builds one TransactionRequest per item of the auth handle,
 * serializes them to JSON and starts UafClientAuthenticateActivity after registering this object
 * with AuthCallbackNotifier. The outcome returns through onUafAuthenticationComplete or
 * onUafAuthenticationFailed. On success, the raw response goes to UafKeyStore, then
 * AuthenticationTask parses it, binds the assertions and checks the final challenge parameters
 * before calling onResponse or onFailure on the listener. authTask holds the task that is running
 * and is cleared when it finishes or is cancelled.
 */
package uaf.client.auth;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.SignatureException;

import fido.uaf.client.UafIntents;
import fido.uaf.client.UafKeyStore;
import callback.AaidList;
import callback.AsmRequest;
import callback.AuthenticatorHolder;
import callback.IntentClientDiscovery;
import callback.ItemListHolder;
import callback.RegistrationOperation;
import callbacks.AuthenticationListener;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import com.quanenix.fido.uaf.sdk.extensions.UafRegistry;
import log.FidoLogger;
import app.uaf.policy.AaidPolicies;
import fido.protocol.TransactionRequest;
import fido.protocol.AuthenticationAssertions;
import app.storage4.BackgroundTask;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

/**
 * Forwards requests to an external UAF Client for processing.
 *
 */
public class ExternalUafAuthenticator extends AbstractAssertionHandler<AuthenticatorHolder>
        implements AuthenticationListener {

    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Set by startAuthentication and set back to null by onAuthenticationResult or onCancelled.
     */
    protected ExternalUafAuthenticator.AuthenticationTask authTask;

    /**
     * Starts the processing of the authentication responses.
     * @param responseJson UAF authentication response from external client. 
     */
    protected void startAuthentication(final String responseJson) {
        // Replaces any earlier reference without cancelling the earlier task.
        authTask = new ExternalUafAuthenticator.AuthenticationTask(responseJson);
        authTask.execute();
    }


    /**
     * Builds the requests sent to the external UAF client
     * @return an array of requests
     */
    protected TransactionRequest[] buildRequests() {
        AsmRequest authRequest = getAuthHandle();

        TransactionRequest[] authenticators = authRequest.items;

        // The output array has the same length and order as the handle's items. An empty items
        // array yields an empty request array.
        TransactionRequest[] requests = new TransactionRequest[authenticators.length];

        for (int i = 0; i < authenticators.length; i++) {
            TransactionRequest base = new TransactionRequest();
            // The header is assigned by reference, so the upv and exts set below are also written
            // into the handle's own item header.
            base.header = authenticators[i].header;

            // When strict UPV mode is off, the version is picked from the client's discovery data.
            // A null pick means no usable version and aborts with UNSUPPORTED_VERSION. getKinds()
            // must be an IntentClientDiscovery here, otherwise the cast fails and authenticate
            // reports UNEXPECTED_ERROR.
            if (!UafIntents.isStrictUpv()) {
                base.header.upv = UafIntents.selectUafVersion(((IntentClientDiscovery) getKinds()).getDiscoveryData());
                if (base.header.upv == null) {
                    throw new UafException(UafError.UNSUPPORTED_VERSION);
                }
            }

            base.header.exts = UafRegistry.getProcessor().encryptFields(authenticators[i].header.exts);
            base.challenge = authenticators[i].challenge;

            // Tests the handle's current item rather than item i, so every request either copies
            // its own transaction or none do.
            if (getAuthHandle().getCurrent().transaction != null) {
                base.transaction = authenticators[i].transaction;
            }

            // The policy is narrowed by filterByAaidList using the manager and the request's
            // index.
            base.policy = AaidPolicies.filterByAaidList(authenticators[i].policy, getManager(), authRequest.index);
            requests[i] = base;
        }
        return requests;
    }

    protected void authenticate() {
        // A UafException, such as UNSUPPORTED_VERSION from buildRequests, is reported with its own
        // error. Any other exception is reported to the listener as UNEXPECTED_ERROR.
        try {
            sendRequest(buildRequests());
        } catch (UafException e) {
            FidoLogger.error("Authentication request failed. Error: [" + e.getError() + "]");
            getListener().onFailure(wrapError(e.getError()));
        } catch (Exception e) {
            FidoLogger.error("Exception thrown while attempting to perform authentication: " + getAuthHandle().getCurrent().toString());
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            getListener().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
        }
    }

    @Override
    public void onUafAuthenticationComplete(String responseJson) {
        FidoLogger.debug("UAF authentication on external UAF client succeeded.");

        // The raw response is handed to UafKeyStore, keyed by the external client's id, before it
        // is parsed in the background.
        UafKeyStore.getInstance().saveResponse(getKinds().getId(), responseJson);

        startAuthentication(responseJson);
    }

    @Override
    public void onUafAuthenticationFailed(UafError error) {
        FidoLogger.error("UAF authentication on external UAF client failed. Code: " + error.getCode() + ", Message: " + error.getMessage());
        getListener().onFailure(wrapError(error));
    }

    @Override
    public void startRegistration(AaidList aaidList, AsmRequest asmRequest, RegistrationOperation.RegistrationCallback registrationCallback) {
        super.startRegistration(aaidList, asmRequest, registrationCallback);
        // Registration takes the same external-client path. The base state must be set first
        // because buildRequests reads the auth handle and kinds.
        authenticate();
    }

    /*
     * When the error is for a specfic authenticator, wrap
     * in an error with the aaid and vendor name information.
     */
    protected UafError wrapError(UafError error) {
        UafError errorToSend = error;

        // Only wraps when there is exactly one AAID. With zero or several, the error passes
        // through unchanged. For example, AAIDs ["X"] produce an error that carries the registry's
        // authenticator entry for "X".
        if (getAaids().length == 1) {
            errorToSend = new UafError(error, AuthenticatorRegistry.getInstance().findAuthenticator(getAaids()[0]));
        }
        return errorToSend;
    }

    protected void sendRequest(TransactionRequest[] request) {
        FidoLogger.debug("Send authentication request message to external UAF client: " + getKinds().getId());
        String json = gson.toJson(request);
        FidoLogger.debug("Authentication request message: " + json);

        // The listener is registered before the activity starts, so results the activity posts
        // through the notifier can reach this instance.
        AuthCallbackNotifier.getInstance().setListener(this);
        Intent intent = new Intent(SdkManager.getInstance().getContext(), UafClientAuthenticateActivity.class);
        intent.putExtra(UafClientAuthenticateActivity.EXTRA_AUTHENTICATION_REQUEST, json);
        intent.putExtra(UafClientAuthenticateActivity.EXTRA_UAF_CLIENT_IDENTIFIER, getKinds().getId());

        // Android requires this flag when startActivity is called from a context that is not an
        // Activity, which the SDK context may be.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getInstance().getContext().startActivity(intent);
    }

    /**
     * doInBackground returns the UafError from finaliseAuthentication, and onPostExecute passes it
     * to onAuthenticationResult.
     */
    protected class AuthenticationTask extends BackgroundTask {
        private String responseJson;

        AuthenticationTask(final String responseJson) {
            this.responseJson = responseJson;
        }

        protected void onAuthenticationResult(UafError result) {
            authTask = null;
            FidoLogger.debug("Finalise Authentication post execute");

            if (result.getCode() == 0) {
                // On success the listener gets the handle's status and a new list copied from
                // getGroups().
                getListener().onResponse(getAuthHandle().status, new ItemListHolder<AssertionHolder>(new java.util.ArrayList<AssertionHolder>(getGroups())));
            } else {
                FidoLogger.error("Finalise authentication error. Code: " + result.getCode() + ". Message: " + result.getMessage());
                getListener().onFailure(wrapError(result));
            }
        }

        /**
         * Never throws, so the task always yields a UafError. A UafException keeps its own error,
         * a SignatureException maps to USER_NOT_RESPONSIVE, and anything else maps to
         * UNEXPECTED_ERROR.
         */
        protected UafError finaliseAuthentication() {
            try {
                processFinalResponse();
                return UafError.NO_ERROR;
            } catch (UafException e) {
                FidoLogger.error("Finalise authentication failed. Error: [" + e.getError() + "]");
                return e.getError();
            } catch (SignatureException e) {
                FidoLogger.error("Authentication signature exception.");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                return UafError.USER_NOT_RESPONSIVE;
            } catch (Throwable th) {
                FidoLogger.error("Exception thrown during finalise authentication.");
                FidoLogger.error(FidoLogger.stackTraceOf(th));
                return UafError.UNEXPECTED_ERROR;
            }
        }

        protected void processFinalResponse() throws Exception {
            // Only the first parsed element is used. An empty array or null JSON fails on
            // responses[0] and ends as UNEXPECTED_ERROR.
            AuthenticationAssertions[] responses = gson.fromJson(responseJson, AuthenticationAssertions[].class);

            // The binding happens before the final challenge check, so the groups are already
            // updated even if a PROTOCOL_ERROR follows.
            new AssertionBinder(responses[0], getAuthHandle().policy).onResults(getGroups());

            // Check for same FC results. All authenticators must have the same FC.
            if (!getAuthHandle().fcParams.equals(responses[0].fcParams)) {
                // The first differing value is adopted and later ones must match it. For example,
                // a handle holding "A" that is not yet set receives "B" and keeps "B" as set; a
                // later "C" then throws PROTOCOL_ERROR.
                if (getAuthHandle().fcParamsSet) {
                    // FCs have already been set and are different. A protocol error has happened.
                    FidoLogger.error("External clients returned different final challenges. FC1: " + getAuthHandle().fcParams + ", FC2: " + responses[0].fcParams);
                    FidoLogger.debug("External clients use different fcParams");
                    throw new UafException(UafError.PROTOCOL_ERROR);
                } else {
                    // Assign FCs from the first external authenticator.
                    getAuthHandle().fcParams = responses[0].fcParams;
                    getAuthHandle().fcParamsSet = true;
                }
            }
        }

        @Override
        protected Object doInBackground() {
            return finaliseAuthentication();
        }

        @Override
        protected void onCancelled() {
            // A cancelled task only drops its reference and reports nothing to the listener.
            authTask = null;
        }

        @Override
        protected void onPostExecute(final Object result) {
            onAuthenticationResult((UafError) result);
        }
    }
}
