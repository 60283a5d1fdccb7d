package callbacks;

/**
 * Combined listener to receive callbacks from the listener.
 */
public interface AuthenticationCallbacks extends AuthenticationListener, AuthenticatorChooserListener, AccountChooserListener, TransactionDisplay
{
}
