package callbacks;

/**
 * Listener base for operations that can also yield a one-time passcode.
 */
public abstract class DefaultAuthenticator extends DefaultUafListener implements OtpGeneratedListener {
}
