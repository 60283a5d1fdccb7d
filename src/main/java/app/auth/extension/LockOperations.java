/*
 * Contract to unlock an authenticator by AAID for an app and to read its lock status.
 */
package app.auth.extension;

import callbacks.AuthenticationService;

public interface LockOperations {

	void unlock(String appId, String aaid, String reserved);

	AuthenticationService.LockStatus getLockStatus(String aaid);
	
}
