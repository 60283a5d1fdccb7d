package callbacks;

/**
 * Receives the registration outcome. The complete callback may still carry a server error message.
 */
public interface RegistrationListener
{
    /**
     * Registration has succeeded.
     *
     * @param response the UAF server response message, may be an error.
     */
    void onUafRegistrationComplete(String response);

    /**
     * Registration has failed for some reason.  Application developers should display an appropriate message to a user.
     *
     * @param error the error that has occurred
     */
    void onUafRegistrationFailed(UafError error);

}
