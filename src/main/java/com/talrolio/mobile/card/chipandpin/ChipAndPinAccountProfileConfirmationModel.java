/*
 * Fragment that confirms a PIN was created or changed. It shows the user name taken from the
 * fragment arguments and an account label built from AccountDetails in CardShareDataStore. The
 * home button replaces the screen with HomeSummaryMasterFragment through CardDrawerActivity. The
 * body text opens a cash-advance modal that loads a web page and records a tracking action. The
 * Activity captured in onCreate is shared by the click handling, the label and the modal.
 */
package com.talrolio.mobile.card.chipandpin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

public class ChipAndPinAccountProfileConfirmationModel extends Fragment implements View.OnClickListener {

	private String userName;
	private TextView userNameView;
	private TextView accountNameView;
	private TextView bodyView;
	private Button returnHomeButton;
	/**
	 * Captured in onCreate; onClick casts it to CardDrawerActivity, so the fragment must be hosted
	 * by one.
	 */
	private Activity activity;
	private AccountDetails accountDetails;
	private static final String logTag = ChipAndPinAccountProfileConfirmationModel.class
			.getSimpleName();
	
	// Modal views
	private EnhancedContentModal modal = null;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view;

		// One layout is inflated when Utils.isTablet returns true and the other otherwise.
		if (Utils.isTablet((Context) getActivity())) {
			view = inflater
					.inflate(
							R.layout.chip_cards_via_account_profile_create_edit_pin_confirmation,
							null);
		} else {
			view = inflater
					.inflate(
							R.layout.chip_cards_via_account_profilec_create_pin_confirmation_tablet,
							null);
		}

		userNameView = (TextView) view
				.findViewById(R.id.create_change_pin_userName);
		accountNameView = (TextView) view
				.findViewById(R.id.create_change_pin_accountName);
		returnHomeButton = (Button) view.findViewById(R.id.return_home);
		returnHomeButton.setOnClickListener(this);
		// The fragment must be created with an arguments Bundle; without one this line throws
		// NullPointerException.
		userName = this.getArguments().getString("userName");

		bodyView = (TextView) view.findViewById(R.id.create_change_pin_body);
		// The body text works as a link that opens the cash-advance modal.
		bodyView.setOnClickListener(this);

		userNameView.setText(userName);
		accountNameView.setText(buildAccountLabel());
		com.talrolio.mobile.card.common.utils.Utils.setupView(view,
				this.getActivity());
		return view;

	}

	@Override
	public void onClick(View view) {

		int vid = view.getId();

		// Return home builds a new HomeSummaryMasterFragment on each click instead of going back.
		if (vid == R.id.return_home) {
			((CardDrawerActivity)activity).makeFragmentVisible(new HomeSummaryMasterFragment());
		} else if (vid == R.id.create_change_pin_body){
			showCashAdvanceModal();
		}
	}

	/**
	 * Launches the modal page
	 */
	private void showCashAdvanceModal() {
		// The modal is already shown - leave
		if (null != modal && modal.isShowing()) {
			com.talrolio.mobile.card.common.utils.Utils.log(logTag, "Modal is already shown");
			return;
		}

		// Its run method is empty, so closing the modal does no extra work in this fragment.
		final Runnable onClose = new CashAdvanceModalCloseAction(this);

		// The local flag is the negation of Utils.isTablet, so on a device where isTablet returns
		// true the URL ends with "false".
		final boolean isTablet = !Utils.isTablet((Context) getActivity());
		final String urlToLoad = CardUrlManager
				.getCurrentUrl()
				+ getString(R.string.url_cashadvances)
				+ String.valueOf(isTablet);

		// Pass the onClose runnable which is called when the close button is
		// clicked

		modal = new EnhancedContentModal(activity,
				R.string.title_cashadvances,
				R.string.content_cashadvances,
				R.string.close_text,
				onClose,
				null);
		modal.loadContentUrl(urlToLoad,
				getString(R.string.content_cashadvances),
				activity);
		modal.prepareLayout();
		modal.show();

		// Track that the modal was opened.
		final HashMap<String, Object> state = new HashMap<String, Object>();
		// The three keys and values identify this link click to TrackingHelper.
		state.put("my.prop1","Chip Card:Cash Advance Info");
		state.put("pe", "lnk_o");
		state.put("pev1", "Chip Card:Cash Advance Info");
		TrackingHelper.trackAction(null, state);
	}

	/**
	 * Constructs the account label to display
	 */
	private String buildAccountLabel() 
	{
		// AccountDetails must already be stored under the account_details key; if it is missing,
		// the field reads below throw NullPointerException.
		accountDetails = (AccountDetails) CardShareDataStore.getInstance(getActivity()).getValue(getActivity().getString(R.string.account_details));

		String cardNamePrefix = com.talrolio.mobile.card.common.utils.Utils
				.getCardName(activity,
						accountDetails.cardProductGroupCode);
		com.talrolio.mobile.card.common.utils.Utils.log(logTag,
				"cardName : " + cardNamePrefix);

		// For example, a card name "Card", a prefix_account text "Account" and last four digits
		// 1234 give "Card Account 1234".
		return cardNamePrefix + " " + getActivity().getString(R.string.prefix_account) + " "
		+ accountDetails.lastFourAcctNbr;
	}

	/**
	 * Runnable handed to the modal as its close action; it holds the fragment, but its body does
	 * nothing.
	 */
	static class CashAdvanceModalCloseAction implements Runnable {
		final ChipAndPinAccountProfileConfirmationModel model;

		CashAdvanceModalCloseAction(ChipAndPinAccountProfileConfirmationModel model) {
			this.model = model;
		}

		@Override
		public void run() 
		{
		}
	}
}
