/*
 * Drives the visitor's chat session on Android. It starts or resumes a session, uses
 * StateHandler's chat and visit states to decide whether to open ChatMainActivity, opens the
 * server connection on a worker thread, and reacts to network changes by closing, restoring state
 * and reconnecting. The constructor builds the settings, the environment, and the ChatManager with
 * its ChatConnectionHandler, and every later call shares them. Chat state lives in StateHandler's
 * static methods, so this class mostly reads and sets those states. When the app is in the
 * background, or a session cannot open, it posts a notification or hands the text to the app's
 * delegate.
 */
package com.evdedex.mobile.android.service.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.LPMobileProperties;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.networking.NetworkCallback;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.LPMobilePreferences;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.StateHandler.VisitLifeCycle;
import com.evdedex.mobile.android.service.visit.TabOverlayHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.ChatWindowManage;

import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates the interaction with the chat server.
 */
public class ChatService implements NetworkCallback {
    /**
     * Created in the constructor for the chosen server URL. The connection handler wraps this same
     * instance, and getChatWindowManage reads its window.
     */
    private ChatManager chatManager = null;
    ChatConnectionHandler connectionHandler = null;
    Activity activity;
    LPMobileAppSettings appSettings = new LPMobileAppSettings();
    LPMobileEnvironment environment = new LPMobileEnvironment();
    private LocalizedStrings localizedStrings;
    /**
     * Passed as is to createChatConnection; nothing in this class puts entries into it.
     */
    Map<String,Object> params = new HashMap<String, Object>();
    /**
     * Created with the service, so it posts to the looper of the thread that built this object;
     * endChatSessionByApp uses it for its delayed callback.
     */
    public Handler handler = new Handler();
    /**
     * Every notification from this class uses this one fixed id, so each new notification replaces
     * the previous one and removeAllNotifications cancels it.
     */
    final private int notificationId = 1212212;
    static String appBundleId;
    /**
     * Static, so the package name is read and logged once per process even if more than one
     * ChatService is constructed.
     */
    private static boolean bundleIdLogged = false;

    /**
     * Settings are loaded before populateEnvironment receives them. The server URL is chosen
     * before the ChatManager and its connection handler are built. NetworkConnectionHandler's
     * singleton is initialized with this activity before any method here queries it.
     */
    ChatService(Activity activity) {
        this.activity = activity;
        LPMobilePreferences.loadSettings(activity, appSettings);
        ServiceHelper.populateEnvironment(activity.getApplicationContext(), environment, appSettings);
        if (bundleIdLogged == false) {
            appBundleId = activity.getApplication().getPackageName();
            LPMobileLog.info("App bundleID " + appBundleId);
            bundleIdLogged = true;
        }

        // The shared-preferences flag selects the production URL; otherwise the staging URL is
        // used.
        String connectURL = ServicesSharedPreferences.isProductionEnv(activity) ?
                LPMobileProperties.getProductionServerUrl() :
                LPMobileProperties.getStagingServerUrl();

        chatManager = new ChatManager(connectURL);
        connectionHandler = new ChatConnectionHandler(chatManager);
        NetworkConnectionHandler.getInstance().init(activity);
    }

