package app.uaf.policy;

import callbacks.AuthenticationService;
import callbacks.CheckPolicyListener;

/**
 * UafPolicyChecker ignores a call made while an earlier check is still running, and never calls
 * that call's listener.
 */
public interface PolicyChecker {
    /**
     * Checks that a suitable UAF authenticator exists that matches the specified policy.  If a
     * suitable authenticator is found the callback is notified of completion, otherwise it
     * receives the failure code and message.
     *
     * @param uafRequest UAF Request to check policy on.
     * @param policy registration mode from AuthenticationService
     * @param checkPolicyCallback callback to be notified when operation complete
     */
    void checkPolicy(String uafRequest, AuthenticationService.RegistrationMode policy, CheckPolicyListener checkPolicyCallback);
}
