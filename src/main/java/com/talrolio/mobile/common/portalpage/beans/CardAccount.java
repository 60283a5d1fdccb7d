package com.talrolio.mobile.common.portalpage.beans;

import java.io.Serializable;

/**
 * A card account of the signed-in customer, as the account details service lists it.
 */
public class CardAccount implements Serializable {

	private static final long serialVersionUID = 1L;
}
