package com.talrolio.mobile.common.shared.utils;

import java.io.Serializable;

/**
 * TODO
 */
public class RootDeviceUtil implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isDeviceRooted() {
		return false;
	}
}
