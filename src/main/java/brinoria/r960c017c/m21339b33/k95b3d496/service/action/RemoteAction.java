package brinoria.r960c017c.m21339b33.k95b3d496.service.action;

import com.google.gson.Gson;

import java.io.IOException;

import analytics.events2.ErrorLogger;
import analytics.events2.FeatureChecks;
import app.action.BaseAction;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BooleanResponse;

/**
 * A handler that posts its request, as JSON, to one path of the chat server; it succeeds when the
 * server takes it.
 */
public abstract class RemoteAction extends BaseAction {
    private static final Gson GSON = new Gson();

    protected abstract String getPath(BaseRequest request);

    @Override
    public ApiResult process(BaseRequest request) {
        if (!FeatureChecks.isInitialized(getContext())) {
            return new BooleanResponse(false);
        }
        try {
            int code = new ApiClient(getContext()).call("POST", getPath(request), GSON.toJson(request)).code;
            return new BooleanResponse(code / 100 == 2);
        } catch (IOException | RuntimeException e) {
            ErrorLogger.log(e);
            return new BooleanResponse(false);
        }
    }
}
