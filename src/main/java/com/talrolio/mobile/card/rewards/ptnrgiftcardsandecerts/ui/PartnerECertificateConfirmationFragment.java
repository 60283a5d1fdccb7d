/*
 * Shows the last step of an e-certificate redemption. onCreateView inflates the layout, finds the
 * master fragment by tag, binds views, fills them from the PartnerEcertificateRedeemData passed
 * under "redeemedECertData", and then puts a three-step progress header in place. It also requests
 * fresh account details; the CardEventListener callbacks either store the result in
 * CardShareDataStore or hand the error to the error handler, and both hide the spinner. Taps open
 * the save-to-photos page through the master fragment, build an email chooser with the certificate
 * details, or show the instructions or terms modal.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.HeaderProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.HeaderThreeStepProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerEcertificateRedeemData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsConstants.ModalType;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsUtils;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.wda.WDATracker;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * PartnerECertificateConfirmationFragment show the E-Certificate
 * confirmation screen
 */

public class PartnerECertificateConfirmationFragment extends BaseChildFragment
	implements View.OnClickListener, CardEventListener {

	private View rootView;
	private Context context;	
	private TalkBackTextView cashBackValueText;
	private TalkBackTextView eCertValueText;
	private TalkBackTextView pinValueText;
	private TalkBackTextView partnerNameText;
	private TalkBackTextView partnerNameDetailsText;
	private TalkBackTextView orderValueText;
	private TalkBackTextView expirationValueText;
	private TalkBackTextView amountText;
	private TalkBackTextView expirationText;
	private TalkBackTextView pinLabelText;
	
	private TalkBackTextView termsText;
	private TalkBackTextView instructionsText;
	private ImageView partnerLabelIcon;
	private Button saveToPhotosButton;
	private Button emailECertButton;
	private RelativeLayout footerLayout;
	private Bundle arguments;
	/**
	 * Found by tag in onCreateView; openSaveToPhotos uses it to push the next page.
	 */
	private PartnerGiftCardsMasterFragment masterFragment;
	/**
	 * Set in populateDetails; the email, save and modal actions all read it, so they depend on
	 * arguments having been present.
	 */
	private PartnerEcertificateRedeemData redeemData;
	private PartnerEcertSaveToPhotoFragment saveToPhotoFragment;
	private HeaderProgressIndicator  progressIndicator;
	private LinearLayout headerLayout;
	private ModalType modalType;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Records the page view as soon as the fragment attaches, before any view exists.
		TrackingHelper.trackPageView("redeemECert4-pg", (Map) null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.partner_gift_cards_ecrt_confirm, null);
		context = getActivity();
		// The host activity is cast to FragmentActivity to reach the support fragment manager
		// holding the master fragment.
		masterFragment = (PartnerGiftCardsMasterFragment) ((FragmentActivity) context).getSupportFragmentManager()
				.findFragmentByTag("PartnerGiftCardsMasterFragment");
		
		arguments = getArguments();
		// bindViews must run first, because populateDetails and setupHeader use the views and the
		// progress indicator it creates.
		bindViews();
		populateDetails(arguments);
		setupHeader();
		return rootView;
	}

	/**
	 * Initialize the view and method bindViews sets click listener for view
	 * controls and initializes corresponding views
	 */
	private void bindViews() {
		
		cashBackValueText = ((TalkBackTextView)rootView.findViewById(R.id.cash_back_val_text));
		eCertValueText = ((TalkBackTextView)rootView.findViewById(R.id.eCert_label_value_tv));
		pinValueText = ((TalkBackTextView)rootView.findViewById(R.id.pin_label_value_tv));
		pinLabelText = ((TalkBackTextView)rootView.findViewById(R.id.pin_label_tv));
		expirationText = ((TalkBackTextView)rootView.findViewById(R.id.expiration_tv));
		partnerNameText = ((TalkBackTextView)rootView.findViewById(R.id.partner_name_tv));
		partnerNameDetailsText = ((TalkBackTextView)rootView.findViewById(R.id.partner_name_details_tv));
		orderValueText = ((TalkBackTextView)rootView.findViewById(R.id.order_val_text));
		expirationValueText = ((TalkBackTextView)rootView.findViewById(R.id.expiration_val_text));
		partnerLabelIcon = ((ImageView)rootView.findViewById(R.id.partner_label_iv));
		amountText = ((TalkBackTextView)rootView.findViewById(R.id.amount_tv));
		expirationValueText = ((TalkBackTextView)rootView.findViewById(R.id.expiration_val_text));
		headerLayout = (LinearLayout) rootView.findViewById(R.id.partner_header_layout);
		footerLayout = (RelativeLayout) rootView.findViewById(R.id.footerLL);
		termsText =  (TalkBackTextView)rootView.findViewById(R.id.partner_terms_tv);
		instructionsText =  (TalkBackTextView)rootView.findViewById(R.id.redemption_instructions_tv);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.partner_header_layout);
		saveToPhotosButton = (Button)rootView.findViewById(R.id.save_to_photos_btn);
		emailECertButton = (Button)rootView.findViewById(R.id.email_ecertificate_btn);
		saveToPhotosButton.setOnClickListener(this);
		emailECertButton.setOnClickListener(this);
		instructionsText.setOnClickListener(this);
		termsText.setOnClickListener(this);
		// Only created here; setupHeader attaches it to the header layout.
		progressIndicator = new HeaderThreeStepProgressIndicator(context);
		
	}

	/**
	 * Populate view with E-certificate details
	 */
	private void populateDetails(Bundle arguments) {
		// All view filling depends on arguments, but the account details fetch below runs either
		// way.
		if(arguments !=null){
			redeemData = (PartnerEcertificateRedeemData) arguments.getSerializable("redeemedECertData");
		// The balance is truncated before formatting, so "125.75" becomes 125 and is shown as
		// "$125.00".
		cashBackValueText.setText(NumberFormat.getCurrencyInstance(Locale.US)
				.format((int)Double.parseDouble(redeemData.getCurrentBalance().toString())));
		// The amount shows whole dollars only, e.g. "50.0" becomes "$50".
		amountText.setText("$"+ (int)Double.parseDouble(redeemData.getDisbAmt().toString()) );
		eCertValueText.setText(redeemData.geteCertNumber());
		pinValueText.setText(redeemData.geteCertPin());
		partnerNameText.setText(Html.fromHtml(redeemData.getModeDesc()));
		// Builds a line such as "$50 <reward type> for $5000", using the disbursed amount first
		// and the redeemed amount last.
		partnerNameDetailsText.setText("$"+ (int)Double.parseDouble(redeemData.getDisbAmt().toString())+ " "
				+ (redeemData.getRewardType()) + " for $" + (int)Double.parseDouble(redeemData.getRedeemedAmt().toString()) );
		
		orderValueText.setText(redeemData.getOrderId());
		//set content descriptor to be used by TalkBack
		partnerLabelIcon.setContentDescription(Html.fromHtml(redeemData.getModeDesc().toString()));
		PartnerGiftCardsUtils.setPartnerImage(context,partnerLabelIcon,redeemData.getModeCode());
		expirationValueText.setText(redeemData.geteCertExpDate());
		// The expiration value and its label are hidden together when the date is null or empty.
		expirationValueText.setVisibility(isExpirationMissing() ? View.GONE : View.VISIBLE);
		expirationText.setVisibility(isExpirationMissing() ? View.GONE : View.VISIBLE);
		pinValueText.setText(redeemData.geteCertPin());
		// The PIN value and its label are hidden together in the same way.
		pinValueText.setVisibility(isPinMissing() ? View.GONE : View.VISIBLE);
		pinLabelText.setVisibility(isPinMissing() ? View.GONE : View.VISIBLE);
		WDATracker.trackEcerts(redeemData.getModeDesc());
		Utils.setupFooter(footerLayout, context);
		
		
		}
		// Results come back through onSuccess or OnError on this fragment.
		Utils.fetchAccountDetails(context, this, "Sample Card",
				"Updating Account Details...");
	
	}
	
	
	private void setupHeader()
	{
		// Clearing first leaves the indicator as the header's only child, even if this runs again.
		headerLayout.removeAllViews();
		headerLayout.addView(progressIndicator);
		progressIndicator.initialize(2);
		progressIndicator.setTitle(R.string.dd_review_edit_header_txt,
				R.string.dd_verify_header_txt,
				R.string.dd_confirmation_header_txt);
		progressIndicator.setPosition(2);
		View v =progressIndicator.getRootView().findViewById(R.id.general_list_item_separator_line_start);
		// On phones the leading separator line is hidden but still takes its space.
		if (!com.talrolio.mobile.common.Utils.isTablet(context))
		{
			v.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the Ecert save to photos page.
	 */
	private void openSaveToPhotos() {

		final Bundle bundle = new Bundle();
		// Uses the same key that PartnerEcertSaveToPhotoFragment reads from its arguments.
		bundle.putSerializable("redeemedECertData", redeemData);
		saveToPhotoFragment = new PartnerEcertSaveToPhotoFragment();
		saveToPhotoFragment.setArguments(bundle);
		masterFragment.showFragment(saveToPhotoFragment);
	}

	/**
	 * Opens the email application with the e-certificate details.
	 * The values include all details of the e-certificates including PIN number.
	 */
	private void emailECertificate() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		// The recipient list is empty, so the user chooses recipients in the mail app.
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
		// The subject format receives the redeemed amount truncated to a whole number.
		emailIntent
				.putExtra(
						Intent.EXTRA_SUBJECT,
						String.format(
								getResources()
										.getString(
												R.string.redemption_history_email_ecertificate_for_you),
								(int)Double.parseDouble(redeemData.getRedeemedAmt()
										.toString())));

		
		// The arguments fill the resource's placeholders in order: partner name, expiration or
		// empty text, PIN, redeemed amount, order id and redeem date. The string resource must
		// keep that order.
		String mailBody = String.format(
				getResources().getString(
						R.string.redemption_history_email_ecertificate_email_text),
				Html.fromHtml(redeemData.getModeDesc()), 
				isExpirationMissing() ? "" : redeemData.geteCertExpDate(),
				redeemData.geteCertPin(), redeemData.getRedeemedAmt(),
				redeemData.getOrderId(), redeemData.getRedeemDate()); 
		// The redemption instructions are converted from HTML and appended after the formatted
		// body.
		mailBody += Html.fromHtml(redeemData.getRedeemInstruct());
		emailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);

		startActivity(Intent.createChooser(emailIntent, ""));
	}

	/**
	 * onClick function of the save to photos, email, instructions and terms views
	 */
	@Override
	public void onClick(View view) {
		// Views are matched by id against the bound buttons and texts.
		if (view.getId() == saveToPhotosButton.getId()) {
			// The save tap is tracked as a link event: the prop1 and pev1 keys come from
			// resources, "pe" is "lnk_o", and no page name is given.
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put(getActivity().getString(R.string.prop1),
					"HANDSET_REDEEM_PGC_ECERT_SAVE_TO_PHOTOS_BTN");
			map.put("pe", "lnk_o");
			map.put(getActivity().getString(R.string.pev1),
					"HANDSET_REDEEM_PGC_ECERT_SAVE_TO_PHOTOS_BTN");
			TrackingHelper.trackPageView(null, map);
			openSaveToPhotos();
		} else if (view.getId() == emailECertButton.getId()) {
			emailECertificate();
		} else if (view.getId() == instructionsText.getId()) {
			modalType = ModalType.REDEMPTION_INSTRUCTION;
			PartnerGiftCardsUtils.showModal(context, modalType, redeemData.getRedeemInstruct(),redeemData.getModeDesc());
		} else if (view.getId() == termsText.getId()) {
			modalType = ModalType.PARTNER_TERMS;
			PartnerGiftCardsUtils.showModal(context, modalType, redeemData.getPartnerTerms(),redeemData.getModeDesc());
		}

	}

	/**
	 * Null and empty are both treated as missing.
	 */
	private boolean isPinMissing() {
		return redeemData.geteCertPin() == null || redeemData.geteCertPin().isEmpty();
	}

	private boolean isExpirationMissing() {
		return redeemData.geteCertExpDate() == null || redeemData.geteCertExpDate().isEmpty();
	}

	/**
	 * Set by onSuccess with the fetched details.
	 */
	AccountDetails accountDetails = null;

	@Override
	public void OnError(Object errorMessage) {
		// The host activity must implement CardErrorHandlerUi, and the error object must be a
		// CardErrorBean.
		new CardErrorResponseHandler((CardErrorHandlerUi)context).handleCardError((CardErrorBean) errorMessage);
			Utils.hideSpinner();
	}

	@Override
	public void onSuccess(Object response) {
			// The response is stored under the account_details key for other screens, then kept
			// here as AccountDetails.
			CardShareDataStore.getInstance(context).putValue(context.getString(R.string.account_details),response);
			accountDetails = (AccountDetails)response;
			Utils.hideSpinner();
	}
}
