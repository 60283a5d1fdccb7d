/*
 * Builds UafRequest values for the three request kinds, passing only the arguments each kind uses
 * and null for every other constructor slot.
 */
package fido.uaf.client;

import fido.protocol.UafMessageEnvelope;

public class RequestFactory {

	public static UafRequest discover() {
		// Discovery carries no envelope, user, wreq, error code or endpoint.
		return new UafRequest(RequestType.DISCOVER, null, null, null, null, null);
	}

	public static UafRequest operation(UafMessageEnvelope envelope, String userName, String wreq) {
		return new UafRequest(RequestType.UAF_OPERATION, envelope, userName, wreq, null, null);
	}

	public static UafRequest completionStatus(UafMessageEnvelope envelope, Short errorCode, String serverEndPoint) {
		return new UafRequest(RequestType.UAF_OPERATION_COMPLETION_STATUS, envelope, null, null, errorCode, serverEndPoint);
	}
}
