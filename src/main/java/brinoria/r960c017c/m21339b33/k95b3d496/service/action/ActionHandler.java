package brinoria.r960c017c.m21339b33.k95b3d496.service.action;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/**
 * Serves one kind of request (ServiceRegistry): ApiClient gives it the context and the SDK's
 * preferences, then has it process the request on a background thread.
 */
public interface ActionHandler<T1 extends BaseRequest, T2 extends ApiResult> {
    void setRequest(AppPreferences preferences);

    void setContext(Context context);

    T2 process(T1 request);
}
