package com.talrolio.mobile.common.portalpage.beans;

import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;
import java.io.Serializable;

/**
 * An IRA plan of the signed-in customer.
 */
public class IraPlan implements PortalBoxInterface, Serializable {

	private static final long serialVersionUID = 1L;

	private String iraTypeCode;

	private String acctNickName;

	private String totalAvailableBalance;

	public String getIraTypeCode() {
		return iraTypeCode;
	}

	public String getAcctNickName() {
		return acctNickName;
	}

	public String getTotalAvailableBalance() {
		return totalAvailableBalance;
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
