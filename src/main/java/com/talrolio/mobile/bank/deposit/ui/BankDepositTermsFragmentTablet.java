/*
 * Tablet terms-and-conditions page for check deposit, built on TermsConditionsFragmentTablet: it
 * supplies the terms URL and the accept action from the deposits eligibility in the current
 * BankUser's customer info. Accepting submits an accept-terms service call for that same
 * eligibility object. Back presses are handed to an AreYouSureGoBackModal, and the root inflated
 * by the parent is kept so onDestroyView can strip drawables and children from it.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.ui.fragments.TermsConditionsFragmentTablet;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;

public class BankDepositTermsFragmentTablet extends TermsConditionsFragmentTablet implements FragmentOnBackPressed {

    private View rootView = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = super.onCreateView(inflater, container, savedInstanceState);

    	return rootView;
    }

    @Override
    public void onDestroyView()
    {
    	super.onDestroyView();

        // bindViews unbinds the tree the parent inflated: it detaches background callbacks, clears
        // ImageView bitmaps and empties non-adapter containers, children first.
        bindViews(rootView);
        rootView = null;
    }

    /**
     * unbind all child views (and itself) to avoid memory leaks
     * @param view - view to be unbind with children
     */
    private void bindViews(View view)
    {
    	Log.v("Debug", "unbindDrawables-onDestroyView-BankReviewTransfersFragment");

    	if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView)
        {
             ((ImageView) view).setImageBitmap(null);
        }
        else if (view instanceof ViewGroup)
        {
             ViewGroup vg = (ViewGroup) view;
             for (int i = 0; i < vg.getChildCount(); i++)
             {
                  bindViews(vg.getChildAt(i));
             }
             // AdapterView throws on removeAllViews, so it is skipped.
             if (!(view instanceof AdapterView))
             {
                  vg.removeAllViews();
            }
        }
    }

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.bank.ui.fragments.TermsConditionsFragmentTablet#getTermsUrl2()
	 */
	@Override
	public String getTermsUrl2() {
		// Requires a BankUser with customer info and deposits eligibility already loaded; a null
		// anywhere in the chain throws.
		return BankUser.instance().getCustomerInfo().getDepositsEligibility().getTermsUrl();
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.bank.ui.fragments.TermsConditionsFragmentTablet#onAccept()
	 */
	@Override
	public void onAccept() {
		BankServiceCallFactory
				.acceptTermsWithoutOptionCall(
						BankUser.instance().getCustomerInfo()
								.getDepositsEligibility()).submit();
	}

	@Override
	public int getActionBarTitle() {
		return R.string.bank_deposit_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationEleven;
	}

	@Override
	public int getSectionMenuLocation() {
		return 1;
	}

	@Override
	public 	int getTitleResource(){
		return R.string.bank_deposit_page_title;
	}

	@Override
	public void onBackPressed() {
		// A back press goes to a new AreYouSureGoBackModal bound to this fragment, which performs
		// navigateBack.
		AreYouSureGoBackModal areYouSureModal = new AreYouSureGoBackModal(this);
		areYouSureModal.navigateBack();

	}

	@Override
	public boolean isBackPressDisabled() {
		return true;
	}
}
