/*
 * Receives each event the stream parser dispatches, or the exception that handling it threw.
 */
package com.evdedex.mobile.android.networking.chat;

import org.json.JSONException;

public interface EventSourceHandler {
    public void handleEvent(SSEInputEvent inputEvent) throws JSONException;
    public void handleError(Throwable error);
}
