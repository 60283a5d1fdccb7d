/*
 * Groups five listener interfaces so one object receives all their callbacks.
 */
package callbacks;

public interface UafCallbacks2 extends RegistrationListener, AuthenticatorChooserListener,
        ServerDataListener, AuthenticationFailureListener, UserLockWarningListener {
}
