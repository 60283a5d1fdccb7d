/*
 * Registers the Redeem Miles section for navigation by pairing its section title resource with
 * RedeemMilesMasterFragment, the fragment class the component shows.
 */
package com.talrolio.mobile.card.miles;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.rewards.redeemmiles.ui.RedeemMilesMasterFragment;
import com.talrolio.mobile.common.nav.section.FragmentComponentInfo;

/**
 * Navigation component info for the Redeem Miles section.
 */
public class RedeemMilesInfo extends FragmentComponentInfo {

    public RedeemMilesInfo() {
        super(R.string.section_title_redeem_miles, RedeemMilesMasterFragment.class);
    }
}
