package callbacks;

import fido.protocol.RegisteredAuthenticator;

public interface CheckRegistrationsListener
{
    /**
     * Signals to the client that the registrations check was
     * successful and is complete.
     * 
     */
    void onUafCheckForRegistrationsComplete(RegisteredAuthenticator[] registeredAuthenticators);

    /**
     * This method notifies the SDK user that the registrations check failed.
     * 
     * @param errorCode - error code
     * @param message - error message
     */
    void onUafCheckForRegistrationsFailed(int errorCode, String message);
}
