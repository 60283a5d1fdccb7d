package callbacks;

import java.util.Date;

import fido.protocol.Authenticator;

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
        private Authenticator authenticator;
        private Date expiryDate;

        public ExpiringAuthenticator(Authenticator authenticator, Date expiryDate)
        {
            this.authenticator = authenticator;
            this.expiryDate = expiryDate;
        }

        public Authenticator getAuthenticator()
        {
            return authenticator;
        }

        public Date getExpiryDate()
        {
            return expiryDate;
        }
    }

}
