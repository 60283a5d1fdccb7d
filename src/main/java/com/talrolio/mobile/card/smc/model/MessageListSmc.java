package com.talrolio.mobile.card.smc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class MessageListSmc  implements Serializable {

	private static final long serialVersionUID = 3672127514433826049L;
	
	@JsonProperty("messages") 
	public List<MessageListItem> messages;
	public int unreadMessageCount=0;
	/**
	 * Sets every entry whose id matches msgId, so duplicate ids are all marked.
	 */
	public void markAsRead(String msgId){
		for (MessageListItem messageListItem : messages) {
			
			if(messageListItem.messageId.equals(msgId)){
				// Stored as the text "true", matching how isRead arrives.
				messageListItem.read=String.valueOf(true);
			}
		}
	}
	/**
	 * Only an exact "false", ignoring case, counts as unread; null is never counted.
	 */
	public int unReadMessageCount(){
		for (MessageListItem messageListItem : messages) {
			if(messageListItem.read.equalsIgnoreCase("false")){
				unreadMessageCount++;
			}
		}
		return unreadMessageCount;
		
	}
}
