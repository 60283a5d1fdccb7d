/*
 * Authenticates a request one authenticator at a time, using currentIndex to pick both the AAID
 * from getAaids() and the assertion group from getGroups(). startRegistration calls
 * startAuthentication, which runs AuthVerificationTask to fetch candidate keys in the background
 * and then asks the SDK authenticator to authenticate, either directly or through a paged
 * authenticator handed to the listener. The SDK answers through onAuthenticateComplete, which
 * narrows the keys, and then the flow moves through account selection, transaction display and
 * FinaliseTask. When finalisation succeeds, the flow either restarts for the next index or sends
 * every group in onResponse. candidateKeys, the lock-guarded authenticator field and pendingError
 * are shared by the tasks and callbacks, and every failure is wrapped with the metadata of the
 * authenticator at currentIndex.
 */
package uaf.client.auth;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.quanenix.uaf.authenticator.resources.R;
import com.qualevik.sdk.authenticator.Authenticator;
import callback.AaidList;
import callback.AsmRequest;
import callback.AuthenticatorWrapper;
import callback.ItemListHolder;
import callback.RegistrationOperation;
import activity2.Base64Util;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import app.storage4.BackgroundTask;
import app.authenticator.ui.AuthenticationPagedAuthenticator;
import fido.protocol.TransactionContent;
import fido.protocol.TransactionRequest;
import fido.protocol.UserInfo;
import callbacks.AuthenticationService;
import callbacks.ChooseAccountListener;
import callbacks.TransactionListener;
import callbacks.UafError;
import app.uaf.facade.SdkError;
import app.uaf.facade.SdkManager;
import keystore.db.KeyEntry;
import ootp.OotpTimeInterval;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h489ede1e.transaction.PngTransactionSelector;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h489ede1e.transaction.TransactionSelector;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import log.FidoLogger;

/**
 * Drives the authentication of each authenticator in a request: gathers the candidate keys,
 * selects the account, displays the transaction and finalises the assertion.
 */
