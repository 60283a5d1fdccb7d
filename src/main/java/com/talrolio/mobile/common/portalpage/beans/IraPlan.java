package com.talrolio.mobile.common.portalpage.beans;

import java.io.Serializable;

/**
 * An IRA plan of the signed-in customer.
 */
public class IraPlan implements Serializable {

	private static final long serialVersionUID = 1L;
}
