package com.talrolio.mobile.common.portalpage;

import java.io.Serializable;

/**
 * TODO
 */
public class PortalPageActivity implements Serializable {

	private static final long serialVersionUID = 1L;
}
