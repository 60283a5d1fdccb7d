package com.talrolio.mobile.card.ficocreditscore.bean;

import java.io.Serializable;

/** A tip to improve a FICO score. */
public class Tip implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	public String getMessage() {
		return message;
	}

}
