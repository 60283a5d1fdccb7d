/*
 * Wraps EBill objects in a public list that starts as an empty ArrayList rather than null.
 */
package com.talrolio.mobile.bank.services.ebills;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EBillList implements Serializable {

	private static final long serialVersionUID = -2141618748194329849L;
	
	public List<EBill> eBills = new ArrayList<EBill>();

}
