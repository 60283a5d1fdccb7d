package com.talrolio.mobile.common.portalpage;

import android.view.View;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;

/**
 * Holds the details object read at setup; clicks do not read the cache again.
 */
class PortalPageListFragment$8 implements View.OnClickListener {
    final PortalPageListFragment fragment;
    final AccountV2Details accountV2Details;

    PortalPageListFragment$8(final PortalPageListFragment fragment, final AccountV2Details accountV2Details) {
        super();
        this.fragment = fragment;
        this.accountV2Details = accountV2Details;
    }

    @Override
    public void onClick(final View view) {
        // If the map is empty at click time, nothing is tracked and nothing navigates.
        if (!this.accountV2Details.getCardAccountsMap().isEmpty()) {
            // Track the click before navigating.
            this.fragment.trackFicoCreditScoreClick();
            // Takes the first key in the map's iteration order, which is the only card when the
            // box was shown. The key must be a String.
            final String s = (String)this.accountV2Details.getCardAccountsMap().keySet().toArray()[0];
            FacadeFactory.getPortalPageFacade().navToFicoCreditScore(this.fragment.context, s);
        }
    }
}
