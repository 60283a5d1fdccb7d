/*
 * Jackson-mapped row of a message list, carrying date, time, subject, read state, identifier and
 * form code, all as strings.
 */
package com.talrolio.mobile.card.smc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MessageListItem implements Serializable {

	private static final long serialVersionUID = 8831726419764354855L;
	
	@JsonProperty("messageDate") 
	public String messageDate;
	
	@JsonProperty("messageTime") 
	public String messageTime;
	
	@JsonProperty("subject") 
	public String subject; 
	
	/**
	 * Bound to the JSON key "isRead" but kept as a String, not a boolean.
	 */
	@JsonProperty("isRead") 
	public String read; 
	
	@JsonProperty("messageId") 
	public String messageId;
	
	@JsonProperty("emailFormCode") 
	public String emailFormCode;
	
	
}
