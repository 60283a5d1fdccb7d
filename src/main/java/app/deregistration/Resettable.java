/*
 * Contract for resetting registrations, either broadly or for one user, with the result sent to a
 * listener.
 */
package app.deregistration;

import callbacks.DeregistrationListener;

public interface Resettable {

	void reset(DeregistrationListener listener);
	
	void reset(String username, String userID, DeregistrationListener listener);
}
