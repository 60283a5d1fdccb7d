package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.uiwidget.HeaderProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.HeaderThreeStepProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerGiftCardsDetailData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.listeners.ClickedPillPositionListener;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsConstants;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsUtils;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;
import java.util.Map;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import android.support.v4.app.Fragment;

/**
 * First step of the three-step redemption flow. The user picks eCert or gift card, a denomination
 * pill and a quantity. Continue then opens the verify screen; for eCerts that happens only after
 * strong authentication succeeds.
 */
public class PartnerGiftCardsRedemptionReviewEditFragment extends BaseChildFragment implements View.OnClickListener,
ClickedPillPositionListener{
	
	private View rootView;
	private RadioGroup radioGroup;
	private RadioButton ecertRadioButton,giftCardRadioButton;
	private TalkBackTextView ecertRadioText, 
	giftCardRadioText, 
	cashBackValue, 
	partnerName, 
	partnerDescription, 
	partnerTerms,
	quantityValue;
	private Button cancelButton, continueButton;
	EnhancedCustomContentModal modal= null;
	private LinearLayout headerLayout;
	private RelativeLayout footerLayout;
	private ImageButton minusButton;
	private ImageButton plusButton;
	private CustomGridLayout gridLayout;
	Context context;
	private ImageView partnerLabel;
	private PartnerGiftCardsConstants.ModalType modalType;
	ProgressBar progressBar;
	private HeaderProgressIndicator progressIndicator;
	private LinearLayout tertiaryLayout;
	private Bundle arguments;
	// MASTER fragment
	PartnerGiftCardsMasterFragment masterFragment;
	// Object of the Partner Gift Card Details Bean 
	PartnerGiftCardsDetailData detailData;
	// Object of the Partner Gift Card Verify and Confirmation Fragment
	private PartnerGiftcardsVerifyFragment verifyFragment;
	// No of Quantity of Reward to be Redeemed
	private int rewardQuantity;
	// Reward amount to get for the selected quantity
	private int quantityToGet;
	// Amount to be redeemed for the selected quantity
	private int quantityRedeemed;
	// Maximum quantity of a partcular reward redeemable
	private int maxQuantity;
	// Cash Amount equivalent to a quantity to redeem
	private int modeAmount;
	// Reward amount achievable to redeem
	private int disbAmount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.partner_gift_cards_redemption_review_edit, null);
		context = getActivity();
		// The master fragment must already be registered under this tag. A null result fails at
		// the switch on redeemOption below.
		masterFragment = (PartnerGiftCardsMasterFragment) ((FragmentActivity)context).getSupportFragmentManager()
				.findFragmentByTag("PartnerGiftCardsMasterFragment");
		arguments = getArguments();
		bindViews();
		//Populate the Data in variables with the values from PartnerGiftCardsDetailData Object
		populateData();
		Map<String, Object> state;
		// populateData has already settled redeemOption by now. It defaults to E_CERTS and becomes
		// GIFT_CARDS only when eCerts are unavailable, so this page view is tracked only on the
		// eCert path.
		switch(masterFragment.redeemOption) {
		case GIFT_CARDS:
			break;
		case E_CERTS:
			state = new HashMap<String, Object>();
			state.put("events", "event3");
			// Strips the dollar sign and thousands separators so the value is numeric, e.g.
			// "$1,250.00" becomes "1250.00".
			state.put("products", "CashbackBonus;CBB:"
					+ cashBackValue.getText().toString().replace("$", "").replaceAll(",", ""));
			TrackingHelper.trackPageView("redeemECert2-pg", state);
			break;
		default:
			break;
		}
		return rootView;
	}
	
	private void bindViews(){
		// Textview which shows the Cashback Balance Cmount
	    cashBackValue = (TalkBackTextView) rootView.findViewById(R.id.cash_back_val_text);
		// Textview shows the Partner Name
		partnerName=(TalkBackTextView) rootView.findViewById(R.id.partner_name_tv);
		// Radio button label for the Gift Cards option
		giftCardRadioText=(TalkBackTextView) rootView.findViewById(R.id.gift_card_radioButtonText);
		// Radio button label for the e Certs option
		ecertRadioText=(TalkBackTextView) rootView.findViewById(R.id.ecert_radioButtonText);
		//Radio group which has two radio buttons
		radioGroup=(RadioGroup) rootView.findViewById(R.id.radioGroup1);
	    // Button to cancel the process of this Redemption flow
		cancelButton=(Button) rootView.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
		// Button to decrease the quantity of Reward to be redeemed
		minusButton=(ImageButton) rootView.findViewById(R.id.minus_button);
		// Button to increase the quantity of Reward to be redeemed
		plusButton=(ImageButton) rootView.findViewById(R.id.plus_button);
		continueButton=(Button) rootView.findViewById(R.id.continue_button);
		ecertRadioButton=(RadioButton) rootView.findViewById(R.id.ecert_radioButton);
		giftCardRadioButton=(RadioButton) rootView.findViewById(R.id.gift_card_radioButton);
		gridLayout=(CustomGridLayout) rootView.findViewById(R.id.customgrid_detailView);
		partnerLabel=(ImageView) rootView.findViewById(R.id.partner_label_iv);
		tertiaryLayout=(LinearLayout) rootView.findViewById(R.id.tertiaryInnerLayout);
		partnerDescription=(TalkBackTextView) rootView.findViewById(R.id.partner_description_tv);
		partnerTerms=(TalkBackTextView) rootView.findViewById(R.id.partner_terms_tv);
		partnerDescription.setOnClickListener(this);
		partnerTerms.setOnClickListener(this);
		// The grid reports pill selections back through onPillClicked.
		gridLayout.pillPositionListener = this;
		quantityValue=(TalkBackTextView) rootView.findViewById(R.id.quantity_value_tv);
		footerLayout = (RelativeLayout) rootView.findViewById(R.id.footerLL);
        Utils.setupFooter(footerLayout, context);
        
		headerLayout = (LinearLayout) rootView.findViewById(R.id.dd_header_layout);
		continueButton.setOnClickListener(this);
		// A three-step header: review/edit, verify and confirmation.
		progressIndicator = new HeaderThreeStepProgressIndicator(context );
		setupHeader();
	}
	
	// Method to set up the header
	private void setupHeader() {
		headerLayout.removeAllViews();
		headerLayout.addView(progressIndicator);
		progressIndicator.initialize(0);
		progressIndicator.setTitle(R.string.dd_review_edit_header_txt, R.string.dd_verify_header_txt,
				R.string.dd_confirmation_header_txt);
		// Position 0 highlights the review/edit step.
		progressIndicator.setPosition(0);
		final View progressIndicatorLine = progressIndicator.getRootView().findViewById(R.id.general_list_item_separator_line_start);
		// The start separator line stays visible on tablets only.
		if (false == com.talrolio.mobile.common.Utils.isTablet(getActivity())) {
			progressIndicatorLine.setVisibility(View.INVISIBLE);
		}
	}
	
	private void populateData() {
		// The arguments must carry "partnerDetailData". Without arguments nothing is loaded, and
		// later clicks that read detailData or the amounts have no data to use.
		if (arguments != null) {
			// Get and store the PartnerGiftCardsDetailData Object from the arguments
			detailData = (PartnerGiftCardsDetailData) arguments.getSerializable("partnerDetailData");
			// Set Cash Back Balance 
			cashBackValue.setText("$" + detailData.getCurrentBalance().toString());
			// Set Partner Name
			partnerName.setText(Html.fromHtml(detailData.getModeDesc().toString()));
			partnerName.setContentDescription(partnerName.getText().toString());
			PartnerGiftCardsUtils.setPartnerImage(context, partnerLabel, detailData.getModeCode());
			partnerLabel.setContentDescription(partnerName.getText().toString());
			// By default first item of the Grid should be selected
			rewardQuantity = 1;
			quantityValue.setText(rewardQuantity+"");
			quantityValue.setContentDescription(rewardQuantity+"");
			// By default radio button of the E Certificates should be selected
			masterFragment.redeemOption = PartnerGiftCardsConstants.RedeemOption.E_CERTS;
			// Update the UI depending on the redeem option available from the service response
			updateRedeemOptions();
			int itemCounts = detailData.getDisbAmts().size();
			gridLayout.setItemsCountinDetailView(itemCounts, detailData, masterFragment.redeemOption);
			
			// The first visible pill is the default selection, and the amounts below are read from
			// its entry.
			int position = gridLayout.getFirstVisiblePillPosition();
			// Get Max Quantity of the item which is currently selected
			maxQuantity =  Integer.parseInt(detailData.getDisbAmts()
					.get(position).getMaxQty().toString());
			// Get Amount equivalent to showed QUantity of the selected Reward
			modeAmount = (int)Double.parseDouble((detailData.getDisbAmts().get(position)).getModeAmt().toString());
			// The amounts start at the quantity-1 values.
			quantityRedeemed = modeAmount;
			// Get Amount equivalent to showed Redeem Quantity of the selected Reward
			disbAmount = (int) Double.parseDouble((detailData.getDisbAmts().get(position)).getDisbAmt().toString());
			quantityToGet = disbAmount;
			// Method to enable and disable the quantity increase and decrease button
			// based on the Max Quantity and current selected quantity of the Reward
			updateQuantityButtons();
		}
	}
	
	// Method to update the redeem options
	public void updateRedeemOptions() {
		// This is checking if the service response bean for Card Details has ecert option
		if (detailData.getHasECert() == false) {
			giftCardRadioButton.setVisibility(View.GONE);
			ecertRadioButton.setVisibility(View.GONE);
			ecertRadioText.setVisibility(View.GONE);
			masterFragment.redeemOption = PartnerGiftCardsConstants.RedeemOption.GIFT_CARDS;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			tertiaryLayout.setLayoutParams(params);
		}
		// This is checking if the service response bean for Card Details has gift card option
		if (detailData.getHasGiftCard() == false) {
			ecertRadioButton.setVisibility(View.GONE);
			giftCardRadioButton.setVisibility(View.GONE);
			giftCardRadioText.setVisibility(View.GONE);
			masterFragment.redeemOption = PartnerGiftCardsConstants.RedeemOption.E_CERTS;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			tertiaryLayout.setLayoutParams(params);
		}
		// If both the redeem options are available then ecerts will be selected by default
		if (detailData.getHasECert() == true && detailData.getHasGiftCard() == true) {
			masterFragment.redeemOption = PartnerGiftCardsConstants.RedeemOption.E_CERTS;
			ecertRadioButton.setChecked(true);
			// Radio click listeners are attached only when both options are offered, because that
			// is the only case where the buttons stay visible.
			ecertRadioButton.setOnClickListener(this);
			giftCardRadioButton.setOnClickListener(this);
		}
	}
	
	// Method to handle Clicks on various Buttons on the screen
	@Override
	public void onClick(View v) {
		// Click event of the Decrease Quantity Button
		if (v.getId() == R.id.minus_button) {
			// For the specific reward below statement decreases the Quantity of Reward to be redeemed
			rewardQuantity--;
			// Below statement sets the updated Redeemable Quantity 
			quantityValue.setText(rewardQuantity + "");
			quantityValue.setContentDescription(rewardQuantity + "");
			quantityToGet = 0;
			quantityRedeemed = 0;
			// Following lines of code calculate the Quantity to Redeem and Quantity to Get
			// based on the updated Redeemable Quantity of the Reward
			quantityToGet = rewardQuantity * disbAmount;
			quantityRedeemed = rewardQuantity * modeAmount;
			// Method to enable and disable the quantity increase and decrease button
			// based on the Max Quantity and current selected quantity of the Reward
			updateQuantityButtons();

		} 
		// Click event of the Increase Quantity Button
		else if (v.getId() == R.id.plus_button) {
			// For the specific reward below statement increases the Quantity of Reward to be redeemed
			rewardQuantity++;
			// Below statement sets the updated Redeemable Quantity 
			quantityValue.setText(rewardQuantity + "");
			quantityValue.setContentDescription(rewardQuantity + "");
			quantityToGet = 0;
			quantityRedeemed = 0;
			// Following lines of code calculate the Quantity to Redeem and Quantity to Get
			// based on the updated Redeemable Quantity of the Reward
			quantityToGet = rewardQuantity * disbAmount;
			quantityRedeemed = rewardQuantity * modeAmount;
			// Method to enable and disable the quantity increase and decrease button
			// based on the Max Quantity and current selected quantity of the Reward
			updateQuantityButtons();

		} 
		// Click event of the radio button of ecerts option
		else if (v.getId() == R.id.ecert_radioButton) {
			ecertRadioButton.setChecked(true);
			giftCardRadioButton.setChecked(false);
			// On check of the radio button of the ecerts option, master fragment field
			// is changed to ecerts in order to create grid of ecerts reward items
			masterFragment.redeemOption = PartnerGiftCardsConstants.RedeemOption.E_CERTS;
			// Create Grid of the Rewards corresponding to ecerts redeem option
			int itemscount = detailData.getDisbAmts().size();
			// Switching the option rebuilds the grid for that option from the same disbursement
			// list.
			gridLayout.setItemsCountinDetailView(itemscount, detailData,masterFragment.redeemOption);
		} 
		// Click event of the radio button of gift cards option
		else if (v.getId() == R.id.gift_card_radioButton) {
			ecertRadioButton.setChecked(false);
			giftCardRadioButton.setChecked(true);
			// On check of the radio button of the gift cards option, master fragment field
			// is changed to gift cards in order to create grid of gift cards reward items
			masterFragment.redeemOption = PartnerGiftCardsConstants.RedeemOption.GIFT_CARDS;
			// Create Grid of the Rewards corresponding to gift cards redeem option
			int itemscount = detailData.getDisbAmts().size();
			gridLayout.setItemsCountinDetailView(itemscount, detailData,masterFragment.redeemOption);
		} 
		// Click event of the cancel button 
		else if (v.getId() == cancelButton.getId()) {
			// Leave the redemption flow
			masterFragment.cancelRedemption();
		} 
		// Click event of the Partner Description
		else if (v.getId() == partnerDescription.getId()) {
			modalType = PartnerGiftCardsConstants.ModalType.PARTNER_DESCRIPTION;
			// Show Partner Description Modal
			PartnerGiftCardsUtils.showModal(context, modalType, detailData.getPartnerDesc(), null);
		}
		// Click event of the Partner Terms and Conditions
		else if (v.getId() == partnerTerms.getId()) {
			modalType = PartnerGiftCardsConstants.ModalType.PARTNER_TERMS;
            TrackingHelper.trackPageView("redm-merchant-tnc", null);
			// show Partner Terms and Conditions Modal
            PartnerGiftCardsUtils.showModal(context, modalType, detailData.getPartnerTerms(), detailData.getModeDesc());
		} 
		// Click event of the Continue Button
		else if (v.getId() == continueButton.getId()) {
			Map<String, Object> state = new HashMap<String, Object>();
			// Gift cards go straight to verify. eCerts first pass strong authentication, and the
			// handler's onSuccess then calls goToVerify.
			switch (masterFragment.redeemOption) {
				case GIFT_CARDS:
					trackRedeemClick("HANDSET_REDEEM_PGC_GIFT_CONTINUE_BTN", "HANDSET_REDEEM_PGC_GIFT_CONTINUE_BTN");
					goToVerify(detailData);
					break;
				case E_CERTS:
					trackRedeemClick("HANDSET_REDEEM_PGC_ECERT_CONTINUE_BTN", "HANDSET_REDEEM_PGC_ECERT_CONTINUE_BTN");
					StrongAuthHandler handler = new StrongAuthHandler(context, 
							new PartnerGiftCardsReviewErrorResponseHandler(this), false, true);
					// The transaction URL is the base URL resource followed by the gift card path
					// resource.
					handler.setTransUrl(context.getResources().getString(R.string.discover_url) +
							context.getResources().getString(R.string.gift_cards_oob_url)); 
		            // Both flags request that the authenticated call be sent as POST.
		            handler.setPreferPost(Boolean.TRUE); 
		            handler.setForcePost(Boolean.TRUE); 
					
					handler.authenticate();
					break;
				default:
					break;
			}
		}
	}
	
	// Method to enable and disable the quantity increase and decrease button
	public void updateQuantityButtons()
	{
		// Condition which checks if maximum redeemable quantity is more than 1
		if(maxQuantity > 1)
		{
			// Condition which checks if current highlighted Quantity is equal to Maximum Quantity
			if(maxQuantity == rewardQuantity)
			{
				// As this condition is true, decrease quantity button should be enabled while 
				// increase quantity button should be disabled.
				minusButton.setEnabled(true);
				minusButton.setClickable(true);
				minusButton.setOnClickListener(this);
				plusButton.setEnabled(false);
				plusButton.setClickable(false);
			}
			else
			{
				// Condition which checks if current highlighted Quantity is equal to 1
				if(rewardQuantity == 1)
				{
					// As this condition is true, decrease quantity button should be disabled while 
					// increase quantity button should be enabled.
					plusButton.setClickable(true);
					plusButton.setEnabled(true);
					plusButton.setOnClickListener(this);
					minusButton.setEnabled(false);
					minusButton.setClickable(false);
				}
				else
				{
					// As both above conditions are false, decrease and increase 
					// quantity button should be enabled.
					enableQuantityButtons();
				}
			}
		}
		else
		{
			// As current Max Quantity is 1, both decrease and increase button should be disabled.
			minusButton.setEnabled(false);
			minusButton.setClickable(false);
			plusButton.setEnabled(false);
			plusButton.setClickable(false);
		}
	}
	
	// Method to enable the quantity increase and decrease button
	public void enableQuantityButtons()
	{
		minusButton.setEnabled(true);
		minusButton.setClickable(true);
		minusButton.setOnClickListener(this);
		plusButton.setClickable(true);
		plusButton.setEnabled(true);
		plusButton.setOnClickListener(this);
	}
	
	// Method to update the Quantity and Redeem Options based on
	// the pill position which represents the position of the reward
	@Override
	public void onPillClicked(int position) {
		// Get Max Quantity of the item which is currently selected
		maxQuantity =  Integer.parseInt(detailData.getDisbAmts()
				.get(position).getMaxQty().toString());
		// Get Amount equivalent to showed QUantity of the selected Reward
		modeAmount = (int)Double.parseDouble((detailData.getDisbAmts().get(position)).getModeAmt().toString());
		quantityRedeemed = modeAmount;
		// Get Amount equivalent to showed Redeem Quantity of the selected Reward
		disbAmount = (int) Double.parseDouble((detailData.getDisbAmts().get(position)).getDisbAmt().toString());
		quantityToGet = disbAmount;
		// By default on changing the selection of Reward, its quantity should be set
		//to first Option(ie 1)
		rewardQuantity = 1;
		quantityValue.setText(rewardQuantity+"");
		quantityValue.setContentDescription(rewardQuantity+"");
		// Method to enable and disable the quantity increase and decrease button
		// based on the Max Quantity and current selected quantity of the Reward
		updateQuantityButtons();
		
	}
	
	// Go to the Verify Screen of the Redemption Flow
	public void goToVerify(Object data) {
		detailData=(PartnerGiftCardsDetailData) data;
		// When the grid's first item is not available, the redeemed amount is sent as 0.
		if(gridLayout.isFirstItemAvailable() == false) {
			quantityRedeemed = 0;
		}
		// All the parametes to the Verify Screen is stored in the bundle to pass
		// them to the verify screen
		Bundle extras = new Bundle();
		// The values are passed as Strings under these exact keys, including the "quantitiy"
		// spelling. The verify fragment must read the same keys.
		extras.putSerializable("partnerDetailData", detailData);
		extras.putSerializable("quantitiyRedeemed", quantityRedeemed + "");
		extras.putSerializable("quantitiyToGet", quantityToGet + "");
		extras.putSerializable("rewardQuantity", rewardQuantity + "");
		verifyFragment=new PartnerGiftcardsVerifyFragment();
		verifyFragment.setArguments(extras);
		masterFragment.showChildFragment(verifyFragment);
	}


    /**
     * Sends a tracking call with no page name. The values for prop1 and pev1 go under keys taken
     * from string resources.
     */
    private void trackRedeemClick(String prop1Value, String pev1Value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(getActivity().getString(R.string.prop1), prop1Value);
        data.put("pe", "lnk_o");
        data.put(getActivity().getString(R.string.pev1), pev1Value);

        TrackingHelper.trackPageView(null, data);
    }

	/**
	 * Dismisses the fragment's modal. Both fragment and fragment.modal must be set before this runs.
	 */
	static class DismissModalAction implements Runnable {
		PartnerGiftCardsRedemptionReviewEditFragment fragment;

		@Override
		public void run() {
			fragment.modal.dismiss();
		}
	}

	/**
	 * Shows the fragment's progress bar while a page loads and hides it when loading finishes.
	 * fragment.progressBar must be set first.
	 */
	static class ProgressWebViewClient extends WebViewClient {
		PartnerGiftCardsRedemptionReviewEditFragment fragment;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			fragment.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			fragment.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives the strong-auth result for the eCert continue action. A success moves the flow on to
	 * the verify screen.
	 */
	static class PartnerGiftCardsReviewErrorResponseHandler extends StrongAuthDefaultResponseHandler {
		final PartnerGiftCardsRedemptionReviewEditFragment fragment;

		PartnerGiftCardsReviewErrorResponseHandler(PartnerGiftCardsRedemptionReviewEditFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(Object object) {
			// The progress dialog is hidden first on both success and error.
			Utils.hideSpinner();

			// The fragment's context must be a CardDrawerActivity, or this cast throws.
			final CardDrawerActivity activity = (CardDrawerActivity) fragment.context;

			final PartnerGiftCardsMasterFragment masterFragment = fragment.masterFragment;
			if (masterFragment != null) {
				// runOnUiThread runs immediately when already on the UI thread and is queued
				// otherwise. The master fragment may therefore become visible before or after
				// goToVerify runs.
				activity.runOnUiThread(new ShowFragmentAction(this,
						activity, masterFragment));
			}
			// The same detail data is passed back, so the verify screen gets the amounts chosen on
			// this screen.
			fragment.goToVerify(fragment.detailData);
		}

		@Override
		public void onError(Object errorObject) {
			Utils.hideSpinner();

			// Further error handling is left to the default strong-auth handler.
			super.onError(errorObject);
		}
	}

	/**
	 * Runs on the UI thread and makes the given fragment visible through the drawer activity, passing
	 * false as the second argument.
	 */
	static class ShowFragmentAction implements Runnable {
		final PartnerGiftCardsReviewErrorResponseHandler handler;
		final CardDrawerActivity activity;
		final Fragment fragment;

		ShowFragmentAction(PartnerGiftCardsReviewErrorResponseHandler handler, CardDrawerActivity activity, Fragment fragment) {
			this.handler = handler;
			this.activity = activity;
			this.fragment = fragment;
		}

		@Override
		public void run() {
			activity.makeFragmentVisible(fragment, false);
		}

	}
}
