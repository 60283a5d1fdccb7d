/*
 * Runs one UAF authentication request from policy matches to a signed response. handleResult
 * stores the request, policy and listener, then either uses the single matching authenticator
 * group or asks the app to choose one. authenticateWith builds the ordered steps, and
 * processNextAuthenticator starts them one at a time, with onResponse collecting each step's
 * assertions until the last step, when the JSON response goes to the listener. An access-denied
 * failure on an authenticator that is not embedded or ADoS moves it to another manager and
 * restarts with the same selection. Two volatile flags keep a cancel that arrives between steps
 * from being lost.
 */
package uaf.client.auth;

import app.authenticator.ui.PagedUiAuthenticators;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import activity2.Base64Util;
import app.authenticator.ui.AuthenticationPagedAuthenticator;
import app.uaf.policy.PolicyMatches;
import callback.AuthenticatorKinds;
import callback.AuthenticatorEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import callback.AaidList;
import callback.AsmRequest;
import callback.ItemListHolder;
import callback.RegistrationOperation;
import callbacks.AuthenticationUiCallback;
import callbacks.AuthenticatorChooser;
import callbacks.UafError;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorManager;
import fido.protocol.AuthenticationAssertions;
import fido.protocol.Authenticator;
import fido.protocol.SignedAssertion;
import fido.protocol.TransactionRequest;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.ErrorCallback;
import com.quanenix.fido.uaf.sdk.extensions.UafRegistry;

/**
 * This class implements the UAF Authentication Protocol
 *
 */
class UafAuthenticationHandler implements ExternalAuthenticationCallback, AuthenticatorChooser, RegistrationOperation.RegistrationCallback {

    /**
     * Listener for the final result, lockout warnings and failed attempts; set by handleResult and
     * read by every later callback.
     */
    protected ExternalAuthenticationListener callback;
    /**
     * Becomes true only after the extension processor reports no error, so extension processing
     * succeeds at most once per handler: before the first embedded or ADoS step, or else after the
     * last step.
     */
    private boolean extensionsGenerated;
    protected Gson gson;
    protected AsmRequest authRequest;
    protected PolicyMatches policy;
    /**
     * Built on the first access-denied failure; null means no fallback has started yet.
     */
    private List<AuthenticatorKinds> alternativeManagers;
    /**
     * Registry the failing authenticator had before any fallback, restored by onFailure when no
     * alternative is left.
     */
    private AuthenticatorKinds initialAuthManager;
    /**
     * Position in alternativeManagers of the manager being tried now.
     */
    private int managerIndex;

    /**
     * Both cancel flags are volatile, so a write made on one thread is seen by the thread that
     * starts or cancels steps.
     */
    private volatile boolean authenticationInProgress;
    private volatile boolean cancelRequested;

    /**
     * Kept so onFailure can rerun authenticateWith with the same choice after switching managers.
     */
    private Authenticator[] selectedAuthenticators;

