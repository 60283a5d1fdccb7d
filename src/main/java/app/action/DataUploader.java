package app.action;

import analytics.events2.ConnectivityUtils;
import analytics.events2.FeatureChecks;
import com.chat.client.sdk.network.NetworkClient;
import com.chat.client.sdk.service.request.ApiResult;
import com.chat.client.sdk.service.request.BaseRequest;
import com.chat.client.sdk.service.request.BooleanResponse;
import com.chat.client.sdk.service.request.UploadRequest;

public class DataUploader extends NetworkAction {

	/**
	 * Ignores the request and only checks whether networking is allowed. Subclasses may override
	 * this.
	 */
	protected boolean isConnected(UploadRequest request) {
		return FeatureChecks.isNetworkAllowed(getContext());
	}

	/**
	 * Returns false without touching the network when networking is disallowed or there is no
	 * connection. Otherwise the response carries the upload's own result.
	 */
	public ApiResult uploadData(UploadRequest request) {
		BooleanResponse response = new BooleanResponse(false);
		if (!isConnected(request)) {
			response.setSuccess(false);
			return response;
		}
		boolean isConnected = ConnectivityUtils.isConnected(getContext());
		if (!isConnected) {
			response.setSuccess(false);
			return response;
		}
		NetworkClient networkClient = new NetworkClient(getContext());
		boolean result = networkClient.upload(request.getData());
		response.setSuccess(result);
		return response;
	}

	@Override
	public ApiResult execute(BaseRequest request) {
		return uploadData((UploadRequest) request);
	}
}
