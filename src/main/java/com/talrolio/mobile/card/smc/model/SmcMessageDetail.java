/*
 * Jackson-mapped detail of one message: type, subject, date and time, body, sender and recipient
 * addresses, read status, identifier and flags.
 */
package com.talrolio.mobile.card.smc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SmcMessageDetail implements Serializable{

	private static final long serialVersionUID = -5920419776558360699L;
	
	@JsonProperty("messageType")
	public String messageType;
	
	@JsonProperty("subject")
	public String subject;
	
	@JsonProperty("messageDate")
	public String messageDate;
	
	@JsonProperty("messageTime")
	public String messageTime;
	
	/**
	 * Primitive, so a missing "isIncomingMessage" key leaves false rather than null.
	 */
	@JsonProperty("isIncomingMessage")
	public boolean incomingMessage;
	
	/**
	 * The JSON key "messageBody" lands in the shorter field body.
	 */
	@JsonProperty("messageBody")
	public String body;
	
	@JsonProperty("fromAddress")
	public String fromAddress;

	@JsonProperty("toAddress")
	public String toAddress;

	@JsonProperty("readMessageStatus")
	public String readMessageStatus;
	
	@JsonProperty("messageId")
	public String messageId;
	
	/**
	 * isRestored and isOpened start false explicitly, the same value a primitive gets when its key
	 * is absent.
	 */
	@JsonProperty("isRestored")
	public boolean isRestored=false;
	
	@JsonProperty("outageModeVal")
	public String outageModeVal;
	
	@JsonProperty("isOpened")
	public boolean isOpened=false;
	
}
