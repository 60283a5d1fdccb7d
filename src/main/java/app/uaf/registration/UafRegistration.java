/*
 * Runs one UAF registration from policy matches to a JSON response. It picks an authenticator set,
 * either at once when there is a single match and free choice is not forced, or through the
 * delegate's chooser, which calls back here. The chosen set becomes the holder's AAID list, and
 * its entries are run one at a time. processNextAuthenticator starts the current entry, and
 * onResponse stores its results, advances holder.currentIndex and either starts the next one or
 * finishes. SDK extensions are generated at most once, either before the first embedded or ADoS
 * authenticator or before completion. register must be called first, because it sets the holder,
 * callbacks and matches that every other method reads.
 */
package app.uaf.registration;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import callback.AaidList;
import callback.ItemListHolder;
import callback.DelegateHolder;
import callback.ProcessOperation;
import callback.UafOperation;
import callback.AuthenticatorKinds;
import activity2.Base64Util;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import com.quanenix.fido.uaf.sdk.extensions.ErrorCallback;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.UafRegistry;
import app.authenticator.ui.PagedUiAuthenticators;
import app.authenticator.ui.RegistrationPagedAuthenticator;
import fido.protocol.UsernameParams;
import fido.protocol.Authenticator;
import fido.protocol.AuthenticationRequest;
import fido.protocol.AssertionInfo;
import callbacks.UafError;
import callback.AuthenticatorKinds;
import callbacks.AuthenticatorChooser;
import app.uaf.facade.SdkManager;
import log.FidoLogger;
import keystore.db.KeyEntry;
import app.uaf.policy.PolicyMatches;

class UafRegistration implements AuthenticatorListener, AuthenticatorChooser, ProcessOperation.ProcessCallback {
    /**
     * HTML escaping is disabled, so characters such as < > & = stay literal in the JSON response
     * instead of being written as unicode escapes.
     */
    protected Gson gson;

    /**
     * True from the moment an authenticator is started until its response or failure arrives; it
     * decides whether a cancel is forwarded or only recorded.
     */
    private boolean inProgress;
    /**
     * Set only after the extension processor reports success, so it is not set after a failed run.
     */
    private boolean extensionsGenerated;
    /**
     * Position in the abort loop of abortNext; reset to 0 by each onFailure.
     */
    private int stepIndex;
    /**
     * Volatile because the cancel call may come on a different thread from the one that later
     * reads it in processNextAuthenticator.
     */
    private volatile boolean cancelRequested;
    /**
     * Kept across the asynchronous abort loop so the same error reaches the callbacks at its end.
     */
    private UafError pendingError;

    protected RegistrationCallbacks callbacks;
    protected DelegateHolder holder;
    protected PolicyMatches matches;

