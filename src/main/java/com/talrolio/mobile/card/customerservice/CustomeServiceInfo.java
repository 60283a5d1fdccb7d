package com.talrolio.mobile.card.customerservice;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.nav.section.FragmentComponentInfo;

/**
 * ComponentInfo class for the CustomerServiceLandingFragment This is needed to
 * tell the navigation section that this fragment is available.
 */
public class CustomeServiceInfo extends FragmentComponentInfo {

	/**
	 * Ties the customer service section title to CustomerServiceLandingFragment for the navigation
	 * section.
	 */
	public CustomeServiceInfo() {
		super(R.string.section_title_customer_service, true,
				CustomerServiceLandingFragment.class);
	}

}
