package app.capture.controller;

/**
 * Provides access to information about a specific authenticator instance
 */
public interface AuthenticatorInfo {

    /**
     * Return the authenticator id
     * @return authenticator id
     */
    String getAuthenticatorId();

    /**
     * Return the authenticator instance id
     * @return instance id
     */
    String getInstanceId();
}
