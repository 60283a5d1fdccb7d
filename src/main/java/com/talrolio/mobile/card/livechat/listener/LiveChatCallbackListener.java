package com.talrolio.mobile.card.livechat.listener;

/**
 * Told whether live chat agents are there (LiveChatSingleton, LiveChatHelper) and when a chat
 * visit starts and ends.
 */
public interface LiveChatCallbackListener {

	void onChatAvailable();

	void onChatUnavailable();

	void onChatSessionStarted();

	void onChatSessionEnded();
}