public class AuthenticationController extends AbstractAssertionHandler<AuthenticatorWrapper>
    implements Authenticator.AuthenticatorCallback, ChooseAccountListener, TransactionListener {

    /** The authenticator that this controller is handling. */
    private Authenticator authenticator;
    /**
     * Keys that may sign for the current authenticator. AuthVerificationTask fills this list in
     * the background, and onAuthenticateComplete and onChooseAccountComplete narrow it. Exactly
     * one key must remain, because startFinaliseTask signs with element 0.
     */
    protected List<KeyEntry> candidateKeys;
    /**
     * Index into both getAaids() and getGroups(). Only a successful handleFinaliseResult
     * increments it.
     */
    private int currentIndex = 0;
    /**
     * Guards only the authenticator field, so getAuthenticator and setAuthenticator read and write
     * it under the same monitor.
     */
    private final Object lock = new Object();

    /**
     * Picks which TransactionContent of the current request is shown in startTransactionDisplay.
     */
    private TransactionSelector transactionManager = new PngTransactionSelector();

    /**
     * Makes terminateAuthenticatorUI run its body once. startAuthentication and startRegistration
     * set it back to false.
     */
    private boolean terminated = false;
    /**
     * Running finalise task. It is cleared when the task is cancelled and when its result has been
     * handled.
     */
    private FinaliseTask finaliseTask;
    /**
     * Running key-gathering task. It is cleared when the task is cancelled and when its result has
     * been handled.
     */
    private AuthVerificationTask authVerificationTask;


    /**
     * Lockout error parked by checkForUserLockout while the authenticator UI is cancelled.
     * onFailed reports it in place of the user-cancelled error that follows, then clears it.
     */
    private UafError pendingError = null;

    /**
     * Get the authenticator that this controller is handling.
     *
     * @return the authenticator, or null.
     */
    private Authenticator getAuthenticator() {
        // Read under the same lock that setAuthenticator writes under.
        synchronized (lock) {
            return authenticator;
        }
    }

    /**
     * Used both for the first authenticator and, from handleFinaliseResult, for each later index.
     * Any exception while launching the task becomes UNEXPECTED_ERROR, wrapped with the current
     * metadata.
     */
    private void startAuthentication() {
        terminated = false;
        try {
            startVerificationTask();

        } catch (Exception e) {
            FidoLogger.error("Exception thrown while attempting to perform authentication of AAID: "
                + getActiveAaid() + " as part of authentication: " + getManager().toString());
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            getListener().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
        }
    }

    @Override
    public void cancelAuthenticationUI() {
        // Cancels nothing once the field has been cleared, which happens on authenticate complete,
        // on failure and on terminate. SILENT and OTP authenticators are never stored here.
        Authenticator qe = getAuthenticator();
        if (qe != null) {
            qe.cancel();
        }
    }

    /**
     * Checks whether the user is locked out and reports the lockout error or keeps it
     * until the authenticator UI has been cancelled.
     * @return true if there is a user lockout
     */
    protected boolean checkForUserLockout() {
        // A missing store value falls back to "false", so biometry access counts as not allowed.
        Boolean biometryAllowed = Boolean.parseBoolean(AuthenticatorStoreHolder.getStore().getString2("com.qualevik.finger.access.biometry",
            "false"));

        // if local retries reached zero...
        if (getAuthHandle().protocol.getUserRetryAttempts() == 0) {
            // For this AAID with biometry access, the lockout is reported at once. Otherwise it is
            // parked in pendingError, and cancelling the UI makes onFailed deliver it when the SDK
            // reports USER_CANCELLED.
            if (getActiveAaid().equals("D409#0102") && biometryAllowed) {
                Log.d("DAON", "checkForUserLockout isAccess: "
                    + "TRUE");
                getListener().onFailure(wrapError(UafError.USER_LOCKED_ON_SERVER));
            } else {
                pendingError = wrapError(UafError.USER_LOCKED_ON_SERVER);
                cancelAuthenticationUI();
            }
            return true;
        } else if (getAuthHandle().details.getRetries() == 0) {
            if (getActiveAaid().equals("D409#0102") && biometryAllowed) {
                Log.d("DAON", "checkForUserLockout isAccess: "
                    + "TRUE");
                getListener().onFailure(wrapError(UafError.USER_LOCKED_ON_SERVER));
            } else {
                pendingError = wrapError(new UafError(2003, R.string.authenticator_max_attempts));
                cancelAuthenticationUI();
            }
            return true;
        }
        return false;
    }

    /**
     * If multiple keys exist then select the account.
     */
    protected void selectAccount() {
        // A single key skips the chooser. Any other size, zero included, goes to
        // callbacks.chooseAccount, which answers through onChooseAccountComplete or
        // onChooseAccountFailed.
        if (candidateKeys.size() == 1) {
            startTransactionDisplay();

        } else {
            getAuthHandle().callbacks.chooseAccount(getAuthHandle().policy.toAuthenticators(candidateKeys), this);
        }
    }

    protected String getActiveAaid() {
        // AAID at currentIndex; it must be read before handleFinaliseResult advances the index.
        return getAaids()[currentIndex];
    }

    protected Authenticator getAuthenticatorInterface() {
        // SDK authenticator object that authenticate, terminate and getFactor are called on.
        return getCurrentAuthenticator().entry.getAuthenticator().getSdkAuthenticator();
    }

    protected AssertionHolder<AuthenticatorWrapper> getCurrentAuthenticator() {
        // Raw cast of the group at currentIndex.
        return (AssertionHolder) getGroups().get(currentIndex);
    }

    protected fido.protocol.Authenticator getAuthenticatorMetadata() {
        // Protocol metadata that wrapError attaches to every reported error.
        return getCurrentAuthenticator().entry.getAuthenticator().getAuthenticator();
    }

    /**
     * Display the transaction if the current AAID requires it, otherwise finalise directly.
     *
     * @throws UafException
     */
    protected void startTransactionDisplay() throws UafException {
        // Every earlier filtering step must leave exactly one signing key, otherwise the flow
        // fails here.
        if (candidateKeys.size() != 1) {
            FidoLogger.error("Logic error. One candidate signing key does not remain after all key filtering is complete.");
            getListener().onFailure(wrapError(UafError.UNEXPECTED_ERROR));

        } else {
            // A transaction is shown only when the active AAID equals the manager's current AAID.
            // Any other authenticator is finalised with a null transaction.
            if (getActiveAaid().equals(getManager().getCurrentAaid())) {
                TransactionContent transaction = transactionManager.select(getAuthHandle().getCurrent());
                // The user's answer arrives in onDisplayTransactionComplete or
                // onDisplayTransactionFailed.
                getAuthHandle().callbacks.displayTransaction(transaction, this);

            } else {
                startFinaliseTask(null);
            }
        }
    }
    /**
     * The AUTHENTICATE has ended and the SDK has reported those keys that were accepted.
     * To authenticate we need a candidate key.
     */
    @Override
    public void onAuthenticateComplete(Authenticator authenticator, String[] acceptedKeyHandles) {
        try {
            // Null and empty both mean that none of the candidate keys is on the authenticator.
            if (acceptedKeyHandles == null || acceptedKeyHandles.length == 0) {
                FidoLogger.error("Authentication failed. The authenticator does not contain any of the candidate keys.");
                reportError(wrapError(UafError.KEY_DISAPPEARED_PERMANENTLY));

            } else {
                // Narrowing happens only when fewer handles come back than there are candidates.
                // For example, 3 candidates with 2 accepted are filtered, while 3 with 3 accepted
                // keep the list as it is.
                if (acceptedKeyHandles.length < candidateKeys.size()) {
                    candidateKeys = getAuthHandle().policy.filterByAaids(candidateKeys, acceptedKeyHandles);
                }
                // Clears the active authenticator, then moves on to account selection.
                completeUserVerification();
            }

        } catch (UafException e) {
            FidoLogger.error("Authenticate complete failed. Error: [" + e.getError() + "]");
            reportError(wrapError(e.getError()));

        } catch (Exception e) {
            FidoLogger.error("Authenticate complete exception.");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            reportError(wrapError(UafError.UNEXPECTED_ERROR));
        }
    }

    /**
     * A specific user account has been selected. Filter the candidate keys by that account.
     */
    @Override
    public void onChooseAccountComplete(UserInfo account) {
        // A null account is treated as the user cancelling.
        if (account == null) {
            FidoLogger.error("User cancelled account selection");
            getListener().onFailure(wrapError(UafError.USER_CANCELLED));

        } else {
            try {
                FidoLogger.debug("User selected account: " + account.getUserName());
                // startTransactionDisplay then checks that this filter left exactly one key.
                candidateKeys = getAuthHandle().policy.filterByPolicy(candidateKeys, account);
                startTransactionDisplay();

            } catch (UafException e) {
                FidoLogger.error("Choose account complete failed. Error: [" + e.getError() + "]");
                getListener().onFailure(wrapError(e.getError()));

            } catch (Exception e) {
                FidoLogger.error("Choose account complete exception.");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                getListener().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
            }
        }
    }

    /**
     * Handle the result of the transaction display.
     */
    @Override
    public void onDisplayTransactionComplete(TransactionContent content) {
        // A null content is treated as the user cancelling the transaction.
        if (content != null) {
            startFinaliseTask(content);

        } else {
            FidoLogger.error("User cancelled transaction.");
            getListener().onFailure(wrapError(UafError.USER_CANCELLED));
        }
    }

    /**
     * The AUTHENTICATE has failed so report the error.
     */
    @Override
    public void onFailed(Authenticator authenticator, int errorCode, String errorMessage) {
        // Clearing the authenticator first turns any later cancelAuthenticationUI into a no-op.
        setAuthenticator(null);

        // The code and message are read back through SdkError, and the comparisons below use those
        // values.
        SdkError error = new SdkError(errorCode, errorMessage);
        int uafErrorCode = error.getErrorCode();
        String uafErrorMessage = error.getErrorMessage();
        FidoLogger.error(uafErrorCode + ": " + uafErrorMessage);

        // Code 16 goes straight to the listener and bypasses reportError and pendingError.
        if (uafErrorCode == 16) {
            getListener().onFailure(wrapError(new UafError(uafErrorCode, uafErrorMessage)));

        } else {
            // A cancel caused by checkForUserLockout carries the parked lockout error instead.
            // Clearing it means a later genuine cancel is reported as itself.
            if (uafErrorCode == UafError.USER_CANCELLED.getCode() && pendingError != null) {
                reportError(pendingError);
                pendingError = null;

            } else {
                reportError(wrapError(new UafError(uafErrorCode, uafErrorMessage)));
            }
        }
    }

    @Override
    public void onVerificationAttemptFailed(Authenticator authenticator, Bundle extras) {
        // Both counters are decremented before onAuthenticatorReady and checkForUserLockout, so
        // both see the counts after this attempt.
        decrementUserRetries(authenticator, extras);

        recordBiometricAttempt(authenticator, extras);

        // The account name and key id are added only when one key remains and extras exist.
        if (candidateKeys.size() == 1 && extras != null) {
            extras.putString("userAccount", candidateKeys.get(0).getUsername());
            extras.putString("userAuthKeyId", candidateKeys.get(0).getKeyId());
        }

        getListener().onAuthenticatorReady(getAuthenticatorMetadata(), extras);

        // The return value is ignored, because the lockout is either reported or parked inside the
        // check.
        checkForUserLockout();
    }

    /**
     * Start the task that gathers the candidate signing keys.
     */
    protected void startVerificationTask() {
        // The task fetches keys for the authenticator wrapper of the current group.
        authVerificationTask = new AuthVerificationTask(getCurrentAuthenticator().entry.getAuthenticator());
        authVerificationTask.execute();
    }

    /**
     * The index of the authenticator currently being processed.
     */
    protected int getCurrentIndex() {
        return currentIndex;
    }

    protected Bundle buildAuthenticateExtras() throws Exception {
        // The bundle stored for the active AAID is loaded first, then overlaid with
        // getBundleOrDefault, so keys from that second bundle replace equal keys from the first.
        Bundle bundle = AuthenticatorStoreHolder.getStore().loadBundle(getActiveAaid());
        bundle.putAll(AuthenticatorStoreHolder.getStore().getBundleOrDefault(getActiveAaid(), getAuthHandle().extras));
        OotpTimeInterval.storeInterval(bundle);
        return bundle;
    }

    /**
     * Clear the active authenticator and continue with the account selection.
     */
    protected void completeUserVerification() {
        setAuthenticator(null);
        selectAccount();
    }

    /**
     * Record that a failure has occurred.
     */
    protected void decrementUserRetries(Authenticator authenticator, Bundle extras) {
        // The decrement is skipped only for a fingerprint failure whose extras hold an errorCode,
        // with MIN_VALUE meaning absent. For example, a fingerprint failure with errorCode 5 is
        // not counted, while any other factor or a missing errorCode is.
        if ((extras == null) || (authenticator.getFactor() != Authenticator.Factor.FINGERPRINT) || (extras.getInt("errorCode",
            Integer.MIN_VALUE) == Integer.MIN_VALUE)) {
            getAuthHandle().protocol.decrementUserRetryAttempts();
            // Fires only when the counter lands exactly on 1. For example, 2→1 calls onSuccess,
            // while 1→0 does not and is left to checkForUserLockout.
            if (getAuthHandle().protocol.getUserRetryAttempts() == 1) {
                getListener().onSuccess();
            }
        }
    }

    /**
     * Record that a failure has occurred.
     */
    protected void recordBiometricAttempt(Authenticator authenticator, Bundle extras) {
        // Same condition as decrementUserRetries, applied to the per-authenticator details
        // counter.
        if ((extras == null) || (authenticator.getFactor() != Authenticator.Factor.FINGERPRINT) || (extras.getInt("errorCode",
            Integer.MIN_VALUE) == Integer.MIN_VALUE)) {
            getAuthHandle().details.decrementRetries();
        }
    }

    /**
     * Start the authentication flow.
     */
    @Override
    public void startRegistration(AaidList deregisterAuthenticators, AsmRequest request, RegistrationOperation.RegistrationCallback registrationCallback) {
        // The superclass runs first, then the flow starts at the current index.
        super.startRegistration(deregisterAuthenticators, request, registrationCallback);
        terminated = false;
        startAuthentication();
    }

    /**
     * Registration results are not handled in this flow.
     */
    @Override
    public void onRegisterComplete(Authenticator authenticator, String keyHandle) {
    }

    @Override
    public void onChooseAccountFailed(String errorMessage) {
        // Logs a null message as empty and reports UNEXPECTED_ERROR.
        FidoLogger.error("Unexpected error choosing user account. Message: "
            + (errorMessage == null ? "" : errorMessage));
        getListener().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
    }
    @Override
    public void onDisplayTransactionFailed(String errorMessage) {
        // Logs a null message as empty and reports UNEXPECTED_ERROR.
        FidoLogger.error("Unexpected error displaying transaction. Message: "
            + (errorMessage == null ? "" : errorMessage));
        getListener().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
    }

    /**
     * Report an error.
     */
    protected void reportError(UafError error) {
        // Shared by the SDK-callback paths and by the pendingError hand-off in onFailed.
        getListener().onFailure(error);
    }

    /**
     * Terminate the UI.
     */
    protected void terminateAuthenticatorUI(String reason, boolean cancel, Authenticator.TerminateCallback listener) {

        // Repeated calls return here until startAuthentication or startRegistration resets the
        // flag.
        if (terminated) {
            FidoLogger.debug("alreadyTerminated terminateAuthenticatorUI returning");
            return;
        }
        terminated = true;

        try {
            setAuthenticator(null);

            // call specific authenticator to terminate, supply qualifier text to display
            Bundle extras = null;
            if (reason != null) {
                // Extras are loaded only when a reason is given, keyed by the reason and the
                // metadata AAID. Otherwise terminate receives null.
                extras = AuthenticatorStoreHolder.getStore().loadBundleFor(reason, getAuthenticatorMetadata().getAaid());
            }

            // terminate needs the handle that handleVerificationResult cached with
            // getManager().add. Without that entry the listener gets USER_LOCKED_ON_SERVER
            // instead.
            if (getManager().get(getActiveAaid()) != null) {
                getAuthenticatorInterface().terminate(getManager().get(getActiveAaid()), cancel, extras, listener);

            } else {
                getListener().onFailure(wrapError(UafError.USER_LOCKED_ON_SERVER));
            }

        } catch (Exception e) {
            FidoLogger.error("Exception thrown while attempting to terminate authenticator with AAID: "
                + getAuthenticatorMetadata().getAaid());
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            getListener().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
        }
    }

    /**
     * Wrap an error that occurred during AUTHENTICATE.
     */
    protected UafError wrapError(UafError error) {
        // Every error therefore names the authenticator at currentIndex at the moment it is
        // reported.
        return new UafError(error, getAuthenticatorMetadata());
    }

    /**
     * After a transaction was displayed the selected signing key can be used to finalise the AUTHENTICATE.
     */
    protected void startFinaliseTask(TransactionContent transaction) {
        // The first candidate key's id is passed as the key's alias, together with its key-store type.
        finaliseTask = new FinaliseTask(Base64Util.keyIdToAlias(candidateKeys.get(0).getKeyId()), candidateKeys.get(0).getKeyStoreType(), transaction);
        // Execution continues in handleFinaliseResult.
        finaliseTask.execute();
    }

    /**
     * Set the authenticator.
     */
    protected void setAuthenticator(Authenticator authenticator) {
        synchronized (lock) {
            this.authenticator = authenticator;
        }
    }

    /**
     * Helper class for user verification.
     */
    protected class AuthVerificationTask extends BackgroundTask {
        /**
         * Wrapper whose keys are matched against the request policy.
         */
        private AuthenticatorWrapper authenticatorInfo;

        /**
         * Initialise.
         */
        AuthVerificationTask(AuthenticatorWrapper authenticatorInfo) {
            this.authenticatorInfo = authenticatorInfo;
        }

        @Override
        protected Object doInBackground() {
            // The returned UafError is what onPostExecute casts and handles.
            return fetchCandidateKeys();
        }

        @Override
        protected void onCancelled() {
            // Drops the reference so a cancelled task is not kept.
            authVerificationTask = null;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleVerificationResult((UafError)result);
        }

        /**
         * Helper method that queries the SDK for the signing keys.
         */
        protected UafError fetchCandidateKeys() {
            try {

                FidoLogger.debug("Get candidate signing keys.");
                // Matches against the current request's policy and appId, replacing candidateKeys.
                candidateKeys = getAuthHandle().policy.selectMatching(authenticatorInfo, getAuthHandle().getCurrent().policy, getAuthHandle().appId);

            } catch (UafException e1) {
                FidoLogger.error("Authentication failed. Error: [" + e1.getError() + "]");
                return e1.getError();

            } catch (Throwable e) {
                FidoLogger.error("Exception thrown while getting candidate signing keys");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                return UafError.UNEXPECTED_ERROR;
            }

            return UafError.NO_ERROR;
        }

        /**
         * Helper method that handles a result from the verification task.
         */
        protected void handleVerificationResult(UafError result) {
            // The task is finished, so the reference is dropped.
            authVerificationTask = null;
            FidoLogger.debug("User verification post execute");
            if (result.getCode() == 0) {
                FidoLogger.debug("Attempt to authenticate user using authenticator with AAID: "
                    + authenticatorInfo.getAuthenticator().getAaid());

                try {
                    // One KeyInfo per candidate, in list order, holding the key-id alias and the
                    // key-store type.
                    Authenticator.KeyInfo[] candidateKeyInfos = new Authenticator.KeyInfo[candidateKeys.size()];
                    int i = 0;
                    for (KeyEntry key : candidateKeys) {
                        candidateKeyInfos[i++] = new Authenticator.KeyInfo(Base64Util.keyIdToAlias(key.getKeyId()), key.getKeyStoreType());
                    }
                    // Pass the key handles to the authenticator with the request to authenticate the user.
                    if (!(getAuthenticatorInterface().getFactor() == Authenticator.Factor.SILENT ||
                        getAuthenticatorInterface().getFactor() == Authenticator.Factor.OTP)) {
                        // SILENT and OTP authenticators are not stored, so cancelAuthenticationUI
                        // does not reach them.
                        setAuthenticator(getAuthenticatorInterface());
                    }

                    // In Standard mode the handle returned by authenticate is cached under the
                    // metadata AAID for terminateAuthenticatorUI. Otherwise the same inputs go to
                    // the listener wrapped in a paged authenticator.
                    if (SdkManager.getInstance().getMode() == AuthenticationService.AuthenticatorChoiceUi.Standard) {
                        String handle = getAuthenticatorInterface()
                            .authenticate(candidateKeyInfos, buildAuthenticateExtras(), AuthenticationController.this);
                        getManager().add(getAuthenticatorMetadata().getAaid(), handle, AaidList.CacheEntryType.FRAGMENT);
                    } else {
                        AuthenticationPagedAuthenticator pageAuth =
                                new AuthenticationPagedAuthenticator(getAuthenticatorMetadata(),
                                        getAuthenticatorInterface(),
                                        buildAuthenticateExtras(),
                                        AuthenticationController.this,
                                        getManager(),
                                        getAuthHandle().extras,
                                        candidateKeyInfos);
                        getListener().onStatusUpdate(getAuthHandle().status, pageAuth);
                    }

                } catch (Exception e) {
                    FidoLogger.error("Authenticator authenticate exception.");
                    FidoLogger.error(FidoLogger.stackTraceOf(e));
                    getListener().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
                }

            } else {
                FidoLogger.error("User verification task error. Code: " + result.getCode() + ". Message: "
                    + result.getMessage());
                // The task error is rebuilt from its code and message and wrapped with the current
                // metadata.
                getListener().onFailure(wrapError(new UafError(result.getCode(), result.getMessage())));
            }
        }
    }

    /**
     * Helper class for generating authentication response.
     */
    protected class FinaliseTask extends BackgroundTask {
        /**
         * Receives the key alias from startFinaliseTask, not an AAID.
         */
        private String aaid;
        /**
         * Receives the key-store type from startFinaliseTask.
         */
        private String keyHandle;
        /**
         * Null when no transaction was displayed.
         */
        private TransactionContent transaction;

        /**
         * Initialise.
         */
        FinaliseTask(String aaid, String keyHandle, TransactionContent transaction) {
            this.aaid = aaid;
            this.keyHandle = keyHandle;
            this.transaction = transaction;
        }

        @Override
        protected Object doInBackground() {
            // The returned UafError is what onPostExecute casts and handles.
            return finaliseAuthentication();
        }

        @Override
        protected void onCancelled() {
            // Drops the reference so a cancelled task is not kept.
            finaliseTask = null;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleFinaliseResult((UafError)result);
        }

        /**
         * Helper method that runs the finalise step and maps failures to an error.
         */
        protected UafError finaliseAuthentication() {
            try {
                // Errors are mapped the same way as in fetchCandidateKeys, so code 0 means
                // success.
                callFinaliseService();

            } catch (UafException e) {
                FidoLogger.error("Finalise authentication failed. Error: [" + e.getError() + "]");
                return e.getError();

            } catch (Throwable e) {
                FidoLogger.error("Exception thrown during finalise authentication.");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                return UafError.UNEXPECTED_ERROR;
            }

            return UafError.NO_ERROR;
        }

        /**
         * Helper method that executes the sign operation.
         */
        protected void callFinaliseService() throws Exception {
            // On the last authenticator, remember the user name of the selected key.
            if (currentIndex == (getAaids().length - 1)) {
                // Only on the last index is requestId set, to the user name of the selected key.
                getAuthHandle().requestId = candidateKeys.get(0).getUsername();
            }
            SignedAuthTask task = new SignedAuthTask(getAuthHandle().label, aaid, keyHandle, transaction);
            List authenticators = new ArrayList<>(1);
            authenticators.add(getCurrentAuthenticator());
            // The signed response is computed for a one-element list holding only the current
            // group.
            task.onResults(authenticators);
        }

        /**
         * Helper method that handles a result from the finalise task.
         */
        protected void handleFinaliseResult(UafError result) {
            finaliseTask = null;
            FidoLogger.debug("Finalise Authentication post execute");
            if (result.getCode() == 0) {
                // Advances the index. For example, with 2 AAIDs the first success gives index 1
                // and restarts the flow, and the second gives index 2 and sends the response.
                currentIndex++;

                // Is this the last group?
                if (currentIndex < getAaids().length) {
                    startAuthentication();

                } else {
                    // The response carries a new list copied from getGroups().
                    getListener().onResponse(getAuthHandle().status, new ItemListHolder<AssertionHolder>(new java.util.ArrayList<AssertionHolder>(getGroups())));
                }

            } else {
                FidoLogger.error("Final authentication error. Code: " + result.getCode() + ". Message: "
                    + result.getMessage());
                // On failure the index is not advanced, so the error names the authenticator that
                // failed.
                getListener().onFailure(wrapError(result));
            }
        }
    }
}
