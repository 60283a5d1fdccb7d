package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;

/*
 * listener for Continue button
 */
class BtTypeSelectionPageFragment$ContinueButtonListener implements View.OnClickListener {
	  BtTypeSelectionPageFragment$ContinueButtonListener(final BtTypeSelectionPageFragment typeSelectionFragment) {
		this.typeSelectionFragment = typeSelectionFragment;
	}
	final BtTypeSelectionPageFragment typeSelectionFragment;
	  @Override
	  public void onClick(final View v) {
	    // Asks before skipping account entry. Yes goes on to terms or verify; both other actions
	    // do nothing.
	    final EnhancedTwoButtonModal modal = new EnhancedTwoButtonModal(
	      typeSelectionFragment.getActivity(),
	      R.string.bt_type_page_continue_modal_title,
	      R.string.bt_type_page_continue_modal_desc,
	      R.string.bt_type_page_continue_modal_yes,
	      R.string.bt_type_page_continue_modal_no,
	      new BtTypeSelectionPageFragment$SkipEnterAccountPage(typeSelectionFragment),
	      new BtTypeSelectionPageFragment$NoNavigateAction(typeSelectionFragment),
	      new BtTypeSelectionPageFragment$NoNavigateAction(typeSelectionFragment)
	    );
	    modal.prepareLayout();
	    modal.show();

	  }

	}
