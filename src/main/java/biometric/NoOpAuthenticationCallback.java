/*
 * Implements AuthenticationCallback with three methods that ignore their arguments, for callers
 * that must pass a callback but need no result.
 */
package biometric;

public class NoOpAuthenticationCallback implements AuthenticationCallback {

    @Override
    public void onAuthenticationComplete(byte[] signedString) {
        // Do Nothing
    }

    @Override
    public void onAuthenticationFailed(int errorcode, CharSequence errorString) {
        // Do Nothing
    }

    @Override
    public void onAuthenticationAttempt(int remainingAttempts, boolean isKeyboardRequested) {
        // Do Nothing
    }
}
