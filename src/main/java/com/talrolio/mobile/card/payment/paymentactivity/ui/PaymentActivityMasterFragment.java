/*
 * Hosts the payment activity child fragments and decides how the back key is handled among them.
 * populateContent clears the child back stack down to the summary entry and adds a fresh
 * PaymentActivityPaymentSummary. It passes this fragment's simple name so children can find it by
 * tag. onBackPressed asks the top child first, then treats NoBackStackRequired children as
 * unhandled, and otherwise falls back to the base class.
 */
package com.talrolio.mobile.card.payment.paymentactivity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.NoBackStackRequired;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * The master Fragment for PaymentActivity.
 */
public class PaymentActivityMasterFragment extends BaseMasterFragment {
	
    private int backStackCount;

    private String topFragmentTag;
    
    public final int initialIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_manage_payments;
    }

    @Override
    public void populateContent() {
        if (this.getChildFragmentManager().getBackStackEntryCount() > 0) {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the named entry and every entry above it are
            // removed; the name used is Class.toString(), the word class followed by the fully
            // qualified name.
            this.getChildFragmentManager().popBackStack(
                    PaymentActivityPaymentSummary.class.toString(), 1);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(Constants.currentMasterFragmentKey,
                PaymentActivityMasterFragment.class.getSimpleName());
        final PaymentActivityPaymentSummary paymentSummaryFragment = new PaymentActivityPaymentSummary();
        paymentSummaryFragment.setArguments(bundle);

        this.addChildFragment(paymentSummaryFragment);
    }

    @Override
    public boolean onBackPressed() {
        backStackCount = getChildFragmentManager().getBackStackEntryCount();
        // Needs at least one entry: with 3 entries the top is index 2, and its name is then used
        // as the fragment tag.
        topFragmentTag = getChildFragmentManager().getBackStackEntryAt(backStackCount - 1).getName();

        final Fragment topFragment = getChildFragmentManager().findFragmentByTag(topFragmentTag);

        // A child that implements both interfaces still reaches the NoBackStackRequired branch
        // when its own handler returns false.
        if (topFragment instanceof IFragmentOnBackPressed
                && ((IFragmentOnBackPressed) topFragment).onBackPressed()) {
            return true;
        } else if (topFragment instanceof NoBackStackRequired) {
            return false;
        } else
            return super.onBackPressed();
    }

}
