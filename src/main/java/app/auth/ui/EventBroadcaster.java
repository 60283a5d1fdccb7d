/*
 * Sends and receives authentication UI events inside the app through LocalBroadcastManager. Every
 * event uses the same intent action; the event name goes in the "status" extra and an optional
 * Bundle in the "info" extra. One shared instance is built on the first getInstance call, and null
 * receivers are ignored when registering and unregistering.
 */
package app.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.broadcast.ContextReceivers;

public class EventBroadcaster
{
    public static final String EVENT_CANCEL_AUTH_UI = "CancelAuthUI";
    public static final String EVENT_TERMINATE_UI = "TerminateUI";
    public static final String EVENT_ADOS_USER_AUTH_FAILED = "AdosUserAuthFailed";
    /**
     * Extra key that carries the event name in every intent that send builds.
     */
    public static final String EXTRA_EVENT = "status";
    public static final String EXTRA_AUTH_SUCCESS = "AuthSuccess";
    public static final String EXTRA_HANDLE_ID = "HandleId";
    /**
     * Extra key for the optional Bundle payload; it is left out when send gets null data.
     */
    public static final String EXTRA_DATA = "info";
    private static EventBroadcaster shared;

    private final LocalBroadcastManager broadcastManager;

    /**
     * The context from the first call decides the manager; contexts passed later are ignored.
     */
    public static EventBroadcaster getInstance(Context context)
    {
        if(shared == null)
        {
            shared = new EventBroadcaster(context);
        }
        return shared;
    }

    private EventBroadcaster(Context context)
    {
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void register(EventReceiver receiver)
    {
        if (receiver != null)
        {
            // Receivers listen for the same action that send uses, so each registered receiver
            // gets every event and must check EXTRA_EVENT.
            ContextReceivers.registerReceiver(broadcastManager, receiver, new IntentFilter("com.qualevik.sdk.authenticator"));
        }
    }

    public boolean send(String event, Bundle data)
    {
        Intent intent = new Intent("com.qualevik.sdk.authenticator");
        intent.putExtra(EventBroadcaster.EXTRA_EVENT, event);
        if (data != null)
        {
            intent.putExtra(EventBroadcaster.EXTRA_DATA, data);
        }
        // Returns the LocalBroadcastManager result, which is false when no registered receiver
        // matched the intent.
        return broadcastManager.sendBroadcast(intent);
    }

    public void unregister(EventReceiver receiver)
    {
        if (receiver != null)
        {
            ContextReceivers.unregisterReceiver(broadcastManager, receiver);
        }
    }
}
