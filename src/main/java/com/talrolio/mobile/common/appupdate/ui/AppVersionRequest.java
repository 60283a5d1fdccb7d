package com.talrolio.mobile.common.appupdate.ui;

import java.io.Serializable;

/**
 * TODO
 */
public class AppVersionRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
