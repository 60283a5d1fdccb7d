/*
 * Message bean subtype that can start empty or be built from a Miscellaneous by copying its action
 * code, title, content, description, severity, key and order through the inherited setters.
 */
package com.talrolio.mobile.common.portalpage.beans;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TierOne extends DynamicMessageBean implements Serializable {

	public TierOne(final Miscellaneous mis) {
		setMessageActionCode(mis.getMessageActionCode());
		setMessageTitle(mis.getMessageTitle());
		setMessageContent(mis.getMessageContent());
		setMessageDesc(mis.getMessageDesc());
		setMessageSeverity(mis.getMessageSeverity());
		setMessageKey(mis.getMessageKey());
		setMessageOrder(mis.getMessageOrder());
	}

	public TierOne() {
	}

}
