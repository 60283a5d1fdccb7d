package callbacks;

/**
 * Combined listener to receive responses from the listener.
 */
public interface CombinedUafListener
        extends AuthenticationListener, AuthenticatorChooserListener, AccountChooserListener, TransactionDisplay, ServerDataListener, BackupAuthenticatorListener, AuthenticationFailureListener, UserLockWarningListener
{
}
