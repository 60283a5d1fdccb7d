/*
 * Wraps a list of EBill objects that starts empty rather than null, so it can be iterated at once.
 */
package com.talrolio.mobile.bank.paybills.uni.helper.ebills;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EBillList implements Serializable {

    private static final long serialVersionUID = -2141618748194329849L;

    public List<EBill> eBills = new ArrayList<EBill>();
}
