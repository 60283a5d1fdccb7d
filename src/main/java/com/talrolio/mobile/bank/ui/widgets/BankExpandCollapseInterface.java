/*
 * Callbacks that let a delegate show expanded or collapsed state and toggle input.
 */
package com.talrolio.mobile.bank.ui.widgets;

public interface BankExpandCollapseInterface {
	public void setExpanded();
	public void setCollapsed();
	public void setInteractionEnabled(final boolean isEnabled);
}
