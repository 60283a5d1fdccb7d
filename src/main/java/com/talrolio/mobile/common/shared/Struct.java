package com.talrolio.mobile.common.shared;

import java.io.Serializable;

/**
 * TODO
 */
public class Struct implements Serializable {

	private static final long serialVersionUID = 1L;
}
