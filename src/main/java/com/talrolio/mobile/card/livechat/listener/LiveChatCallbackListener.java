package com.talrolio.mobile.card.livechat.listener;

/**
 * Told of the live chat's state (LiveChatSingleton, LiveChatHelper): whether agents are there to
 * chat, and when a chat session starts and ends.
 */
public interface LiveChatCallbackListener {

	void onChatAvailable();

	void onChatUnavailable();

	void onChatSessionStarted();

	/** The chat session ended (its end was accepted). */
	void onChatSessionEnded();

	/** Ending the chat session failed; the singleton retries it once on its own. */
	default void onEndChatFailure() {
	}
}
