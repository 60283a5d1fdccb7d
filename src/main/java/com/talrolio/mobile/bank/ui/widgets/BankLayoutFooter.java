package com.talrolio.mobile.bank.ui.widgets;

import java.io.Serializable;

/**
 * TODO
 */
public class BankLayoutFooter implements Serializable {

	private static final long serialVersionUID = 1L;

	public void getLayoutParams() {
	}
	public void setFooterType(final int arg0) {
	}
	public void setFooterVisible(final boolean arg0) {
	}
	public void setGravity(final int arg0) {
	}
	public void setHelpNumber(final String arg0) {
	}
	public void setLayoutParams(final LayoutParams arg0) {
	}
	public void setNoteVisible(final boolean arg0) {
	}
	public Object setProvideFeedbackUrl(final String arg0) {
		return null;
	}
	public void setVisibility(final int arg0) {
	}
}
