/*
 * Contract with three no-argument calls to show, hide or refresh a header view.
 */
package com.talrolio.mobile.card.smc.interfaces;

public interface SMCHeaderViewInterface {
	public void showHeader();
	public void hideHeader();
	public void refreshHeader();
}
