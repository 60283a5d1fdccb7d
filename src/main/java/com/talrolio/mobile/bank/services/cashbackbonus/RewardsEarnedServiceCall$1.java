package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.common.shared.net.ServiceCallParams;

class RewardsEarnedServiceCall$1 extends
        ServiceCallParams.GetCallParams {

    /**
     * GET parameters built with a null URL passed to the superclass.
     */
    protected RewardsEarnedServiceCall$1() {
        super(null);
    }
}
