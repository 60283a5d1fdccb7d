package com.talrolio.mobile.common.appmessaging.helper;

import java.io.Serializable;

/**
 * TODO
 */
public class TrackAppMessage implements Serializable {

	private static final long serialVersionUID = 1L;
}
