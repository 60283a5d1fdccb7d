package com.evdedex.mobile.android.service;

import java.util.Map;

/**
 * This interface defines the listener methods that can be used to receive events from the chat.
 */
public interface LPMobileDelegateAPI {

    /**
     * Called when the chat is started.
     */
    public void start();

    /**
     * Called to enable or disable the chat.
     *
     * @param enabled true to enable the Chat tab.
     */
    @Deprecated
    public void setChatEnabled(boolean enabled);

    /**
     * Send an event.  This can be used to track user interaction with the client side.
     *
     * @param id    event id
     * @param data  mapping containing any event data that should be sent
     */
    public void sendEvent(String id, Map<String, Object> data);

    /**
     * Set the update value for an event's data field.
     *
     * @param key the key of the event
     * @param value the update value for the key
     */
    public void setVisitorInfo(String key, String value);

    /**
     * Show the chat box.
     *
     * @param openingSession    open a chat if there is no active chat
     */
    public void showChat(boolean openingSession, String bgColor, String buttonText);

    /**
     * Called when the chat is stopped.
     */
    public void stop();

    /**
     * Sets the chat button text
     * @param text  the text for button
     */
    public void setButtonText(String text);

    /**
     * Sets the chat button visibility. The stored preference for this value defaults to 0 when
     * none was saved.
     */
    public void setButtonVisibility(int visibility);

    /**
     * Mark the chat as being in the background.
     *
     * @param closingSession    closing the chat view
     */
    public void setBackgroundMode(boolean closingSession);

    /**
     * @return true if a chat is in progress
     */
    public boolean isChatActive();

    /**
     * Sets the notification handling
     *
     * @param enabled   whether chat notifications should be displayed
     */
    public void setNotificationsEnabled(boolean enabled);

    /**
     * Shut down the chat service
     */
    public void shutdown();

    /**
     * @return was the welcome text set for visit
     */
    public String getWelcomeText();

    /**
     * @return is connection open
     */
    public boolean isConnected();

    /**
     * @return should the chat view be visible
     */
    public boolean isVisible();

    /**
     * @return is chat offline
     */
    public boolean isOffline();

    /**
     * @return is everything ready and an agent exists
     */
    public boolean isAvailable();

    /**
     * @return whether the delegate is initialized
     */
    public boolean isInitialized();

    /** An agent became available or unavailable. */
    public void setAgentAvailable(boolean isAgentAvailable);

    /** The chat became enabled or disabled. */
    public void setEnabled(boolean isChatEnabled);

    /** The chat button of one service and topic is to be shown or hidden. */
    public void showChatButton(boolean isAgentAvailable, String serviceName, String topic);

    /** The visitor sent a line. */
    public void sentMessage(String text);

    public void onHideChatButton();

    public void onShowChatButton();

    /** The chat ended, by the visitor or by the agent. */
    public void setChatDisconnected(boolean endedByVisitor);

    public void setNewUnreadAgentMessagesCount(int newUnreadMessagesCount);

    public boolean isNetworkConnected();

    public boolean isChatsystemAvailable();

    public boolean isOnlineChat();

    public boolean isMessageNotificationEnabled();

    public boolean isInstantiated();

    public void destroy();

    public boolean isChatButtonViewVisible();

    /** True when the app handles an unanswered chat itself instead of the offline survey. */
    public boolean shouldUseCustomActionForChatNotAnswered();

    public void customActionForChatNotAnswered();
}
