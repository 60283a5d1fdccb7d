package app.action;

import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/**
 * A handler that sends data to the server: execute serves the request.
 */
public abstract class NetworkAction extends BaseAction {

    public abstract ApiResult execute(BaseRequest request);

    @Override
    public ApiResult process(BaseRequest request) {
        return execute(request);
    }
}
