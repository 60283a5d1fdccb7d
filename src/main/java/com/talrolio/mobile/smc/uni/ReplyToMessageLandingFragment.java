package com.talrolio.mobile.smc.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class ReplyToMessageLandingFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
