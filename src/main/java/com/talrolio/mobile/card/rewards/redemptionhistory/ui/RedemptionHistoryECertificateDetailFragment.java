/*
 * Shows one redeemed e-certificate. The order record passed in the fragment arguments fills the
 * code, PIN, partner, amount and order views, while a service request fetches the extra details
 * (redeem instructions and partner terms) that arrive in onSuccess. onAttach stores the context
 * that onCreateView uses to find the master fragment, and onStart sends the request and then binds
 * the views. The buttons lead to an email share, a pushed save-to-photos page, or a full-screen
 * modal with the instructions or terms, and the email and the modal read the fetched details.
 * Errors either show inline or go to the card error handler, whose strong-auth success repeats the
 * request.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.rewards.redemptionhistory.beans.RedemptionHistoryAllOrderData;
import com.talrolio.mobile.card.rewards.redemptionhistory.beans.RedemptionHistoryECertificateOrderHistoryData;
import com.talrolio.mobile.card.rewards.redemptionhistory.service.RedemptionHistoryServiceClass;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * {@link RedemptionHistoryECertificateDetailFragment} displays the e-certificate details
 * of a redemption.
 */

public class RedemptionHistoryECertificateDetailFragment extends
		BaseChildFragment implements OnClickListener, CardEventListener {
	private View rootView;
	private RelativeLayout footerLayout;
	private TalkBackTextView ecertificateCodeView;
	private TalkBackTextView pinView;
	private TalkBackTextView partnerNameView;
	private TalkBackTextView partnerRedemptionDetailsView;
	private TalkBackTextView partnerOrderNumberView;
	private TalkBackTextView partnerOrderDateView;
	private TalkBackTextView redemptionValueView;
	private Button saveToPhotosButton;
	private Button emailECertificateButton;
	private TalkBackTextView howDoILabel;
	private TalkBackTextView termsConditionsLabel;

	/**
	 * Set only in onSuccess; emailECertificate and populateInstructions read it, so both rely on
	 * the details request having succeeded first.
	 */
	private RedemptionHistoryECertificateOrderHistoryData eCertificateOrderHistory;

	private RedemptionHistoryAllOrderData allOrderData;
	private ScrollView scrollView;
	/**
	 * Both amounts hold the trimmed strings built in initViews and are passed on to the
	 * save-to-photos page.
	 */
	private String whatYouGetAmount;
	private String redeemingAmount;
	private ImageLoader imageLoader;
	private Context context;
	private ImageView ecertificateIcon;
	private StringBuffer imageUrlBuffer;
	private RedemptionHistoryECertificateSaveToPhotosFragment saveToPhotosFragment;
	/**
	 * Found by tag in onCreateView and used for navigation from clicks and error callbacks.
	 */
	RedemptionHistoryMasterFragment masterFragment;
	private TalkBackTextView errorMessageView;
	/**
	 * Chosen together with the page layout, so phone and tablet each get their own instructions
	 * modal.
	 */
	private int instructionsLayoutId;
	/**
	 * Held as a field so the dismiss runnable built in showInstructionsModal can reach the modal
	 * created after it.
	 */
	EnhancedCustomContentModal instructionsModal = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews looks up the same ids whichever layout is inflated, so both layouts must
		// define them.
		if (com.talrolio.mobile.common.Utils.isPhone(getActivity())) {
			rootView = inflater.inflate(
					R.layout.redemptionhistory_ecertificatedetails, null);
			instructionsLayoutId = R.layout.redemption_instructions;
		} else {
			rootView = inflater.inflate(
					R.layout.redemptionhistory_ecertificatedetails_tb, null);
			instructionsLayoutId = R.layout.redemption_instructions_tb;
		}

		// The key matches the one openSaveToPhotos writes for the next page; this record is the
		// source of every label set in initViews.
		allOrderData = (RedemptionHistoryAllOrderData) this.getArguments()
				.getSerializable("RedemptionHistoryObject");

		// context comes from onAttach, which Android calls before onCreateView, so the host
		// activity is available for this lookup.
		masterFragment = (RedemptionHistoryMasterFragment) ((FragmentActivity) context)
				.getSupportFragmentManager().findFragmentByTag(
						"RedemptionHistoryMasterFragment");

		TrackingHelper.trackPageView("redeemECertDetails-pg",
				null);

		return rootView;
	}

	/**
	 * Method to initiate the views
	 */
	private void initViews() {
		footerLayout = (RelativeLayout) rootView.findViewById(R.id.footerLL);
		ecertificateCodeView = (TalkBackTextView) rootView
				.findViewById(R.id.ecertificateCodeValue);
		pinView = (TalkBackTextView) rootView.findViewById(R.id.pinValue);
		partnerNameView = (TalkBackTextView) rootView
				.findViewById(R.id.partner_name);
		partnerRedemptionDetailsView = (TalkBackTextView) rootView
				.findViewById(R.id.partner_redemption_details);
		partnerOrderNumberView = (TalkBackTextView) rootView
				.findViewById(R.id.partner_order_number);
		partnerOrderDateView = (TalkBackTextView) rootView
				.findViewById(R.id.partner_order_date);
		redemptionValueView = (TalkBackTextView) rootView
				.findViewById(R.id.redemptionValue);
		scrollView = (ScrollView) rootView
				.findViewById(R.id.parentlinearLayout);
		ecertificateIcon = (ImageView) rootView
				.findViewById(R.id.ecertificate_icon);
		errorMessageView = (TalkBackTextView) rootView
				.findViewById(R.id.errorMessage);

		// Checking if there are decimals present; trailing zeros are stripped
		String amount = this.allOrderData.getWhatYouGetAmt();
		// The dot check matters: without it "100" would lose its zeros and become "1". With a dot,
		// "25.00" becomes "25" (the optional dot is removed too) and "25.50" becomes "25.5".
		whatYouGetAmount = this.allOrderData.getWhatYouGetAmt().indexOf(".") >= 0 ?
				this.allOrderData.getWhatYouGetAmt().replaceAll("\\.?0+$", "") : amount;
		amount = this.allOrderData.getRedemptionAmt();
		redeemingAmount = this.allOrderData.getRedemptionAmt().indexOf(".") >= 0 ? 
				this.allOrderData.getRedemptionAmt().replaceAll("\\.?0+$", "") : amount;

		ecertificateCodeView.setTalkBackText(allOrderData.geteCertNumber());

		redemptionValueView.setTalkBackText(String.format("$%1$s",
				whatYouGetAmount));
		pinView.setText(allOrderData.geteCertPin());
		// The item description is HTML, so it is rendered through Html.fromHtml here, in the modal
		// and in the email body.
		partnerNameView.setText(Html.fromHtml(allOrderData.getItemDesc()));

        partnerNameView.setContentDescription(Html
                .fromHtml(allOrderData.getItemDesc()));

		// With whatYouGetAmount "25" and redeemingAmount "2500", the text starts "$25 " and ends "
		// $2500", with the resource text between them.
		partnerRedemptionDetailsView
				.setTalkBackText("$"
						+ whatYouGetAmount
						+ " "
						+ getResources()
								.getString(
										R.string.redemption_history_details_ecertificate_for)
						+ " $" + redeemingAmount);
		partnerOrderNumberView
				.setTalkBackText(getResources().getString(
						R.string.redemption_history_details_order)
						+ " "
						+ allOrderData.getOrderId());
		partnerOrderDateView
				.setTalkBackText(getResources().getString(
						R.string.redemption_history_details_ordered)
						+ " " + allOrderData.getOrderDate());

		loadPartnerImage();

		emailECertificateButton = (Button) rootView
				.findViewById(R.id.redemptionHistory_emailecertificate);
		saveToPhotosButton = (Button) rootView
				.findViewById(R.id.redemptionHistory_saveToPhotos);

		saveToPhotosButton.setOnClickListener(this);
		emailECertificateButton.setOnClickListener(this);

		howDoILabel = (TalkBackTextView) rootView
				.findViewById(R.id.redemptionHistory_How_Do_I_label);
		howDoILabel.setOnClickListener(this);
		termsConditionsLabel = (TalkBackTextView) rootView
				.findViewById(R.id.redemptionHistory_partner_terms_conditions_label);
		termsConditionsLabel.setOnClickListener(this);

		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, getActivity());
		// The icon's spoken label reuses the partner name already rendered from HTML.
		ecertificateIcon.setContentDescription(partnerNameView.getText().toString());
	}

	/*
	 * Loads Redemption Certificate Details
	 */
	final void loadECertificateDetails() {
		// All four request keys come from the order record, and this fragment is the listener, so
		// the result returns to onSuccess or OnError.
		String modeCode = allOrderData.getModeCode();
		String orderId = allOrderData.getOrderId();
		String eCertNumber = allOrderData.geteCertNumber();
		String orderDate = allOrderData.getOrderDate();
		RedemptionHistoryServiceClass redemptionHistoryServiceClass = new RedemptionHistoryServiceClass(getActivity());
		redemptionHistoryServiceClass.loadECertificateOrderHistory(modeCode,orderId,eCertNumber,orderDate, this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * onStart runs on every return to the page, so each restart sends the request again and
	 * rebinds all views.
	 */
	@Override
	public void onStart() {
		super.onStart();
		loadECertificateDetails();
		initViews();
	}

	/*
	 * Shows the two known error codes inline; any other error is passed to
	 * the card error handler.
	 * 
	 * @param data Object containing the error information.
	 */
	@Override
	public void OnError(final Object data) {
		// Error data of any other type is ignored.
		if (data instanceof ErrorBean) {
			final String errCodeStr = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean)data);
			String errorMsg = ErrorUtilityImpl.getInstance().getErrorMessage(context, errCodeStr);
			// Only these two codes stay on the page, shown in errorMessageView with the message
			// looked up for the code.
			if (errCodeStr.equals("4031633") || errCodeStr.equals("4001606")) {
				errorMessageView.setVisibility(View.VISIBLE);
				errorMessageView.setText(errorMsg);
			} else {
				// Every other code goes to the card error handler; retry and cancel both lead
				// home, and the strong-auth handler below covers re-authentication.
				CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(
						new ECertificateDetailsErrorResponseHandler(),
						new CardErrorCallbackListener() {
							@Override
							public void onRetry() {
								masterFragment.navigateToHome();
							}

							@Override
							public void onCancel() {
								masterFragment.navigateToHome();
							}
						});
				cardErrorHandlerImpl.handleError(context, (ErrorBean) data);
			}
		}
	}

	/*
	 * Call this method for success callback.
	 * 
	 * @param data Object containing the response
	 */
	@Override
	public void onSuccess(Object data) {
		// Only a details object reveals the scroll view; other payloads are ignored and leave the
		// stored details unchanged.
		if (data instanceof RedemptionHistoryECertificateOrderHistoryData) {
			eCertificateOrderHistory = (RedemptionHistoryECertificateOrderHistoryData) data;
			if (eCertificateOrderHistory != null) {
				scrollView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * After strong authentication succeeds, the progress indicator is hidden and the details
	 * request is sent again; on failure the indicator is hidden before the default handling runs.
	 */
	private class ECertificateDetailsErrorResponseHandler extends StrongAuthDefaultResponseHandler{
		@Override
		public void onStrongAuthSuccess(Object data) {
			com.talrolio.mobile.card.common.utils.Utils.hideProgress();
			loadECertificateDetails();
		}

		@Override
		public void onStrongAuthFailure(Object data) {
			com.talrolio.mobile.card.common.utils.Utils.hideProgress();
			super.onStrongAuthFailure(data);
		}
	}


	@Override
	/*
	 * Overriding to set the context.
	 * 
	 * @param context Context to get the main activity.
	 */
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for the master-fragment lookup, the error messages, the image loader and the modal.
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		// Both labels open the same modal, and the view id passed on lets populateInstructions
		// choose the header and content.
		if (view.getId() == R.id.redemptionHistory_saveToPhotos) {
			openSaveToPhotos();
		} else if (view.getId() == R.id.redemptionHistory_emailecertificate) {
			emailECertificate();
		} else if (view.getId() == R.id.redemptionHistory_How_Do_I_label) {
			showInstructionsModal(view.getId());
		} else if (view.getId() == R.id.redemptionHistory_partner_terms_conditions_label) {
			showInstructionsModal(view.getId());
		}

	}

	/**
	 * Builds an HTML share intent with no preset recipients. The subject formats redeemingAmount
	 * into its resource text, and the body formats item description, certificate number, PIN,
	 * redeeming amount, order id and order date, in that order, then appends the fetched redeem
	 * instructions.
	 */
	void emailECertificate() {
		Intent testintent = new Intent(android.content.Intent.ACTION_SEND);
		testintent.setType("text/html");
		testintent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{});
		testintent.putExtra(
				android.content.Intent.EXTRA_SUBJECT,
				String.format(
						getResources().getString(
								R.string.redemption_history_email_ecertificate_for_you),
						redeemingAmount));
		testintent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				String.format(
						getResources().getString(
								R.string.redemption_history_email_ecertificate_email_text),
						Html.fromHtml(allOrderData.getItemDesc()), allOrderData
                                .geteCertNumber(), allOrderData.geteCertPin(),
						redeemingAmount, allOrderData.getOrderId(),
						allOrderData.getOrderDate())
						+ Html.fromHtml(eCertificateOrderHistory
								.getRedeemInstruct()));

		// The chooser lets the user pick the sending app; its title is empty.
		startActivity(Intent.createChooser(testintent, ""));
	}

	/**
	 * The logo URL is the current base URL, a fixed partner path, the mode code and ".png"; the
	 * loader is built with the not-available logo drawable.
	 */
	private void loadPartnerImage() {
		imageLoader = new ImageLoader(context,
				R.drawable.mop_logo_not_available);
		String baseUrl = CardUrlManager.getCurrentUrl();
        imageUrlBuffer = new StringBuffer();
		imageUrlBuffer.append(baseUrl);
		imageUrlBuffer.append("/mobile/rewards/advanced/images/partners/available/");
		imageUrlBuffer.append(allOrderData.getModeCode());
		imageUrlBuffer.append(".png");
		imageLoader.displayImage(imageUrlBuffer.toString(),ecertificateIcon);
	}

	/**
	 * Open Save To Photos Page.
	 */
	private void openSaveToPhotos() {
		// These keys must match those read in
		// RedemptionHistoryECertificateSaveToPhotosFragment.onCreateView; the amounts passed are
		// already trimmed.
		Bundle bundle = new Bundle();
		bundle.putSerializable(
				"RedemptionHistoryObject",
				allOrderData);
		bundle.putString("whatYouGetAmount", whatYouGetAmount);
		bundle.putString("redeemingAmount", redeemingAmount);
		saveToPhotosFragment = new RedemptionHistoryECertificateSaveToPhotosFragment();
		saveToPhotosFragment.setArguments(bundle);
		masterFragment.pushFragment(saveToPhotosFragment);

	}

	private void showInstructionsModal(int id) {
		// One runnable serves both modal callbacks, so either one simply dismisses the modal.
		Runnable dismissInstruction = new Runnable() {
			@Override
			public void run() {
				instructionsModal.dismiss();
			}
		};
		instructionsModal = new EnhancedCustomContentModal(
				context, instructionsLayoutId,
				R.string.make_payment_cancel, dismissInstruction,
				dismissInstruction);
		// Registers the modal with the shared modal manager and marks an alert as showing.
		DiscoverModalManager.setActiveModal(instructionsModal);
		DiscoverModalManager.setAlertShowing(true);
		// The title feature is dropped before show, since window features can't be requested once
		// the content is set.
		instructionsModal.requestWindowFeature(Window.FEATURE_NO_TITLE);
		instructionsModal.show();
		// The window is stretched to full screen after show, and then its content view is filled.
		instructionsModal.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		populateInstructions(instructionsModal.getContentView(), id);

	}

	/**
	 * Fills the modal's header, merchant name and content by the clicked id: terms use the partner
	 * terms, the how-do-I label uses the redeem instructions, and any other id leaves the layout
	 * as inflated.
	 */
	public void populateInstructions(View v, int id) {

		TalkBackTextView header = (TalkBackTextView) v
				.findViewById(R.id.redemptionInstructionsHeader);

		TalkBackTextView merchantName = (TalkBackTextView) v
				.findViewById(R.id.merchantName);

		TalkBackTextView contents = (TalkBackTextView) v
				.findViewById(R.id.redemptionInstructionsValue);

		if (id == R.id.redemptionHistory_partner_terms_conditions_label) {
			header.setTalkBackText(getResources()
					.getString(
							R.string.redemption_history_details_partner_terms_and_conditions));

			merchantName.setText(Html.fromHtml(allOrderData.getItemDesc()));

			contents.setText(Html.fromHtml(eCertificateOrderHistory
					.getPartnerTerms()));
			// The content description repeats the rendered terms so that TalkBack reads the same
			// text.
			contents.setContentDescription(Html.fromHtml(eCertificateOrderHistory
					.getPartnerTerms()));
		}

		else if (id == R.id.redemptionHistory_How_Do_I_label) {
			header.setTalkBackText(getResources().getString(R.string.redemption_history_details_how_do_use_this_code));
			merchantName.setText(Html.fromHtml(allOrderData.getItemDesc()));
			contents.setText(Html.fromHtml(eCertificateOrderHistory
					.getRedeemInstruct()));
			contents.setContentDescription(Html.fromHtml(eCertificateOrderHistory
					.getRedeemInstruct()));
		}

	}

}