    UafRegistration() {
        this.gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    @Override
    public void register(DelegateHolder holder, PolicyMatches matches, RegistrationCallbacks callbacks) {
        // Exceptions are caught only for the synchronous part; when the delegate is asked to
        // choose, the flow goes on in onChooseAuthenticatorComplete.
        try {
            this.holder = holder;
            this.callbacks = callbacks;
            this.matches = matches;
            selectAuthenticators();
        } catch (UafException exc) {
            FidoLogger.error("Registration failed. Error: [" + exc.getError() + "]");
            notifyFailure(exc.getError(), callbacks);
        } catch (Throwable ex) {
            FidoLogger.error("Exception thrown during registration");
            FidoLogger.error(FidoLogger.stackTraceOf(ex));
            notifyFailure(UafError.UNEXPECTED_ERROR, callbacks);
        }
    }

    @Override
    public void cancelAuthenticationUI() {
        FidoLogger.debug("Cancel request received");
        // Nothing happens before startRegistration has built the AAID list.
        if (holder != null && holder.aaidLists != null) {
            AuthenticatorKinds authenticator = holder.getCurrentEntry().getAuthenticator();
            if (authenticator != null) {
                if (inProgress) {
                    // Authenticator is running, forward request to authenticator UI
                    FidoLogger.debug("Registration in progress, cancel it.");
                    authenticator.cancelAuthenticationUI();
                } else {
                    // Authenticator not running yet, log request
                    FidoLogger.debug("Authenticator not in use, log cancel request.");
                    cancelRequested = true;
                }
            }
        }
    }

    protected boolean isAuthenticatorChoiceAlwaysAllowed() {
        // With the setting absent the default "false" is used; parseBoolean gives true only for
        // "true" in any case, so any other value keeps the single-match shortcut.
        String alwaysAllowChoice = AuthenticatorStoreHolder.getStore().getStringOrDefault("com.qualevik.sdk.alwaysAllowAuthenticatorChoice", "false");
        return Boolean.parseBoolean(alwaysAllowChoice);
    }

    protected String createResponseMessage() {
        FidoLogger.debug("Create registration response message");
        // Flattens the metadata of every record from every authenticator round into one list, in
        // the order the results were added.
        List<AssertionInfo> exts = new ArrayList<AssertionInfo>();
        for (ItemListHolder<KeyRecord> item : holder.results) {
            for (KeyRecord record : item.getItems()) {
                exts.add(record.metadata);
            }
        }
        // Only the current entry and the label are used, so the JSON is always an array holding
        // one request.
        AuthenticationRequest[] requests = new AuthenticationRequest[] {
                RequestBuilder.buildRequest(holder.getCurrent(), holder.label, exts)
        };
        return gson.toJson(requests);
    }

    protected void releaseResources() {
        // Read into a local so the null check and release act on the same reference.
        DelegateHolder state = holder;
        if (state != null) {
            state.release();
        }
    }

    protected void processNextAuthenticator() {
        AuthenticatorKinds.AuthenticatorType type = holder.getCurrentEntry().getAuthenticator().getType();
        // Extensions are produced before an embedded or ADoS authenticator is started; on success
        // the callback re-enters this method, and the flag then sends it to the cancel check or
        // the start.
        if (!extensionsGenerated && (type == AuthenticatorKinds.AuthenticatorType.Embedded || type == AuthenticatorKinds.AuthenticatorType.ADoS)) {
            // Generate SDK specific extensions
            UafRegistry.getProcessor().process(holder, new ErrorCallback() {
                @Override
                public void onError(Exception exc) {
                    if (exc != null) {
                        FidoLogger.error("Exception thrown while generating SDK extensions.");
                        FidoLogger.error(FidoLogger.stackTraceOf(exc));
                        // Goes through onFailure, so the abort loop runs over the entries up to
                        // the current one.
                        onFailure(UafError.UNEXPECTED_ERROR);
                    } else {
                        extensionsGenerated = true;
                        processNextAuthenticator();
                    }
                }
            });
        } else if (cancelRequested) {
            // Pending cancel requested, return appropriate error and skip authenticator
            FidoLogger.debug("Process pending cancel request. Return user cancel.");
            onFailure(UafError.USER_CANCELLED);
        } else {
            // Start authenticator operation
            holder.getCurrentEntry().getAuthenticator().startTransactionAuth(holder.getCurrentEntry(), holder, this);
            inProgress = true;
        }
    }

    protected void selectAuthenticators() {
        // With one match and free choice not enabled, the only group is used without asking; for
        // example, two matches, or one match with the setting "true", both go to the delegate.
        if ((matches.getMatches().length == 1) && !isAuthenticatorChoiceAlwaysAllowed()) {
            // Only one matching set, use it directly
            FidoLogger.debug("Policy filtering resulted in one authentication set.");
            startRegistration(matches.getAuthenticatorGroups()[0]);
        } else {
            // Let the calling app choose from the matching sets
            FidoLogger.debug(matches.getMatches().length + " authenticator set(s) found. Return choice to RP app.");
            holder.delegate.chooseAuthenticator(matches.getAuthenticatorGroups(), this);
        }
    }

    @Override
    public void onChooseAuthenticatorComplete(Authenticator[] authenticators) {
        // A null selection means the user cancelled the choice.
        if (authenticators == null) {
            // User cancelled selection, return appropriate error
            FidoLogger.error("User cancelled authenticator selection");
            notifyFailure(UafError.USER_CANCELLED, callbacks);
        } else {
            // User selection received, build round
            FidoLogger.debug("User selected an authentication set.");
            startRegistration(authenticators);
        }
    }

    @Override
    public void onChooseAuthenticatorComplete(Authenticator[][] authenticators) {
        // Only the single-set selection is used by this registration; this overload always throws.
        throw new UnsupportedOperationException("This operation must only be called in paged UI mode.");
    }

    @Override
    public void onChooseAuthenticatorFailed(String msg) {
        // A null message becomes empty so the log line and error message never show "null".
        msg = (msg == null) ? "" : msg;
        FidoLogger.error("Unexpected error choosing authenticators. Message: " + msg);
        UafError error = new UafError(UafError.UNEXPECTED_ERROR.getCode(), msg);
        notifyFailure(error, callbacks);
    }

    @Override
    public void onStatusUpdate(int round, RegistrationPagedAuthenticator authenticator) {
        // Wraps the one authenticator in a single-element list so the delegate gets the same paged
        // type it uses elsewhere.
        holder.delegate.onDorteNoAuthenticatorsReady(new PagedUiAuthenticators(java.util.Collections.<app.authenticator.ui.DorteNoAuthenticator>singletonList(authenticator), 0));
    }

    protected void notifyFailure(UafError error, RegistrationCallbacks callbacks) {
        // Resources are released before the callback, so the caller gets its result only after the
        // holder has been released.
        releaseResources();
        callbacks.onUafRegistrationFailed(error);
    }

    protected void notifyComplete(String response, RegistrationCallbacks callbacks) {
        releaseResources();
        callbacks.onUafRegistrationComplete(response);
    }

    protected void storeRegisteredKeys() {
        for (ItemListHolder<KeyRecord> item : holder.results) {
            for (KeyRecord record : item.getItems()) {
                // The record's label is passed as the key store type.
                storeKey(holder.appId, record.keyId, holder.getCurrent().username, record.entry.getAuthenticator().getAuthenticator().getAaid(), record.label);
            }
        }
    }

    protected void storeKey(String appId, byte[] keyId, String username, String aaid, String keyStoreType) {
        // The key ID bytes are encoded into the string form used for the entry and the log.
        String key = Base64Util.encodeKeyId(keyId);
        FidoLogger.debug("Store registered key. AppID: " + appId + ", KeyID: " + key + ", username: " + username + ", AAID: " + aaid);
        KeyEntry entry = new KeyEntry();
        entry.setAppId(appId);
        entry.setKeyId(key);
        entry.setUsername(username);
        entry.setAaid(aaid);
        entry.setCreatedDtm(new Date());
        entry.setKeyStoreType(keyStoreType);
        // The entry is passed to the database's remove call.
        SdkManager.getInstance().getDatabase().remove(entry);
    }

    @Override
    public void onResponse(int index, ItemListHolder<KeyRecord> reg) {
        try {
            // Cleared first, so a cancel arriving from now on is recorded instead of being sent to
            // a finished authenticator.
            inProgress = false;
            // Add returned records to registration holder
            holder.results.add(reg);
            // Worked example: with two AAID lists, the first response moves the index from 0 to 1,
            // which is below 2, so the next one starts; the second moves it to 2 and completion
            // follows.
            holder.currentIndex++;
            if (holder.currentIndex < holder.aaidLists.size()) {
                // More authenticators to process, call process again
                processNextAuthenticator();
            } else {
                // Final authenticator processed, generate response message and return via callbacks
                if (!extensionsGenerated) {
                    // Generate SDK specific extensions
                    UafRegistry.getProcessor().process(holder, new ErrorCallback() {
                        @Override
                        public void onError(Exception exc) {
                            if (exc != null) {
                                FidoLogger.error("Exception thrown while generating SDK extensions.");
                                FidoLogger.error(FidoLogger.stackTraceOf(exc));
                                onFailure(UafError.UNEXPECTED_ERROR);
                            } else {
                                // Process complete
                                extensionsGenerated = true;
                                // The extension processor runs here only if no embedded or ADoS
                                // authenticator triggered it earlier.
                                completeRegistration();
                            }
                        }
                    });
                } else {
                    // Process complete
                    completeRegistration();
                }
            }
        } catch (Exception exc) {
            FidoLogger.error("Exception thrown while attempting to complete registration.");
            FidoLogger.error(FidoLogger.stackTraceOf(exc));
            // Any exception while advancing or completing is turned into an unexpected error and
            // the abort loop.
            onFailure(UafError.UNEXPECTED_ERROR);
        }
    }

    protected void completeRegistration() {
        // The message is built before the keys are stored, and both happen before the callbacks
        // are notified.
        String message = createResponseMessage();
        storeRegisteredKeys();
        FidoLogger.debug(message);

        FidoLogger.debug("*************************");
        FidoLogger.debug("SDK UAF REGISTER COMPLETE");
        FidoLogger.debug("*************************");

        notifyComplete(message, callbacks);
    }

    @Override
    public void onFailure(UafError error) {
        // Cleared so a cancel arriving during the abort loop is only recorded.
        inProgress = false;
        pendingError = error;
        // The abort loop always restarts at the first authenticator.
        stepIndex = 0;
        abortNext();
    }

    protected void abortNext() {
        final AaidList step = this.holder.aaidLists.get(stepIndex);
        // Each step reports the same pending error code and message to its authenticator, and the
        // next step starts only from this callback.
        step.getAuthenticator().submitFailedAttempt(pendingError.getCode(), pendingError.getMessage(), new UafOperation.UafOperationCallback() {
            @Override
            public void onFailure(UafError error) {
                // A failure to abort is only logged; the loop still moves on.
                if (error != null) {
                    FidoLogger.error("Failed to abort registration: " + step.toString() + "with error code: "
                            + error.getCode() + " and message: " + error.getMessage());
                }

                stepIndex++;

                // Worked example: failing on the second of three lists leaves currentIndex at 1,
                // so steps 0 and 1 are aborted and step 2 is never started; after full completion
                // currentIndex equals the size, and the size limit ends the loop.
                if (stepIndex <= holder.currentIndex && stepIndex < holder.aaidLists.size()) {
                    abortNext();
                } else {
                    FidoLogger.debug("***********************");
                    FidoLogger.debug("SDK UAF REGISTER FAILED");
                    FidoLogger.debug("***********************");

                    // Reported only once the last abort callback returns.
                    notifyFailure(pendingError, callbacks);
                }
            }
        });
    }

    @Override
    public void onAuthenticatorReady(Authenticator authenticator, Bundle extras) {
        FidoLogger.debug("***********************************");
        FidoLogger.debug("SDK UAF AUTHENTICATE FAILED ATTEMPT");
        FidoLogger.debug("***********************************");

        FidoLogger.debug("AAID: " + authenticator.getAaid() + ", Params: " + extras);

        // Reports a failed attempt to the callbacks without ending the registration.
        callbacks.onAuthenticationAttemptFailed(authenticator, extras);
    }

    protected void startRegistration(Authenticator[] authenticators) {
        try {
            // Check user selected authenticators are in matches
            Base64Util.checkAuthenticators(authenticators, matches.getAuthenticatorGroups());
            // Create AAID list and authenticator processing list
            holder.aaidLists = AaidList.create(authenticators, AaidList.OperationType.NonTransactionOperation);
            // Sized to the number of AAID lists, since onResponse adds one result per list.
            holder.results = new ArrayList<ItemListHolder<KeyRecord>>(holder.aaidLists.size());
            // Throws UafException
            checkAdosSupport(holder);
            // The AAID list must exist before this call, because the current entry is read from
            // it.
            processNextAuthenticator();
        } catch (UafException exc) {
            FidoLogger.error("Exception thrown while attempting to initialise registration. Error: [" + exc.getError() + "]");
            notifyFailure(exc.getError(), callbacks);
        } catch (Exception exc) {
            FidoLogger.error("Exception thrown while attempting to initialise registration.");
            FidoLogger.error(FidoLogger.stackTraceOf(exc));
            notifyFailure(UafError.UNEXPECTED_ERROR, callbacks);
        }
    }

    protected void checkAdosSupport(DelegateHolder holder) {
        for (AaidList aaidList : holder.aaidLists) {
            if (aaidList.getAuthenticator().getType() == AuthenticatorKinds.AuthenticatorType.ADoS) {
                if (!holder.adosSupported) {
                    // Only the first authenticator's metadata is read, for the log message.
                    Authenticator metadata = aaidList.getAuthenticator().getAuthenticators()[0].getAuthenticator().getAuthenticator();
                    FidoLogger.error("Attempted to register ADoS authenticator, '" + metadata.getTitle() +"' (AAID: "
                            + metadata.getAaid() + "), using the deprecated version of IFidoSdk.register.");
                    // Thrown out to startRegistration, which reports it through notifyFailure.
                    throw new UafException(UafError.ADOS_COMPATIBILITY_ERROR);
                }
            }
        }
    }
}
