/*
 * Base for chat events holding a payload and an event type, which is empty when built with the
 * one-argument constructor; subclasses supply getType and may override the no-op onStart and onEnd
 * hooks.
 */
package com.evdedex.mobile.android.networking.chat;

import org.json.JSONException;

public abstract class ChatEvent
{
    private String payload;
    private String eventType;


    protected ChatEvent(String payload) {
        this.payload = payload;
        this.eventType = "";
    }

    protected ChatEvent(String eventType, String payload) {
        this.payload = payload;
        this.eventType = eventType;
    }

    public abstract String getType();
    public String getEventType() throws JSONException {
        return this.eventType;
    }
    public void onStart() {
    }
    public void onEnd() {
        //do nothing
    }
    public String getPayload() {
        return this.payload;
    }


}
