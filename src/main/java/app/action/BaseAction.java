package app.action;

import android.content.Context;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ActionHandler;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/**
 * Context and preferences are null until their setters run. Subclasses read them through the
 * getters.
 */
public abstract class BaseAction<T1 extends BaseRequest, T2 extends ApiResult> implements ActionHandler<T1, T2> {

    private Context context;
    private AppPreferences request;

    @Override
    public void setRequest(AppPreferences request) {
        this.request = request;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the AppPreferences stored by setRequest, not a BaseRequest.
     */
    public AppPreferences getRequest() {
        return request;
    }

}
