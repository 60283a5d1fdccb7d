/*
 * Supplies current authenticator expiry warnings, or throws UafException when they cannot be
 * built.
 */
package extension.expiry;

import callbacks.ExpiryWarningListener;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
public interface ExpiryWarningSource {
    ExpiryWarningListener.ExpiringAuthenticator[] getExpiryWarnings() throws UafException;
}
