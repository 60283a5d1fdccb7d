/*
 * Gives authentication listeners empty defaults for authenticator choice, OTP delivery and UAF
 * completion, so a subclass only overrides the callbacks it needs.
 */
package callbacks;


import android.os.Bundle;

import fido.protocol.Authenticator;

public abstract class AbstractAuthenticationListener extends DefaultAuthenticator implements AuthenticationListener
{

    /**
     * Does nothing with the groups, so a subclass that keeps this default never hands a selection
     * back to the chooser.
     */
    @Override
    public void chooseAuthenticator(Authenticator[][] availableAuthenticators, AuthenticatorChooser authenticatorChooser)
    {
        // no op
    }

    @Override
    public void onOtpGenerated(String otp, String username, Authenticator[] authenticators, Bundle extras)
    {
        // default implementation does nothing
    }

    @Override
    public void onUafAuthenticationComplete(String response)
    {
        // no op
    }


}
