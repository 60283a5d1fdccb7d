package com.talrolio.mobile.common.portalpage.beans;

import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;
import java.io.Serializable;

/**
 * A deposit account (savings, checking, money market, CD) of the signed-in customer.
 */
public class DepositAccount implements PortalBoxInterface, Serializable {

	private String acctType;

	/** @return the deposit account's type code: 001 savings, 002 checking, 003 money market, 004 CD */
	public String getAcctType() {
		return acctType;
	}

	private String acctNickName;

	private String currentBalance;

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
