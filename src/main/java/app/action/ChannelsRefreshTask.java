/*
 * Decides whether a channel refresh is due and, when it is, may raise a channel-icons alert
 * action; it makes no network fetch itself. checkPreconditions first requires the feature to be
 * initialized and configured. It then allows a refresh when one is forced, when no last fetch time
 * is stored, or when the elapsed time exceeds the interval for the request's priority.
 * refreshChannels reports false when blocked and true otherwise.
 */
package app.action;

import brinoria.r960c017c.m21339b33.k95b3d496.util.ChannelUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.Alerts;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BooleanResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ChannelsRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ChannelsRequest.FetchPriority;
import analytics.events2.ChatRequests;
import analytics.events2.FeatureChecks;
import analytics.events2.LocaleUtils;
import analytics.events2.StringUtils;

public class ChannelsRefreshTask extends BaseLoader {
    // IMMEDIATE (or any unknown priority) means no waiting between fetches.
    private long getRefreshInterval(FetchPriority fetchPriority) {
        long refreshInterval = 0L;
        if (fetchPriority != FetchPriority.IMMEDIATE) {
            if (fetchPriority == FetchPriority.NORMAL) {
                refreshInterval = getRefreshIntervals().getChannelsFetchIntervalNormal();
            } else if (fetchPriority == FetchPriority.LAID_BACK) {
                refreshInterval = getRefreshIntervals().getChannelsFetchIntervalLaidback();
            }
        }
        return refreshInterval;
    }

    /**
     * The alert goes out only when channel icons are present, but the result is true whether or
     * not it was sent.
     */
    public ApiResult refreshChannels(ChannelsRequest request) {
        if (!checkPreconditions(request))
            return new BooleanResponse(false);

        if (ChannelUtils.hasChannelIcons(getContext())) {
            ChatRequests.sendAlertAction(getContext(), Alerts.Action.CHANNEL_ICONS);
        }
        return new BooleanResponse(true);
    }

    @Override
    public ApiResult load(BaseRequest request) {
        return refreshChannels((ChannelsRequest) request);
    }

    protected boolean checkPreconditions(ChannelsRequest request) {
        if (!FeatureChecks.isInitialized(getContext()))
            return false;
        if (!FeatureChecks.isConfigured(getContext()))
            return false;
        // A forced refresh skips the time check completely, including the stored-time lookup.
        if (LocaleUtils.isForceRefresh(getContext()))
            return true;
        // The stored time is a string that is subtracted from currentTimeMillis, so it is read as
        // milliseconds. A non-numeric value makes Long.parseLong throw NumberFormatException.
        String lastFetchTime = getSettings().getLastFetchTime();
        if (StringUtils.isEmpty(lastFetchTime))
            return true;

        long refreshInterval = getRefreshInterval(request.getFetchPriority());
        long timeSinceLastFetch = System.currentTimeMillis() - Long.parseLong(lastFetchTime);
        // The comparison is strict, so elapsed time equal to the interval does not count as due.
        // Example: with a NORMAL interval of 60000 ms and a last fetch 30000 ms ago, 30000 > 60000
        // is false and the refresh is skipped. With IMMEDIATE the interval is 0, so any positive
        // elapsed time passes.
        return timeSinceLastFetch > refreshInterval;
    }
}
