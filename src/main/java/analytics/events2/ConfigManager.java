/*
 * Copies a remote AppConfig into AppPreferences and rebuilds an AppConfig from those preferences
 * on demand, caching the rebuilt object in a static field. applyRemoteConfig writes each
 * sub-config group it is given and hands masking, unsupported-fragment and operating-hours data to
 * their own stores, then clears the cache. getRemoteConfig rebuilds lazily under double-checked
 * locking: it builds from preferences only when isAccountActive holds, and returns a DefaultConfig
 * otherwise. getConversationMsgTypes reads through that cache, so after an apply it sees the new
 * values on its next call.
 */
package analytics.events2;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import brinoria.r960c017c.m21339b33.k95b3d496.model.EventsConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.AccountConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.AppConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.ConversationConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.CsatConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.DefaultConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.LiveTranslationConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.RefreshIntervalConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.config.UserAuthConfig;

import app.participants.OperatingHoursScheduler;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

import org.json.JSONArray;

public class ConfigManager {

    /**
     * Filled only by getRemoteConfig and set to null by applyRemoteConfig. It is volatile so that
     * the unsynchronized first check in getRemoteConfig sees a reference another thread has
     * published.
     */
    private static volatile AppConfig cachedConfig;

    /**
     * The account-active flag, session timeout and enabled features are written on every call. A
     * group whose getter returns null is skipped, so the values last stored for that group stay in
     * preferences and come back through readRemoteConfig.
     */
    public static void applyRemoteConfig(Context context, AppConfig appConfig) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        appPreferences.setAccountActive(appConfig.isAccountActive());
        appPreferences.setSessionTimeoutInterval(appConfig.getSessionTimeoutInterval());

        ConversationConfig conversationConfig = appConfig.getConversationConfig();
        if(conversationConfig != null) {
            appPreferences.setActiveConvFetchBackoffRatio(conversationConfig.getActiveConvFetchBackoffRatio());
            appPreferences.setActiveConvWindow(conversationConfig.getActiveConvWindow());
            appPreferences.setLaunchDeeplinkFromNotification(conversationConfig.shouldLaunchDeeplinkFromNotification());
            appPreferences.setResolvedMsgTypes(conversationConfig.getResolvedMsgTypes());
            appPreferences.setReopenedMsgtypes(conversationConfig.getReopenedMsgtypes());
        }

        CsatConfig csatConfig = appConfig.getCsatConfig();
        if(csatConfig != null) {
            appPreferences.setCsatAutoExpire(csatConfig.doesCsatAutoExpire());
            appPreferences.setCsatExpiryInterval(csatConfig.getCsatExpiryInterval());
        }

        UserAuthConfig userAuthConfig = appConfig.getUserAuthConfig();
        if(userAuthConfig != null) {
            appPreferences.setJwtAuthEnabled(userAuthConfig.isJwtAuthEnabled());
            appPreferences.setStrictModeEnabled(userAuthConfig.isStrictModeEnabled());
            appPreferences.setAuthTimeOutInterval(userAuthConfig.getAuthTimeOutInterval());
        }

        Set<String> enabledFeatures = appConfig.getEnabledFeatures();
        // Features are stored as a JSONArray. readRemoteConfig turns them back into a Set, so
        // their order is not kept across the round trip.
        appPreferences.setEnabledFeatures(new JSONArray(enabledFeatures));

        RefreshIntervalConfig refreshIntervals = appConfig.getRefreshIntervals();
        if(refreshIntervals != null) {
            appPreferences.setRemoteConfigFetchInterval(refreshIntervals.getRemoteConfigFetchInterval());
            appPreferences.setResponseTimeExpectationsFetchInterval(refreshIntervals.getResponseTimeExpectationsFetchInterval());
            appPreferences.setActiveConvMinFetchInterval(refreshIntervals.getActiveConvMinFetchInterval());
            appPreferences.setActiveConvMaxFetchInterval(refreshIntervals.getActiveConvMaxFetchInterval());
            appPreferences.setMsgFetchIntervalNormal(refreshIntervals.getMsgFetchIntervalNormal());
            appPreferences.setMsgFetchIntervalLaidback(refreshIntervals.getMsgFetchIntervalLaidback());
            appPreferences.setFaqFetchIntervalNormal(refreshIntervals.getFaqFetchIntervalNormal());
            appPreferences.setFaqFetchIntervalLaidback(refreshIntervals.getFaqFetchIntervalLaidback());
            appPreferences.setChannelsFetchIntervalNormal(refreshIntervals.getChannelsFetchIntervalNormal());
            appPreferences.setChannelsFetchIntervalLaidback(refreshIntervals.getChannelsFetchIntervalLaidback());
        }

