package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.model.ChatEntry.ENTRY_TYPE;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.util.List;

/**
 * Connects a ChatManager to the chat view hosted by an activity. It builds the view and routes
 * visitor input to the manager. It also decides how agent lines, session end and connection
 * failure appear, depending on whether the activity is resumed, minimized or gone.
 */
public class ChatWindowManage {

    Activity activity;
    private Context context;

    ChatManager chatManager;
    private View chatWindow;
    private RelativeLayout wrapper;
    /**
     * Set from the app settings' card-masking flag (the launch answer's mask_cc, kept as autoOpen).
     * When true, sendMessage masks card numbers before sending.
     */
    private boolean transformText = false;
    /**
     * Written by suspendChat and sendMessage; volatile so a write is seen by reads on other
     * threads.
     */
    private volatile boolean suspended;


    /**
     * C'tor
     *
     * @param activity Activity object
     */
    public ChatWindowManage(Activity activity, ChatManager chatManager) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.chatManager = chatManager;
        // Registers this window with the manager so manager-driven updates reach it.
        chatManager.setChatWindow(this);
        transformText = VisitService.getAppSettings().getAutoOpen();
    }

    /* *************************************************************************************************
     * Internal methods
     * *************************************************************************************************/
    /**
     * Show the main chat activity window activity
     *
     * @return View Main chat activity
     */
    private View showChatWindow() {
        // Stays null when offline or when building the view throws; in both cases the lifecycle is
        // switched to an alert state instead.
        RelativeLayout _wrapper = null;

        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ChatWindowManage show support UI; wrapper=" + wrapper);
        }

        //Check if we are online and able to start the chat
        if (!NetworkConnectionHandler.getInstance().isOnline()) {

            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<ChatWindowManage.showSupportUI> Network connection is offline - show failed connection alert");
            }

            //Show a Alert on a failed chat connection
            StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.NETWORK_DISCONNECTED);
            // The lifecycle state set above decides which view is shown.
            ChatViewManager.showViewForState();
        }
        else {
            //Raise a chat window showed event
            ServiceHelper.sendEvent("chatWindowShow");

            // Any exception while building the view becomes the failed-chat alert rather than
            // reaching the caller.
            try {

                //Build chat UI view
                MainChatWindow chatView = new MainChatWindow(this, this.activity, this.context) {

                    @Override
                    protected void setEndChatCallback(final LPMobileEndChatCallback callback) {
                        LPMobileLog.info("In MainChatWindow - Start end chat session process");
                        // Clears the end reason, which setDraftText also writes, so ending a chat
                        // discards any stored draft.
                        chatManager.setEndReason("");
                        // The survey path leaves the window open; only the direct end path closes
                        // it. The survey needs the option on, a survey object, and at least one
                        // history entry.
                        if (chatManager.isShowPostChatSurvey() && chatManager.getSurvey() != null && getChatHistory().size() > 0) {
                            chatManager.showPostChatSurvey(callback);
                        }
                        else {
                            chatManager.sendEndChat(callback);
                            hideChatWindow();
                        }
                        if (LPMobileLog.isDebugEnabled()) {
                            LPMobileLog.debug("In MainChatWindow - End chat session process");
                        }
                    }

                    @Override
                    protected void endChat() {
                        // Ends with a null callback, which is passed on to sendEndChat or
                        // showPostChatSurvey.
                        setEndChatCallback(null);
                    }

                    @Override
                    public void hideChat() {
                        LPMobileLog.info("In MainChatWindow - hide chat");
                        hideChatWindow();
                        // Drops the connection only when nothing was exchanged, the chat has not
                        // already ended, and the host did not ask to keep the connection.
                        if (getChatHistory().size() == 0 && StateHandler.getChatLifeCycle() != StateHandler.ChatLifeCycle.CHAT_ENDED && !EvdeDex.isChatConnectionKept()) {
                            LPMobileLog.info("On hideChat - chat history is empty, close chat connection");
                            chatManager.resetChat();
                        }
                    }

                    @Override
                    protected boolean sendVisitorMessage(final String text) {
                        return ChatWindowManage.this.sendMessage(text);
                    }

                    @Override
                    protected void onVisitorTyping() {
                        // Each typing event is reported as start typing; a successful send stops
                        // it and clears suspended.
                        suspendChat();
                    }
                };

                chatView.setPadding(0, 0, 0, 0);

                //Wrap the chat window in a layout as wide as the screen
                Display display = activity.getWindowManager().getDefaultDisplay();
                // Non-null wrapper also marks the window as showing; hideChatWindow and
                // isChatWindowVisible test it.
                this.wrapper = new RelativeLayout(activity);
                ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.chatWindow = chatView;
                wrapper.addView(chatView, p);
                // Layout transitions are disabled on both views, so adding or removing children is
                // not animated.
                wrapper.setLayoutTransition(null);
                chatView.setLayoutTransition(null);
                // Width is fixed to the display width in pixels at build time; this class does not
                // recompute it later.
                this.wrapper.setLayoutParams(new LinearLayout.LayoutParams(display.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));

                // Assigned last, so a throw above returns null even though the wrapper and
                // chatWindow fields may already be set.
                _wrapper = wrapper;
            }
            catch (Exception ex) {

                LPMobileLog.error("Failed to open chat window");
                LPMobileLog.logException(ex);

                //Set chat window into alert mode
                StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
                // Redraws for the failed-alert state set above.
                chatManager.refreshChatView();
            }
        }

        return _wrapper;
    }

    /**
     * Hide the chat window
     */
    protected void hideChatWindow() {

        //Protect against double hide
        if (wrapper != null) {

            //Raise a chat window hide event
            ServiceHelper.sendEvent("chatWindowHide");

            //Clean up data structures
            ViewGroup parent = (ViewGroup) wrapper.getParent();
            // The wrapper is only made invisible, not removed. The field is cleared either way, so
            // a second call skips the hide event.
            if (parent != null) {
                wrapper.setVisibility(View.INVISIBLE);
            }
            wrapper = null;
        }

        LPMobileLog.info("<CHAT SERVICE> Close chat window UI - chat history contains " + chatManager.getEntries().size() + " messages");

        //Set state parameters
        StateHandler.setWindowShown(false);
        StateHandler.setAutoRestartChatActivity(false);

        // State flags are reset and the activity finished on every call, even when the wrapper was
        // already null.
        activity.finish();
    }

    /**
     * Send a photo to agent
     *
     * @param photo bitmap photo
     */
    protected void sendPhoto(Bitmap photo) {
        // The local entry is added whenever a MainChatWindow is attached; the send result is not
        // checked.
        chatManager.sendPhoto(photo);
        if (chatWindow instanceof MainChatWindow) {
            ChatEntry ce = new ChatEntry(photo, ChatEntry.LOCAL_NAME_LABEL, ChatEntry.ENTRY_TYPE.PHOTO);
            ((MainChatWindow) chatWindow).addChatEntry(ce);
        }
    }

    /**
     * Send a message to agent
     *
     * @param text String text
     */
    protected boolean sendMessage(String text) {
        // Returns true only when the manager accepted the text.
        boolean ret = false;
        // Masking happens before sending, so both the outgoing text and the local history carry
        // the masked form.
        if (transformText) text = UIHelper.maskCardNumbers(text);
        if (chatManager.sendVisitorText(text)) {
            ret = true;
            // On failure the typing state and suspended flag are left as they were.
            chatManager.stopTyping();
            suspended = false;
            //Add this text to the chat history window if a chat window activity is up
            if (chatWindow instanceof MainChatWindow) {
                ChatEntry ce = new ChatEntry(text, ChatEntry.LOCAL_NAME_LABEL, ChatEntry.ENTRY_TYPE.CHAT);
                ((MainChatWindow) chatWindow).addChatEntry(ce);
            }
        }
        return ret;
    }

    /**
     * Notify the chat manager that the visitor started typing
     */
    protected void suspendChat() {
        chatManager.startTyping();
        suspended = true;
    }

    /* *************************************************************************************************
     * External API
     * *************************************************************************************************/
    /**
     * Begin chat session and return a view object to be embedded in an activity
     *
     * @return View view object
     */
    public View startSession() {
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ChatWindowManage: Begin Session");
        }
        return showChatWindow();
    }

    /**
     * End chat session without leaving any message to the user
     *
     * @param callback end chat callback
     */
    public void endSessionSilently(LPMobileEndChatCallback callback) {

        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("End chat session Without alert to the client");
        }

        //Make sure that chat is up
        if (this.chatWindow != null && (this.chatWindow instanceof MainChatWindow) && NetworkConnectionHandler.getInstance().isOnline()) {
            ((MainChatWindow) this.chatWindow).setEndChatCallback(callback);
        }
        else {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("Failed to end chat session without alert - chat was not initialized");
            }
            // Reached when no chat view exists or the device is offline; callback must be non-null
            // here.
            callback.complete(false);
        }
    }

    /**
     * Call this method to signal the chat service when connection state changed
     *
     * @param socketState Socket state
     */
    public void onSocketStateChanged(int socketState) {

        //Handle state 1 change
        if (socketState == 1 && (chatWindow instanceof MainChatWindow)) {
            ((MainChatWindow) chatWindow).enableSendButton();
        }

        // Only states 1 and 4 are acted on: 1 re-enables sending, 4 runs the connection-failed
        // flow. Other values are ignored.
        if (socketState == 4) {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<ChatWindowManage.setSocketState> - set connection state to failed ");
            }
            this.onChatConnectionFailed();
        }

    }

    /**
     * Add a new chat line to the UI, or show it in a pop up if UI not showing
     *
     * @param ce Chat entry object to add
     */
    public void addNewAgentLine(final ChatEntry ce) {

        //Disregard agent message when in post chat survey state
        if (StateHandler.getChatLifeCycle() == StateHandler.ChatLifeCycle.POST_CHAT_SURVEY) {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<ChatWindowManage.addNewAgentLine> Ignore income agent messages when we are in a post chat survey state");
            }
        }
        else {
            //add the chat line
            if (chatWindow instanceof MainChatWindow) {
                ((MainChatWindow) chatWindow).addChatEntry(ce);
            }

            // The branches below are tested in order and the first match wins. The order is
            // destroyed app, alert over a resumed activity, minimized window, visible window, then
            // background.
            ChatService chatService = ChatServiceFactory.getInstance().getChatService(activity);

            //If the app is destroyed, display a notification icon
            if (ApplicationLifecycleHandler.isApplicationDestroyed()) {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("Add new chat line from " + ce.getSender() + " - " + ce.getText() + " (Application in destroyed)");
                }
                chatService.showNewMessageNotification();
            }
            //Handle appearance of chat activity over web view
            else if (ApplicationLifecycleHandler.isActivityResumed() && StateHandler.isChatAlertVisible()) {
                // The alert covers the chat, so the line only counts as unread.
                StateHandler.incrementUnreadCount();
                chatService.hideTabOverlay();
            }
            //If chat is minimized (suspended), then notify the user about unread messages
            else if (ApplicationLifecycleHandler.isActivityResumed() && !StateHandler.isWindowShown()) {
                // This app setting decides whether a minimized chat reopens on a new agent line or
                // only counts it as unread.
                if (VisitService.getAppSettings().getEnabled()) {
                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug("Add new chat line from " + ce.getSender() + " - " + ce.getText() + " (chat is suspended)");
                    }
                    StateHandler.setWindowShown(true); //set the state to window showed
                    chatService.resumeChatSession();   //raise the chat window

                    if (ServiceHelper.isAccessibilityActive()) {
                        // Toasts must be shown from the UI thread, hence runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //Show a toast showing the content of the message
                                Toast toast = Toast.makeText(activity, "New message: " + ce.toSummary(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }
                else {
                    StateHandler.incrementUnreadCount();
                    chatService.hideTabOverlay();
                }
            }
            //If chat is in normal state, the entry was already added to the view
            else if (ApplicationLifecycleHandler.isActivityResumed()) {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("Add new chat line from " + ce.getSender() + " - " + ce.getText() + " (chat is up)");
                }
            }
            //If we are paused then display a notification
            else if (!ApplicationLifecycleHandler.isActivityResumed()) {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("Add new chat line from " + ce.getSender() + " - " + ce.getText() + " (Application in background)");
                }

                //If the chat alert is visible
                if (StateHandler.isChatAlertVisible()) {

                    //Make sure we won't return to the chat end message state
                    StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.IN_CHAT);
                    // The alert is dismissed and the activity finished so that reopening shows the
                    // chat rather than the end alert.
                    StateHandler.setChatAlertVisible(false);

                    //finish the chat activity up
                    activity.finish();
                }
                // The notification is posted in the background whether or not an alert was open.
                chatService.showNewMessageNotification();
            }
            else {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("Add new chat line from " + ce.getSender() + " - " + ce.getText() + " (Application destroyed - Do Nothing)");
                }
            }
        }
    }


    /**
     * Signal the chat window that session has ended
     */
    public void onSessionEnd() {

        //Disregard agent message when in post chat survey state
        if (StateHandler.getChatLifeCycle() == StateHandler.ChatLifeCycle.POST_CHAT_SURVEY) {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<ChatWindowManage.addNewAgentLine> Ignore End Chat from agent when we are in a post chat survey state");
            }
        }
        else {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("Handle onSessionEnd - close chat if up before popup");
            }
            // The lifecycle is set to CHAT_END_ALERT before branching, so every branch, including
            // do-nothing, leaves that state for the next shown view.
            ChatService chatService = ChatServiceFactory.getInstance().getChatService(activity);

            //Set chat life cycle
            StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.CHAT_END_ALERT);

            //If the chat alert is visible, then bring up the chat end alert
            if (ApplicationLifecycleHandler.isActivityResumed() && StateHandler.isChatAlertVisible()) {
                LPMobileLog.info("Handle onSessionEnd popup - chat window and web view up");

                //Set state handles
                ServiceHelper.sendEvent("chatWindowHide"); //raise an event for listeners
                StateHandler.setChatAlertVisible(false);
                StateHandler.setWindowShown(true);
                chatService.hideTabOverlay();

                ChatViewManager.showViewForState();
            }
            //If the chat is suspended (minimized), then resume the chat activity with the chat end alert on top
            else if (ApplicationLifecycleHandler.isActivityResumed() && !StateHandler.isWindowShown()) {
                LPMobileLog.info("Handle onSessionEnd popup - chat window suspended");
                // Resuming the minimized chat lets the end alert appear from the state set above.
                StateHandler.setWindowShown(true);
                chatService.resumeChatSession();
            }
            //If chat is in a normal state, then just display the alert on top
            else if (ApplicationLifecycleHandler.isActivityResumed()) {
                LPMobileLog.info("Handle onSessionEnd popup - chat window up");
                ServiceHelper.sendEvent("chatWindowHide");  //raise an event for listeners
                ChatViewManager.showViewForState();
            }
            //In case we are paused and not destroyed, show a chat end notification
            else if (!ApplicationLifecycleHandler.isActivityResumed() && !ApplicationLifecycleHandler.isApplicationDestroyed()) {

                //Minimize the chat window (if it's up, not in a suspended state)
                if (StateHandler.isWindowShown()) {
                    // The window is minimized only if shown; the notification below is posted in
                    // both cases.
                    ServiceHelper.sendEvent("chatWindowHide"); //raise an event for listeners
                    StateHandler.setWindowShown(false);

                    //Close the chat support activity
                    activity.finish();
                }

                //Create a notification for chat end alert
                LPMobileLog.info("Handle onSessionEnd popup - Application in background, show notification)");
                chatService.showChatEndNotification();
            }
            else {
                LPMobileLog.info("Handle onSessionEnd popup - Application destroyed - Do Nothing");
            }
        }
    }

    //Socket has failed

    /**
     * Signal the chat window UI that chat connection has failed (by calling for example to set socket state to failed)
     */
    public void onChatConnectionFailed() {
        //Set chat life cycle
        StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);

        //If we are in chat activity (resumed and not suspended) then show the chat failed popup
        if (isChatWindowVisible() && ApplicationLifecycleHandler.isActivityResumed()) {
            // Shown in place only when the wrapper is visible and the activity resumed.
            StateHandler.setWindowShown(true);
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<ChatWindowManage.onChatConnectionFailed> Handle onChatConnectionFailed popup - chat window up");
            }
            ChatViewManager.showViewForState();
        }
        //If the application is destroyed, reset the chat life cycle
        else if (ApplicationLifecycleHandler.isApplicationDestroyed()) {
            // A destroyed app resets to NOT_IN_CHAT, overriding the failed state set above, so no
            // alert appears later.
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<ChatWindowManage.onChatConnectionFailed> Handle onChatConnectionFailed popup - chat window destroy");
            }
            //Reset chat life cycle state
            StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.NOT_IN_CHAT);
        }
        //Otherwise resume the chat in order to show the chat disconnect popup
        else {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<ChatWindowManage.onChatConnectionFailed>  Handle onChatConnectionFailed popup - chat window suspended");
            }
            // Otherwise the chat is resumed so the failed alert set above is displayed.
            ChatService chatService = ChatServiceFactory.getInstance().getChatService(activity);
            StateHandler.setWindowShown(true);
            chatService.resumeChatSession();
        }
    }

    public List<ChatEntry> getChatHistory() {
        return chatManager.getEntries();
    }

    /**
     * The draft shares the manager's end-reason field; starting to end a chat clears it.
     */
    public void setDraftText(String text) {
        chatManager.setEndReason(text);
    }

    public String getDraftText() {
        return chatManager.getEndReason();
    }

    public void showTypingText(final String text) {
        if (this.chatWindow instanceof MainChatWindow) ((MainChatWindow) this.chatWindow).setTopBarText(text);
    }

    /**
     * Add typing notification to UI
     */
    public void showAgentTypingNotification() {
        // Shown only while the activity is resumed; any later setTopBarText call replaces it.
        if (this.chatWindow instanceof MainChatWindow && ApplicationLifecycleHandler.isActivityResumed()) {
            ((MainChatWindow) this.chatWindow).setTopBarText(LocalizedStringsHandler.getLocalizedString("ChatView.AgentTypingNotificationStr"));
        }
    }

    public boolean isChatWindowVisible() {
        // False after hideChatWindow, and also while the wrapper exists but is not visible.
        return (wrapper != null) && (wrapper.getVisibility() == View.VISIBLE);
    }
}