    UafAuthenticationHandler() {
        this.gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * Starts the step at authRequest.stepIndex. For an embedded or ADoS step, extensions are
     * generated first and this method re-enters from the processor callback; the re-entry reaches
     * startAuth because the flag is set by then.
     */
    private void processNextAuthenticator() {

        AuthenticatorKinds.AuthenticatorType authType = authRequest.currentStep().getAuthenticator().getType();

        if (!extensionsGenerated && (authType == AuthenticatorKinds.AuthenticatorType.Embedded || authType == AuthenticatorKinds.AuthenticatorType.ADoS)) {
        	UafRegistry.getProcessor().process(authRequest, new ErrorCallback() {
        		@Override
        		public void onError(Exception e) {
        			if (e != null) {
                        FidoLogger.error("Exception thrown while generating SDK extensions.");
                        FidoLogger.error(FidoLogger.stackTraceOf(e)); 
                        onFailure(UafError.UNEXPECTED_ERROR);
                    } else {
                    	extensionsGenerated = true;
                        processNextAuthenticator();
                    }                    	
        		}        		
        	});
        } else {
            // A cancel recorded while no step was running ends the request here rather than
            // starting the step.
            if (cancelRequested) { 
                FidoLogger.debug("Process pending cancel request. Return user cancel.");
                onFailure(UafError.USER_CANCELLED);
            } else {
                // Set before startAuth so a cancel arriving while the step starts goes to the
                // authenticator UI instead of only being recorded.
                authenticationInProgress = true;
            	authRequest.currentStep().getAuthenticator().startAuth(authRequest.currentStep(), authRequest, this); //authentication begins here.
                // Catches a cancel recorded between the check above and the flag being set; if
                // startAuth already answered, onResponse has cleared the flag and nothing is
                // cancelled.
                if (cancelRequested && authenticationInProgress) {
                    authRequest.currentStep().getAuthenticator().cancelAuthenticationUI();
                }
            }
        }
    }
    
    /**
     * Returns true only if the error names an authenticator that is not embedded or ADoS, its code
     * equals AUTHENTICATOR_ACCESS_DENIED, and an untried alternative remains. With two
     * alternatives, the first failure tries index 0, the second index 1, and the third finds index
     * 2 out of range and returns false.
     */
    protected boolean tryAlternativeManager(UafError error) {
        FidoLogger.debug("Native auth binding problem?");
        if (error != null && error.getAuthenticator() != null) {
            if (!AuthenticatorManager.getInstance().isEmbeddedOrAdos(error.getAuthenticator())) {
                if (error.getCode() == UafError.AUTHENTICATOR_ACCESS_DENIED.getCode() ) {
                    AuthenticatorEntry entry = AuthenticatorManager.getInstance().getEntry(error.getAuthenticator());
                    if (alternativeManagers == null) {
                        // The assignment inside the log call records the initial registry before
                        // the alternatives are searched.
                        FidoLogger.debug("Initial Manager: " + (initialAuthManager = entry.getRegistry()).getId());
                        alternativeManagers = findAlternativeManagers(entry, initialAuthManager);
                        managerIndex = 0;
                    } else {
                        FidoLogger.debug("Next Manager...");
                        managerIndex++;
                    }
                    if (managerIndex < alternativeManagers.size()) {
                        FidoLogger.debug("Maybe. Try Manager: " + alternativeManagers.get(managerIndex).getId());
                        // Re-registering the entry with the new registry is what makes the rerun
                        // in onFailure use that manager.
                        entry.setRegistry(alternativeManagers.get(managerIndex));
                        AuthenticatorManager.getInstance().register(entry);
                        return true;
                    }
                }
            }
        }
        FidoLogger.debug("No.");
        return false;
    }        
    
    /**
     * Determine if the application configuration setting of allow authenticator choice
     * is set to always allowed.
     *
     * @return - true if the setting is always allowed otherwise false.
     */
    protected boolean isAuthenticatorChoiceAlwaysAllowed() {
        // The setting is read as a string with "false" as default; parseBoolean yields true only
        // for "true", ignoring case.
        return Boolean.parseBoolean(AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.alwaysAllowAuthenticatorChoice", "false"));
    }
    
    @Override
    public void cancelAuthenticationUI() {
        FidoLogger.debug("Cancel request received");
        // With a step running, the cancel goes to its authenticator UI. Otherwise it is recorded,
        // and processNextAuthenticator turns it into USER_CANCELLED before starting the next step,
        // or passes it on to the step that was starting.
        if (authRequest != null && authRequest.steps != null) {
            AuthenticationUiCallback uiCallback = authRequest.currentStep().getAuthenticator();
            if (uiCallback != null) {
                if (authenticationInProgress) {
                    FidoLogger.debug("Authentication in progress, cancel it.");
                    uiCallback.cancelAuthenticationUI();
                } else {
                    FidoLogger.debug("Authentication not in progress, log cancel request.");
                    cancelRequested = true;
                }
            }
        }
    }    

    /**
     * Builds the response and hands it to notifySuccess, which resets the session before the
     * listener sees it.
     */
    protected void onAuthenticationComplete() {
        String response = buildAuthenticationResponse();
        FidoLogger.debug(response);
        FidoLogger.debug("*****************************");
        FidoLogger.debug("SDK UAF AUTHENTICATE COMPLETE");
        FidoLogger.debug("*****************************");
        notifySuccess(response, callback);
    }

    /**
     * Flattens the assertions of every step group, in step order, into one list wrapped in a
     * one-element array. For example, steps returning one and two assertions give a single
     * AuthenticationAssertions holding three.
     */
    protected String buildAuthenticationResponse() {
        FidoLogger.debug("Create authentication response message");
        List<SignedAssertion> assertionList = new ArrayList<>();
        for (ItemListHolder<AssertionHolder> holderList : authRequest.stepGroups) {
            for (AssertionHolder assertionHolder : holderList.getItems()) {
                assertionList.add(assertionHolder.assertion);
            }
        }

        AuthenticationAssertions[] assertions = {
                RequestBuilder.buildRequest(authRequest.getCurrent(), authRequest.label, assertionList)
        };

        return gson.toJson(assertions);
    }

    /**
     * Null-safe, because a failure can be reported before any request was stored.
     */
    protected void closeSession() {
        if (authRequest != null) {
            authRequest.resetAll();
        }
    }

    /**
     * The chooser is skipped only when there is exactly one match and the always-allow setting is
     * not "true"; with one match and the setting "true", the app is still asked to choose.
     */
    protected void selectAuthenticators() {
        if (policy.getMatches().length == 1 && !isAuthenticatorChoiceAlwaysAllowed()) {
            FidoLogger.debug("Policy filtering resulted in one authentication set.");
            authenticateWith(policy.getAuthenticatorGroups()[0]);

        } else {
            FidoLogger.debug(policy.getMatches().length + " authenticator set(s) found. Return choice to RP app.");
            authRequest.callbacks.chooseAuthenticator(policy.getAuthenticatorGroups(), this);
        }
    }

    //user has selected an authenticator, continue with authentication.
    @Override
    public void onChooseAuthenticatorComplete(Authenticator[] authenticators) {
        // A null selection from the app counts as the user cancelling.
        if (authenticators == null) {
            FidoLogger.error("User cancelled authenticator selection");
            notifyFailure(UafError.USER_CANCELLED, this.callback);
        } else {
            FidoLogger.debug("User selected authenticator with AAID: " + authenticators[0].getAaid());
            authenticateWith(authenticators);
        }
    }

    @Override
    public void handleResult(AsmRequest request, PolicyMatches policyMatches, ExternalAuthenticationListener listener) {

        try {
            // The fields are stored before selectAuthenticators, because it and every later
            // callback read them.
            this.authRequest = request;
            this.callback = listener;
            this.policy = policyMatches;
            selectAuthenticators();

        } catch (UafException e) {
            FidoLogger.error("Authentication failed. Error: [" + e.getError() + "]");
            notifyFailure(e.getError(), listener);
        } catch (Throwable t) {
            FidoLogger.error("Exception thrown during registration");
            FidoLogger.error(FidoLogger.stackTraceOf(t));
            notifyFailure(UafError.UNEXPECTED_ERROR, listener);
        }
    }

    @Override
    public void onChooseAuthenticatorFailed(String description) {

        String message;

        // A null description becomes an empty message; the error keeps the UNEXPECTED_ERROR code
        // with this message.
        if (description != null) {
            message = description;
        } else {
            message = "";
        }

        FidoLogger.error("Unexpected error choosing authenticators. Message: " + message);
        UafError error = new UafError(UafError.UNEXPECTED_ERROR.getCode(), message);

        notifyFailure(error, callback);
    }

    @Override
    public void onChooseAuthenticatorComplete(Authenticator[][] authenticators) {
        // The paged-UI selection form is not supported by this handler and always throws.
        throw new UnsupportedOperationException("This operation must only be called in paged UI mode.");
    }
    
    /**
     * The session is reset before the listener is told, so the listener never sees a half-finished
     * request.
     */
    protected void notifyFailure(UafError error, ExternalAuthenticationListener c) {
        closeSession();
        c.onUafAuthenticationFailed(error);
    }

    protected void notifySuccess(String response, ExternalAuthenticationListener c) {
        closeSession();
        c.onUafAuthenticationComplete(response);
    }

    @Override
    public void onResponse(int responseCode, ItemListHolder<AssertionHolder> assertionHolderList) {
        try {
            authenticationInProgress = false;
            authRequest.stepGroups.add(assertionHolderList);
            authRequest.stepIndex++;
            if (authRequest.stepIndex < authRequest.steps.size()) {
                processNextAuthenticator();
            } else if (!extensionsGenerated) {
            	UafRegistry.getProcessor().process(authRequest, new ErrorCallback() {
            		@Override
            		public void onError(Exception e) {
            			if (e != null) {
		                    FidoLogger.error("Exception thrown while generating SDK extensions.");
		                    FidoLogger.error(FidoLogger.stackTraceOf(e)); 
		                    onFailure(UafError.UNEXPECTED_ERROR);
		                } else {
		                	extensionsGenerated = true;
		                    onAuthenticationComplete();
		                }        
            		}        		
            	});
            } else {
                // The request is dispatched to the processor only when it carries a request id.
                if (authRequest.requestId != null) {
                    UafRegistry.getProcessor().dispatch(authRequest);
                }
                onAuthenticationComplete();
            }

        } catch (Exception e) {
            FidoLogger.error("Exception thrown while attempting to complete authentication.");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            this.onFailure(UafError.UNEXPECTED_ERROR);
        }
    }    
    
    @Override
    public void onFailure(UafError error) {
        // The step has ended, so a later cancel is recorded instead of sent to a UI.
        authenticationInProgress = false;
        if (tryAlternativeManager(error)) {
            FidoLogger.debug("Re-authenticate now...");
            // The request is reset before the rerun, and authenticateWith rebuilds steps and step
            // groups from the stored selection.
            authRequest.reset();
            authenticateWith(selectedAuthenticators);
        } else {
            // Set only once a fallback has started; the failing authenticator goes back to its
            // original registry before the error is reported.
            if (initialAuthManager != null) {
                FidoLogger.debug("Reset authenticator to initial auth manager & return error.");
                AuthenticatorEntry entry = AuthenticatorManager.getInstance().getEntry(error.getAuthenticator());
                entry.setRegistry(initialAuthManager);
                AuthenticatorManager.getInstance().register(entry);
            }
            
            FidoLogger.debug("***************************");
            FidoLogger.debug("SDK UAF AUTHENTICATE FAILED");
            FidoLogger.debug("***************************");
            notifyFailure(error, callback);
        }
    }
    

    //last attempt until lockout, user has 1 more chance before lockout
    @Override
    public void onSuccess() {
        FidoLogger.debug("*****************************");
        FidoLogger.debug("ONE ATTEMPT UNTIL USER LOCKED");
        FidoLogger.debug("*****************************");
        callback.onUserLockWarning();
    }    

    /**
     * The status code is not used; only the paged authenticator is passed on, as a one-element
     * list at index 0.
     */
    @Override
    public void onStatusUpdate(int statusCode, AuthenticationPagedAuthenticator authenticatorAuthenticationPagedAuthenticator) {
        // In paged (headless) mode the authenticator ready to capture goes to the app's listener.
        authRequest.callbacks.onDorteNoAuthenticatorsReady(new PagedUiAuthenticators(
                java.util.Collections.<app.authenticator.ui.DorteNoAuthenticator>singletonList(authenticatorAuthenticationPagedAuthenticator), 0));
    }

    //called when a single authentication attempt has failed.
    @Override
    public void onAuthenticatorReady(Authenticator authenticator, Bundle params) {
        FidoLogger.debug("***********************************");
        FidoLogger.debug("SDK UAF AUTHENTICATE FAILED ATTEMPT");
        FidoLogger.debug("***********************************");
        FidoLogger.debug("AAID: " + authenticator.getAaid() + ", Params: " + params);
        callback.onAuthenticationAttemptFailed(authenticator, params);
    }

    /**
     * Collects, in registry order, every manager that knows the failing authenticator's AAID and
     * whose type differs from the initial manager's type; managers of the same type are skipped
     * even if they are other instances.
     */
    protected List<AuthenticatorKinds> findAlternativeManagers(AuthenticatorEntry authenticatorEntry,
            AuthenticatorKinds initialAuthManager) {
        List<AuthenticatorKinds> result = new ArrayList<>();
        for (AuthenticatorKinds authMgr : AuthenticatorRegistry.getInstance().getAll()) {
            if (authMgr.getAuthenticator(authenticatorEntry.getAuthenticator().getAuthenticator().getAaid()) != null) {
                if (authMgr.getType() != initialAuthManager.getType()) {
                    FidoLogger.debug("Alternative Manager: " + authMgr.getId());
                    result.add(authMgr);
                }
            }
        }
        return result;
    }


    //This is where we match the RP's requirements to one or more authenticators.
    private void authenticateWith(Authenticator[] selectedAuthenticators) {
        try {
            this.selectedAuthenticators = selectedAuthenticators;
            Base64Util.validateAuthenticators(selectedAuthenticators, policy.getAuthenticatorGroups());

            TransactionRequest txnRequest = authRequest.getCurrent();

            // A transaction array that is null or has length 0 gives a non-transaction operation.
            AaidList.OperationType operationType = AaidList.OperationType.NonTransactionOperation;
            if (txnRequest.transaction != null && txnRequest.transaction.length > 0) {
                operationType = AaidList.OperationType.TransactionOperation;
            }
            authRequest.steps = AaidList.create(selectedAuthenticators, operationType);

            // One group per step is added later by onResponse, so the capacity equals the step
            // count.
            authRequest.stepGroups = new ArrayList<>(authRequest.steps.size());
            authRequest.policy.saveRegistrations(authRequest.steps, authRequest.appId);

            authRequest.status = policy.findAcceptedIndex(selectedAuthenticators);

            checkAdosCompatibility(authRequest);
            
            // Starts the step at the request's current index; onResponse then drives the rest.
            this.processNextAuthenticator();
        	
        } catch (UafException e) {
            FidoLogger.error("Exception thrown while attempting to initialise authentication. Error: [" + e.getError() + "]");
            notifyFailure(e.getError(), this.callback);
        } catch (Exception e) {
            FidoLogger.error("Exception thrown while attempting to initialise authentication.");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            notifyFailure(UafError.UNEXPECTED_ERROR, this.callback);
        }
    }
        
    /**
     * Throws ADOS_COMPATIBILITY_ERROR if any step uses an ADoS manager while request.ready is
     * false, naming the first authenticator of that step in the log.
     */
    protected void checkAdosCompatibility(AsmRequest request) {
        for (AaidList aaidList : request.steps) {
            if (aaidList.getAuthenticator().getType() == AuthenticatorKinds.AuthenticatorType.ADoS && !request.ready) {
                Authenticator authMetadata = aaidList.getAuthenticator().getAuthenticators()[0].getAuthenticator().getAuthenticator();
                FidoLogger.error("Attempted to authenticate an ADoS authenticator, '" + authMetadata.getTitle() + "' (AAID: " + authMetadata.getAaid() + "), using the deprecated version of IFidoSdk.authenticate.");
                throw new UafException(UafError.ADOS_COMPATIBILITY_ERROR);
            }
        }
    }
}
