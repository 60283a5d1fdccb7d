/*
 * Gives every LPMobileDelegateAPI method a do-nothing body, so a subclass overrides only the
 * callbacks it needs. Void methods do nothing, queries return fixed answers, and the one field is
 * set from VisitService when the object is built.
 */
package com.evdedex.mobile.android.service;

import com.evdedex.mobile.android.service.visit.VisitService;

import java.util.Map;

public class LPMobileDelegateBase implements LPMobileDelegateAPI {

    /**
     * Snapshot of VisitService.isAgentAvailable() taken at construction; setAgentAvailable here
     * leaves it alone, so a subclass can override that method to keep it current.
     */
    protected boolean visitServiceActive;

    /**
     * Protected, so only subclasses and this package can create one.
     */
    protected LPMobileDelegateBase() {
        visitServiceActive = VisitService.isAgentAvailable();
    }

    @Override
    public void setChatEnabled(boolean enabled) {

    }

    @Override
    public void setBackgroundMode(boolean closingSession) {
    }

    @Override
    public void showChat(boolean openingSession, String bgColor, String buttonText) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
    }

    @Override
    public boolean isChatActive() {
        return false;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void sendEvent(String name, Map<String, Object> data) {

    }

    @Override
    public String getWelcomeText() {
        // No welcome text by default: callers get null, not an empty string.
        return null;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void setButtonText(String text) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public void setButtonVisibility(int visibility) {

    }

    @Override
    public boolean isAvailable() {
        // The only query here that defaults to true; every other boolean query returns false, so
        // an unmodified delegate reports itself available but not initialized, connected or
        // active.
        return true;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public void setVisitorInfo(String key, String value) {

    }

    @Override
    public void setAgentAvailable(boolean isAgentAvailable) {
    }

    @Override
    public void setEnabled(boolean isChatEnabled) {
    }

    @Override
    public void showChatButton(boolean isAgentAvailable, String serviceName, String topic) {
    }

    @Override
    public void sentMessage(String text) {
    }

    @Override
    public void onHideChatButton() {
    }

    @Override
    public void onShowChatButton() {
    }

    @Override
    public void setChatDisconnected(boolean endedByVisitor) {
    }

    @Override
    public void setNewUnreadAgentMessagesCount(int newUnreadMessagesCount) {
    }

    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    @Override
    public boolean isChatsystemAvailable() {
        return false;
    }

    @Override
    public boolean isOnlineChat() {
        return false;
    }

    @Override
    public boolean isMessageNotificationEnabled() {
        return false;
    }

    @Override
    public boolean isInstantiated() {
        return false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isChatButtonViewVisible() {
        return false;
    }

    @Override
    public boolean shouldUseCustomActionForChatNotAnswered() {
        return false;
    }

    @Override
    public void customActionForChatNotAnswered() {
    }
}
