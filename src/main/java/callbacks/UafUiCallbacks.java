/*
 * Joins RegistrationListener and AuthenticatorChooserListener under one type, adding nothing.
 */
package callbacks;

public interface UafUiCallbacks extends RegistrationListener, AuthenticatorChooserListener
{
}
