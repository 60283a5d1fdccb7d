package daon.authenticator;

import android.os.Bundle;

/**
 * An initializable authenticator that can also be told when user authentication has failed, either
 * with or without an authKeyId.
 */
public interface AdosAuthenticator extends AuthenticatorInitializer {

    /**
     * Called to inform the client that the user authentication has failed.
     * @param authKeyId the authKeyId.
     * @param audit any audit data.
     * @throws Exception may be thrown if there's an error.
     */
    void onUserAuthenticationFailed(String authKeyId, Bundle audit) throws Exception;

    /**
     * Called to inform the client that the user authentication has failed.
     * @param audit any audit data.
     * @throws Exception may be thrown if there's an error.
     */
    void onUserAuthenticationFailed(Bundle audit) throws Exception;
}
