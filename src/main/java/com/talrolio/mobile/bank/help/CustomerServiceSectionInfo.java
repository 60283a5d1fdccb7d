package com.talrolio.mobile.bank.help;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.help.uni.CustomerServiceContactsFragment;
import com.talrolio.mobile.common.nav.section.FragmentComponentInfo;
import com.talrolio.mobile.common.nav.section.GroupComponentInfo;

/**
 * All the screens for Customer services section of a bank application.
 */
public class CustomerServiceSectionInfo extends GroupComponentInfo {

    /**
     * Constructs a group of screens that are related to customer services.
     * In the bank application, customer services contains a contact us page.
     */
    public CustomerServiceSectionInfo() {
        // The group holds exactly one child screen: contact us, shown by
        // CustomerServiceContactsFragment under the customer service title.
        super(R.string.customer_service,
                new FragmentComponentInfo(R.string.contact_us, CustomerServiceContactsFragment.class));
    }
}
