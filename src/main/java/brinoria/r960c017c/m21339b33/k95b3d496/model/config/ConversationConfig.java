package brinoria.r960c017c.m21339b33.k95b3d496.model.config;

import java.util.Set;

/**
 * Conversation settings of the remote config.
 */
public class ConversationConfig {
    private float activeConvFetchBackoffRatio;
    private long activeConvWindow;
    private boolean shouldLaunchDeeplinkFromNotification;
    private Set<Integer> resolvedMsgTypes;
    private Set<Integer> reopenedMsgtypes;

    public ConversationConfig() {
    }

    public float getActiveConvFetchBackoffRatio() {
        return activeConvFetchBackoffRatio;
    }

    public void setActiveConvFetchBackoffRatio(float activeConvFetchBackoffRatio) {
        this.activeConvFetchBackoffRatio = activeConvFetchBackoffRatio;
    }

    public long getActiveConvWindow() {
        return activeConvWindow;
    }

    public void setActiveConvWindow(long activeConvWindow) {
        this.activeConvWindow = activeConvWindow;
    }

    public boolean shouldLaunchDeeplinkFromNotification() {
        return shouldLaunchDeeplinkFromNotification;
    }

    public void setLaunchDeeplinkFromNotification(boolean shouldLaunchDeeplinkFromNotification) {
        this.shouldLaunchDeeplinkFromNotification = shouldLaunchDeeplinkFromNotification;
    }

    public Set<Integer> getResolvedMsgTypes() {
        return resolvedMsgTypes;
    }

    public void setResolvedMsgTypes(Set<Integer> resolvedMsgTypes) {
        this.resolvedMsgTypes = resolvedMsgTypes;
    }

    public Set<Integer> getReopenedMsgtypes() {
        return reopenedMsgtypes;
    }

    public void setReopenedMsgtypes(Set<Integer> reopenedMsgtypes) {
        this.reopenedMsgtypes = reopenedMsgtypes;
    }

}
