package co.fenvomex.push.client.sdk.api.main;

/**
 * Read-only view of the latest registration; isPushRegistered reports only registration that
 * succeeded with a push token.
 */
public interface RegistrationDetails {

    /**
     * Returns the most recently used user id.
     *
     * @return The most recently used user id
     */
    String getUserId();

    /**
     * Returns the most recently used push token.
     *
     * @return The most recently used push token
     */
    String getPushToken();

    /**
     * Returns the most recently used channel id.
     *
     * @return The most recently used channel id
     */
    String getChannelId();

    /**
     * Returns whether registration has successfully been made with a push token
     *
     * @return Whether registration has successfully been made with a push token
     */
    boolean isPushRegistered();
}
