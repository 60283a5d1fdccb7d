package com.talrolio.mobile.bank.services;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The links of the bank's services that may be used before sign-in (sign-in, forgot password,
 * FAQ, ...), by name.
 */
public class BankApiLinks implements Serializable {

	private static final long serialVersionUID = 1L;

	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
}
