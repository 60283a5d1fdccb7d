package com.talrolio.mobile.bank.services.auth;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A sign-in's answer: the session's token and the links of the services the session may use.
 */
public class BankLoginData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String token;

	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
}
