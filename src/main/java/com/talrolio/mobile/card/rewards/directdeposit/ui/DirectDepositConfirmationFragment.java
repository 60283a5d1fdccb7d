/*
 * Confirmation page of the redemption flow. It shows the cash back balance, redeemed amount,
 * account and date taken from its arguments, records the redemption in analytics, and refreshes
 * the account details. The home button's label and action follow the master fragment's shared
 * confirmationState. In SAVE_TO_PHOTOS_STATE the button opens the save-to-photos step. That step
 * then sets DONE_STATE, so the rebuilt page offers the exit to redemption options instead. This
 * fragment is also the CardEventListener for the account-details fetch, and it caches the result
 * in CardShareDataStore.
 */
package com.talrolio.mobile.card.rewards.directdeposit.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.HeaderProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.HeaderThreeStepProgressIndicator;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.rewards.redemptionoptions.ui.RedemptionOptionsFragment;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public class DirectDepositConfirmationFragment extends BaseChildFragment implements
		android.view.View.OnClickListener, CardEventListener {

	private View rootView;
	private Context activity;

	private RelativeLayout footer;
	private HeaderProgressIndicator progressIndicator;
	private LinearLayout headerLayout;

	private TextView dateView, redemptionAmountView, accountView, cashBackView, bottomCopyView;
	private Bundle arguments;
	private Button homeButton;
	private DirectDepositMasterFragment masterFragment;
	private DirectDepositConfirmationStep2Fragment step2Fragment;
	/**
	 * Keys looked up in InfoMessageUtils for the bottom copy. Only the first key has a packaged
	 * string fallback in populateDetails.
	 */
	private final String bottomCopyKey = "dd_confirm_bottom_cpy_txt";
	private final String bottomCopyKeyTb = "dd_confirm_bottom_cpy_txt_tb";

	AccountDetails accountDetails = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if(Utils.isTablet(getActivity())){
			rootView = inflater.inflate(R.layout.direct_deposit_confirm_page, null);
		}else{
			rootView = inflater.inflate(R.layout.direct_deposit_confirm_page_tb, null);
		}
		activity = getActivity();
		// Looked up before findViews, which switches on its confirmationState.
		masterFragment = (DirectDepositMasterFragment) ((FragmentActivity) activity)
				.getSupportFragmentManager().findFragmentByTag("DirectDepositMasterFragment");

		arguments = getArguments();

		// Order matters here: populateDetails and setupProgressIndicator use views and the
		// indicator that findViews assigns.
		findViews();
		populateDetails();
		setupProgressIndicator();
		return rootView;
	}

	private void setupProgressIndicator() {

		// The header is cleared before the indicator is added, so each call of onCreateView leaves
		// exactly one indicator in headerLayout.
		headerLayout.removeAllViews();
		headerLayout.addView(progressIndicator);
		progressIndicator.initialize(2);
		progressIndicator.setTitle(R.string.dd_review_edit_header_txt,R.string.dd_verify_header_txt,
				R.string.dd_confirmation_header_txt);     
		progressIndicator.setPosition(2);
		View seperatorView = progressIndicator.getRootView().findViewById(R.id.general_list_item_separator_line_start);

		// The start separator is hidden only when isTablet is false, which is the same case that
		// inflates the _tb layout.
		if(!Utils.isTablet(getActivity())){
			seperatorView.setVisibility(View.INVISIBLE);
		}

	}

	private void populateDetails() {

		if(Utils.isTablet(getActivity())){
			String bottomCpyTxt = InfoMessageUtils.getInstance().getMessage(bottomCopyKey);
			// Server-provided copy is used when present; the packaged string is used only when the
			// message is null or empty. The HTML is parsed into spans so setupTextLinks can work
			// on the resulting text.
			if(TextUtils.isEmpty(bottomCpyTxt)){
				bottomCpyTxt = getResources().getString(R.string.dd_confirm_bottom_cpy_txt);
			}
			bottomCopyView.setText(Html.fromHtml(bottomCpyTxt), TextView.BufferType.SPANNABLE);
			bottomCopyView.setContentDescription(activity.getString(R.string.dd_confirm_bottom_cpy_txt));
			CommonUtils.setupTextLinks(getActivity(),bottomCopyView, false);
		}else{
			// This branch has no packaged fallback, so its text comes only from the _tb
			// InfoMessageUtils key.
			String bottomCpyTxt = InfoMessageUtils.getInstance().getMessage(bottomCopyKeyTb);
			bottomCopyView.setText(Html.fromHtml(bottomCpyTxt),TextView.BufferType.SPANNABLE);//set textview content
			bottomCopyView.setContentDescription(activity.getString(R.string.dd_confirm_bottom_cpy_txt_tb));
		}


		if (arguments != null) {
			// The arguments hold plain numeric strings, which are shown as US currency; for
			// example, "1234.5" becomes "$1,234.50". A missing or non-numeric value makes
			// Double.valueOf throw.
			cashBackView.setText(NumberFormat
					.getCurrencyInstance(Locale.US)
					.format(Double.valueOf(arguments
							.getString("currentCBB")))
							.toString());
			redemptionAmountView.setText(NumberFormat
					.getCurrencyInstance(Locale.US)
					.format(Double.valueOf(arguments
							.getString("RedemptionAmt")))
							.toString());
			accountView.setText(arguments.getString("acctDetail"));
			dateView.setText(arguments.getString("date"));
		}
		// Refreshes account details with this fragment as the listener; onSuccess or OnError hides
		// the spinner afterward.
		com.talrolio.mobile.card.common.utils.Utils.fetchAccountDetails(activity, this, "Northwind Card", "Updating Account Details...");
		if (arguments != null) {
			// Tracking uses the raw argument strings, not the formatted text on screen.
			trackRedemption(arguments.getString("currentCBB"), arguments.getString("RedemptionAmt"));
		}
	}

	private void trackRedemption(String current, String redAmt) {
		HashMap<String, Object> contextDataParams = new HashMap<String, Object>();
		contextDataParams.put(getActivity().getString(R.string.events), "event3,event53");

		// For a current balance of "150.25" and an amount of "25", the products string is
		// "CashbackBonus;CBB:150.25;;;event53=25".
		String products = String.format("CashbackBonus;CBB:%1$s;;;event53=%2$s", current, redAmt);
		contextDataParams.put(getActivity().getString(R.string.key_products), products);
		TrackingHelper.trackPageView("directDeposit3-pg", contextDataParams);
	}

	private void findViews() {

		headerLayout = (LinearLayout) rootView.findViewById(R.id.dd_header_layout);
		footer = (RelativeLayout) rootView.findViewById(R.id.footerLL);
		progressIndicator = new HeaderThreeStepProgressIndicator(activity);

		dateView = (TextView) rootView.findViewById(R.id.date_val);
		redemptionAmountView = (TextView) rootView.findViewById(R.id.redemption_amt_val);
		accountView = (TextView) rootView.findViewById(R.id.account_val);
		cashBackView = (TextView) rootView.findViewById(R.id.cash_back_val_text);
		bottomCopyView = (TextView) rootView.findViewById(R.id.bottom_copy_txt);
		homeButton = (Button) rootView.findViewById(R.id.home_btn);

		homeButton.setOnClickListener(this);
		// SAVE_TO_PHOTOS_STATE sets the label to dd_confirm_home_txt, which onClick compares
		// against to choose the save step. DONE_STATE, set by the step 2 fragment, gives the
		// after-save label. Any other value keeps the label from the layout.
		switch (masterFragment.confirmationState) {

			case SAVE_TO_PHOTOS_STATE:
				homeButton.setText(getString(R.string.dd_confirm_home_txt));
				break;
			case DONE_STATE:
				homeButton.setText(getString(R.string.dd_confirm_txt_after_save_to_photos));
				break;
			default:
				break;
		}
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footer, getActivity());
	}

	private void showStep2() {

		Bundle bundle = new Bundle();
		// Step 2 receives the formatted text shown on screen, such as "$25.00", rather than the
		// raw "RedemptionAmt" argument.
		bundle.putString("RedemptionAmt", redemptionAmountView.getText()
				.toString());
		bundle.putString("acctDetail", accountView.getText().toString());
		step2Fragment = new DirectDepositConfirmationStep2Fragment();
		step2Fragment.setArguments(bundle);
		masterFragment.makeFragmentVisible(step2Fragment);

	}

	@Override
	public void onClick(View v) {

		if (R.id.home_btn == v.getId()) {
			// The action is chosen from the button label, compared ignoring case, not from
			// confirmationState directly. Any label other than dd_confirm_home_txt takes the exit
			// branch.
			if (homeButton.getText().toString().equalsIgnoreCase(getString(R.string.dd_confirm_home_txt))) {
				trackSaveToPhotos();
				showStep2();
			}else{
				// Resets the master to a new landing page, then the drawer activity switches to
				// redemption options.
				masterFragment.makeFragmentVisible(new DirectDepositLandingFragment());
				((CardDrawerActivity) activity).makeFragmentVisible(new RedemptionOptionsFragment());
			}
		}
	}

	private void trackSaveToPhotos() {
		HashMap<String, Object> contextDataParams = new HashMap<String, Object>();
		contextDataParams.put(getActivity().getString(R.string.prop1),
				"HANDSET_REDEEM_DIRECT_DEPOSIT_SAVE_TO_PHOTOS_BTN");
		contextDataParams.put(getActivity().getString(R.string.pe),
				"lnk_o");
		contextDataParams.put(getActivity().getString(R.string.pev1),
				"HANDSET_REDEEM_DIRECT_DEPOSIT_SAVE_TO_PHOTOS_BTN");
		TrackingHelper.trackPageView(null, contextDataParams);

	}

	@Override
	public void OnError(Object response) {
		// Both casts assume the activity implements CardErrorHandlerUi and the response is a
		// CardErrorBean; otherwise a ClassCastException is raised before the spinner is hidden.
		new CardErrorResponseHandler((CardErrorHandlerUi) activity).handleCardError((CardErrorBean) response );
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
	}

	@Override
	public void onSuccess(Object response) {
		// The raw response is stored in the shared data store under the account_details string,
		// then kept locally cast to AccountDetails.
		CardShareDataStore.getInstance(activity).putValue(activity.getString(R.string.account_details), response);
		accountDetails =(AccountDetails) response ;
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
	}
}
