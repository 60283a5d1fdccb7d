package com.talrolio.mobile.bank.services.appmessaging;

import java.io.Serializable;

/**
 * TODO
 */
public class TrackAppMessagingServiceCallRetro implements Serializable {

	private static final long serialVersionUID = 1L;
}
