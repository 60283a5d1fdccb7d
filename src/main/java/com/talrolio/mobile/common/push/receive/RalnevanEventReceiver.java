package com.talrolio.mobile.common.push.receive;

import java.io.Serializable;

/**
 * TODO
 */
public class RalnevanEventReceiver implements Serializable {

	private static final long serialVersionUID = 1L;
}
