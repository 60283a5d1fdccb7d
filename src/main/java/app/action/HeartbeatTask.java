/*
 * Sends a heartbeat for a registered user when network use is allowed and the device is connected,
 * then logs whether it went out. Exceptions are caught and logged. The returned response is true
 * whatever happened, so callers learn nothing about delivery.
 */
package app.action;

import analytics.events2.ConnectivityUtils;
import analytics.events2.ErrorLogger;
import analytics.events2.FeatureChecks;
import analytics.events2.Logger;
import android.content.Context;
import brinoria.r960c017c.m21339b33.k95b3d496.core.LogMessage;
import brinoria.r960c017c.m21339b33.k95b3d496.service.NetworkClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BooleanResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.HeartbeatRequest;

public class HeartbeatTask extends NetworkAction {


	protected boolean canSendHeartbeat(HeartbeatRequest request) {

		if (!FeatureChecks.isNetworkAllowed(getContext())) {
			return false;
		}

		// Registration is read from the action's own request, not from the parameter.
		if (!(getRequest().isRegistered())) {
			Logger.d("FRESHCHAT", LogMessage.USER_NOT_REGISTERED_HEARTBEAT_NOT_SENT.toString());
			return false;
		}
		return true;
	}

	public ApiResult sendHeartbeat(HeartbeatRequest request) {
		boolean success = false;
		try {
			Context context = getContext();
          if (canSendHeartbeat(request)) {
          	// Check for network connectivity
              boolean isConnected = ConnectivityUtils.isConnected(context);
              if (isConnected) {
              	NetworkClient networkClient = new NetworkClient(context);
				success = networkClient.sendHeartbeat();
              }
          }
		} catch (Exception exception) {
	        // The exception is logged and swallowed, so success stays false and the method still
	        // returns normally.
	        ErrorLogger.log(exception);
        }
		Logger.d("FRESHCHAT", success ? "Registered user heartbeat."
		: LogMessage.USER_HEARTBEAT_NOT_SENT.toString());
		// Only the debug log line above shows whether the heartbeat was actually sent.
		BooleanResponse response = new BooleanResponse(true);
		return response;
	}

	@Override
	public ApiResult execute(BaseRequest request) {
		return sendHeartbeat((HeartbeatRequest) request);
	}
}
