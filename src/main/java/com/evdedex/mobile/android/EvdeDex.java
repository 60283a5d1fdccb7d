package com.evdedex.mobile.android;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;

/**
 * The chat library's calls for the app: start the visit (b), follow the app's current screen (a),
 * pass the visitor's details (a(key, value)), ask whether a skill has agents (a(skill)) or a chat
 * runs (c), and end the chat (a(callback)).
 */
public final class EvdeDex {

    private EvdeDex() {
    }

    /** The app shows this screen now: the chat reopens or its tab is shown on it. */
    public static void a(Activity activity) {
        ServiceHelper.handleCurrentActivity(activity);
    }

    /** Starts the visit service, which launches the visit and keeps it going. */
    public static void b(Activity activity) {
        activity.startService(new Intent(activity, VisitService.class));
    }

    /** A detail about the visitor, sent with the next visit call. */
    public static void a(String key, String value) {
        VisitService.addParameter(key, value);
    }

    /** Whether the current account's skill has agents. */
    public static boolean a(String skill) {
        return VisitService.isCurrentSkillAvailable(skill);
    }

    /** Whether a chat is running. */
    public static boolean c() {
        return isChatActive();
    }

    /** Ends the running chat; the callback hears whether it ended (a) or not (b). */
    public static void a(LPMobileEndChatCallback callback) {
        ChatService chatService = ChatServiceFactory.getInstance().getChatService(null);
        if (chatService == null) {
            callback.complete(true);
        } else {
            chatService.endChatSessionByApp(callback);
        }
    }

    public static boolean isChatActive() {
        return StateHandler.isInChat();
    }

    public static boolean isChatEnabled() {
        return !StateHandler.isChatDisabled();
    }

    /** The app turns the chat on or off; while it is off, no new chat opens. */
    public static void setChatEnabled(boolean enabled) {
        StateHandler.setChatDisabled(!enabled);
    }

    /** The chat's connection is closed when the visitor hides an empty chat. */
    public static boolean isChatConnectionKept() {
        return false;
    }

    public static boolean shouldHandleTab() {
        return StateHandler.isHandlingTab();
    }

    /** Chat web pages can be inspected while the library logs at debug level. */
    public static void applyWebViewDebugging() {
        WebView.setWebContentsDebuggingEnabled(LPMobileLog.isDebugEnabled());
    }
}
