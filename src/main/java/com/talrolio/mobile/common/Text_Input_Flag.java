package com.talrolio.mobile.common;

import java.io.Serializable;

/**
 * TODO
 */
public class Text_Input_Flag implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getState() {
		return null;
	}
	public void setState(final boolean arg0) {
	}
}
