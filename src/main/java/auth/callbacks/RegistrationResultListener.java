/*
 * Finishes the cancelled-registration path started in AuthenticatorSelectionHandler: once the UAF
 * client has taken the result, it cancels the registration if cancellation is still flagged, and
 * it ignores expiry warnings.
 */
package auth.callbacks;

import callbacks.UafError;
import callbacks.ExpiryWarningListener;
import callbacks.NoOpUafListener;

class RegistrationResultListener extends NoOpUafListener {
  private final AuthenticatorSelectionHandler parent;

  RegistrationResultListener(AuthenticatorSelectionHandler parent) {
    this.parent = parent;
  }

  @Override
  public void onNotifyUafResultComplete(UafError error) {
    if(parent.processor.isProcessCancelAtAuthentication())
      parent.processor.cancelRegistration();
  }

  @Override
  public void onExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] expiringAuthenticators) {
    // no-op
  }
}
