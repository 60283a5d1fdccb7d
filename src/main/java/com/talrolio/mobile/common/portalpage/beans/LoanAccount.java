package com.talrolio.mobile.common.portalpage.beans;

import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;
import java.io.Serializable;

/**
 * A personal loan account of the signed-in customer.
 */
public class LoanAccount implements PortalBoxInterface, Serializable {

	private static final long serialVersionUID = 1L;

	private String acctType;

	private String acctNickName;

	private String currentBalance;

	public String getAcctType() {
		return acctType;
	}

	public String getAcctNickName() {
		return acctNickName;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	/** the account's place in the cached list of its kind, which the bank's pages look it up by */
	private Integer index;

	public Integer getIndex() {
		return index;
	}

	public void setIndex(final Integer index) {
		this.index = index;
	}
}
