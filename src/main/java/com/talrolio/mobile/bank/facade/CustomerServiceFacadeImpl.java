/*
 * Supplies the bank app's customer service navigation group to the common facade, holding no state
 * of its own.
 */
package com.talrolio.mobile.bank.facade;

import com.talrolio.mobile.bank.help.CustomerServiceSectionInfo;
import com.talrolio.mobile.common.facade.CustomerServiceFacade;
import com.talrolio.mobile.common.nav.section.GroupComponentInfo;

/**
 * Implements the customer service section of the bank application.
 */
public class CustomerServiceFacadeImpl implements CustomerServiceFacade {
    
    @Override
    public GroupComponentInfo getCustomerServiceSection() {
        // Each call builds a new section object rather than returning a cached one.
        return new CustomerServiceSectionInfo();
    }

}
