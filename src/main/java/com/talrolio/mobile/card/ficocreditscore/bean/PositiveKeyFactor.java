package com.talrolio.mobile.card.ficocreditscore.bean;

import java.io.Serializable;

/** A key factor of a FICO score (for or against it): its short and long description. */
public class PositiveKeyFactor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shortDesc;
	private String longDesc;

	public String getShortDesc() {
		return shortDesc;
	}

	public String getLongDesc() {
		return longDesc;
	}

}
