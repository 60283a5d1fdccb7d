package callbacks;

/**
 * Authentication UI callbacks used for the SDK client implementor to give feedback about
 * the UI during an authentication operation.
 */
public interface AuthenticationUiCallback extends OfflineMarker
{
    /**
     * This will be called when the authentication UI needs to stop.
     */
    void cancelAuthenticationUI();
}
