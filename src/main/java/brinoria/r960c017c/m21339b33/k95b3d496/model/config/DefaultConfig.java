package brinoria.r960c017c.m21339b33.k95b3d496.model.config;

import java.util.HashSet;

import brinoria.r960c017c.m21339b33.k95b3d496.model.EventsConfig;

/**
 * The config in force until the account's remote config has been fetched: the account counts as
 * active, with the SDK's usual intervals and limits.
 */
public class DefaultConfig extends AppConfig {
    public DefaultConfig() {
        setAccountActive(true);
        setSessionTimeoutInterval(30 * 60 * 1000L);
        setEnabledFeatures(new HashSet<String>());
        ConversationConfig conversation = new ConversationConfig();
        conversation.setActiveConvWindow(3 * 24 * 60 * 60 * 1000L);
        conversation.setActiveConvFetchBackoffRatio(1.25f);
        conversation.setLaunchDeeplinkFromNotification(true);
        setConversationConfig(conversation);
        setCsatConfig(new CsatConfig());
        setUserAuthConfig(new UserAuthConfig());
        RefreshIntervalConfig intervals = new RefreshIntervalConfig();
        intervals.setRemoteConfigFetchInterval(60 * 60 * 1000L);
        intervals.setResponseTimeExpectationsFetchInterval(5 * 60 * 1000L);
        intervals.setActiveConvMinFetchInterval(5000L);
        intervals.setActiveConvMaxFetchInterval(60000L);
        intervals.setMsgFetchIntervalNormal(30000L);
        intervals.setMsgFetchIntervalLaidback(5 * 60 * 1000L);
        intervals.setFaqFetchIntervalNormal(5 * 60 * 1000L);
        intervals.setFaqFetchIntervalLaidback(60 * 60 * 1000L);
        intervals.setChannelsFetchIntervalNormal(5 * 60 * 1000L);
        intervals.setChannelsFetchIntervalLaidback(60 * 60 * 1000L);
        setRefreshIntervals(intervals);
        EventsConfig events = new EventsConfig();
        events.setMaxDelayInMillisUntilUpload(30000L);
        events.setMaxAllowedEventsPerDay(1000);
        events.setMaxEventsPerBatch(10);
        events.setMaxAllowedPropertiesPerEvent(20);
        events.setTriggerUploadOnEventsCount(5);
        events.setMaxCharsPerEventName(32);
        events.setMaxCharsPerEventPropertyName(32);
        events.setMaxCharsPerEventPropertyValue(256);
        setEventsConfig(events);
        setLiveTranslationConfig(new LiveTranslationConfig());
        AccountConfig account = new AccountConfig();
        account.setFcFaqApiVersion(AccountConfig.ApiVersion.V2);
        setAccountConfig(account);
    }
}