    /**
     * Goes straight to beginSession, skipping the account and skill setup and the visit and
     * network checks of startNewChatSession.
     */
    public void resumeChatSession() {
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("<CHAT SERVICE> In resumeChatSession - resume existing chat session");
        }
        beginSession();
    }

    /**
     * Starts a new chat session with the default account and skill.
     */
    public void startDefaultChatSession() {
        startNewChatSession(null, null);
    }

    /**
     * On an unsupported SDK version nothing happens at all. A blank priorityPage falls back to
     * VisitService's current account, and a blank pageLabel falls back to its current skill. The
     * first value is stored as the visitor hash and the second as the account hash, and the log
     * line reads them back in that order.
     */
    public void startNewChatSession(String priorityPage, String pageLabel) {
        if (ServiceHelper.isSdkVersionSupported(activity.getResources())) {
            if (!ServiceHelper.isBlank(priorityPage)) {
                environment.setVisitorHashStr(priorityPage);
            } else {
                environment.setVisitorHashStr(VisitService.getCurrentAccount());
            }

            if (!ServiceHelper.isBlank(pageLabel)) {
                environment.setAccountHashStr(pageLabel);
            } else {
                environment.setAccountHashStr(VisitService.getCurrentSkill());
            }
            LPMobileLog.info("<CHAT SERVICE> In startNewChatSession - Start new chat for account=" + environment.getVisitorHashStr() + ", and skill=" + environment.getAccountHashStr());
            // A session opens only if the visit was launched or a chat is running, and the device
            // is online or the chat is in NETWORK_DISCONNECTED. Example: with the visit not
            // launched and no chat running, control drops to the failure path even when online.
            if ((StateHandler.getVisitLifeCycle() == VisitLifeCycle.VISIT_LAUNCHED) || (StateHandler.isInChat())) {
                if (NetworkConnectionHandler.getInstance().isOnline() || (StateHandler.getChatLifeCycle() == ChatLifeCycle.NETWORK_DISCONNECTED)) {
                    StateHandler.onInviteAccepted();
                    beginSession();
                    return;
                }
            }

            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<CHAT SERVICE> In beginSession - Show failed chat connection alert - visit request failed or network disconnect");
            }
            // The failure path only sets the alert state and hides the tab overlay; it does not
            // start the chat activity.
            StateHandler.setChatLifeCycle(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
            hideTabOverlay();
        }
    }

    /**
     * Opens a chat session.
     */
    private void beginSession() {
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("<CHAT SERVICE> In beginSession - start chat session");
        }
        // Localized strings are loaded once and cached. The field is assigned only after the empty
        // check, so an empty set is not cached and is reloaded on a later call. Notification
        // text is read from this set.
        if (localizedStrings == null) {
            LocalizedStrings loadedStrings = ServicesSharedPreferences.loadLocalizedStrings(activity);
            if (loadedStrings == null || loadedStrings.getStringsMap().isEmpty()) {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("<CHAT SERVICE> In beginSession - Stop opening new chat session, failed to retrieve the localized strings");
                }
                showChatFailedNotification();
                return;
            }
            localizedStrings = loadedStrings;
        }

        // The else branch is reached only when the chat activity is not active, chat is disabled,
        // and none of the three alert or disconnected states is set.
        if (StateHandler.isChatActivityActive() || EvdeDex.isChatEnabled() || StateHandler.getChatLifeCycle() == ChatLifeCycle.CHAT_END_ALERT || StateHandler.getChatLifeCycle() == ChatLifeCycle.SHOW_CHAT_FAILED_ALERT || StateHandler.getChatLifeCycle() == ChatLifeCycle.NETWORK_DISCONNECTED) {

            // Branding is checked only when appSettings holds none. The loaded branding is not
            // assigned to appSettings in this method, so the check repeats on each call while
            // appSettings has no branding.
            if (appSettings.getBranding() == null) {
                Branding branding = LPMobilePreferences.loadBranding(activity);
                if (branding==null || branding.getEngagementJson() == null) {
                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug("<CHAT SERVICE> In beginSession - Stop opening new chat session, failed to retrieve the branding settings");
                    }
                    showChatFailedNotification();
                    return;
                }
            }

            // Connectivity is read directly from the platform here, not from
            // NetworkConnectionHandler; a null active network counts as offline.
            ConnectivityManager connectivityMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnected();
            if (isConnected) {
                // In any of the three alert states the activity still opens so it can show that
                // state, but no connection is started.
                if (StateHandler.getChatLifeCycle() != ChatLifeCycle.CHAT_END_ALERT &&
                        StateHandler.getChatLifeCycle() != ChatLifeCycle.SHOW_CHAT_FAILED_ALERT
                        && StateHandler.getChatLifeCycle() != ChatLifeCycle.NETWORK_DISCONNECTED) {
                    initChatConnection();
                } else if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("<CHAT SERVICE> In beginSession - skip init chat connection,  ChatLifecycle: " + StateHandler.getChatLifeCycle());
                }
            } else {
                // When offline, the activity opens in the failed-alert state instead.
                StateHandler.setChatLifeCycle(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
            }
            // All three branches above reach this point. The window flag is set, the overlay is
            // hidden, and ChatMainActivity is started from this activity, so no new-task flag is
            // needed.
            StateHandler.setWindowShown(true);
            hideTabOverlay();
            activity.startActivity(new Intent(activity.getApplicationContext() , ChatMainActivity.class));
        } else {
            LPMobileLog.debug("<CHAT SERVICE> In beginSession - Stop opening new chat session, Chat is disabled by the app");
        }
    }

    /**
     * Each show method sets auto-restart before posting. LocalizedStringsHandler supplies the
     * texts from the factory's service, giving an empty string for a missing key or when no
     * strings are loaded.
     */
    public void showNewMessageNotification() {
        StateHandler.setAutoRestartChatActivity(true);
        createNotification(LocalizedStringsHandler.getLocalizedString("AppNotification.NewMessageTitleStr"), LocalizedStringsHandler.getLocalizedString("AppNotification.NewMessageBodyStr"));
    }

    public void showChatEndNotification() {
        StateHandler.setAutoRestartChatActivity(true);
        createNotification(LocalizedStringsHandler.getLocalizedString("AppNotification.ChatEndTitleStr"), LocalizedStringsHandler.getLocalizedString("AppNotification.ChatEndBodyStr"));
    }

    public void showNetworkNotification() {
        StateHandler.setAutoRestartChatActivity(true);
        createNotification(LocalizedStringsHandler.getLocalizedString("AppNotification.NetworkTitleStr"), LocalizedStringsHandler.getLocalizedString("AppNotification.NetworkBodyStr"));
    }

    /**
     * Also moves the chat into the failed-alert state, hides the overlay, and reuses the network
     * title and body keys. When called from beginSession's missing-strings path, no strings are
     * cached yet, so for the factory's instance both texts come out empty.
     */
    public void showChatFailedNotification() {
        StateHandler.setChatLifeCycle(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
        hideTabOverlay();
        StateHandler.setAutoRestartChatActivity(true);
        createNotification(LocalizedStringsHandler.getLocalizedString("AppNotification.NetworkTitleStr"), LocalizedStringsHandler.getLocalizedString("AppNotification.NetworkBodyStr"));
    }

    /**
     * If the app registered a delegate that reports itself initialized, the title and message go
     * to its setVisitorInfo and no system notification is posted. Otherwise the notification
     * targets the class of the currently resumed activity. CLEAR_TOP with SINGLE_TOP brings an
     * existing instance of that activity to the front instead of stacking a new one.
     */
    private void createNotification(String title, String message) {
        LPMobileDelegateAPI delegateApi = ChatServiceFactory.getInstance().getDelegateApi();
        if ((delegateApi != null) && (delegateApi.isInitialized())) {
            LPMobileLog.info("<CHAT SERVICE> Show custom notification by the app for " + title);
            delegateApi.setVisitorInfo(title, message);
        }
        else {
            LPMobileLog.info("<CHAT SERVICE> ChatService.createNotification - Create new notification for: " + title);
            Intent intent = new Intent(activity, ApplicationLifecycleHandler.getResumedActivity().getClass());
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(activity, 0, intent, 0);

            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(activity);
            // Auto-cancel dismisses the notification when it is tapped; the app's own icon serves
            // as the small icon.
            mBuilder.setContentIntent(pIntent).setContentTitle(title).setContentText(message).setSmallIcon(activity.getApplicationInfo().icon).setTicker(title).setAutoCancel(true);
            notificationManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Cancels only the single id that createNotification posts under.
     */
    public void removeAllNotifications(){
        if(Context.NOTIFICATION_SERVICE!=null){
            LPMobileLog.info("<CHAT SERVICE> ChatService.removeAllNotifications - Remove all notification");
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Does nothing while a connection is already open. The setup runs on a new thread so it does
     * not block the caller, and network callbacks are registered only after createChatConnection
     * returns.
     */
    private void initChatConnection() {
        if (ChatConnectionHandler.isNotConnected()) {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<ChatService.init> init the chat connection to the server");
            }
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    String acountId = appSettings.getAccountId();
                    // A blank account id in this service's settings falls back to the one in
                    // VisitService's settings.
                    if (ServiceHelper.isBlank(acountId)) {
                        acountId = VisitService.getAppSettings().getAccountId();
                    }
                    connectionHandler.createChatConnection(environment, params, ServicesSharedPreferences.getVisitId(activity), acountId);
                    NetworkConnectionHandler.getInstance().registerCallback(ChatService.this);
                }
            });
            thread.start();
        } else if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("<ChatService.init> Chat connection is open skip create chat connection");
        }
    }

    /** The chat screen opened: the service follows the network from now on. */
    public void start() {
        // Registers for network callbacks without opening a connection; initChatConnection
        // registers the same way after connecting.
        NetworkConnectionHandler.getInstance().registerCallback(this);
    }

    public ChatManager getChatManager() {
        return chatManager;
    }

    /**
     * May return null, and endChatSessionByApp treats null as no session to end.
     */
    public ChatWindowManage getChatWindowManage() {
        return chatManager.getChatWindow();
    }

    /**
     * The state is reset to NOT_IN_CHAT and network callbacks are removed before the chat itself
     * is reset. The end reason is cleared to an empty string, then stopService is called with the
     * activity's intent and its result logged.
     */
    void stopChatService() {
        StateHandler.setChatLifeCycle(ChatLifeCycle.NOT_IN_CHAT);
        NetworkConnectionHandler.getInstance().unregisterCallback(this);
        chatManager.setEndReason("");
        chatManager.resetChat();
        LPMobileLog.info("<ChatService.stopService> Stop the chat service, success = " + activity.stopService(activity.getIntent()));
    }

    @Override
    public void onNetworkChanged(boolean status) {
        ChatLifeCycle chatLifeCycle = StateHandler.getChatLifeCycle();
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ChatService.onNetworkStateChange - with new state = " + status + ", ChatLifecycle state is: " + chatLifeCycle);
        }

        if (connectionHandler != null) {
            if (status) {
                if (chatLifeCycle == ChatLifeCycle.NETWORK_DISCONNECTED) {
                    // Get the chat state from before the disconnection occurred
                    ChatLifeCycle chatLifeCycleBeforeDisconnect = StateHandler.getChatLifeCycleBeforeDisconnect();
                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug("ChatService.onNetworkStateChange - Revert the old chat state from NETWORK_DISCONNECTED to " + chatLifeCycleBeforeDisconnect);
                    }

                    if (chatLifeCycleBeforeDisconnect == ChatLifeCycle.SHOW_WEB_VIEW) {
                        chatLifeCycleBeforeDisconnect = ChatLifeCycle.IN_CHAT;
                    }
                    StateHandler.setChatLifeCycle(chatLifeCycleBeforeDisconnect);
                    // The local copy is refreshed so the reconnect check below sees the restored
                    // state.
                    chatLifeCycle = StateHandler.getChatLifeCycle();
                }
                if ((ChatConnectionHandler.getConnectionState() == 3) &&
                        ((chatLifeCycle == ChatLifeCycle.WAITING_AGENT_ACCEPT) ||
                                (chatLifeCycle == ChatLifeCycle.CHAT_CONNECTION_ESTABLISH) ||
                                (chatLifeCycle == ChatLifeCycle.PRE_CHAT_SURVEY) || (StateHandler.isInChat()))) {
                    // Reconnect runs off the callback's thread, and the state is set to 1 only
                    // after reconnect returns.
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            LPMobileLog.info("ChatService.onNetworkStateChange - new thread try to reconnect to the chat service");
                            connectionHandler.reconnect();
                            ChatConnectionHandler.setConnectionState(1);
                            if (StateHandler.getChatLifeCycle() == ChatLifeCycle.SHOW_WEB_VIEW) {
                                StateHandler.setChatAlertVisible(true);
                            }
                            hideTabOverlay();
                        }
                    });
                    thread.start();
                }
            }
            else {
                // When offline and the state is not 2, connections are closed, the disconnect is
                // handled, and the state becomes 3, the value the online branch requires before
                // reconnecting.
                if (ChatConnectionHandler.getConnectionState() != 2) {
                    LPMobileLog.info("ChatService.onNetworkStateChange - close all chat network connections and listeners ");
                    connectionHandler.close();
                    handleNetworkDisconnect();
                    ChatConnectionHandler.setConnectionState(3);
                }
            }
        }
    }

    /**
     * Marks the chat NETWORK_DISCONNECTED, then acts on the app's state. With an activity resumed,
     * a shown window or alert just redraws for the new state. Otherwise resumeChatSession runs;
     * NETWORK_DISCONNECTED passes beginSession's gate but is one of its skip states, so the chat
     * activity opens without a new connection. In the background, the chat activity is finished if
     * it is shown and a network notification is posted. After the app is destroyed, only the state
     * is reset to NOT_IN_CHAT.
     */
    public void handleNetworkDisconnect() {
        StateHandler.setChatLifeCycle(ChatLifeCycle.NETWORK_DISCONNECTED);
        if (ApplicationLifecycleHandler.isActivityResumed()) {
            if (StateHandler.isWindowShown() || StateHandler.isChatAlertVisible()) {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("Handle onNetworkDisconnect popup - chat window suspended");
                }
                ChatViewManager.showViewForState();
            } else {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("Handle onNetworkDisconnect popup - chat window is up");
                }
                resumeChatSession();
            }
        }
        /* Application is in background */
        else if (ApplicationLifecycleHandler.isApplicationDestroyed() == false) {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("Handle onNetworkDisconnect popup - Application in background, show notification)");
            }
            if (StateHandler.isWindowShown()) {
                ApplicationLifecycleHandler.getCreatedActivity().finish();
            }
            showNetworkNotification();
        }
        else {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("Handle onNetworkDisconnect - chat window destroy - Do Nothing");
            }
            StateHandler.setChatLifeCycle(ChatLifeCycle.NOT_IN_CHAT);
        }
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        // Compares the same seven fields that hashCode combines; localizedStrings is left out of
        // both, so the two stay consistent.
        if (this == o) return true;
        if (!(o instanceof ChatService)) return false;

        ChatService that = (ChatService) o;

        if (activity != null ? !activity.equals(that.activity) : that.activity != null) return false;
        if (appSettings != null ? !appSettings.equals(that.appSettings) : that.appSettings != null)
            return false;
        if (connectionHandler != null ? !connectionHandler.equals(that.connectionHandler) : that.connectionHandler != null)
            return false;
        if (chatManager != null ? !chatManager.equals(that.chatManager) : that.chatManager != null)
            return false;
        if (environment != null ? !environment.equals(that.environment) : that.environment != null)
            return false;
        if (params != null ? !params.equals(that.params) : that.params != null) return false;
        return !(handler != null ? !handler.equals(that.handler) : that.handler != null);
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiplier of 31, counting null as 0. Example: with
        // only chatManager hashing to 1 and every other field null, the result is 31^6 =
        // 887503681.
        int result = chatManager != null ? chatManager.hashCode() : 0;
        result = 31 * result + (connectionHandler != null ? connectionHandler.hashCode() : 0);
        result = 31 * result + (activity != null ? activity.hashCode() : 0);
        result = 31 * result + (appSettings != null ? appSettings.hashCode() : 0);
        result = 31 * result + (environment != null ? environment.hashCode() : 0);
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (handler != null ? handler.hashCode() : 0);
        return result;
    }

    /**
     * Stays null until beginSession loads a non-empty set.
     */
    public LocalizedStrings getLocalizedStrings() {
        return localizedStrings;
    }

    /**
     * Does nothing when VisitService has no overlay.
     */
    public void hideTabOverlay() {
        TabOverlayHandler tabOverlayHandler = VisitService.getTabOverlay();
        if (tabOverlayHandler != null) {
            tabOverlayHandler.handleTabVisibility();
        }
    }

    /**
     * Without a chat window, or with chat disabled, the callback gets true at once and nothing
     * else happens. Otherwise post-chat is turned off, the session is ended silently with the
     * callback passed along, and StateHandler ends the chat. A non-null delegate (not checked for
     * initialization here) gets notifications re-enabled, and a chatEnd event is sent. The
     * callback must not be null, since both branches call it.
     */
    public void endChatSessionByApp(final LPMobileEndChatCallback callback) {
        if ((getChatWindowManage() == null) || (!EvdeDex.isChatEnabled())) {
            callback.complete(true);
        } else {
            chatManager.setShowPostChat(false, null);
            getChatWindowManage().endSessionSilently(callback);
            StateHandler.endChat();
            LPMobileDelegateAPI delegateApi = ChatServiceFactory.getInstance().getDelegateApi();
            if (delegateApi != null) {
                LPMobileLog.info("<Delegate Method> set onEndChat by the visitor");
                delegateApi.setNotificationsEnabled(true);
                ServiceHelper.sendEvent("chatEnd");
            }
            // Regardless of what endSessionSilently does, complete(false) is posted to run 2000 ms
            // later on the service's handler.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug("Failed to get response from endChatSessionByApp - call the callback.onFailed");
                    }
                    callback.complete(false);
                }
            }, 2000L);
        }
    }
}
