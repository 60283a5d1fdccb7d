package com.talrolio.mobile.common.logout;

import java.io.Serializable;

/**
 * TODO
 */
public class LogOutSuccessFailListener implements Serializable {

	private static final long serialVersionUID = 1L;
}
