package callbacks;

/**
 * Reports the outcome of a policy check: success, or failure with code and message.
 */
public interface CheckPolicyListener
{
    /**
     * Signals to the client that the policy check was
     * successful and is complete.
     */
    void onUafCheckPolicyComplete();

    /**
     * This method notifies the SDK user that the policy check failed.
     * 
     * @param errorCode - error code
     * @param message - error message
     */
    void onUafCheckPolicyFailed(int errorCode, String message);
}
