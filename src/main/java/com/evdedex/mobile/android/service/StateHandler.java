/*
 * Holds the process-wide visit and chat state in static fields, which the services read and change
 * through getters and setters. Most setters only assign, but some trigger effects: window
 * visibility changes fire windowShow or windowHide, setInChat fires chatInteractive, and
 * unread-count changes reach the delegate's setButtonVisibility. setChatLifeCycle protects a
 * network disconnect by remembering the previous chat state and refusing any other state until
 * that one is requested again. The enums at the end name the visit and chat states, the tab modes
 * and the funnel steps.
 */
package com.evdedex.mobile.android.service;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;

/**
 * State machine that handles the various operation modes of VisitService
 * 
 */
public class StateHandler {
	
	private static VisitLifeCycle visitLifeCycle = VisitLifeCycle.VISIT_INIT;
	private static ChatLifeCycle chatLifeCycle = ChatLifeCycle.NOT_IN_CHAT;
	/**
	 * The chat state that was in force when NETWORK_DISCONNECTED was entered; NOT_IN_CHAT means
	 * nothing is remembered.
	 */
	private static ChatLifeCycle chatLifeCycleBeforeDisconnect = ChatLifeCycle.NOT_IN_CHAT;
	private static TabSetting tabSetting = TabSetting.NEVER;
	private static TabState tabState = TabState.OFF;
	private static boolean inChat = false;
	private static boolean windowShown = false;
	private static boolean chatAlertVisible = false;
	private static boolean autoRestartChatActivity = false;
	private static boolean chatActivityActive = false;
	private static boolean chatActivityLeft = false;
	private static boolean chatStarted = false;
	/**
	 * Every change to this counter is reported to the delegate, if one is registered.
	 */
	private static int unreadAgentMessageCount = 0;
	private static boolean handlingTab = false;
	private static boolean webViewActive = false;
	private static boolean chatDisabled = false;

	/**
	 * Public, so it can be set without a setter; isInitialized only reads it.
	 */
	public static boolean initialized = false;
	
	public static VisitLifeCycle getVisitLifeCycle() {
		return visitLifeCycle;
	}

	public static void setVisitLifeCycle(VisitLifeCycle visitLifeCycle) {
		LPMobileLog.info("In setVisitLifeCycle - old State: " + StateHandler.visitLifeCycle.name() + ", new state: " + visitLifeCycle.name());
		StateHandler.visitLifeCycle = visitLifeCycle;
	}

	public static boolean getAutoRestartChatActivity() {
		return autoRestartChatActivity;
	}

	public static void setAutoRestartChatActivity(boolean autoRestartChatActivity) {
		StateHandler.autoRestartChatActivity = autoRestartChatActivity;
	}

	public static ChatLifeCycle getChatLifeCycle() {
		return chatLifeCycle;
	}

	/**
	 * Example: IN_CHAT followed by NETWORK_DISCONNECTED stores IN_CHAT as the prior state. A later
	 * CHAT_ENDED request is then skipped, while an IN_CHAT request clears the prior state and is
	 * applied. A disconnect entered from NOT_IN_CHAT remembers nothing, so any next state is
	 * accepted. Requesting the current state does nothing and logs nothing.
	 */
	public static void setChatLifeCycle(ChatLifeCycle requestedState) {
		if (chatLifeCycle != requestedState) {
			LPMobileLog.info("In setChatLifecycle - old State: " + StateHandler.chatLifeCycle.name() + ", new state: " + requestedState.name()
					+ ", chatLifecycleBeforeDisconnect: " + chatLifeCycleBeforeDisconnect);

			// Check special case - if an attempt was made to change the state from NETWORK_DISCONNECTED to something else
			if (chatLifeCycle == ChatLifeCycle.NETWORK_DISCONNECTED && chatLifeCycleBeforeDisconnect != ChatLifeCycle.NOT_IN_CHAT) {
				if ((chatLifeCycleBeforeDisconnect == requestedState)) {
					if (LPMobileLog.isDebugEnabled()) {
						LPMobileLog.debug("<StateHandler.setChatLifecycle> reset chatLifecycleBeforeDisconnect");
					}
					chatLifeCycleBeforeDisconnect = ChatLifeCycle.NOT_IN_CHAT;
				} else {
					if (LPMobileLog.isDebugEnabled()) {
						LPMobileLog.debug("<StateHandler.setChatLifecycle> Skip setting new state,  old State: " + chatLifeCycle.name() + ", requested state: "
								+ requestedState.name());
					}
					return;
				}
			}

			// The prior state is recorded only when NETWORK_DISCONNECTED is entered, after the
			// guard above has let the request through.
			if (requestedState == ChatLifeCycle.NETWORK_DISCONNECTED) {
				chatLifeCycleBeforeDisconnect = chatLifeCycle;
			}
			StateHandler.chatLifeCycle = requestedState;
		}
	}

