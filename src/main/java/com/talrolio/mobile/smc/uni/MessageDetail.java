package com.talrolio.mobile.smc.uni;

/**
 * TODO
 */
public interface MessageDetail {

	public int account;
	public Object body;
	public boolean canReplyTo;
	public String id;
	public boolean incomingMessage;
	public String messageDate;
}
