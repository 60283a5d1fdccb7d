package callbacks;

import fido.protocol.AuthenticatorMetadata2;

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
	private AuthenticatorMetadata2 authenticator;

	/**
	 * Get authenticator.
	 */
	public AuthenticatorMetadata2 getAuthenticator() 
	{
		return authenticator;
	}

	/**
	 * Set authenticator
	 * @param authenticator Authenticator
	 */
	public void setAuthenticator(AuthenticatorMetadata2 authenticator) 
	{
		this.authenticator = authenticator;
	}
	
	
}
