package app.action;

import analytics.events2.ConfigManager;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.RefreshIntervalConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/**
 * A handler that loads from the server: load serves the request, with the refresh intervals of the
 * remote config at hand.
 */
public abstract class BaseLoader extends BaseAction {

    public abstract ApiResult load(BaseRequest request);

    @Override
    public ApiResult process(BaseRequest request) {
        return load(request);
    }

    public RefreshIntervalConfig getRefreshIntervals() {
        return ConfigManager.getRemoteConfig(getContext()).getRefreshIntervals();
    }

    public AppPreferences getSettings() {
        return AppPreferences.getInstance(getContext());
    }
}
