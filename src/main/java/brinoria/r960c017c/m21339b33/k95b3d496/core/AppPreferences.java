package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The chat SDK's settings and state, kept in its own shared preferences: the app's keys and the
 * chat server's domain, the user, and the values of the remote config.
 */
public class AppPreferences {
    private static final String FILE = "chat_sdk_preferences";
    private static volatile AppPreferences instance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context);
                }
            }
        }
        return instance;
    }

    public static AppPreferences get(Context context) {
        return getInstance(context);
    }

    public static AppPreferences forContext(Context context) {
        return getInstance(context);
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public void resetLastCleanupTime() {
        setLastCleanupTime(System.currentTimeMillis());
    }

    public JSONArray getEnabledFeatures() {
        try {
            return new JSONArray(prefs.getString("enabledFeatures", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void setEnabledFeatures(JSONArray features) {
        prefs.edit().putString("enabledFeatures", features.toString()).apply();
    }

    public JSONObject getReactions() {
        try {
            return new JSONObject(prefs.getString("reactions", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void setReactions(JSONObject reactions) {
        prefs.edit().putString("reactions", reactions.toString()).apply();
    }

    public Set<Integer> getResolvedMsgTypes() {
        return readIntSet("resolvedMsgTypes");
    }

    public void setResolvedMsgTypes(Set<Integer> types) {
        writeIntSet("resolvedMsgTypes", types);
    }

    public Set<Integer> getReopenedMsgtypes() {
        return readIntSet("reopenedMsgTypes");
    }

    public void setReopenedMsgtypes(Set<Integer> types) {
        writeIntSet("reopenedMsgTypes", types);
    }

    public void setContactEmail(String email) {
        setEmail(email);
    }

    private Set<Integer> readIntSet(String key) {
        Set<Integer> values = new HashSet<>();
        for (String value : prefs.getStringSet(key, new HashSet<String>())) {
            values.add(Integer.valueOf(value));
        }
        return values;
    }

    private void writeIntSet(String key, Set<Integer> values) {
        Set<String> strings = new HashSet<>();
        if (values != null) {
            for (Integer value : values) {
                strings.add(String.valueOf(value));
            }
        }
        prefs.edit().putStringSet(key, strings).apply();
    }

    public boolean isAccountActive() {
        return prefs.getBoolean("RC_IS_ACCOUNT_ACTIVE", true);
    }

    public void setAccountActive(boolean value) {
        prefs.edit().putBoolean("RC_IS_ACCOUNT_ACTIVE", value).apply();
    }

    public long getSessionTimeoutInterval() {
        return prefs.getLong("sessionTimeoutInterval", 1800000L);
    }

    public void setSessionTimeoutInterval(long value) {
        prefs.edit().putLong("sessionTimeoutInterval", value).apply();
    }

    public float getActiveConvFetchBackoffRatio() {
        return prefs.getFloat("activeConvFetchBackoffRatio", 1.25f);
    }

    public void setActiveConvFetchBackoffRatio(float value) {
        prefs.edit().putFloat("activeConvFetchBackoffRatio", value).apply();
    }

    public long getActiveConvWindow() {
        return prefs.getLong("activeConvWindow", 259200000L);
    }

    public void setActiveConvWindow(long value) {
        prefs.edit().putLong("activeConvWindow", value).apply();
    }

    public boolean shouldLaunchDeeplinkFromNotification() {
        return prefs.getBoolean("launchDeeplinkFromNotification", true);
    }

    public void setLaunchDeeplinkFromNotification(boolean value) {
        prefs.edit().putBoolean("launchDeeplinkFromNotification", value).apply();
    }

    public boolean doesCsatAutoExpire() {
        return prefs.getBoolean("csatAutoExpire", false);
    }

    public void setCsatAutoExpire(boolean value) {
        prefs.edit().putBoolean("csatAutoExpire", value).apply();
    }

    public long getCsatExpiryInterval() {
        return prefs.getLong("csatExpiryInterval", 604800000L);
    }

    public void setCsatExpiryInterval(long value) {
        prefs.edit().putLong("csatExpiryInterval", value).apply();
    }

    public boolean isJwtAuthEnabled() {
        return prefs.getBoolean("jwtAuthEnabled", false);
    }

    public void setJwtAuthEnabled(boolean value) {
        prefs.edit().putBoolean("jwtAuthEnabled", value).apply();
    }

    public boolean isStrictModeEnabled() {
        return prefs.getBoolean("strictModeEnabled", false);
    }

    public void setStrictModeEnabled(boolean value) {
        prefs.edit().putBoolean("strictModeEnabled", value).apply();
    }

    public long getAuthTimeOutInterval() {
        return prefs.getLong("authTimeOutInterval", 60000L);
    }

    public void setAuthTimeOutInterval(long value) {
        prefs.edit().putLong("authTimeOutInterval", value).apply();
    }

    public long getRemoteConfigFetchInterval() {
        return prefs.getLong("remoteConfigFetchInterval", 3600000L);
    }

    public void setRemoteConfigFetchInterval(long value) {
        prefs.edit().putLong("remoteConfigFetchInterval", value).apply();
    }

    public long getResponseTimeExpectationsFetchInterval() {
        return prefs.getLong("responseTimeExpectationsFetchInterval", 300000L);
    }

    public void setResponseTimeExpectationsFetchInterval(long value) {
        prefs.edit().putLong("responseTimeExpectationsFetchInterval", value).apply();
    }

    public long getActiveConvMinFetchInterval() {
        return prefs.getLong("activeConvMinFetchInterval", 5000L);
    }

    public void setActiveConvMinFetchInterval(long value) {
        prefs.edit().putLong("activeConvMinFetchInterval", value).apply();
    }

    public long getActiveConvMaxFetchInterval() {
        return prefs.getLong("activeConvMaxFetchInterval", 60000L);
    }

    public void setActiveConvMaxFetchInterval(long value) {
        prefs.edit().putLong("activeConvMaxFetchInterval", value).apply();
    }

    public long getMsgFetchIntervalNormal() {
        return prefs.getLong("msgFetchIntervalNormal", 30000L);
    }

    public void setMsgFetchIntervalNormal(long value) {
        prefs.edit().putLong("msgFetchIntervalNormal", value).apply();
    }

    public long getMsgFetchIntervalLaidback() {
        return prefs.getLong("msgFetchIntervalLaidback", 300000L);
    }

    public void setMsgFetchIntervalLaidback(long value) {
        prefs.edit().putLong("msgFetchIntervalLaidback", value).apply();
    }

    public long getFaqFetchIntervalNormal() {
        return prefs.getLong("faqFetchIntervalNormal", 300000L);
    }

    public void setFaqFetchIntervalNormal(long value) {
        prefs.edit().putLong("faqFetchIntervalNormal", value).apply();
    }

    public long getFaqFetchIntervalLaidback() {
        return prefs.getLong("faqFetchIntervalLaidback", 3600000L);
    }

    public void setFaqFetchIntervalLaidback(long value) {
        prefs.edit().putLong("faqFetchIntervalLaidback", value).apply();
    }

    public long getChannelsFetchIntervalNormal() {
        return prefs.getLong("channelsFetchIntervalNormal", 300000L);
    }

    public void setChannelsFetchIntervalNormal(long value) {
        prefs.edit().putLong("channelsFetchIntervalNormal", value).apply();
    }

    public long getChannelsFetchIntervalLaidback() {
        return prefs.getLong("channelsFetchIntervalLaidback", 3600000L);
    }

    public void setChannelsFetchIntervalLaidback(long value) {
        prefs.edit().putLong("channelsFetchIntervalLaidback", value).apply();
    }

    public long getMaxDelayInMillisUntilUpload() {
        return prefs.getLong("maxDelayInMillisUntilUpload", 30000L);
    }

    public void setMaxDelayInMillisUntilUpload(long value) {
        prefs.edit().putLong("maxDelayInMillisUntilUpload", value).apply();
    }

    public int getMaxAllowedEventsPerDay() {
        return prefs.getInt("maxAllowedEventsPerDay", 1000);
    }

    public void setMaxAllowedEventsPerDay(int value) {
        prefs.edit().putInt("maxAllowedEventsPerDay", value).apply();
    }

    public int getMaxEventsPerBatch() {
        return prefs.getInt("maxEventsPerBatch", 10);
    }

    public void setMaxEventsPerBatch(int value) {
        prefs.edit().putInt("maxEventsPerBatch", value).apply();
    }

    public int getMaxAllowedPropertiesPerEvent() {
        return prefs.getInt("maxAllowedPropertiesPerEvent", 20);
    }

    public void setMaxAllowedPropertiesPerEvent(int value) {
        prefs.edit().putInt("maxAllowedPropertiesPerEvent", value).apply();
    }

    public int getTriggerUploadOnEventsCount() {
        return prefs.getInt("triggerUploadOnEventsCount", 5);
    }

    public void setTriggerUploadOnEventsCount(int value) {
        prefs.edit().putInt("triggerUploadOnEventsCount", value).apply();
    }

    public int getMaxCharsPerEventName() {
        return prefs.getInt("maxCharsPerEventName", 32);
    }

    public void setMaxCharsPerEventName(int value) {
        prefs.edit().putInt("maxCharsPerEventName", value).apply();
    }

    public int getMaxCharsPerEventPropertyName() {
        return prefs.getInt("maxCharsPerEventPropertyName", 32);
    }

    public void setMaxCharsPerEventPropertyName(int value) {
        prefs.edit().putInt("maxCharsPerEventPropertyName", value).apply();
    }

    public int getMaxCharsPerEventPropertyValue() {
        return prefs.getInt("maxCharsPerEventPropertyValue", 256);
    }

    public void setMaxCharsPerEventPropertyValue(int value) {
        prefs.edit().putInt("maxCharsPerEventPropertyValue", value).apply();
    }

    public boolean isLiveTranslationEnabled() {
        return prefs.getBoolean("liveTranslationEnabled", false);
    }

    public void setLiveTranslationEnabled(boolean value) {
        prefs.edit().putBoolean("liveTranslationEnabled", value).apply();
    }

    public int getFcFaqApiVersion() {
        return prefs.getInt("fcFaqApiVersion", 2);
    }

    public void setFcFaqApiVersion(int value) {
        prefs.edit().putInt("fcFaqApiVersion", value).apply();
    }

    public boolean isResponseExpectationEnabled() {
        return prefs.getBoolean("responseExpectationEnabled", false);
    }

    public void setResponseExpectationEnabled(boolean value) {
        prefs.edit().putBoolean("responseExpectationEnabled", value).apply();
    }

    public boolean isRegistered() {
        return prefs.getBoolean("registered", false);
    }

    public void setRegistered(boolean value) {
        prefs.edit().putBoolean("registered", value).apply();
    }

    public boolean isDebugMode() {
        return prefs.getBoolean("debugMode", false);
    }

    public boolean isTrackingEnabled() {
        return prefs.getBoolean("trackingEnabled", true);
    }

    public String getAppId() {
        return prefs.getString("appId", null);
    }

    public void setAppId(String value) {
        prefs.edit().putString("appId", value).apply();
    }

    public String getAppKey() {
        return prefs.getString("appKey", null);
    }

    public void setAppKey(String value) {
        prefs.edit().putString("appKey", value).apply();
    }

    public String getDomain() {
        return prefs.getString("domain", null);
    }

    public void setDomain(String value) {
        prefs.edit().putString("domain", value).apply();
    }

    public String getUserAlias() {
        return prefs.getString("userAlias", null);
    }

    public void setUserAlias(String value) {
        prefs.edit().putString("userAlias", value).apply();
    }

    public String getEmail() {
        return prefs.getString("email", null);
    }

    public void setEmail(String value) {
        prefs.edit().putString("email", value).apply();
    }

    public String getSavedEmail() {
        return prefs.getString("savedEmail", null);
    }

    public void setSavedEmail(String value) {
        prefs.edit().putString("savedEmail", value).apply();
    }

    public String getUserName() {
        return prefs.getString("userName", null);
    }

    public void setUserName(String value) {
        prefs.edit().putString("userName", value).apply();
    }

    public String getLocale() {
        return prefs.getString("locale", null);
    }

    public String getUserAgent() {
        return prefs.getString("userAgent", "chat-sdk/android");
    }

    public String getLastFetchTime() {
        return prefs.getString("lastFetchTime", null);
    }

    public String getMsgFetchTime() {
        return prefs.getString("msgFetchTime", null);
    }

    public void setMsgFetchTime(String value) {
        prefs.edit().putString("msgFetchTime", value).apply();
    }

    public long getLastCleanupTime() {
        return prefs.getLong("lastCleanupTime", 0L);
    }

    public void setLastCleanupTime(long value) {
        prefs.edit().putLong("lastCleanupTime", value).apply();
    }

    public String getLastFetchLocale() {
        return prefs.getString("lastFetchLocale", null);
    }

    public boolean isTeamMemberInfoVisible() {
        return prefs.getBoolean("teamMemberInfoVisible", true);
    }

    public boolean isVoiceMessagingEnabled() {
        return prefs.getBoolean("voiceMessagingEnabled", false);
    }

    /**
     * The remote config's texts for message parts the SDK can't show (AppSettingsStore), as JSON.
     */
    public void putString(String json) {
        prefs.edit().putString("unsupportedFragmentConfig", json).apply();
    }

    public String getString() {
        return prefs.getString("unsupportedFragmentConfig", null);
    }

    public void saveLastPausedTime() {
        prefs.edit().putString("lastPausedTime", String.valueOf(System.currentTimeMillis())).apply();
    }

    public String getLastPausedTime() {
        return prefs.getString("lastPausedTime", null);
    }

    public boolean isPromptSuppressed() {
        return prefs.getBoolean("promptSuppressed", false);
    }

    public JSONObject getMessageVotes() {
        try {
            return new JSONObject(prefs.getString("messageVotes", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void setMessageVotes(JSONObject votes) {
        prefs.edit().putString("messageVotes", votes.toString()).apply();
    }

    public Set<String> getExcludedChannelAliases() {
        return prefs.getStringSet("excludedChannelAliases", new HashSet<String>());
    }
}
