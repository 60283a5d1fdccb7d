package auth.callbacks;

/**
 * An interface for receiving UAF check policy events.
 *
 */
public interface UafCheckPolicyListener {

    /**
     * A callback called when a policy fetch operation has completed.
     */
    void onUafCheckPolicyComplete();

    /**
     * A callback called when the policy fetch operation has failed.
     */
    void onUafCheckPolicyFailed(int errorCode, String errorMsg);
}
