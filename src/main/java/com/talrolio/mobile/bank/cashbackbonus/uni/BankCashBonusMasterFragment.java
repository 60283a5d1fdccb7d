/*
 * Hosts the cash back bonus section inside the drawer navigation. On view creation it keeps any
 * arguments it was given in a static field, then init creates a CashBackBonusLandingFragment with
 * those arguments and shows it in the left frame. It also supplies the action bar title and the
 * group and section menu indices, which differ between tablet and phone.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

/**
 * Master fragment for the cash back bonus module in the bank app. It shows the cash back bonus landing fragment in the left frame.
 */
public class BankCashBonusMasterFragment extends BankBaseMasterFragment {

/*
 *  Additional arguments that a fragment could pass here. 
 */
    public static Bundle arguments; 
    private CashBackBonusLandingFragment landingFragment;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            // The field is static and is overwritten only when arguments exist, so a later
            // instance created without arguments still hands the last ones seen to the landing
            // fragment.
            arguments = getArguments();
        }

        // Runs after the arguments are captured so that the new landing fragment receives them.
        init();
        return v;
    }
    
    @Override
    public void onBackPressed () {

        super.onBackPressed();
    }
    
    @Override
    public int getActionBarTitle () {
        return R.string.section_title_cash_back_bonus;
    }

    @Override
    public int getGroupMenuLocation () {
        return BankDrawerActivity.isTablet ? BankMenuItemLocationIndex.menuLocationNineteen
                : BankMenuItemLocationIndex.menuLocationTwenty;
    }
    
    @Override
    public int getSectionMenuLocation () {
        return BankDrawerActivity.isTablet ? 1
        : BankMenuItemLocationIndex.menuLocationTwentyOne;
    }

    @Override
    public boolean isBackPressDisabled () {
        return true;
    }

    @Override
    public void init () {
        landingFragment = new CashBackBonusLandingFragment();
        landingFragment.setArguments(arguments);
        showInLeftFrame(landingFragment);
    }

}
