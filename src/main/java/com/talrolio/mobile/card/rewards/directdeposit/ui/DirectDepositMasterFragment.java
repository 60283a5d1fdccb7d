/*
 * Hosts the direct deposit child fragments and chooses back navigation from the name of the top
 * child back-stack entry. It owns confirmationState, a public field that the confirmation and
 * save-to-photos pages read and write to pick the confirmation button's label. populateContent
 * clears the child stack down through the landing entry and then shows a new landing page.
 */
package com.talrolio.mobile.card.rewards.directdeposit.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.rewards.directdeposit.utils.DirectDepositConstants.ConfirmationPageState;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * 
 * Class used to handle the navigation of fragments.
 * 
 */
public class DirectDepositMasterFragment extends BaseMasterFragment {
  String topFragmentName;
  private String currentFragmentClassName;
  public ConfirmationPageState confirmationState;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    return super.onCreateView(inflater, container, savedInstanceState);
  }


    /**
     * Fetches the title of the ActionBar
     */
    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_direct_deposit;
    }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public boolean onBackPressed() {
    boolean isHandfledOnBackPress = true;
    
    // Requires at least one entry on the child back stack; entries are matched against simple
    // class names, ignoring case.
    topFragmentName = getChildFragmentManager()
        .getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getName();
    
    boolean isRedundant = (topFragmentName.equalsIgnoreCase(DirectDepositVerifyFragment.class.getSimpleName()) 
    		|| topFragmentName.equalsIgnoreCase(DirectDepositConfirmationStep2Fragment.class.getSimpleName()))? true : false;
    
    // The verify and save-to-photos pages use the base back behavior. The confirmation page is
    // replaced by a new landing page, and that branch always reports the press as handled. Any
    // other page pops to the existing landing entry through popToFragment.
    if (isRedundant) {
      isHandfledOnBackPress = super.onBackPressed();
    } else if (topFragmentName.equalsIgnoreCase(DirectDepositConfirmationFragment.class
        .getSimpleName())) {
      if (getChildFragmentManager().getBackStackEntryCount() > 0) {
        // The flag value 1 is POP_BACK_STACK_INCLUSIVE, so the landing entry and everything above
        // it are removed before a new landing page is added.
        getChildFragmentManager().popBackStack(
            DirectDepositLandingFragment.class.getSimpleName(), 1);
      }
      makeFragmentVisible(new DirectDepositLandingFragment());
    } else {
      isHandfledOnBackPress = super.popToFragment(
          DirectDepositLandingFragment.class.getSimpleName(), false);
    }
    return isHandfledOnBackPress;
  }

  @Override
  protected void addFragmentToFrame(final Fragment fragment, final int position,
      final boolean clearFragmentBackStack) {
    super.addFragmentToFrame(fragment, position, clearFragmentBackStack);
    // The class name is recorded after the base class has added the fragment.
    currentFragmentClassName = fragment.getClass().getSimpleName();
  }

  /** A redemption call failed: the confirmation page's state is forgotten. */
  public void onServiceError() {
    confirmationState = null;
  }

  @Override
  public void populateContent() {
    // Same inclusive pop as in onBackPressed, so populating twice still leaves a single landing
    // page on top.
    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
      getChildFragmentManager().popBackStack(
          DirectDepositLandingFragment.class.getSimpleName(), 1);
    }
    makeFragmentVisible(new DirectDepositLandingFragment());
  }
 
}