        EventsConfig eventsConfig = appConfig.getEventsConfig();
        if(eventsConfig != null) {
            appPreferences.setMaxDelayInMillisUntilUpload(eventsConfig.getMaxDelayInMillisUntilUpload());
            appPreferences.setMaxAllowedEventsPerDay(eventsConfig.getMaxAllowedEventsPerDay());
            appPreferences.setMaxEventsPerBatch(eventsConfig.getMaxEventsPerBatch());
            appPreferences.setMaxAllowedPropertiesPerEvent(eventsConfig.getMaxAllowedPropertiesPerEvent());
            appPreferences.setTriggerUploadOnEventsCount(eventsConfig.getTriggerUploadOnEventsCount());
            appPreferences.setMaxCharsPerEventName(eventsConfig.getMaxCharsPerEventName());
            appPreferences.setMaxCharsPerEventPropertyName(eventsConfig.getMaxCharsPerEventPropertyName());
            appPreferences.setMaxCharsPerEventPropertyValue(eventsConfig.getMaxCharsPerEventPropertyValue());
        }

        MessageMaskingConfigs.saveConfig(context, appConfig.getMessageMaskingConfig());

        AppSettingsStore.saveSettings(context, appConfig.getUnsupportedFragmentConfig());

        LiveTranslationConfig liveTranslationConfig = appConfig.getLiveTranslationConfig();
        if (liveTranslationConfig != null) {
            appPreferences.setLiveTranslationEnabled(liveTranslationConfig.isEnabled());
        }

        AccountConfig accountConfig = appConfig.getAccountConfig();
        if(accountConfig != null) {
            // The API version enum is stored as its int. readRemoteConfig maps it back with
            // ApiVersion.fromInt.
            appPreferences.setFcFaqApiVersion(accountConfig.getFcFaqApiVersion().asInt());
        }

        // A new scheduler is created per call, and operating hours are saved only when the
        // response carries them.
        if (appConfig.getOperatingHoursResponse() != null) {
            OperatingHoursScheduler scheduler = new OperatingHoursScheduler(context);
            scheduler.saveOperatingHours(appConfig.getOperatingHoursResponse());
        }
        //invalidate the cached copy
        cachedConfig = null;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a config. The result is never null, because both branches assign a newly built
     * object.
     */
    public static AppConfig getRemoteConfig(Context context) {
        if(cachedConfig == null) {
            synchronized (AppConfig.class) {
                if(cachedConfig == null) {
                    // For example, when the key was never stored (nothing applied yet) this takes
                    // the DefaultConfig branch. Once a config with the account active has been
                    // applied, the next call rebuilds from preferences.
                    if(isAccountActive(context)) {
                        cachedConfig = readRemoteConfig(context);
                    } else {
                        cachedConfig = new DefaultConfig();
                    }
                }
            }
        }
        return cachedConfig;
    }

