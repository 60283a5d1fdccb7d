package com.talrolio.mobile.bank.services.customer;

import java.io.Serializable;

/**
 * The details part of a customer alert (OTIS message) as the customer service answers it; the app
 * hands it on with the alert and reads nothing of it itself.
 */
public class Details implements Serializable {

	private static final long serialVersionUID = 1L;
}
