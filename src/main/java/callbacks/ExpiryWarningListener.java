package callbacks;

import java.util.Date;

import fido.protocol.AuthenticatorMetadata2;

/**
 * Listener to provide which authenticators are deemed to be expiring.
 */
public interface ExpiryWarningListener
{

    /**
     * Called with the authenticators which will expire and what the expiry date is.
     *
     * @param expiringAuthenticators the expiring authenticators with their expiry dates
     */
    void onExpiryWarning(ExpiringAuthenticator[] expiringAuthenticators);


    /**
     * Pairs an authenticator with its expiry date. Both references are stored and returned as
     * given; the Date is not copied, so caller changes show through the getter.
     */
    public class ExpiringAuthenticator
    {
        private AuthenticatorMetadata2 authenticator;
        private Date expiryDate;

        public ExpiringAuthenticator(AuthenticatorMetadata2 authenticator, Date expiryDate)
        {
            this.authenticator = authenticator;
            this.expiryDate = expiryDate;
        }

        public AuthenticatorMetadata2 getAuthenticator()
        {
            return authenticator;
        }

        public Date getExpiryDate()
        {
            return expiryDate;
        }
    }

}
