package com.talrolio.mobile.card.contactus.fragments;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * This class is used to hold the contact us landing page.
 */
public class ContactUsMasterFragment extends BaseMasterFragment {
	/**
	 * Method to get action bar title.
	 */
	@Override
	public int getActionBarTitle(){
		return R.string.contact_us_title;
	}

	/**
	 * This method is used to load the contact us landing page
	 */
	@Override
	public void populateContent() {
		// A new landing fragment is created on each load, so its views and the live chat start run
		// again.
		this.showFragment(new ContactUsLandingFragment(), true);
	}
}
