/*
 * Combines registration, authentication failure and user lock warning listeners, and adds a
 * cancel-with-error notification.
 */
package app.uaf.registration;

import callbacks.AuthenticationFailureListener;
import callbacks.RegistrationListener;
import callbacks.UserLockWarningListener;

public interface RegistrationCallbacks extends RegistrationListener, AuthenticationFailureListener, UserLockWarningListener{
	
	public void onCancelWithError();
}
