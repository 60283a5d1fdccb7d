package com.talrolio.mobile.card.account.recentactivity.components;

import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;

/** Header row of the posted section: its label and the period's totals (null hides them). */
public class RecentActivityPostedHeader implements RecentActivityDataBindingInterface {

    private final String label;

    private final String postedTotal;

    private final String paymentsAndCreditsTotal;

    public RecentActivityPostedHeader(final String label, final String postedTotal,
            final String paymentsAndCreditsTotal) {
        this.label = label;
        this.postedTotal = postedTotal;
        this.paymentsAndCreditsTotal = paymentsAndCreditsTotal;
    }

    public String getLabel() {
        return label;
    }

    public String getPostedTotal() {
        return postedTotal;
    }

    public String getPaymentsAndCreditsTotal() {
        return paymentsAndCreditsTotal;
    }
}
