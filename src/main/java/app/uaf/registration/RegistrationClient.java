/*
 * Runs the client side of a UAF registration in two stages. onSuccess and onFailure wrap the
 * caller's callbacks in a ListenerRelay and call startRegistration, which rejects null requests
 * and an uninitialised SDK, resets the shared DelegateHolder and launches a RegistrationTask. In
 * the background the task parses the single request message, sets the app id and final challenge
 * on the state, and filters registered authenticators against the request policy. On the main path
 * onFilterComplete checks retry attempts, then either hands the matches to a UafRegistration or
 * reports the error. The inProgress flag blocks overlapping runs and is cleared on completion,
 * failure and cancellation.
 */
package app.uaf.registration;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import callback.DelegateHolder;
import callback.ListenerRelay;
import activity2.Base64Util;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import uaf.client.auth.UserRetryAttemptStore;
import app.storage4.BackgroundTask;
import fido.protocol.AsmOperation;
import fido.protocol.UsernameParams;
import fido.protocol.Authenticator;
import fido.protocol.UafRequest;
import callbacks.UafError;
import callbacks.AuthenticationUiCallback;
import callbacks.UafUiCallbacks;
import callbacks.UafCallbacks2;
import app.uaf.facade.SdkManager;
import app.uaf.policy.MessageProcessor;
import app.uaf.policy.PolicyMatches;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import fido.uaf.client.UafKeyStore;
import org.garletra.uaf.asm.client.SessionStore;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import log.FidoLogger;

public class RegistrationClient implements ResultHandler, AuthenticationUiCallback {

    /**
     * Passed to buildFinalChallenge; with HTML escaping disabled, characters such as '<', '>' and
     * '=' are written as-is instead of as unicode escapes.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private AuthenticatorListener callback;
    private DelegateHolder state;
    private RegistrationTask registrationTask;
    /**
     * Set just before the task executes; every completion, failure and cancel path sets it back to
     * false so another registration can start.
     */
    private boolean inProgress = false;
    /**
     * AuthenticationUiCallback cancelAuthenticationUI() method
     */
    @Override
    public void cancelAuthenticationUI() {
        FidoLogger.debug("cancelAuthenticationUI()");
        // Covers both stages: the filter task may still be running, or it may already have handed
        // off to the registration callback.
        if (registrationTask != null) {
            FidoLogger.debug("cancelAuthenticationUI cancelling mFilterRegAuthenticatorsTask");
            registrationTask.cancel(true);
        }
        inProgress = false;

        if (callback != null) {
            callback.cancelAuthenticationUI();
        }
    }

    private class RegistrationTask extends BackgroundTask {

        private final String userName;
        private final Bundle extras;
        /**
         * Captured when the task is built, so it keeps the DelegateHolder made by resetState for
         * this run even if a later run replaces the outer field.
         */
        private final DelegateHolder state = RegistrationClient.this.state;
        /**
         * Written by performRegistration in the background and read by startFilterAuthenticators
         * only after onPostExecute.
         */
        private PolicyMatches filter;

        RegistrationTask(String userName, Bundle extras) {
            this.userName = userName;
            this.extras = extras;
        }

        /**
         * Hands the filtered authenticators to a new registration callback and relays its
         * results to the delegate.
         */
        private void startFilterAuthenticators() {
            // Stored in the outer field so cancelAuthenticationUI can reach the registration once
            // the filter task is done.
            callback = new UafRegistration();
            callback.register(state, filter,new RegistrationCallbacks(){
                @Override
                public void onCancelWithError() {
                    inProgress = false;
                }
                @Override
                public void onAuthenticationAttemptFailed(Authenticator aaId, Bundle extras) {
                    state.delegate.onAuthenticationAttemptFailed(aaId,extras);
                }

                @Override
                public void onUafRegistrationComplete(String response) {
                    inProgress = false;
                    if(state.delegate != null) state.delegate.onUafRegistrationComplete(response);
                }

                @Override
                public void onUafRegistrationFailed(UafError errorCode) {
                    inProgress = false;
                    if(state.delegate != null) state.delegate.onUafRegistrationFailed(errorCode);
                }

                @Override
                public void onUserLockWarning() {
                    state.delegate.onUserLockWarning();
                }
            });
        }

        /**
         * Handles the result of the filter step. Fails with USER_LOCKED_ON_SERVER when no user
         * retry attempts are left, continues registration when the error code is 0 and otherwise
         * reports the error to the delegate.
         *
         * @param error result of the filter step
         */
        protected void onFilterComplete(UafError error) {
            // Cleared first so a later cancelAuthenticationUI does not try to cancel a finished
            // task.
            registrationTask = null;
            FidoLogger.debug("Registration filter authenticators post execute");
            // Checked before the error code, so a locked account is reported even when filtering
            // succeeded.
            if (state.retryAttempts.getUserRetryAttempts() == 0) {
                FidoLogger.error("The user account is locked or suspended on the server");
                inProgress = false;
                state.delegate.onUafRegistrationFailed(UafError.USER_LOCKED_ON_SERVER);
                return;
            }
            // Only a code of 0 continues; any other code is passed to the delegate unchanged.
            if (error.getCode() == 0) {
                startFilterAuthenticators();
            } else {
                FidoLogger.error("Filter authenticators error. Code: " + error.getCode() + ". Message: " + error.getMessage());
                inProgress = false;
                state.delegate.onUafRegistrationFailed(error);
            }
        }

