package callbacks;

/**
 * Combined listener to receive responses from the listener.
 */
public interface UafCallbacks
        extends AuthenticationListener, AuthenticatorChooserListener, AccountChooserListener, TransactionDisplay, ServerDataListener, BackupAuthenticatorListener
{
}
