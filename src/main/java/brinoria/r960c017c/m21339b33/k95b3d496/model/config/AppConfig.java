package brinoria.r960c017c.m21339b33.k95b3d496.model.config;

import java.util.List;
import java.util.Set;
import app.message.model.UnsupportedFragmentConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.EventsConfig;

/**
 * The remote config of the chat account, as fetched or as last stored.
 */
public class AppConfig {
    private boolean accountActive;
    private long sessionTimeoutInterval;
    private ConversationConfig conversationConfig;
    private CsatConfig csatConfig;
    private UserAuthConfig userAuthConfig;
    private Set<String> enabledFeatures;
    private RefreshIntervalConfig refreshIntervals;
    private EventsConfig eventsConfig;
    private List<String> messageMaskingConfig;
    private UnsupportedFragmentConfig unsupportedFragmentConfig;
    private LiveTranslationConfig liveTranslationConfig;
    private AccountConfig accountConfig;
    private String operatingHoursResponse;

    public AppConfig() {
    }

    public boolean isAccountActive() {
        return accountActive;
    }

    public void setAccountActive(boolean accountActive) {
        this.accountActive = accountActive;
    }

    public long getSessionTimeoutInterval() {
        return sessionTimeoutInterval;
    }

    public void setSessionTimeoutInterval(long sessionTimeoutInterval) {
        this.sessionTimeoutInterval = sessionTimeoutInterval;
    }

    public ConversationConfig getConversationConfig() {
        return conversationConfig;
    }

    public void setConversationConfig(ConversationConfig conversationConfig) {
        this.conversationConfig = conversationConfig;
    }

    public CsatConfig getCsatConfig() {
        return csatConfig;
    }

    public void setCsatConfig(CsatConfig csatConfig) {
        this.csatConfig = csatConfig;
    }

    public UserAuthConfig getUserAuthConfig() {
        return userAuthConfig;
    }

    public void setUserAuthConfig(UserAuthConfig userAuthConfig) {
        this.userAuthConfig = userAuthConfig;
    }

    public Set<String> getEnabledFeatures() {
        return enabledFeatures;
    }

    public void setEnabledFeatures(Set<String> enabledFeatures) {
        this.enabledFeatures = enabledFeatures;
    }

    public RefreshIntervalConfig getRefreshIntervals() {
        return refreshIntervals;
    }

    public void setRefreshIntervals(RefreshIntervalConfig refreshIntervals) {
        this.refreshIntervals = refreshIntervals;
    }

    public EventsConfig getEventsConfig() {
        return eventsConfig;
    }

    public void setEventsConfig(EventsConfig eventsConfig) {
        this.eventsConfig = eventsConfig;
    }

    public List<String> getMessageMaskingConfig() {
        return messageMaskingConfig;
    }

    public void setMessageMaskingConfig(List<String> messageMaskingConfig) {
        this.messageMaskingConfig = messageMaskingConfig;
    }

    public UnsupportedFragmentConfig getUnsupportedFragmentConfig() {
        return unsupportedFragmentConfig;
    }

    public void setUnsupportedFragmentConfig(UnsupportedFragmentConfig unsupportedFragmentConfig) {
        this.unsupportedFragmentConfig = unsupportedFragmentConfig;
    }

    public LiveTranslationConfig getLiveTranslationConfig() {
        return liveTranslationConfig;
    }

    public void setLiveTranslationConfig(LiveTranslationConfig liveTranslationConfig) {
        this.liveTranslationConfig = liveTranslationConfig;
    }

    public AccountConfig getAccountConfig() {
        return accountConfig;
    }

    public void setAccountConfig(AccountConfig accountConfig) {
        this.accountConfig = accountConfig;
    }

    public String getOperatingHoursResponse() {
        return operatingHoursResponse;
    }

}
