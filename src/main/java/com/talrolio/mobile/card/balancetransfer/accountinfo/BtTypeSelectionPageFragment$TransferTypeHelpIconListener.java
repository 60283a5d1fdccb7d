package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

/*
 * Creates Modal for transfer information.
 */
class BtTypeSelectionPageFragment$TransferTypeHelpIconListener implements View.OnClickListener {
	  BtTypeSelectionPageFragment$TransferTypeHelpIconListener(final BtTypeSelectionPageFragment typeSelectionFragment) {
		this.typeSelectionFragment = typeSelectionFragment;
	}
	final BtTypeSelectionPageFragment typeSelectionFragment;
	  @Override
	  public void onClick(final View v) {
	    // Help modal with only a close button. The title and body come from info messages and fall
	    // back to bundled strings when empty.
	    final EnhancedCustomContentModal modal = new EnhancedCustomContentModal(
	      typeSelectionFragment.getActivity(),
	      R.layout.bt_type_information_modal_layout,
	      R.string.close_text, (Runnable) null, null
	    );
	    modal.prepareLayout();
	    final TextView modalTitle = (TextView) modal.getContentView().findViewById(R.id.bt_type_info_modal_title);
	    final WebView myView = (WebView) modal.getContentView().findViewById(R.id.bt_type_info_modal_webview);
	    String modalTitleStr = InfoMessageUtils.getInstance().getMessage("transfer_and_deposit_info_modal_title");
	    String transferDepositHelpStr = InfoMessageUtils.getInstance().getMessage("transfer_and_deposit_info_modal_desc");
	    if (TextUtils.isEmpty(modalTitleStr)) {
	      modalTitleStr = typeSelectionFragment.getResources().getString(
	        R.string.transfer_and_deposit_info_modal_title);
	    }
	    if (TextUtils.isEmpty(transferDepositHelpStr)) {
	      transferDepositHelpStr = typeSelectionFragment.getResources().getString(
	        R.string.transfer_and_deposit_info_modal_desc);
	    }
	    modalTitle.setText(modalTitleStr);
	    myView.setFocusable(true);
	    myView.setClickable(true);
	    // The description carries the HTML stripped to plain text, so accessibility reads the body
	    // rather than the markup.
	    myView.setContentDescription(Html.fromHtml(transferDepositHelpStr).toString());
	    // With a null base URL the HTML loads with no origin, so relative links in the message
	    // don't resolve.
	    myView.loadDataWithBaseURL(null, transferDepositHelpStr,
	      "text/html", "utf-8", null
	    );

	  }
	}
