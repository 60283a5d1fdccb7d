/*
 * Finds which authenticators on the device match a UAF registration policy for a user and app,
 * either synchronously or through a background task that reports to a listener. The async path
 * validates its arguments and requires an initialised SDK. It then stores the callback and
 * launches a RegistrationCheckTask, whose background step calls getMatchingAuthenticatorList and
 * whose completion step hands the shared matches field to that callback. The running flag stops
 * checks from overlapping. Each synchronous query throws UafException when the SDK is not
 * initialised, and policy and registration queries replace a null or empty appId with the device
 * facet ID.
 */
package app.uaf.policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity2.Base64Util;
import app.storage4.BackgroundTask;
import callbacks.CheckRegistrationsListener;
import callbacks.OfflineMarker;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.AuthenticatorFilter;
import fido.protocol.Authenticator;
import fido.protocol.RegisteredAuthenticator;
import log.FidoLogger;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

public class RegistrationChecker implements AuthenticatorMatcher, OfflineMarker {

    /**
     * Set just before a task starts and cleared only in onCheckComplete or onCancelled; while
     * true, further checkForRegistrations calls are dropped.
     */
    private boolean running = false;
    private RegistrationCheckTask task;
    private CheckRegistrationsListener callback;
    /**
     * Written by the background step and read by the completion step; it holds a fresh value only
     * after a run that returned NO_ERROR.
     */
    private RegisteredAuthenticator[] matches;

    @Override
    public void checkForRegistrations(final String registrationPolicy, final String username, final String appId, final CheckRegistrationsListener checkForRegistrationsCallback) {
        FidoLogger.debug("********************************");
        FidoLogger.debug("SDK CHECK FOR REGISTRATION START");
        FidoLogger.debug("********************************");
        // A call made while a check is in flight returns without ever invoking its own callback,
        // so that caller gets no result.
        if (!running) {
            FidoLogger.debug("Async task not running, go ahead...");
            // validateArguments reports a bad argument through the callback itself, so returning
            // here is enough; appId is not checked because a null or empty value is resolved
            // later.
            if (!validateArguments(registrationPolicy, username, appId, checkForRegistrationsCallback)) {
                return;
            }
            if (!SdkManager.getInstance().isInitialized()) {
                checkForRegistrationsCallback.onUafCheckForRegistrationsFailed(UafError.SDK_NOT_INITIALISED.getCode(), UafError.SDK_NOT_INITIALISED.getMessage());
                return;
            }
            // Set before execute so that a call arriving while the task runs sees the flag and is
            // ignored.
            running = true;
            callback = checkForRegistrationsCallback;
            task = new RegistrationCheckTask(registrationPolicy, username, appId);
            task.execute();
        } else {
            FidoLogger.debug("Async task running, do nothing.");
        }
    }

    @Override
    public RegisteredAuthenticator[] getMatchingAuthenticatorList(String registrationPolicy, String username, String appId) {
        if (!SdkManager.getInstance().isInitialized()) {
            throw new UafException(UafError.SDK_NOT_INITIALISED);
        }

        // Passes null to replaceExtensions before matching, the same step
        // getMatchingAuthenticators takes.
        AuthenticatorStoreHolder.replaceExtensions(null);

        // Flattens the matching groups into one list with a single entry per AAID, so an
        // authenticator that appears in several groups is reported once.
        List<RegisteredAuthenticator> deduplicatedRegisteredAuthenticators = deduplicateByAaid(getMatchingAuthenticatorSets(registrationPolicy, username, appId));
        return deduplicatedRegisteredAuthenticators.toArray(new RegisteredAuthenticator[deduplicatedRegisteredAuthenticators.size()]);

    }

    @Override
    public RegisteredAuthenticator[][] getMatchingAuthenticators(String registrationPolicy, String username, String appId) {
        if (!SdkManager.getInstance().isInitialized()) {
            throw new UafException(UafError.SDK_NOT_INITIALISED);
        }

        AuthenticatorStoreHolder.replaceExtensions(null);

        return getMatchingAuthenticatorSets(registrationPolicy, username, appId);
    }

    @Override
    public boolean isRegistered(String authenticatorAaid, String username, String appId) {
        if (!SdkManager.getInstance().isInitialized()) {
            throw new UafException(UafError.SDK_NOT_INITIALISED);
        }

        Authenticator authenticatorMetadata = AuthenticatorRegistry.getInstance().findAuthenticator(authenticatorAaid);
        if (authenticatorMetadata == null) {
            FidoLogger.error("Authenticator with AAID: " + authenticatorAaid + " is not present on the device");
            throw new UafException(UafError.NO_SUITABLE_AUTHENTICATOR);
        }

        // Wraps the single authenticator in a one-by-one set so it can go through the same
        // filterAuthenticators call used for policy results; the result is read at [0][0], relying
        // on the output keeping that shape.
        Authenticator[][] authenticatorMetadataSet = new Authenticator[1][1];
        authenticatorMetadataSet[0][0] = authenticatorMetadata;

        if (appId == null || appId.length() == 0) {
            appId = Base64Util.getFacetId(SdkManager.getInstance().getContext());
            FidoLogger.debug("appId is null. Set to facet ID: " + appId);
        }

        RegisteredAuthenticator[][] result = SdkManager.getInstance().getListener().filterAuthenticators(authenticatorMetadataSet, username, appId);
        return result[0][0].isRegistered();
    }

