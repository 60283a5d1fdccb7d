/*
 * Supplies the Redeem Miles screen's action bar title as a string resource and places it at group
 * menu position 4, section position 0.
 */
package com.talrolio.mobile.card.miles;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseFragment;

/**
 * Fragment for the Redeem Miles section.
 */
public class RedeemMilesFragment extends BaseFragment {

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_redeem_miles;
    }

    @Override
    public int getGroupMenuLocation() {
        return 4;
    }

    @Override
    public int getSectionMenuLocation() {
        return 0;
    }

}
