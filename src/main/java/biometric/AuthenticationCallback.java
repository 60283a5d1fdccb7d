/*
 * Receives authentication outcomes: a signed result on success, an error code and message on
 * failure, or attempt progress.
 */
package biometric;

public interface AuthenticationCallback
{
    void onAuthenticationComplete(byte[] signedString);

    void onAuthenticationFailed(int errorcode, CharSequence errorString);

    void onAuthenticationAttempt(int remainingAttempts, boolean isKeyboardRequested);
}
