/*
 * Refreshes the stored response-time expectation settings once they are older than the configured
 * interval. fetchExpectations returns true at once when nothing is expired. Otherwise it calls
 * fetchSettings, then stores and broadcasts any non-null result. It reports false only when that
 * call throws.
 */
package app.action;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AuthenticatorManager;
import app.model.SettingsResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BooleanResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ResponseTimeRequest;
import analytics.events2.ErrorLogger;
import brinoria.r960c017c.m21339b33.k95b3d496.util.ExpectationsStore;
import analytics.events2.FeatureChecks;

public class ResponseTimeExpectationsLoader extends BaseLoader {
    /**
     * Returns false, meaning not expired, when the feature is not initialized or configured.
     * fetchExpectations then reports true without fetching anything.
     */
    protected boolean isResponseTimeExpired(ResponseTimeRequest request) {
        if (!FeatureChecks.isInitialized(getContext()))
            return false;
        if (!FeatureChecks.isConfigured(getContext()))
            return false;

        long lastFetchTime = ExpectationsStore.getLastFetchTime();
        // Example: with an interval of 3600000 ms and a last fetch 4000000 ms ago, 4000000 >
        // 3600000 is true, so the settings are fetched again.
        long timeSinceLastFetch = System.currentTimeMillis() - lastFetchTime;
        return timeSinceLastFetch > getRefreshIntervals().getResponseTimeExpectationsFetchInterval();
    }

    public ApiResult fetchExpectations(ResponseTimeRequest request) {
        if (!isResponseTimeExpired(request))
            return new BooleanResponse(true);

        SettingsResponse settingsResponse = null;
        boolean isSuccess = true;
        // A thrown exception is logged and turned into a false result instead of propagating to
        // the caller.
        try {
            settingsResponse = new ApiClient(getContext()).fetchSettings();
        } catch (Exception e) {
            ErrorLogger.logError(e);
            isSuccess = false;
        }

        // A null response without an exception skips the store and the broadcast but is still
        // reported as success.
        if (isSuccess && settingsResponse != null) {
            ExpectationsStore.store(getContext(), settingsResponse);
            AuthenticatorManager.sendSettingsBroadcast(getContext());
        }

        return new BooleanResponse(isSuccess);
    }

    @Override
    public ApiResult load(BaseRequest request) {
        return fetchExpectations((ResponseTimeRequest) request);
    }
}
