/*
 * Delivers app-internal events through a LocalBroadcastManager. Every event is an Intent with one
 * fixed action, so each receiver passed to register gets all of them and tells them apart by the
 * string under EXTRA_EVENT, with an optional Bundle under EXTRA_DATA.
 */
package com.qualevik.sdk.authenticator.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.auth.ui.EventReceiver;

public class EventHandler
{
	public final static String EXTRA_DATA = "info";
	public final static String EXTRA_EVENT = "status";
	public final static String EXTRA_AUTH_SUCCESS = "AuthSuccess";
	public static final String EVENT_CANCEL_AUTH_UI = "CancelAuthUI";
	public static final String EVENT_ADOS_USER_AUTH_FAILED = "AdosUserAuthFailed";
	public static final String EVENT_TERMINATE_UI = "TerminateUI";
	private final static String INTENT_ACTION = "com.qualevik.sdk.authenticator";
	public static final String EXTRA_HANDLE_ID = "HandleId";
	
	public static EventHandler instance;
	public final LocalBroadcastManager broadcastManager;
	
	public EventHandler(Context context)
	{
		broadcastManager = LocalBroadcastManager.getInstance(context);
	}
	
	/**
	 * The first caller's context creates the shared instance; contexts passed on later calls are
	 * ignored.
	 */
	public static EventHandler getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new EventHandler(context);
		}
		
		return instance;
	}
	
	public void register(EventReceiver receiver)
	{
		if (receiver != null)
		{
			broadcastManager.registerReceiver(receiver, new IntentFilter(INTENT_ACTION));
		}
	}
	
	public boolean send(String event, Bundle data)
	{
		Intent intent = new Intent(INTENT_ACTION);
		intent.putExtra(EXTRA_EVENT, event);
		if (data != null)
		{
			intent.putExtra(EXTRA_DATA, data);
		}
		// Returns true only if at least one registered receiver matched the action, so false means
		// nobody was listening.
		return broadcastManager.sendBroadcast(intent);
	}
	
	public void unregister(EventReceiver receiver)
	{
		if (receiver != null)
		{
			broadcastManager.unregisterReceiver(receiver);
		}
	}
}
