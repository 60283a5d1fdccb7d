package com.talrolio.mobile.common.portalpage.beans;

import java.io.Serializable;

/**
 * A banner message of the account details service (a tier-one or miscellaneous message): its text,
 * severity, order and the action it leads to.
 */
public class DynamicMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageActionCode;

	private String messageTitle;

	private String messageContent;

	private String messageDesc;

	private String messageSeverity;

	private String messageKey;

	private String messageOrder;

	public DynamicMessageBean() {
	}

	/** A copy of the message. */
	public DynamicMessageBean(final DynamicMessageBean message) {
		messageActionCode = message.messageActionCode;
		messageTitle = message.messageTitle;
		messageContent = message.messageContent;
		messageDesc = message.messageDesc;
		messageSeverity = message.messageSeverity;
		messageKey = message.messageKey;
		messageOrder = message.messageOrder;
	}

	public String getMessageActionCode() {
		return messageActionCode;
	}

	public void setMessageActionCode(final String messageActionCode) {
		this.messageActionCode = messageActionCode;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(final String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(final String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageDesc() {
		return messageDesc;
	}

	public void setMessageDesc(final String messageDesc) {
		this.messageDesc = messageDesc;
	}

	public String getMessageSeverity() {
		return messageSeverity;
	}

	public void setMessageSeverity(final String messageSeverity) {
		this.messageSeverity = messageSeverity;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(final String messageKey) {
		this.messageKey = messageKey;
	}

	public String getMessageOrder() {
		return messageOrder;
	}

	public void setMessageOrder(final String messageOrder) {
		this.messageOrder = messageOrder;
	}
}
