/*
 * Request that posts to chat_history/<engagement id> with a JSON body naming one email address. On
 * failure it moves the chat to the failed-alert state and refreshes the chat view. The email and
 * handler fields must be set before the request reads them.
 */
package com.evdedex.mobile.android.networking.chat;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;

import org.json.JSONObject;

class ChatHistoryEvent extends ChatEvent {
    String email;
    ChatEventHandler handler;
    @Override
    public String getType()
    {
        return "chat_history/" + handler.connectionHandler.getIntroResponse().getEngagementId();
    }

    @Override
    public String getEventType()
    {
        String eventType = null;

        // A null or empty email gives a null body; otherwise quote escapes the address into a JSON
        // string.
        if(email != null && ! email.isEmpty())
        {
            eventType = "{\"email_addresses\":[" + JSONObject.quote(email) + "]}";
        }
        return eventType;
    }


    @Override
    public void onEnd()
    {
        super.onEnd();
        LPMobileLog.warn("<ChatEventHandler.sendChatHistory> finish with error - closing the chat connection");
        StateHandler.setChatLifeCycle(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
        ChatViewManager.showViewForState();
    }

    protected ChatHistoryEvent() {
        super(null);
    }
}
