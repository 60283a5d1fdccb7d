/*
 * Master fragment whose action bar title is the make-a-payment sub-section string; it also accepts
 * bottom-navigation visibility and section calls through BtBottomNavVisibilityInterface.
 */
package com.talrolio.mobile.card.test;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.common.BaseMasterFragment;

public class TestMasterFragment  extends BaseMasterFragment implements BtBottomNavVisibilityInterface {

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_make_a_payment;
    }

    @Override
    public void populateContent() {

    }

    @Override
    public void setBottomNavVisibility(int navVisibilty) {

    }

    @Override
    public void setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType type) {

    }

}
