/*
 * Contract for storing a credentials string and validating a given one.
 */
package app.auth.lock.storage;

public interface CredentialStore {

	public void store(String credentials);

	public boolean validate(String credentials);
}
