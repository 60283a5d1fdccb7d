package com.talrolio.mobile.bank.common.utils;

import java.io.Serializable;

/**
 * TODO
 */
public class PassCodeModal implements Serializable {

	private static final long serialVersionUID = 1L;

	public void applyModalStyle() {
	}
	public void configure() {
	}
	public Object getButton() {
		return null;
	}
	public void hideFooter() {
	}
	public void hideNeedHelp() {
	}
	public void hideNeedHelpFooter() {
	}
	public void showButton() {
	}
	public void showOneButton() {
	}
}
