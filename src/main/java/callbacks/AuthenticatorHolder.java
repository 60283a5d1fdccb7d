package callbacks;

import fido.protocol.Authenticator;

/**
 * A class used by SDK user to choose authenticator for backup operations.
 * <p>It is passed to
 * {@link CombinedUafListener#onChooseBackupAuthenticator(AuthenticatorHolder)}.
 */
public class AuthenticatorHolder 
{

	
	/**
	 * Null until set. getAuthenticator returns null if no authenticator has been chosen.
	 */
	private Authenticator authenticator;

	/**
	 * Get authenticator.
	 */
	public Authenticator getAuthenticator() 
	{
		return authenticator;
	}

	/**
	 * Set authenticator
	 * @param authenticator Authenticator
	 */
	public void setAuthenticator(Authenticator authenticator) 
	{
		this.authenticator = authenticator;
	}
	
	
}
