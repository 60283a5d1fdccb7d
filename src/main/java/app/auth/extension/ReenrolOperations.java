/*
 * Contract to re-enrol a user for an app on the authenticator with the given AAID.
 */
package app.auth.extension;

public interface ReenrolOperations {

	void reenrol(String appId, String username, String aaid);

}
