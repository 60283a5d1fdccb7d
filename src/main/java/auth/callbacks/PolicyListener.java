package auth.callbacks;

import fido.protocol.RegisteredAuthenticator;

/**
 *  An interface for receiving policy events.
 *
 */
public interface PolicyListener {

    /**
     * A callback called when a policy fetch operation has completed.
     */
    void onPolicyAuthListAvailable(RegisteredAuthenticator [] authList);

    /**
     * A callback called when an error has occurred.
     */
    void onError(int errorCode, String errorMsg);
}
