package com.talrolio.mobile.card.mop1d.beans;

import java.io.Serializable;

/** ExtrasOfferLocationDetails */
public class ExtrasOfferLocationDetails implements Serializable {

	private static final long serialVersionUID = 1L;


}
