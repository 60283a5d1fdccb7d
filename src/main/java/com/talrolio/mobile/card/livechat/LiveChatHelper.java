/*
 * Adapts the chat library's delegate callbacks to a single LiveChatCallbackListener held on a
 * LiveChatHelper. The nested EvdeDexAPI subclass logs each of its two overridden events. It then
 * forwards the boolean state to the helper's listener on the activity's UI thread, as
 * onChatAvailable or onChatUnavailable, and finally calls the base implementation. The helper and
 * the delegate share only the listener field, which the delegate reads when each event arrives, so
 * a listener assigned later still receives the events that follow.
 */
package com.talrolio.mobile.card.livechat;

import android.app.Activity;
import android.util.Log;

import com.talrolio.mobile.card.livechat.listener.LiveChatCallbackListener;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.ui.LPMobileDelegateAPIImp;

public class LiveChatHelper {

    /**
     * Read by EvdeDexAPI on every event; while null, events are only logged before reaching the
     * base class.
     */
    LiveChatCallbackListener listener;

    public static class EvdeDexAPI extends LPMobileDelegateAPIImp {
        /**
         * This field is final, and each replacement delegate built in b reuses this same helper,
         * so every delegate in the chain reads one listener field.
         */
        final LiveChatHelper chatHelper;

        /**
         * Used only to post listener calls to its UI thread and to build replacement delegates.
         */
        Activity activity;

        public EvdeDexAPI(LiveChatHelper helper, Activity activity) {
            this.chatHelper = helper;
            this.activity = activity;
        }

        // Agent availability changed
        @Override
        public void a(final boolean enabled) {
            Log.i("LiveChat", "onAgentAvailabilityChanged: " + enabled
                    +"listener:"+chatHelper.listener);

            if (chatHelper.listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enabled) {
                            chatHelper.listener.onChatAvailable();
                        } else {
                            chatHelper.listener.onChatUnavailable();
                        }

                    }
                });
            }

            // The base call runs right after the Runnable is handed to runOnUiThread, without
            // waiting, so it may run before the listener callback does.
            super.a(enabled);

        }

        // Chat enabled state changed
        @Override
        public void b(final boolean enabled) {
            Log.i("LiveChat", "onEnabledChanged: " + enabled
                    +"listener:"+chatHelper.listener);

            if (chatHelper.listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enabled) {
                            chatHelper.listener.onChatAvailable();
                        } else {
                            chatHelper.listener.onChatUnavailable();
                            // When chat turns off, a fresh EvdeDexAPI with the same helper and
                            // activity is passed to ChatServiceFactory.a().a.
                            ChatServiceFactory.a()
                                    .a(
                                            new EvdeDexAPI(chatHelper,
                                                    activity));

                        }

                    }
                });
            }
            super.b(enabled);
        }

    }
}
