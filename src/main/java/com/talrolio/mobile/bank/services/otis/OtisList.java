package com.talrolio.mobile.bank.services.otis;

import java.io.Serializable;

/**
 * The customer's alerts (OTIS messages) kept with the session (BankUser's otis info); the account
 * summary reads them from the customer (OtisMessagingDetails).
 */
public class OtisList implements Serializable {

	private static final long serialVersionUID = 1L;
}
