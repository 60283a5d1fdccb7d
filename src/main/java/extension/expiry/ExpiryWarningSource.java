package extension.expiry;

import callbacks.ExpiryWarningListener;
import com.quanenix.sdk.fido.uaf.errors.UafException;

/**
 * Supplies the authenticators reported as expiring, each paired with its expiry date.
 */
public interface ExpiryWarningSource {
    ExpiryWarningListener.ExpiringAuthenticator[] getExpiryWarnings() throws UafException;
}
