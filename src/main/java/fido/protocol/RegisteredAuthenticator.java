/*
 * Authenticator carrying a registration flag; constructors copy through the superclass, and only
 * the copy constructor carries the flag over, otherwise it starts false.
 */
package fido.protocol;

public class RegisteredAuthenticator extends Authenticator {
	private boolean isRegistered;

	public RegisteredAuthenticator() {
	}

	public RegisteredAuthenticator(final Authenticator metadata) {
		super(metadata);
	}

	public RegisteredAuthenticator(final RegisteredAuthenticator other) {
		super(other);
		this.isRegistered = other.isRegistered();
	}

	public boolean isRegistered() {
		return this.isRegistered;
	}

	public void setRegistered(final boolean isRegistered) {
		this.isRegistered = isRegistered;
	}

}
