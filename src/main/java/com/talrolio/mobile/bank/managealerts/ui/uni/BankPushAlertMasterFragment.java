package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;

public class BankPushAlertMasterFragment extends BankBaseMasterFragment
  implements ShowModalInterface {

  private BankPushAlertFragmentDynView contentFragment;
  private boolean backPressDisabled = true;

  /**
   * The arguments for the first child fragment.
   */
  Bundle fragmentArguments;
  /**
   * When true, every back press asks for confirmation, whether or not a modal is showing.
   */
  public boolean confirmOnBack;

  /**
   * Constructs and configures the UI components of the fragment.
   */
  @Override
  public View onCreateView(final LayoutInflater inflater,
                           final ViewGroup container,
                           final Bundle savedInstanceState) {
    final View view = super.onCreateView(inflater, container, savedInstanceState);
    // Read before init so the child fragment receives the same arguments as this one.
    fragmentArguments = getArguments();
    init();
    return view;
  }

  @Override
  public void onBackPressed() {
    // backPressDisabled is never changed from true here, so in practice the prompt appears
    // whenever a modal is showing or confirmOnBack is set.
    if ((backPressDisabled && isModalShowing()) || confirmOnBack) {
      final AreYouSureGoBackModal areyousuregoback = new AreYouSureGoBackModal(this);
      areyousuregoback.setBodyTextId(R.string.are_you_sure_cancel_body);
      areyousuregoback.showDialog();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onResume() {
	  super.onResume();
	  // Every resume replaces the displayed title with the push alerts title, which is not the
	  // value getActionBarTitle returns.
	  setActionBarTitle(R.string.push_alerts_title);
  }
  
  @Override
  public int getActionBarTitle() {
    return R.string.profiles_settings_title;
  }

  @Override
  public int getGroupMenuLocation() {
    // Tablet and phone layouts use different group indices in the drawer menu.
    return BankDrawerActivity.isTablet ? BankMenuItemLocationIndex.menuLocationTwentySeven
        : BankMenuItemLocationIndex.menuLocationThirty;
  }

  @Override
    public int getSectionMenuLocation() {
      return BankDrawerActivity.isTablet ? BankMenuItemLocationIndex.menuLocationTwentyFive
          : BankMenuItemLocationIndex.menuLocationThirtyOne;
    }

  public boolean isBackPressDisabled() {
    return backPressDisabled;
  }

  /**
   * called on BankBaseMasterFragment to show the child fragment.
   */
  public void init() {
	  contentFragment = new BankPushAlertFragmentDynView();
	  contentFragment.setArguments(fragmentArguments);
    showInLeftFrame(contentFragment);
  }

  /**
   * Check to see if the screen is in split mode
   */
  public boolean enableSplitView() {
    return false;
  }

  /**
   * Accessor to obtain the content of the left frame.
   */
  public Fragment getLeftFragment() {
    return super.getLeftFragment();
  }

  /**
   * Accessor to obtain the content of the right frame.
   */
  public Fragment getRightFragment() {
    return super.getRightFragment();
  }

  /**
   * The method returns true if some modal dialog is currently showing.
   */
  @Override
  public boolean isModalShowing() {
    // Delegates to the child fragment, so init must have run first.
    return contentFragment.isModalShowing();
  }
}
