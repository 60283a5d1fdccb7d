package callbacks;

import fido.protocol.Authenticator;

/**
 * Use this to return the selected authenticators to the system after User Selection. If the selection fails call
 * {@link #onChooseAuthenticatorFailed(String)} to return with message.
 */
public interface AuthenticatorChooser
{
    /**
     * Calls back with the single selected item from the array of options originally provided.
     *
     * @param selectedAaid the selected authenticators
     */
    void onChooseAuthenticatorComplete(Authenticator[] selectedAaid);

    /**
     * Calls back providing groups of selected authenticators.
     *
     * @param selectedAaid the selected groups of authenticators
     */
    void onChooseAuthenticatorComplete(Authenticator[][] selectedAaid);

    /**
     * Called when the selection fails and passes a message.
     *
     * @param message the failing message
     */
    void onChooseAuthenticatorFailed(String message);
}
