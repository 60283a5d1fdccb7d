/*
 * Hosts the manage-bank-accounts screens inside its child fragment manager. populateContent resets
 * that child stack, drops the cached bank list through BankAccountUtil, and shows a fresh
 * BankAccountsLanding, so each entry starts from the landing page and the list must be loaded
 * again. onBackPressed lets the topmost child handle Back first. If the child does not handle it,
 * a NoBackStackRequired child passes Back on to the host, and anything else goes to the base
 * class.
 */
package com.talrolio.mobile.card.payment.bankaccounts.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountUtil;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.NoBackStackRequired;
import com.talrolio.mobile.common.BaseMasterFragment;

public class BankAccountsMasterFragment extends BaseMasterFragment {

    /**
     * Both fields are refreshed on every back press and describe the top child entry at that
     * moment.
     */
    private int backStackCount;
    private String selectedFragmentTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_manage_bank_accounts;
    }

    @Override
    public void populateContent() {

        // Clears the bank cache and returns to the landing page.
        final FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {

            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named after this
            // class's toString is popped along with everything above it.
            fm.popBackStack(BankAccountsMasterFragment.class.toString(), 1);
        }
        BankAccountUtil.clearBankListCache(getActivity());
        final BankAccountsLanding ba = new BankAccountsLanding();
        final Bundle bundle = new Bundle();
        bundle.putString(Constants.currentMasterFragmentKey,
                BankAccountsMasterFragment.class.getSimpleName());
        ba.setArguments(bundle);
        showFragment(ba);
    }

    @Override
    public boolean onBackPressed() {

        backStackCount = getChildFragmentManager().getBackStackEntryCount();

        // The top entry's name is used as a fragment tag; when a child's back stack name differs
        // from its tag, the lookup gives null and Back goes straight to the base class.
        final FragmentManager.BackStackEntry backStackEntry = getChildFragmentManager()
                .getBackStackEntryAt(backStackCount - 1);

        selectedFragmentTag = backStackEntry.getName();

        Fragment currentVisibleFragment = getChildFragmentManager()
                .findFragmentByTag(selectedFragmentTag);

        if (currentVisibleFragment instanceof IFragmentOnBackPressed) {
            // A child that returns true has fully handled Back, so nothing else runs.
            if (((IFragmentOnBackPressed) currentVisibleFragment)
                    .onBackPressed()) {
                return true;
            }
        }

        // Returning false reports Back as not handled here.
        if (currentVisibleFragment instanceof NoBackStackRequired) {
            return false;
        }

        return super.onBackPressed();
    }
}
