package com.talrolio.mobile.common.facade;

import com.talrolio.mobile.common.nav.section.GroupComponentInfo;

/**
 * Supplies the Customer Service navigation section as a GroupComponentInfo.
 */
public interface CustomerServiceFacade {
	/**
	 * Returns Customer Service Group Component info section
	 */
	public GroupComponentInfo getCustomerServiceSection();
}
