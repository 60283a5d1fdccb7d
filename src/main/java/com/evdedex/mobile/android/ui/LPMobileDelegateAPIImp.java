/*
 * Logs each delegate callback from LPMobileDelegateBase under one Android Log tag and answers
 * status queries with fixed values. The availability and enabled callbacks both write the
 * inherited visitServiceActive flag, so the later of the two calls decides its value.
 * setChatEnabled reaches setEnabled by way of b. sendEvent is the only override that hands work to
 * the base class.
 */
package com.evdedex.mobile.android.ui;

import android.util.Log;

import com.evdedex.mobile.android.service.LPMobileDelegateBase;

import java.util.Map;

public class LPMobileDelegateAPIImp
		extends LPMobileDelegateBase {
	
	@Override
	public void setAgentAvailable(boolean isAgentAvailable) {
		Log.i("LPMobileDelegateAPI", "Called onAgentAvailabilityChanged with value: " + isAgentAvailable);
		// Shares visitServiceActive with setEnabled, so a later enabled change overwrites this
		// value.
		visitServiceActive = isAgentAvailable;
	}

	@Override
	public void setEnabled(boolean isChatEnabled) {
		Log.i("LPMobileDelegateAPI", "Called onEnabledChanged with value: " + isChatEnabled);
		// Overwrites whatever setAgentAvailable last stored in the same flag.
		visitServiceActive = isChatEnabled;
	}
	
	/** Agent availability changed: the app's hook, handled as setAgentAvailable. */
	public void a(boolean isAgentAvailable) {
		setAgentAvailable(isAgentAvailable);
	}

	/** Chat enabled changed: the app's hook, handled as setEnabled. */
	public void b(boolean isChatEnabled) {
		setEnabled(isChatEnabled);
	}

	/** The service reports enabled changes through the app's hook. */
	@Override
	public void setChatEnabled(boolean enabled) {
		b(enabled);
	}

	@Override
	public void showChatButton(boolean isAgentAvailable, String serviceName, String topic) {
		// Only logs: the availability flag, service name and topic go into one line and no view is
		// touched.
		Log.i("LPMobileDelegateAPI", "Called onEnabledChanged with value: " + isAgentAvailable + " for account: " + serviceName + " and skill: " + topic);
	}

	@Override
	public void sentMessage(String text) {
	}

	@Override
	public void onHideChatButton() {
		Log.i("LPMobileDelegateAPI", "Called onHideChatButton");
	}

	@Override
	public void onShowChatButton() {
		Log.i("LPMobileDelegateAPI", "Called onShowChatButton");
	}

	@Override
	public void setChatDisconnected(boolean endedByVisitor) {
		// True logs "visitor" and false logs "agent".
		Log.i("LPMobileDelegateAPI", "Called onEndChat - end chat by: " + (endedByVisitor ? "visitor" : "agent"));
	}

	@Override
	public void setNewUnreadAgentMessagesCount(int newUnreadMessagesCount) {
		Log.i("LPMobileDelegateAPI", "Called onNewUnreadAgentMessage - counter = " + newUnreadMessagesCount);
	}
	
	@Override
	public String getWelcomeText() {
		// No welcome text is supplied, so callers get null.
		return null;
	}

	@Override
	public boolean isNetworkConnected() {
		// Always reports no network connection, whatever the device state.
		return false;
	}
	
	@Override
	public boolean isChatsystemAvailable() {
		// Always reports the chat system as available.
		return true;
	}

	/**
	 * Fixed answers and empty lifecycle hooks, except sendEvent, which passes its name and data
	 * unchanged to the base class.
	 */
	@Override public boolean isOnlineChat() {return false;}
	@Override public void sendEvent(String eventName, Map<String, Object> eventData) {super.sendEvent(eventName, eventData);}
	@Override public boolean isMessageNotificationEnabled() {return false;}
	@Override public void setVisitorInfo(String sdk, String build) {}
	@Override public boolean isInstantiated() {return false;}
	@Override public void destroy() {}
	@Override public boolean isChatButtonViewVisible() {return false;}
}