        protected UafError performRegistration() {
            MessageProcessor processor = SdkManager.getInstance().getListener();
            FidoLogger.debug("Register: " + userName);
            try {
                // The userName field holds the whole request message, since startRegistration
                // passes authenticationRequest into it.
                UafRequest[] requests = Base64Util.parseMessages(userName, Base64Util.MessageKind.Request, AsmOperation.Reg, true);
                // Zero messages and several messages both fail with PROTOCOL_ERROR.
                if(requests.length != 1){
                    FidoLogger.error("Invalid number of UAF messages in the request.");
                    throw new UafException(UafError.PROTOCOL_ERROR);
                }
                // If the parsed array is not a UsernameParams array at runtime, the cast throws
                // ClassCastException, which the Throwable catch turns into UNEXPECTED_ERROR.
                state.requests = (UsernameParams[])requests;
                state.preferredIndex = Base64Util.getMostPreferredMessageIndex(state.requests);
                state.extras = extras;
                UsernameParams request = state.getPreferredRequest();
                AuthenticatorStoreHolder.replaceExtensions(request.header.exts);
                // A null or empty appID falls back to the facet id of the SDK context.
                if(request.header.appID == null || request.header.appID.length() == 0){
                    state.appId = Base64Util.getFacetId(SdkManager.getInstance().getContext());
                } else {
                    state.appId = request.header.appID;
                }
                state.label = Base64Util.buildFinalChallenge(state.appId, request.challenge, gson);
                // Filtering has two steps: policy matching over all discovered authenticators,
                // then processResponse refines the result against the request.
                filter = processor.executeRequest(AuthenticatorRegistry.getInstance().getAuthenticators(), request.policy, state.appId, null, null);
                filter = processor.processResponse(filter, request);
                if(filter.getMatches().length == 0){
                    FidoLogger.error("No suitable authenticators found.");
                    throw new UafException(UafError.NO_SUITABLE_AUTHENTICATOR);
                }
            } catch (UafException e){
                FidoLogger.error("Registration failed. Error: [" + e.getError() + "]");
                return e.getError();
            } catch (Throwable e){
                FidoLogger.error("Exception thrown during registration");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                return UafError.UNEXPECTED_ERROR;
            }
            return UafError.NO_ERROR;
        }

        @Override
        protected Object doInBackground() {
            return performRegistration();
        }

        @Override
        protected void onCancelled() {
            // Only the current task clears shared state; a stale task cancelled after a new run
            // began leaves the new run alone.
            if (registrationTask == this) {
                inProgress = false;
                registrationTask = null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            onFilterComplete( (UafError) result);
        }
    };

    @Override
    public void onFailure(String username, Bundle extras, UafCallbacks2 registrationCallback) {
        // Thrown directly because there is no listener to report through.
        if(registrationCallback == null){
            throw new NullPointerException("registrationCallback is null");
        }
        // The boolean is stored as state.usesUafCallbacks2: true on this path, false from
        // onSuccess.
        startRegistration(username, extras, new ListenerRelay(registrationCallback), true);
    }

    @Override
    public void onSuccess(String username, Bundle extras, UafUiCallbacks registrationCallback) {
        if(registrationCallback == null){
            throw new NullPointerException("registrationCallback is null");
        }
        startRegistration(username, extras, new ListenerRelay(registrationCallback), false);
    }

    /**
     * Starts a registration task which parses the request and searches for suitable
     * authenticators. Does nothing while a task is already running.
     *
     * @param authenticationRequest UAF registration request message
     * @param keyword extras stored in the registration state
     * @param contextListener listener will receive notifications
     * @param drawableId stored in the registration state
     */
    private void startRegistration(String authenticationRequest, Bundle keyword, ListenerRelay contextListener, boolean drawableId) {
        FidoLogger.debug("**********************");
        FidoLogger.debug("SDK UAF REGISTER START");
        FidoLogger.debug("**********************");
        // While a run is active, a new request is dropped without any callback to its listener.
        if(!inProgress){
            FidoLogger.debug("Async task not running, go ahead...");
            if(!validateRequest(authenticationRequest, contextListener)){
                return;
            }
            if(!SdkManager.getInstance().isInitialized()){
                contextListener.onUafRegistrationFailed(UafError.SDK_NOT_INITIALISED);
                return;
            }
            // Runs only after both checks pass, so a rejected request leaves the previous state
            // untouched.
            resetState(contextListener,drawableId);
            registrationTask = new RegistrationTask(authenticationRequest, keyword);
            inProgress = true;
            registrationTask.execute();
        } else{
            FidoLogger.debug("Async task running, do nothing.");
        }
    }

    /**
     * Reset state before a registration step.
     *
     * @param contextListener listener will receive notifications
     * @param drawableId stored in the registration state
     */
    private void resetState(ListenerRelay contextListener, boolean drawableId) {
        registrationTask = null;
        callback = null;

        state = new DelegateHolder();
        state.delegate = contextListener;
        state.usesUafCallbacks2 = drawableId;
        state.retryAttempts = new UserRetryAttemptStore();

        // Both are singletons, so every registration start wipes their contents for all users of
        // them.
        UafKeyStore.getInstance().clear();
        SessionStore.getInstance().clear();
    }

    /**
     * Reports UNEXPECTED_ERROR to the listener when the request is null.
     *
     * @param authenticationRequest UAF registration request message
     * @param contextListener listener notified on failure
     * @return false if {@code authenticationRequest} is null
     */
    private boolean validateRequest(String authenticationRequest, ListenerRelay contextListener) {
        if (authenticationRequest == null) {
            FidoLogger.error("authenticationRequest is null");
            contextListener.onUafRegistrationFailed(UafError.UNEXPECTED_ERROR);
            return false;
        }
        return true;
    }
}
