/*
 * Uploads a request's data through a NetworkClient only when the feature checks allow network use
 * and the device reports connectivity. It returns a BooleanResponse that carries the upload
 * result.
 */
package app.action;

import analytics.events2.ConnectivityUtils;
import analytics.events2.FeatureChecks;
import brinoria.r960c017c.m21339b33.k95b3d496.service.NetworkClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BooleanResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.UploadRequest;

public class DataUploader extends NetworkAction {

	protected boolean isConnected(UploadRequest request) {
		return FeatureChecks.isNetworkAllowed(getContext());
	}

	public ApiResult uploadData(UploadRequest request) {
		BooleanResponse response = new BooleanResponse(false);
		// Either failed check returns false before any client is created.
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
		// Success mirrors the boolean returned by upload.
		response.setSuccess(result);
		return response;
	}

	@Override
	public ApiResult execute(BaseRequest request) {
		// The cast expects an UploadRequest, and any other request type throws ClassCastException.
		return uploadData((UploadRequest) request);
	}
}
