package com.talrolio.mobile.common.nav;

import java.io.Serializable;

/**
 * TODO
 */
public class OverFlowBeans implements Serializable {

	private static final long serialVersionUID = 1L;
}