	public static TabSetting getTabSetting() {
		return tabSetting;
	}

	public static void setTabSetting(TabSetting tabSetting) {
		StateHandler.tabSetting = tabSetting;
	}

	public static TabState getTabState() {
		return tabState;
	}

	public static void setTabState(TabState tabState) {
		StateHandler.tabState = tabState;
	}

	public static boolean isInChat() {
		return StateHandler.inChat;
	}

	public static boolean isWindowShown() {
		return windowShown;
	}

	public static void setWindowShown(boolean windowShown) {
		// Events fire only on a real change, so repeated calls with the same value send nothing.
		if (StateHandler.windowShown != windowShown) {
			// Fire event (only if state changed)
			if (windowShown) {
				ServiceHelper.sendEvent("windowShow");
			} else {
				ServiceHelper.sendEvent("windowHide");
			}
			StateHandler.windowShown = windowShown;
		}
	}

	/**
	 * Assigns the chat state directly, which skips the disconnect guard in setChatLifeCycle and
	 * leaves the remembered prior state unchanged.
	 */
	public static void setInChat() {
		LPMobileLog.info("In setInChat - old State: " + chatLifeCycle.name() + ", new state: " + ChatLifeCycle.IN_CHAT.name());
		StateHandler.inChat = true;
		StateHandler.chatLifeCycle = ChatLifeCycle.IN_CHAT;
		ServiceHelper.sendEvent("chatInteractive");
	}

	/**
	 * Also skips the disconnect guard. Clearing the unread count notifies the delegate only if the
	 * count was not already 0.
	 */
	public static void endChat() {
		LPMobileLog.info("In setEndChat - old State: " + chatLifeCycle.name() + ", new state: " + ChatLifeCycle.CHAT_ENDED.name());
		StateHandler.inChat = false;
		StateHandler.chatLifeCycle = ChatLifeCycle.CHAT_ENDED;
		StateHandler.resetUnreadCount();
	}

	public static boolean isChatActivityActive() {
		return StateHandler.chatActivityActive;
	}

	public static void setChatActivityActive(boolean active) {
		// The left flag is set only when the activity goes from active to inactive, and it stays
		// set until setChatActivityLeft clears it.
		if (StateHandler.chatActivityActive && !active) {
			chatActivityLeft = true;
		}
		StateHandler.chatActivityActive = active;
	}

	public static boolean isChatActivityLeft() {
		return StateHandler.chatActivityLeft;
	}

	public static void setChatActivityLeft(boolean left) {
		StateHandler.chatActivityLeft = left;
	}

	public static void onInviteAccepted() {
		// reset the chat life cycle to NOT_IN_CHAT if the previous chat has ended
		if (StateHandler.getChatLifeCycle() == ChatLifeCycle.CHAT_ENDED) {
			// Only a finished chat is reset, so a new invitation starts from NOT_IN_CHAT; any
			// other state is kept.
			StateHandler.setChatLifeCycle(ChatLifeCycle.NOT_IN_CHAT);
		}
		// The funnel step is recorded whatever the chat state.
		VisitService.setFunnel(Funnels.INVITE_ACCEPTED);
	}

	public static ChatLifeCycle getChatLifeCycleBeforeDisconnect() {
		return chatLifeCycleBeforeDisconnect;
	}

	public static boolean isChatStarted() {
		return chatStarted;
	}

	public static void setChatStarted(boolean chatStarted) {
		StateHandler.chatStarted = chatStarted;
	}

	public static int getUnreadAgentMessageCount() {
		return unreadAgentMessageCount;
	}

	public static void resetUnreadCount() {
		// Notifies only when the count was non-zero, so resetting an already empty count stays
		// silent.
		if (unreadAgentMessageCount != 0) {
			unreadAgentMessageCount = 0;
			notifyUnreadCountChanged();
		}
	}

