package com.talrolio.mobile.common.nav.section;

import java.io.Serializable;

/**
 * TODO
 */
public class GroupComponentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
