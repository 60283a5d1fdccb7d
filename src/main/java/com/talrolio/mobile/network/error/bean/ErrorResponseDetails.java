package com.talrolio.mobile.network.error.bean;

import java.io.Serializable;

/**
 * The JSON body of a card service's error response: the server's own status code (1101, 1402, ...)
 * and its message. Services with more to say extend it.
 */
public class ErrorResponseDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public String status;

	public String message;
}
