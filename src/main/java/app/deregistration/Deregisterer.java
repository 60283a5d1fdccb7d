/*
 * Contract for starting a deregistration from a serialized request string and reporting the result
 * to a listener.
 */
package app.deregistration;

import callbacks.DeregistrationListener;

public interface Deregisterer {

	void deregister(String registrationRequest, DeregistrationListener listener);
}
