package com.talrolio.mobile.common.threatmatrix;

import java.io.Serializable;

/**
 * TODO
 */
public class ThreatMatrixSingleton implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object instance() {
		return null;
	}
}
