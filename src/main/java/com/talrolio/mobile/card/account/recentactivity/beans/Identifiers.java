package com.talrolio.mobile.card.account.recentactivity.beans;

import java.io.Serializable;

/** Identifiers */
public class Identifiers implements Serializable {

	private static final long serialVersionUID = 1L;


}
