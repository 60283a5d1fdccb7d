/*
 * Hosts the statement-credit child fragments and controls back navigation between them.
 * populateContent clears the back stack back to the landing fragment and shows a new one.
 * navigateBack reads the name of the top back-stack entry. From the verify or step-2 screens it
 * uses the base behaviour. From the confirmation screen it rebuilds the landing page. Anywhere
 * else it pops back to the landing fragment. The public state field is shared with the
 * confirmation screens, which set it to DONE_STATE, and resetState clears it.
 */
package com.talrolio.mobile.card.rewards.statement_credit.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.rewards.statement_credit.utils.Statement_Credit_Constants;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * The type Statement credit master fragment.
 */
public class StatementCreditMasterFragment extends BaseMasterFragment {

    /**
     * Written directly by child fragments; null after resetState.
     */
    public Statement_Credit_Constants.ConfirmationPageState state;
    private String topFragmentName;
    private String currentFragmentName;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_statement_credit;
    }

    @Override
    protected void addFragmentToFrame(final Fragment v, final int pos,
                                     final boolean addToBackStack) {
        super.addFragmentToFrame(v, pos, addToBackStack);
        // Records the simple class name of the last fragment added.
        currentFragmentName = v.getClass().getSimpleName();
    }

    /**
     * This is the method that handles back navigation behavior changes
     * @return
     */
    @Override
    public boolean navigateBack() {
        boolean handled = true;
        // Relies on back-stack entries being named with the fragments' simple class names, which
        // the comparisons below match without regard to case.
        topFragmentName = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1)
                .getName();
        if (topFragmentName
                .equalsIgnoreCase(StatementCreditVerifyFragment.class.getSimpleName())
                || topFragmentName
                .equalsIgnoreCase(StatementCreditConfirmationStep2Fragment.class
                        .getSimpleName())) {
            handled = super.navigateBack();
        } else if (topFragmentName
                .equalsIgnoreCase(StatementCreditConfirmationFragment.class.getSimpleName())) {
            // The flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the landing entry itself
            // is removed too before a new landing fragment is shown.
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack(StatementCreditLandingFragment.class.getSimpleName(), 1);
            }
            showFragment(new StatementCreditLandingFragment());
        } else {
            // For any other top entry, the base class pops back to the landing fragment, and its
            // result becomes the return value.
            handled = super.popToFragment(
                    StatementCreditLandingFragment.class.getSimpleName(), false);
        }

        return handled;
    }

    /** Forgets the confirmation page's state, after a failed call or on leaving the section. */
    public void resetState() {
        state = null;
    }

    @Override
    public void populateContent() {
        // Clears back to the landing entry, inclusive, so opening the section always starts from a
        // single new landing fragment.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack(StatementCreditLandingFragment.class.getSimpleName(), 1);
        }
        showFragment(new StatementCreditLandingFragment());
    }

}
