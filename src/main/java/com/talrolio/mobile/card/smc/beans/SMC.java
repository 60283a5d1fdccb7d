package com.talrolio.mobile.card.smc.beans;

import java.io.Serializable;

/**
 * The secure message home's data: the inbox's and the sent folder's message lists, null until
 * loaded.
 */
public class SMC implements Serializable {

	private static final long serialVersionUID = 1L;

	private MessageListSmc inboxList;

	private MessageListSmc sentList;

	public MessageListSmc getInboxList() {
		return inboxList;
	}

	public void setInboxList(final MessageListSmc inboxList) {
		this.inboxList = inboxList;
	}

	public MessageListSmc getSentList() {
		return sentList;
	}

	public void setSentList(final MessageListSmc sentList) {
		this.sentList = sentList;
	}
}