    @Override
    public boolean isSdkAuthenticator(String authenticatorAaid) {
        if (!SdkManager.getInstance().isInitialized()) {
            throw new UafException(UafError.SDK_NOT_INITIALISED);
        }

        if (AuthenticatorRegistry.getInstance().findAuthenticator(authenticatorAaid) == null) {
            FidoLogger.error("Authenticator with AAID: " + authenticatorAaid + " is not present on the device");
            throw new UafException(UafError.NO_SUITABLE_AUTHENTICATOR);
        }
        return AuthenticatorRegistry.getInstance().isSdkAuthenticator(authenticatorAaid);
    }

    /**
     * Checks run in order and stop at the first failure. A null callback throws because there is
     * nothing to report to, while an empty registrationPolicy passes here.
     */
    private boolean validateArguments(String registrationPolicy, String username, String appId, CheckRegistrationsListener checkForRegistrationsCallback) {
        if (checkForRegistrationsCallback == null) {
            throw new NullPointerException("checkForRegistrationsCallback is null");
        } else if (registrationPolicy == null) {
            checkForRegistrationsCallback.onUafCheckForRegistrationsFailed(UafError.UNEXPECTED_ERROR.getCode(), "registrationPolicy is null.");
            return false;
        } else if (username == null) {
            checkForRegistrationsCallback.onUafCheckForRegistrationsFailed(UafError.UNEXPECTED_ERROR.getCode(), "username is null.");
            return false;
        } else if (username.length() == 0) {
            checkForRegistrationsCallback.onUafCheckForRegistrationsFailed(UafError.UNEXPECTED_ERROR.getCode(), "username is empty.");
            return false;
        }
        return true;
    }

    /**
     * Parses the policy into a filter and resolves appId. It then runs the filter over every
     * authenticator in the registry and passes the resulting groups to filterAuthenticators with
     * the username and appId, which yields the per-user registered authenticators.
     */
    protected RegisteredAuthenticator[][] getMatchingAuthenticatorSets(String registrationPolicy, String username, String appId) {
        FidoLogger.debug("Get authenticator sets. Policy: " + registrationPolicy + ". Username: " + username + ". AppID: " + appId);
        AuthenticatorFilter authenticatorFilter = Base64Util.parsePolicy(registrationPolicy);

        if (appId == null || appId.length() == 0) {
            appId = Base64Util.getFacetId(SdkManager.getInstance().getContext());
            FidoLogger.debug("appId is null. Set to facet ID: " + appId);
        }

        MessageProcessor listener = SdkManager.getInstance().getListener();
        return listener.filterAuthenticators(listener.executeRequest(AuthenticatorRegistry.getInstance().getAuthenticators(), authenticatorFilter, appId, null, null).getAuthenticatorGroups(), username, appId);
    }

    /**
     * Keeps the first authenticator seen for each AAID. For example, the sets [[A1, B1], [A2,
     * C1]], where A1 and A2 share an AAID, give A1, B1 and C1. The returned order follows the
     * HashMap, not the input, and empty input gives an empty list.
     */
    protected List<RegisteredAuthenticator> deduplicateByAaid(RegisteredAuthenticator[][] authenticatorSet) {
        Map<String, RegisteredAuthenticator> aaidAuthenticatorMap = new HashMap<>();
        for (RegisteredAuthenticator[] matchingAuthenticatorSet : authenticatorSet) {
            for (RegisteredAuthenticator matchingAuthenticator : matchingAuthenticatorSet) {
                if (!aaidAuthenticatorMap.containsKey(matchingAuthenticator.getAaid())) {
                    aaidAuthenticatorMap.put(matchingAuthenticator.getAaid(), matchingAuthenticator);
                }
            }
        }
        return new ArrayList<>(aaidAuthenticatorMap.values());
    }

    /**
     * Runs the matching query off the calling thread and sends the outcome to the outer callback,
     * writing the outer matches, running and task fields.
     */
    protected class RegistrationCheckTask extends BackgroundTask {

        private final String policy;
        private final String username;
        private String appId;

        RegistrationCheckTask(String policy, String username, String appId) {
            this.policy = policy;
            this.username = username;
            this.appId = appId;
        }

        /**
         * Turns every failure into a UafError so nothing is thrown out of the background step. A
         * UafException keeps its own error, and any other Throwable becomes UNEXPECTED_ERROR after
         * its stack trace is logged.
         */
        protected UafError runCheck() {
            try {
                matches = getMatchingAuthenticatorList(policy, username, appId);
            } catch (UafException uafException) {
                FidoLogger.error("Check UAF policy failed. Error: [" + uafException.getError() + "]");
                return uafException.getError();
            } catch (Throwable e) {
                FidoLogger.error("Exception thrown during check UAF policy");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                return UafError.UNEXPECTED_ERROR;
            }

            return UafError.NO_ERROR;
        }

        protected void onCheckComplete(UafError result) {
            // Cleared before the callback runs so the listener can start a new check from inside
            // its handler.
            running = false;
            FidoLogger.debug("Check for registrations post execute");

            // A code of zero is treated as success and delivers matches; any other code goes to
            // the failure callback with that error's code and message.
            if (result.getCode() == 0) {
                FidoLogger.debug("***********************************");
                FidoLogger.debug("SDK CHECK FOR REGISTRATION COMPLETE");
                FidoLogger.debug("***********************************");
                callback.onUafCheckForRegistrationsComplete(matches);
            } else {
                FidoLogger.error("Check for registrations error. Code: " + result.getCode() + ". Message: " + result.getMessage());
                callback.onUafCheckForRegistrationsFailed(result.getCode(), result.getMessage());
            }
        }

        @Override
        protected Object doInBackground() {
            return runCheck();
        }

        @Override
        protected void onCancelled() {
            // Cancellation resets the state so a new check can start, but neither callback method
            // is invoked for the cancelled run.
            task = null;
            running = false;
        }

        @Override
        protected void onPostExecute(Object result) {
            onCheckComplete((UafError) result);
        }
    }

}