	public static void incrementUnreadCount() {
		// Every increment notifies, so two messages report 1 and then 2.
		++unreadAgentMessageCount;
		notifyUnreadCountChanged();
	}

	private static void notifyUnreadCountChanged() {

		// With no delegate registered, the change is reported nowhere, but the count is still
		// kept.
		final LPMobileDelegateAPI delegate = ChatServiceFactory.getInstance().getDelegateApi();
		if (delegate != null) {

			LPMobileLog.info("<Delegate Method> set onNewUnreadAgentMessage counter = " + unreadAgentMessageCount);
			delegate.setButtonVisibility(unreadAgentMessageCount);
		}
	}

	public static boolean isChatAlertVisible() {
		return StateHandler.chatAlertVisible;
	}

	public static void setChatAlertVisible(boolean chatAlertVisible) {
		StateHandler.chatAlertVisible = chatAlertVisible;
	}

	public static boolean isInitialized() {
		return initialized;
	}
	

	public static void setWebViewActive(boolean active) {
		StateHandler.webViewActive = active;
	}

	/** True while the app has turned the chat off (EvdeDex.setChatEnabled). */
	public static boolean isChatDisabled() {
		return chatDisabled;
	}

	public static void setChatDisabled(boolean disabled) {
		StateHandler.chatDisabled = disabled;
	}

	public static boolean isHandlingTab() {
		return handlingTab;
	}

	public static void setHandlingTab(boolean handlingTab) {
		StateHandler.handlingTab = handlingTab;
	}



	/**
	 * Describes the possible states of the visit life cycle
	 */
	public enum VisitLifeCycle {
		VISIT_INIT,
		VISIT_LAUNCHING,
		VISIT_LAUNCHED,
		VISIT_SUSPENDED
	}

	/**
	 * Describes the possible states of the chat life cycle
	 */
	@SuppressWarnings({ "SpellCheckingInspection", "IfMayBeConditional", "ConstantConditions" })
	public enum ChatLifeCycle {
		// The starting state. As the value of chatLifeCycleBeforeDisconnect, it also means no
		// prior state is remembered.
		NOT_IN_CHAT,
		TAB_CLICK,
		LOADING_SCREEN,
		SHOW_CHAT_FAILED_ALERT,
		PRE_CHAT_SURVEY,
		CHAT_CONNECTION_ESTABLISH,
		WAITING_AGENT_ACCEPT,
		IN_CHAT,
		SHOW_WEB_VIEW,
		SHOW_WEB_ALERT,
		SHOW_EMAIL_ALERT,
		SHOW_PHONE_ALERT,
		SHOW_PHOTO_ALERT,
		CHAT_END_ALERT,
		SHOW_PLUS_MENU,
		CHAT_ENDED,
		OFFLINE_SURVEY,
		POST_CHAT_SURVEY,
		CHAT_FAILED,
		NETWORK_DISCONNECTED
	}

	/**
	 * Describes the possible ways to handle the tabs
	 */
	@SuppressWarnings("JavaDoc")
	public enum TabSetting {
		NEVER,
		IN_SESSION,
		ALWAYS
	}

	/**
	 * Describes the possible states of the tab
	 */
	@SuppressWarnings("JavaDoc")
	public enum TabState {
		ON,
		OFF,
		ANIMATING_ON,
		ANIMATING_OFF
	}

	/**
	 *
	 * Describes the possible funnel states - and their equivalent state
	 */
	@SuppressWarnings("JavaDoc")
	public enum Funnels {
		/**
		 * Each step carries an event name and a funnel number, numbered 1 to 7 in declaration
		 * order.
		 */
		VISITTED("visit", 1),

		@SuppressWarnings("unused") HOT_LEAD("hotlead", 2),

		INVITED("invitation", 3),
		INVITE_ACCEPTED("tab_clicked", 4),
		CHAT_STARTED("engegement_started", 5),
		VISITOR_MSG("visitor_message", 6),
		AGENT_MSG("agentMessage", 7);

		/**
		 * funnelState - represents the funnels current state
		 */
		private final int funnelState;

		/**
		 * eventName - represents the relevant event name, as passed to OnEvent
		 */
		private final String eventName;

		Funnels(final String eventName,final int funnelState) {
			this.eventName = eventName;
			this.funnelState = funnelState;
		}

		public String getEventName() {
			return eventName;
		}

		public int getFunnelState() {
			return funnelState;
		}
	}
}
