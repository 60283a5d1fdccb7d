/*
 * Serializable holder for an AnimatedInformationJson in the public passCodeAnimResponse field,
 * which the getter returns unchanged.
 */
package com.talrolio.mobile.bank.passcode.helper;

import java.io.Serializable;

public class BankPasscodeAnimList implements Serializable{

	private static final long serialVersionUID = 4356333125128085209L;

	
	public AnimatedInformationJson passCodeAnimResponse;

	
	public AnimatedInformationJson getPassCodeAnimResponse() {
		return passCodeAnimResponse;
	}
	
	
}
