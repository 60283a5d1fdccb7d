/*
 * Runs one UAF registration or authentication request in two stages. A background task decodes the
 * request, resolves the app ID and challenge, and matches the request policy against the known
 * authenticators. When it completes, a handler carries out the authenticator operation on the same
 * session. A single AsmRequest session is rebuilt for each request and shared by the entry points,
 * the filter task and the retry callbacks. While authInProgress is set, new requests are dropped;
 * failures, cancellation and the handler's terminal callbacks clear it.
 */
package uaf.client.auth;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import activity2.Base64Util;
import app.storage4.BackgroundTask;
import app.uaf.facade.SdkManager;
import app.uaf.policy.MessageProcessor;
import app.uaf.policy.PolicyMatches;
import callback.AsmRequest;
import callback.CallbackDelegate;
import callbacks.AuthenticationCallbacks;
import callbacks.AuthenticationService;
import callbacks.AuthenticationUiCallback;
import callbacks.AuthenticatorHolder;
import callbacks.DefaultUafListener;
import callbacks.UafCallbacks;
import callbacks.UafError;
import fido.protocol.Authenticator;
import fido.protocol.AsmOperation;
import fido.protocol.TransactionRequest;
import fido.protocol.UafRequest;
import fido.uaf.client.UafKeyStore;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

