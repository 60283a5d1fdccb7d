/*
 * Receives a deregistration's outcome: failure with code and message, or completion.
 */
package auth.callbacks;

public interface DeregistrationListener {
    void onDeregistrationFailed(final int errorCode, final String errorMessage);

    void onDeregistrationComplete();
}
