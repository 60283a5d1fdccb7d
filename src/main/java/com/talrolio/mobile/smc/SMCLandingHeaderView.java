package com.talrolio.mobile.smc;

import java.io.Serializable;

/**
 * TODO
 */
public class SMCLandingHeaderView implements Serializable {

	private static final long serialVersionUID = 1L;
}
