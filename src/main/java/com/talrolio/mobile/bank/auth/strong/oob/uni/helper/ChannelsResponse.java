package com.talrolio.mobile.bank.auth.strong.oob.uni.helper;

import java.io.Serializable;

/**
 * TODO
 */
public class ChannelsResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}
