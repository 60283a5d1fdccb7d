package com.talrolio.mobile.common.appmessaging.helper;

import java.io.Serializable;

/**
 * TODO
 */
public class AppMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getId() {
		return null;
	}
	public Object getKey() {
		return null;
	}
	public boolean isLevel1MessageTracked() {
		return false;
	}
	public boolean isLevelMsgViewed() {
		return false;
	}
	public boolean isMenu() {
		return false;
	}
	public Object setLevel1MessageTracked(final boolean arg0) {
		return null;
	}
	public Object setMenu(final boolean arg0) {
		return null;
	}
}
