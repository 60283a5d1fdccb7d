/*
 * Checks in a BackgroundTask whether any authenticator known to the registry satisfies the policy
 * of a UAF request string. checkPolicy checks the input and SDK state first, then starts a
 * CheckPolicyTask. runCheck parses the request, picks the facet ID and asks the SDK's
 * MessageProcessor for matches. deliverResult then reports success or failure to the stored
 * listener. The running flag lets one check run at a time: a call made while a task runs is
 * ignored and gets no callback.
 */
package app.uaf.policy;

import android.os.Bundle;

import callbacks.AuthenticationService;
import callbacks.CheckPolicyListener;
import callbacks.OfflineMarker;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import fido.protocol.AsmOperation;
import fido.protocol.Authenticator;
import fido.protocol.ChallengeRequest;
import fido.protocol.UafRequest;
import app.storage4.BackgroundTask;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import activity2.Base64Util;

public class UafPolicyChecker implements PolicyChecker, OfflineMarker {

    /**
     * Set just before the task starts; cleared in deliverResult or onCancelled.
     */
    private boolean running = false;

    /**
     * Listener of the current check. deliverResult reads it, so it must stay set until the task
     * ends.
     */
    private CheckPolicyListener callback;

    private CheckPolicyTask task;

    @Override
    public void checkPolicy(String uafRequest, AuthenticationService.RegistrationMode policy, CheckPolicyListener checkPolicyCallback) {
        FidoLogger.debug("**************************");
        FidoLogger.debug("SDK UAF CHECK POLICY START");
        FidoLogger.debug("**************************");

        // A call made while a check runs returns without notifying its listener.
        if (!running){
            FidoLogger.debug("Async task not running, go ahead...");

            // A null listener throws; a null request fails through the listener, with running
            // still false.
            if (!checkRequest(uafRequest, checkPolicyCallback)) return;

            // Checked before running is set, so this failure leaves the checker ready for the next
            // call.
            if (!SdkManager.getInstance().isInitialized()) {
                checkPolicyCallback.onUafCheckPolicyFailed(UafError.SDK_NOT_INITIALISED.getCode(), UafError.SDK_NOT_INITIALISED.getMessage());
                return;
            }

            running = true;

            callback = checkPolicyCallback;

            task = new CheckPolicyTask(uafRequest, policy);
            task.execute();

        } else {
            FidoLogger.debug("Async task running, do nothing.");
        }
    }

    private boolean checkRequest(String uafRequest, CheckPolicyListener checkPolicyCallback) {

        // There is no listener to report to, so this case throws.
        if (checkPolicyCallback == null) {
            throw new NullPointerException("checkPolicyCallback is null");
        }

        if (uafRequest == null){
            checkPolicyCallback.onUafCheckPolicyFailed(UafError.UNEXPECTED_ERROR.getCode(), "uafRequest is null.");
            return false;
        }

        return true;
    }

    protected class CheckPolicyTask extends BackgroundTask {

        private final String request;

        private final AuthenticationService.RegistrationMode policy;

        CheckPolicyTask(String uafRequest, AuthenticationService.RegistrationMode policy) {
            request = uafRequest;
            this.policy = policy;
        }

        @Override
        protected Object doInBackground() {

            // runCheck returns an error value on every path, NO_ERROR on success, which
            // onPostExecute casts back to UafError.
            return runCheck();
        }

        @Override
        protected void onPostExecute(Object o) {

            deliverResult((UafError) o);
        }

        @Override
        protected void onCancelled() {

            // Cancellation resets the state but never calls the listener.
            task = null;
            running = false;
        }

        protected void deliverResult(UafError error) {
            // Cleared before the listener runs, so the listener can start a new check from its
            // callback.
            running = false;

            FidoLogger.debug("Check UAF policy post execute");

            // A code of 0 counts as success; any other code goes to onUafCheckPolicyFailed with
            // its message.
            if (error.getCode() == 0) {
                FidoLogger.debug("Check UAF policy succeeded. At least one suitable authenticator found matching the supplied policy.");

                FidoLogger.debug("*****************************");
                FidoLogger.debug("SDK UAF CHECK POLICY COMPLETE");
                FidoLogger.debug("*****************************");

                callback.onUafCheckPolicyComplete();
            } else {
                FidoLogger.error("Check UAF policy error. Code: " + error.getCode() + ". Message: " + error.getMessage());

                callback.onUafCheckPolicyFailed(error.getCode(), error.getMessage());
            }
        }

        protected UafError runCheck() {

            FidoLogger.debug("Check Policy for UAF request: " + request);

            try {

                // Parse failures throw and end in the catch blocks below.
                UafRequest[] requests = Base64Util.parseMessages(request, Base64Util.MessageKind.Request, null);

                // Exactly one message is accepted. An array of two is a protocol error even if
                // both are valid.
                if (requests.length != 1) {
                    FidoLogger.error("Invalid number of UAF messages in the request.");
                    throw new UafException(UafError.PROTOCOL_ERROR);
                }

                int index = Base64Util.getMostPreferredMessageIndex(requests);

                AsmOperation operation = requests[index].header.op;
                // Only registration and authentication requests are checked; any other operation
                // is a protocol error.
                if (operation != AsmOperation.Reg && operation != AsmOperation.Auth) {
                    FidoLogger.error("Invalid UAF operation: " + requests[index].header.op);
                    throw new UafException(UafError.PROTOCOL_ERROR);
                }

                // A message of another type would throw here and end as UNEXPECTED_ERROR in the
                // Throwable catch.
                ChallengeRequest challengeReq = (ChallengeRequest) requests[index];

                // The request's header extensions go into the shared store before matching.
                AuthenticatorStoreHolder.replaceExtensions(challengeReq.header.exts);

                String facetId;

                // A null or empty appID falls back to this app's own facet ID; otherwise the appID
                // is passed as the facet ID.
                if (challengeReq.header.appID == null || challengeReq.header.appID.length() == 0) {
                    facetId = Base64Util.getFacetId(SdkManager.getInstance().getContext());
                } else {
                    facetId = challengeReq.header.appID;
                }

                Authenticator[] authenticators = AuthenticatorRegistry.getInstance().getAuthenticators();

                MessageProcessor messageProcessor = SdkManager.getInstance().getListener();

                // Forwards the registration mode given to checkPolicy, with no collaborator
                // Bundle.
                PolicyMatches matches = messageProcessor.executeRequest(authenticators, challengeReq.policy, facetId, policy, (Bundle) null);

                // No matches gives NO_SUITABLE_AUTHENTICATOR; any non-empty result falls through
                // to NO_ERROR.
                if (matches.getMatches().length == 0) {
                    FidoLogger.error("No suitable authenticators found.");
                    throw new UafException(UafError.NO_SUITABLE_AUTHENTICATOR);
                }

            } catch (UafException e) {
                // A UafException's own error is passed to deliverResult unchanged.
                FidoLogger.error("Check UAF policy failed. Error: [" + e.getError() + "]");
                return e.getError();
            } catch (Throwable t) {
                FidoLogger.error("Exception thrown during check UAF policy");
                FidoLogger.error(FidoLogger.stackTraceOf(t));
                return UafError.UNEXPECTED_ERROR;
            }

            return UafError.NO_ERROR;
        }

    }
}
