package com.talrolio.mobile.card.smc.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessageListSmc implements Serializable {

	@SerializedName("messages")
	public List<MessageListItem> messages;

	public int unreadMessageCount = 0;

	/**
	 * Marks every item with this id. messages and each item's messageId must be non-null.
	 */
	public void markAsRead(String messageId) {
		for (MessageListItem msg : messages) {
			if (msg.messageId.equals(messageId)) {
				msg.read = String.valueOf(true);
			}
		}
	}

	public int unReadMessageCount() {
		for (MessageListItem msg : messages) {
			// The comparison ignores case, and a null read throws.
			if (msg.read.equalsIgnoreCase("false")) {
				unreadMessageCount++;
			}
		}
		return unreadMessageCount;
	}

	private static final long serialVersionUID = 3672127514433826049L;
}
