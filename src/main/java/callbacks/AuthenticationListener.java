package callbacks;

/**
 * Part of each combined listener. AbstractAuthenticationListener leaves
 * onUafAuthenticationComplete empty.
 */
public interface AuthenticationListener
{
    /**
     * Authentication has succeeded.
     *
     * @param response the UAF server response message
     */
    void onUafAuthenticationComplete(String response);

    /**
     * Authentication has failed for some reason.  Application developers should display an appropriate message to a user.
     *
     * @param error the error that has occurred
     */
    void onUafAuthenticationFailed(UafError error);
}