    public static boolean isAccountActive(Context context) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        // This tests that the key exists and that its stored value is active. An account saved as
        // inactive takes the default path in getRemoteConfig.
        return appPreferences.containsKey("RC_IS_ACCOUNT_ACTIVE") && appPreferences.isAccountActive();
    }

    /**
     * Mirrors applyRemoteConfig in reverse. Unlike an applied config, every sub-config here is
     * created fresh, so conversation, CSAT, auth, intervals, events, live translation and account
     * are never null. Each field holds whatever the matching preferences getter returns.
     */
    private static AppConfig readRemoteConfig(Context context) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        AppConfig appConfig = new AppConfig();
        appConfig.setAccountActive(appPreferences.isAccountActive());

        JSONArray enabledFeaturesArr = appPreferences.getEnabledFeatures();
        int length = enabledFeaturesArr.length();
        // The set is pre-sized to the array length. An entry whose getString throws is dropped
        // without notice, and duplicates collapse, so ["a","a","b"] yields {a, b}.
        Set<String> enabledFeaturesSet = new HashSet<>(length);
        for (int index = 0; index < length; index++) {
            try {
                enabledFeaturesSet.add(enabledFeaturesArr.getString(index));
            } catch (Exception e) {

            }
        }
        appConfig.setEnabledFeatures(enabledFeaturesSet);

        appConfig.setSessionTimeoutInterval(appPreferences.getSessionTimeoutInterval());

        ConversationConfig conversationConfig = new ConversationConfig();
        conversationConfig.setActiveConvWindow(appPreferences.getActiveConvWindow());
        conversationConfig.setActiveConvFetchBackoffRatio(appPreferences.getActiveConvFetchBackoffRatio());
        conversationConfig.setLaunchDeeplinkFromNotification(appPreferences.shouldLaunchDeeplinkFromNotification());
        conversationConfig.setResolvedMsgTypes(appPreferences.getResolvedMsgTypes());
        conversationConfig.setReopenedMsgtypes(appPreferences.getReopenedMsgtypes());
        appConfig.setConversationConfig(conversationConfig);

        CsatConfig csatConfig = new CsatConfig();
        csatConfig.setCsatAutoExpire(appPreferences.doesCsatAutoExpire());
        csatConfig.setCsatExpiryInterval(appPreferences.getCsatExpiryInterval());
        appConfig.setCsatConfig(csatConfig);

        UserAuthConfig userAuthConfig = new UserAuthConfig();
        userAuthConfig.setJwtAuthEnabled(appPreferences.isJwtAuthEnabled());
        userAuthConfig.setStrictModeEnabled(appPreferences.isStrictModeEnabled());
        userAuthConfig.setAuthTimeOutInterval(appPreferences.getAuthTimeOutInterval());
        appConfig.setUserAuthConfig(userAuthConfig);

        RefreshIntervalConfig intervals = new RefreshIntervalConfig();
        intervals.setRemoteConfigFetchInterval(appPreferences.getRemoteConfigFetchInterval());
        intervals.setResponseTimeExpectationsFetchInterval(appPreferences.getResponseTimeExpectationsFetchInterval());
        intervals.setActiveConvMinFetchInterval(appPreferences.getActiveConvMinFetchInterval());
        intervals.setActiveConvMaxFetchInterval(appPreferences.getActiveConvMaxFetchInterval());
        intervals.setMsgFetchIntervalNormal(appPreferences.getMsgFetchIntervalNormal());
        intervals.setMsgFetchIntervalLaidback(appPreferences.getMsgFetchIntervalLaidback());
        intervals.setFaqFetchIntervalNormal(appPreferences.getFaqFetchIntervalNormal());
        intervals.setFaqFetchIntervalLaidback(appPreferences.getFaqFetchIntervalLaidback());
        intervals.setChannelsFetchIntervalNormal(appPreferences.getChannelsFetchIntervalNormal());
        intervals.setChannelsFetchIntervalLaidback(appPreferences.getChannelsFetchIntervalLaidback());
        appConfig.setRefreshIntervals(intervals);

        appConfig.setMessageMaskingConfig(MessageMaskingConfigs.loadConfig(context));

        appConfig.setUnsupportedFragmentConfig(AppSettingsStore.loadSettings(context));

        EventsConfig eventsConfig = new EventsConfig();
        eventsConfig.setMaxAllowedEventsPerDay(appPreferences.getMaxAllowedEventsPerDay());
        eventsConfig.setMaxEventsPerBatch(appPreferences.getMaxEventsPerBatch());
        eventsConfig.setMaxDelayInMillisUntilUpload(appPreferences.getMaxDelayInMillisUntilUpload());
        eventsConfig.setMaxAllowedPropertiesPerEvent(appPreferences.getMaxAllowedPropertiesPerEvent());
        eventsConfig.setTriggerUploadOnEventsCount(appPreferences.getTriggerUploadOnEventsCount());
        eventsConfig.setMaxCharsPerEventName(appPreferences.getMaxCharsPerEventName());
        eventsConfig.setMaxCharsPerEventPropertyName(appPreferences.getMaxCharsPerEventPropertyName());
        eventsConfig.setMaxCharsPerEventPropertyValue(appPreferences.getMaxCharsPerEventPropertyValue());
        appConfig.setEventsConfig(eventsConfig);

        LiveTranslationConfig liveTranslationConfig = new LiveTranslationConfig();
        liveTranslationConfig.setEnabled(appPreferences.isLiveTranslationEnabled());
        appConfig.setLiveTranslationConfig(liveTranslationConfig);

        AccountConfig accountConfig = new AccountConfig();
        // Turns the stored int back into the enum that applyRemoteConfig flattened with asInt.
        accountConfig.setFcFaqApiVersion(AccountConfig.ApiVersion.fromInt(appPreferences.getFcFaqApiVersion()));
        appConfig.setAccountConfig(accountConfig);

        return appConfig;
    }

    /**
     * Returns a new mutable set holding the union of the reopened and resolved message types, or
     * an empty set when there are none. For example, reopened {3} and resolved {2, 3} give {2, 3}.
     */
    public static Set<Integer> getConversationMsgTypes(Context context) {
        Set<Integer> msgs = new HashSet<>();
        // Read through getRemoteConfig, which rebuilds the config after applyRemoteConfig cleared it.
        AppConfig config = getRemoteConfig(context);
        // Guards configs with no conversation section. The CollectionUtils checks skip null or
        // empty sets before addAll.
        if (config.getConversationConfig() != null) {
            Set<Integer> reOpenMsgs = config.getConversationConfig().getReopenedMsgtypes();
            Set<Integer> resolvedMsgs = config.getConversationConfig().getResolvedMsgTypes();
            if (CollectionUtils.isNotEmpty(reOpenMsgs)) {
                msgs.addAll(reOpenMsgs);
            }
            if (CollectionUtils.isNotEmpty(resolvedMsgs)) {
                msgs.addAll(resolvedMsgs);
            }
        }
        return msgs;
    }

}
