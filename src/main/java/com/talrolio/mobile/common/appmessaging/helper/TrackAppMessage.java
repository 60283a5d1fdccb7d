package com.talrolio.mobile.common.appmessaging.helper;

import java.io.Serializable;

/**
 * What the app reports of a message: which, where it showed (menu or screen) and what the
 * customer did (viewed, clicked, closed).
 */
public class TrackAppMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public String messageId;

	public boolean menu;

	public String action;
}