public class UafAuthenticator implements AuthenticationProcessor,
        AuthenticationUiCallback {
    /**
     * Handler for the current request. It is created in runAuthentication and cleared in
     * initSession, and cancelAuthenticationUI forwards to it when it is set.
     */
    private ExternalAuthenticationCallback delegate;
    /**
     * HTML escaping is disabled so characters such as <, > and & stay literal in the JSON used to
     * compute the challenge label.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private AsmRequest session;
    /**
     * Set just before the filter task starts and cleared on each failure, cancellation or terminal
     * listener event; while true, startAuthentication returns without calling any callback.
     */
    private boolean authInProgress = false;
    /**
     * Current filter task; it is cleared in initSession and onFilterComplete, and in onCancelled
     * only if it is still the current task.
     */
    private FilterAuthenticatorsTask filterTask;

    @Override
    public void authenticate(final String authenticationRequest,
            final Bundle extras, final AuthenticationService.RegistrationMode mode,
            final DefaultUafListener authenticationCallback) {
        // Fails fast, because every later failure is reported through this callback and a null one
        // could not receive it.
        if (authenticationCallback == null) {
            throw new NullPointerException("authenticationCallback is null");
        }
        // Passes ready as true, as sendRegistration does; only sendAuthentication passes false,
        // and the value is kept in session.ready.
        startAuthentication(authenticationRequest, extras, mode,
                new CallbackDelegate(authenticationCallback), true);
    }

    private void startAuthentication(final String content, final Bundle extras,
            final AuthenticationService.RegistrationMode mode, final CallbackDelegate callback,
            final boolean ready) {
        FidoLogger.debug("**************************");
        FidoLogger.debug("SDK UAF AUTHENTICATE START");
        FidoLogger.debug("**************************");

        // A call made while a request is running is dropped silently, and its callback never
        // fires.
        if (authInProgress) {
            FidoLogger.debug("Async task running, do nothing.");
            return;
        }

        FidoLogger.debug("Async task not running, go ahead...");

        // These checks run before initSession, so a rejected call leaves the running session and
        // task references untouched.
        if (!validateRequest(content, callback)) {
            return;
        }

        if (!SdkManager.getInstance().isInitialized()) {
            callback.onUafAuthenticationFailed(UafError.SDK_NOT_INITIALISED);
            return;
        }

        // The session must exist before the task is constructed, because the task copies the
        // session field when it is created.
        initSession(callback, ready);

        filterTask = new FilterAuthenticatorsTask(content, extras, mode);
        authInProgress = true;
        filterTask.execute();
    }

    private boolean validateRequest(final String content,
            final CallbackDelegate callback) {
        // Only null is rejected here; an empty string goes on to the filter task.
        if (content == null) {
            FidoLogger.error("authenticationRequest is null");
            callback.onUafAuthenticationFailed(UafError.UNEXPECTED_ERROR);
            return false;
        }
        return true;
    }

    @Override
    public void sendRegistration(final String authenticationRequest,
            final Bundle extras, final AuthenticationService.RegistrationMode registrationMode,
            final UafCallbacks authenticationCallback) {
        if (authenticationCallback == null) {
            throw new NullPointerException("authenticationCallback is null");
        }
        startAuthentication(authenticationRequest, extras, registrationMode,
                new CallbackDelegate(authenticationCallback), true);
    }

    @Override
    public void sendAuthentication(final String authenticationRequest,
            Bundle extras, AuthenticationService.RegistrationMode registrationMode,
            final AuthenticationCallbacks authenticationCallback) {
        if (authenticationCallback == null) {
            throw new NullPointerException("authenticationCallback is null");
        }
        startAuthentication(authenticationRequest, extras, registrationMode,
                new CallbackDelegate(authenticationCallback), false);
    }

    /**
     * Drops the old task and handler references, then builds a fresh session with a new account
     * selector and new retry-attempt stores. Any older task keeps its own captured session.
     */
    private void initSession(CallbackDelegate callback, boolean ready) {
        filterTask = null;
        delegate = null;

        session = new AsmRequest();
        session.callbacks = callback;
        session.policy = new AccountSelector();
        session.protocol = new UserRetryAttemptStore();
        session.details = new AuthRequestRetryAttemptStore();
        session.ready = ready;
        UafKeyStore.getInstance().refresh();
    }

    /**
     * The task is cancelled with interruption allowed, and authInProgress is cleared
     * unconditionally, so a new request can start at once.
     */
    @Override
    public void cancelAuthenticationUI() {
        if (filterTask != null) {
            FidoLogger
                    .debug("cancelAuthenticationUI cancelling mFilterAuthAuthenticatorsTask");
            filterTask.cancel(true);
        }
        authInProgress = false;

        if (delegate != null) {
            delegate.cancelAuthenticationUI();
        }
    }

    @Override
    public void onError(int errorCode) {
        if (session != null) {
            session.details.setRetries(errorCode);
        }
    }

    @Override
    public void onStatus(int userRetryAttempts) {
        if (session != null) {
            session.protocol.setUserRetryAttempts(userRetryAttempts);
        }
    }

    private class FilterAuthenticatorsTask extends
            BackgroundTask {
        private final String requestJson;
        private final AuthenticationService.RegistrationMode facetCallback;
        private final Bundle requestBundle;
        /**
         * Captured at construction, so this task keeps its own session even if a later initSession
         * replaces the outer field.
         */
        private final AsmRequest session = UafAuthenticator.this.session;
        private PolicyMatches uafResponse;

        FilterAuthenticatorsTask(final String requestJson,
                final Bundle requestBundle, final AuthenticationService.RegistrationMode facetCallback) {
            this.requestJson = requestJson;
            this.facetCallback = facetCallback;
            this.requestBundle = requestBundle;
        }

        @Override
        protected Object doInBackground() {
            return filterAuthenticators();
        }

        @Override
        protected void onPostExecute(Object result) {
            onFilterComplete((UafError) result);
        }

        @Override
        protected void onCancelled() {
            // A task that is no longer current does not reset the shared state, so state belonging
            // to a newer request is left intact.
            if (filterTask == this) {
                authInProgress = false;
                filterTask = null;
            }
        }

        /**
         * Receives the value returned by filterAuthenticators. It always sets the lock-warning
         * check and loads the retries, whatever the outcome of the filtering.
         */
        protected void onFilterComplete(UafError error) {
            filterTask = null;
            FidoLogger
                    .debug("Authentication filter authenticators post execute");
            // For example, if onStatus(1) was received earlier, the warning fires; after
            // onStatus(2) it does not.
            if (session.protocol.getUserRetryAttempts() == 1) {
                session.callbacks.onUserLockWarning();
            }
            session.details.loadRetries();

            // Code 0 moves on to the authenticator operation and leaves authInProgress set until
            // the listener finishes; any other code ends the request.
            if (error.getCode() == 0) {
                runAuthentication();
            } else {
                FidoLogger.error("Filter authenticators error. Code: "
                        + error.getCode() + ". Message: " + error.getMessage());
                authInProgress = false;
                (session.callbacks).onUafAuthenticationFailed(error);
            }
        }

        /**
         * Never throws: a UafException becomes its carried error, and any other Throwable becomes
         * UNEXPECTED_ERROR.
         */
        protected UafError filterAuthenticators() {
            MessageProcessor processor = SdkManager.getInstance()
                    .getListener();

            FidoLogger.debug("Authentication: " + requestJson);

            try {

                UafRequest[] messages = Base64Util.decodeMessages(requestJson,
                        Base64Util.MessageKind.Request, AsmOperation.Auth, true);
                // Exactly one message is accepted; a request that decodes to zero or two messages
                // yields PROTOCOL_ERROR.
                if (messages.length != 1) {
                    FidoLogger
                            .error("Invalid number of UAF messages in the request.");
                    throw new UafException(UafError.PROTOCOL_ERROR);
                }
                // If the decoded array is not a TransactionRequest[] at runtime, the ClassCastException
                // is caught below as UNEXPECTED_ERROR.
                session.items = (TransactionRequest[]) messages;
                // Items, index and extras are stored on the session before getCurrent is read on
                // the next lines.
                session.index = Base64Util
                        .getMostPreferredMessageIndex(session.items);
                session.extras = requestBundle;

                TransactionRequest request = session.getCurrent();
                // Replaces the stored extensions with the extensions in this request's header.
                AuthenticatorStoreHolder.replaceExtensions(request.header.exts);

                // A missing or empty appID falls back to the facet ID derived from the SDK
                // context.
                if (request.header.appID == null
                        || request.header.appID.length() == 0) {
                    session.appId = Base64Util.getFacetId(SdkManager
                            .getInstance().getContext());
                } else {
                    session.appId = request.header.appID;
                }

                // Depends on session.appId, so it must follow the appID resolution above.
                session.label = Base64Util.computeChallenge(session.appId,
                        request.challenge, gson);

                // Match the request policy against the known authenticators, then narrow by the request
                uafResponse = processor.executeRequest(AuthenticatorRegistry
                        .getInstance().getAuthenticators(),
                        request.policy, session.appId, facetCallback, null);
                // Narrows the policy matches using the request itself; if no match remains, the
                // result is NO_SUITABLE_AUTHENTICATOR below.
                uafResponse = processor.processResponse(uafResponse, request);

                if (uafResponse.getMatches().length == 0) {
                    FidoLogger.error("No suitable authenticators found.");
                    throw new UafException(UafError.NO_SUITABLE_AUTHENTICATOR);
                }

                return UafError.NO_ERROR;
            } catch (UafException e) {
                FidoLogger.error("Authentication failed. Error: ["
                        + e.getError() + "]");
                return e.getError();
            } catch (Throwable t) {
                FidoLogger.error("Exception thrown during authentication");
                FidoLogger.error(FidoLogger.stackTraceOf(t));
                return UafError.UNEXPECTED_ERROR;
            }
        }

        /**
         * Stores the handler in delegate so cancelAuthenticationUI can reach it. The listener
         * passes handler events on to the caller's callbacks and clears authInProgress on every
         * terminal event.
         */
        private void runAuthentication() {
            delegate = new UafAuthenticationHandler();
            delegate.handleResult(session, uafResponse,
                    new ExternalAuthenticationListener() {

                        @Override
                        public void onComplete() {
                            // Ends the request without notifying the caller.
                            authInProgress = false;
                        }

                        @Override
                        public void onUserLockWarning() {
                            session.callbacks.onUserLockWarning();
                        }

                        @Override
                        public void onUafAuthenticationFailed(UafError error) {
                            authInProgress = false;
                            // Choosing a backup authenticator is not reported as a failure; the
                            // caller gets onChooseBackupAuthenticator with the authenticator
                            // carried by the error.
                            if (error.getCode() == UafError.BACKUP_AUTHENTICATOR_CHOSEN
                                    .getCode()) {
                                AuthenticatorHolder choice = new AuthenticatorHolder();
                                choice.setAuthenticator(error
                                        .getAuthenticator());
                                session.callbacks.onChooseBackupAuthenticator(choice);
                            } else {
                                // Only this branch checks whether the callbacks object is null.
                                if (session.callbacks != null) {
                                    session.callbacks.onUafAuthenticationFailed(error);
                                }
                            }
                        }

                        @Override
                        public void onUafAuthenticationComplete(String response) {
                            authInProgress = false;
                            session.callbacks.onUafAuthenticationComplete(response);
                        }

                        @Override
                        public void onAuthenticationAttemptFailed(
                                Authenticator metadata, Bundle result) {
                            // A single failed attempt leaves authInProgress set, so the request
                            // continues.
                            session.callbacks.onAuthenticationAttemptFailed(metadata, result);
                        }
                    });
        }
    }
}
