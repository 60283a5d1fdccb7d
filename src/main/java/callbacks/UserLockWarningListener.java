package callbacks;

/**
 * Fires before the attempt that would lock the authenticator.
 */
public interface UserLockWarningListener
{
    /**
     * Called when the last allowed attempt for authentication has been unsuccessfully tried and the authenticator
     * will be locked on the next attempt.
     */
    void onUserLockWarning();
}
