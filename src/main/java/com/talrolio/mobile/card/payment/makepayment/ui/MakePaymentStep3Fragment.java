/*
 * Drives the verify step of a card payment. It reads the chosen amount, date, bank and payment
 * type from its arguments, shows them, and on confirm sends a confirm request through
 * MakePaymentServiceClass with itself as the listener. On success it refreshes the stored account
 * details and then opens MakePaymentStep4Fragment. Errors are routed by code to an in-place error
 * state, another fragment, a modal, or the shared card error handler; a strong-auth success from
 * that handler calls confirmPayment again. Every navigation goes through the master fragment
 * looked up by fragmentTag, so that lookup must succeed before any showFragment call.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;
import com.talrolio.mobile.card.payment.makepayment.bean.ConfirmPaymentRequestData;
import com.talrolio.mobile.card.payment.makepayment.bean.ConfirmPaymentResponseData;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentConfirmationErrorDetails;
import com.talrolio.mobile.card.payment.makepayment.bean.VerifyPaymentResponseData;
import com.talrolio.mobile.card.payment.makepayment.components.MakePaymentHeaderProgress;
import com.talrolio.mobile.card.payment.makepayment.components.PaymentAuthorizationModal;
import com.talrolio.mobile.card.payment.makepayment.components.PaymentCancellationConfirmationFragment;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * This class is the controller class for make a Payment flow
 * which has the verification page and the confirmation modal 
 * and all the error states
 * The request is prepared for the service
 */
public class MakePaymentStep3Fragment extends BaseChildFragment implements View.OnClickListener, CardEventListener {

	/*********************************** Declarations *********************************/

	private View mainView;
	/**
	 * Set from getActivity() in onCreateView before initializeUi and setupTitleHeader run, because
	 * setupTitleHeader and the error paths call context.getString.
	 */
	Context context;

	private TextView paymentAmountText, postingDateText, cancelLabel, accountNumberText, bankRoutingText, bankNameText, descriptionText;

	private Button confirmButton;

	private MakePaymentHeaderProgress headerProgress;

	private LinearLayout headerLayout;

	/**
	 * Sent as the payment date by confirmPayment; showErrorState can overwrite it with the next
	 * available date, so a later confirm uses that date instead.
	 */
	private String selectedDate;

	private String selectedPayment;

	private String selectedBankAccount;

	private String selectedBankName;

	private String selectedBankRoutingNumber;
	/**
	 * Index into the bank list of the shared make-payment data; Bundle.getInt gives 0 when the key
	 * is absent.
	 */
	private int selectedBankPosition;

	/**
	 * Kept as a field so the close Runnable built in OnError can dismiss the modal it was created
	 * alongside.
	 */
	EnhancedContentModal errorModal;
	private RelativeLayout withoutHaModeLayout;
	private RelativeLayout haModeLayout;
	private LinearLayout generalErrorLayout;
        
        private LinearLayout cbbPaymentView;
        private TextView errorTitleText;
        private TextView cardTypeMessage;
        private Button haConfirmButton, haManagePaymentsButton;
        private TextView haCancelLabel;
        private String infoMessage;
       
        /**
         * These defaults only hold when there are no arguments at all; if a bundle exists but
         * lacks a key, Bundle.getString replaces the default with null.
         */
        private String cbbPostingAmount = "0";
        private String cbbPostingDate = "";
        private String cbbBankPartAmount = "";
        private ImageView verifyErrorIcon;
        
        private VerifyPaymentResponseData verifyPaymentResponse;
        private ImageView authorizationInfoIcon;
        private PaymentAuthorizationModal authorizationModal;
        /**
         * Decides which amount rows updatePaymentAmounts shows, the tracking label, and the
         * message key chosen in applyErrorToModal.
         */
        private MakePaymentConstants.PaymentType selectedPaymentType;
        private TextView importantInfoText;
        private TextView cbbPaymentAmountText;
        private TextView cbbPostingDateText;
        private TextView bankAmountLabel;
        private TextView bankAmountValue;
        private LinearLayout bankPaymentView;
        private View amountSeparator;
        private View cbbPaymentSeparator;

	/**
	 * Default tag used to find the master fragment when no arguments are given; an argument bundle
	 * without the key sets it to null.
	 */
	String fragmentTag = MakePaymentMasterFragment.class.getSimpleName();
	
	/**
	 * Host that swaps in every next screen; re-resolved in onResume.
	 */
	BaseMasterFragment masterFragment;

	/*********************************** Declarations *********************************/


	/*********************************** Fragment life cycle *********************************/

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Tablets and phones inflate different layouts, which is why the separator views are
		// null-checked later.
		if (Utils.isTablet(getActivity())) {
			mainView = inflater.inflate(R.layout.make_payment_verification_hs, null);
		}
		else {
			mainView = inflater.inflate(R.layout.make_payment_verification_page_tb, null);
		}

		// Get the arguments passed to the bundle.
		final Bundle bundle = getArguments();
		// All payment data comes from the arguments; trackPaymentMode runs here so the analytics
		// event carries the type just read.
		if (bundle != null) {
			fragmentTag = bundle.getString(Constants.FRAGMENT_TAG);
			infoMessage = bundle.getString("infomessage");
			verifyPaymentResponse = (VerifyPaymentResponseData)bundle.getSerializable("verifypayment");
			selectedPaymentType = (MakePaymentConstants.PaymentType)bundle.getSerializable("payment_mode_selected");
			cbbPostingAmount = bundle.getString("cbb_redemption_payment_posting_amount");
			cbbPostingDate = bundle.getString("cbb_redemption_payment_posting_date");
			cbbBankPartAmount = bundle.getString("cbb_payment_bank_part_amount");
                        trackPaymentMode(selectedPaymentType);
		}
		// Needs fragmentTag from the step above; every showFragment call in this class depends on
		// this lookup.
		masterFragment = (BaseMasterFragment)getActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);

		com.talrolio.mobile.card.common.utils.Utils.setupView(mainView, getActivity());
		// Must precede setupTitleHeader, which reads context when it sets accessibility text for
		// the warning message.
		context=getActivity();
		initializeUi();
		setListeners();
		setupTitleHeader();
		
		TrackingHelper.trackPageView("make_payment_verify_step3-pg", null);
		return mainView;
	}

	/*********************************** Fragment life cycle *********************************/






	/*********************************** User interface *********************************/


	private void initializeUi() {
		verifyErrorIcon = (ImageView)mainView.findViewById(R.id.verify_error_icon);
		descriptionText = (TextView) mainView.findViewById(R.id.payment_description_lbl);
		headerLayout = (LinearLayout) mainView.findViewById(R.id.payment_header);
		paymentAmountText = (TextView) mainView.findViewById(R.id.payment_amount_lbl);
		accountNumberText = (TextView) mainView.findViewById(R.id.payment_account_no_lbl);
		bankRoutingText = (TextView)mainView.findViewById(R.id.make_payment_BankRoutingTextView);
		bankNameText=(TextView) mainView.findViewById(R.id.make_payment_selectbankaccountname);
		postingDateText = (TextView) mainView.findViewById(R.id.payment_posting_date_lbl);

		confirmButton = (Button) mainView.findViewById(R.id.payment_confirm_btn);
		cancelLabel = (TextView) mainView.findViewById(R.id.payment_cancel_label);
                importantInfoText = (TextView) mainView.findViewById(R.id.make_payment_verify_importantInformationTextView);
                authorizationInfoIcon = (ImageView) mainView.findViewById(R.id.authorization_ques);

		withoutHaModeLayout = (RelativeLayout) mainView.findViewById(R.id.withoutHamode);
		haModeLayout = (RelativeLayout) mainView.findViewById(R.id.Hamode);
		generalErrorLayout = (LinearLayout) mainView.findViewById(R.id.generalErrorMessage);
                
                errorTitleText = (TextView)mainView.findViewById(R.id.generalErrorMessage_textview);
                cardTypeMessage = (TextView)mainView.findViewById(R.id.cardTypeMessage);
                haConfirmButton = (Button)mainView.findViewById(R.id.ha_payment_confirm_btn);
                haManagePaymentsButton = (Button)mainView.findViewById(R.id.ha_manage_payments);
                haCancelLabel = (TextView)mainView.findViewById(R.id.ha_payment_cancel_label);
                cbbPaymentAmountText = (TextView)mainView.findViewById(R.id.cbb_redemption_payment_value);
                cbbPostingDateText = (TextView)mainView.findViewById(R.id.cbb_redemption_payment_posting_date_value);
                cbbPaymentView= (LinearLayout)mainView.findViewById(R.id.cbb_payment_view);
                bankAmountLabel = (TextView)mainView.findViewById(R.id.payment_bank_amount_lbl);
                bankAmountValue = (TextView)mainView.findViewById(R.id.payment_bank_amount_value);
                bankPaymentView = (LinearLayout)mainView.findViewById(R.id.bank_payment_view);
                amountSeparator = mainView.findViewById(R.id.amount_seperator);
                cbbPaymentSeparator = mainView.findViewById(R.id.cbb_payment_seperator);
	}

	/**
	 * The normal and HA layouts each have their own confirm and cancel controls, and both sets
	 * lead to the same handlers.
	 */
	private void setListeners() {
		confirmButton.setOnClickListener(this);
		cancelLabel.setOnClickListener(this);
                authorizationInfoIcon.setOnClickListener(this);
                // Listeners for the HA mode buttons
                haConfirmButton.setOnClickListener(this);
                haManagePaymentsButton.setOnClickListener(this);
                haCancelLabel.setOnClickListener(this);
	}


	@Override
	public void onClick(final View v) {

		// The confirm and cancel controls of both layouts end in the same confirmPayment or
		// cancelPayment, so either layout's buttons work after showErrorState swaps them.
		if (v.getId() == R.id.payment_confirm_btn) {
			confirmPayment();
		}
		else if (v.getId() == R.id.payment_cancel_label) {
			cancelPayment();

		}else if(v.getId() == R.id.ha_payment_confirm_btn){
			confirmPayment();
		}
		else if(v.getId() == R.id.ha_manage_payments){
			manageMyPayments();
		}else if(v.getId() == R.id.ha_payment_cancel_label){
			cancelPayment();
		}else if(v.getId() == R.id.authorization_ques){
                    // The modal copy key depends on isDiscoverIt from the shared make-payment
                    // data. The modal is kept in a field so onConfigurationChanged can resize its
                    // window.
                    if(MakePaymentUtil.getMakePayment(getActivity()).isDiscoverIt())
                    {
                        authorizationModal = new PaymentAuthorizationModal(getActivity(),InfoMessageUtils.getInstance().getMessage("it_card_payment_authorization_modal_copy"));
                    }
                    else
                    {
                        authorizationModal = new PaymentAuthorizationModal(getActivity(),InfoMessageUtils.getInstance().getMessage("non_it_card_payment_authorization_modal_copy"));
                    }
                    authorizationModal.show();
                    // Analytics context for the authorization info tap, sent as a page view of the
                    // overlay.
                    final HashMap<String, Object> contextData = new HashMap<String, Object>();
                    contextData.put("my.prop1", "PAYMENT_AUTHORIZE_INFORMATION_BTN");
                    contextData.put("pe", "lnk_o");
                    contextData.put("pev1", "PAYMENT_AUTHORIZE_INFORMATION_BTN");
                    contextData.put("my.eVar35", "PAYMENT_AUTHORIZE_INFORMATION_BTN");
                    TrackingHelper.trackPageView("Payment_Authorization_Details_Overlay-pg", contextData);
		}
	}

	/**
	 * Builds the four-step progress header, then copies the bank, date and amount arguments into
	 * fields and text views, and finally lays out the amount rows.
	 */
	private void setupTitleHeader() {

		headerProgress = new MakePaymentHeaderProgress(getActivity());
		headerLayout.addView(headerProgress);
		headerProgress.setTitle("Amount", "Source/Date", "Verify","Confirmation");

		// Marks the third title, "Verify", when positions count from zero.
		headerProgress.setPosition(2);

		com.talrolio.mobile.card.common.utils.Utils.setupView(mainView, getActivity());

		final Bundle bundle = getArguments();
		if (bundle != null) {
			selectedDate = bundle.getString("selecteddate");
			selectedPayment = bundle.getString("selectedpayment");
			selectedBankAccount = bundle.getString("selectedbankaccount");
			selectedBankPosition = bundle.getInt("selectedbankposition");
			selectedBankRoutingNumber = bundle.getString("selectedbankclearroutingnumber");
			selectedBankName = bundle.getString("selectedbankname");
			paymentAmountText.setText(MakePaymentUtil.formatCurrency(selectedPayment));

			// The routing row is filled only when a routing number was passed. Its accessibility
			// text appends the number with spaces inserted, so it is read digit by digit.
			if(selectedBankRoutingNumber!=null){
				bankRoutingText.setText(String.format(getActivity().getResources().getString(R.string.bank_routing_number), selectedBankRoutingNumber));
				bankRoutingText.setVisibility(View.VISIBLE);
                                bankRoutingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
  bankRoutingText.setContentDescription(getActivity().getResources().getString(
									R.string.routing_number_ada) + Utils.insertSpaces(selectedBankRoutingNumber));
			}
			bankNameText.setText(selectedBankName);
			bankNameText.setTextColor(getActivity().getResources().getColor(R.color.payment_amount_txt_color));
			
			bankNameText.setVisibility(View.VISIBLE);
                        
                        // A payment made fully from CBB hides the important-information text and
                        // its authorization icon.
                        if(selectedPaymentType == MakePaymentConstants.PaymentType.FULL_CBB_PAYMENT)
                        {
                            importantInfoText.setVisibility(View.GONE);
                            authorizationInfoIcon.setVisibility(View.GONE);
                        }
                        
		postingDateText.setText(selectedDate);
		final String accountEndingText = String.format(
				getActivity().getResources().getString(R.string.payment_account_ending_in), selectedBankAccount);
		accountNumberText.setText(accountEndingText);


		// Accessibility text is set only for a non-null account, while the visible text is
		// formatted either way.
		if(selectedBankAccount!=null){
			accountNumberText.setContentDescription(getActivity().getResources().getString(
					R.string.payment_account_ending_in_ada) + Utils.insertSpaces(selectedBankAccount));
		}
        
		/*For any warning Message if we get */
		if(verifyPaymentResponse!=null && verifyPaymentResponse.isHasRecentActivity() && !verifyPaymentResponse.isHaMode()&&verifyPaymentResponse.getMessageList()!=null && !verifyPaymentResponse.getMessageList().isEmpty()){
			// The warning takes precedence: it is shown only for recent activity outside HA mode
			// with a non-empty message list, and only the first message is used. Otherwise the
			// passed info message is shown without the error icon; failing both, the description
			// and icon are hidden.
			final String message=verifyPaymentResponse.getMessageList().get(0);
			descriptionText.setText(message);
			descriptionText.setContentDescription(context.getString(R.string.confirmation_warning_ada) +" "+message);
		}
		else if(infoMessage!=null){
			verifyErrorIcon.setVisibility(View.GONE);
			descriptionText.setText(infoMessage);
			descriptionText.setContentDescription(context.getString(R.string.confirmation_warning_ada) +" "+infoMessage);
		}else{
			MakePaymentUtil.getMakePayment(getActivity());
			verifyErrorIcon.setVisibility(View.GONE);
			descriptionText.setVisibility(View.GONE);
		}

		TrackingHelper.trackPageView("paymentStep3-pg", null);
		}
                
                // Runs even when there are no arguments, with selectedPaymentType then null.
                updatePaymentAmounts(selectedBankName);
	}
        
        /**
         * Three layouts. FULL_CBB_PAYMENT hides the bank row and both separators.
         * ONLY_BANK_PAYMENT shows the bank row and hides the CBB row. Any other type, including
         * null, shows both rows and labels the bank part with the bank name. Example:
         * BANK_AND_CBB_PAYMENT shows the CBB amount, its date and the bank-part amount together.
         */
        private void updatePaymentAmounts(String bankName)
        {
            if(selectedPaymentType!=MakePaymentConstants.PaymentType.ONLY_BANK_PAYMENT)
            {
                if(selectedPaymentType == MakePaymentConstants.PaymentType.FULL_CBB_PAYMENT)
                {
                    bankPaymentView.setVisibility(View.GONE);
                    // Null checks let a layout without these separator views go through without a
                    // NullPointerException.
                    if(amountSeparator!=null)
                    {
                        amountSeparator.setVisibility(View.GONE);
                    }
                    if(cbbPaymentSeparator!=null)
                    {
                        cbbPaymentSeparator.setVisibility(View.GONE);
                    }
                }
                else
                {
                    bankPaymentView.setVisibility(View.VISIBLE);
                    if(amountSeparator!=null)
                    {
                        amountSeparator.setVisibility(View.VISIBLE);
                    }
                }
                cbbPaymentView.setVisibility(View.VISIBLE);
                cbbPostingDateText.setText(cbbPostingDate);
                cbbPaymentAmountText.setText(MakePaymentUtil.formatCurrency(cbbPostingAmount));
                bankAmountLabel.setVisibility(View.VISIBLE);
                bankAmountValue.setVisibility(View.VISIBLE);
                // The bank name fills the placeholder in the label, and the bank-part amount is
                // shown as passed, without currency formatting.
                bankAmountLabel.setText(String.format(getString(R.string.cbb_bank_payment_amount),bankName));
                bankAmountValue.setText(cbbBankPartAmount);
            }
            else
            {
                bankPaymentView.setVisibility(View.VISIBLE);
                if(amountSeparator!=null)
                {
                    amountSeparator.setVisibility(View.VISIBLE);
                }
                cbbPaymentView.setVisibility(View.GONE);
            }
        }
                
	/*********************************** User interface *********************************/


	/*********************************** Event handling and Rest call *********************************/

	private void cancelPayment() {
		// Runs only when the user picks yes; no action is passed for no, so the modal just closes
		// and the verify screen stays.
		final Runnable action = new Runnable() {


			@Override
			public void run() {
				// The cancellation screen gets the master tag so it can navigate through the same
				// host, and the mode tells it this cancellation came from a make-payment flow.
				final PaymentCancellationConfirmationFragment p = new PaymentCancellationConfirmationFragment();
				final Bundle b = new Bundle();
				b.putString(Constants.FRAGMENT_TAG, fragmentTag);
				b.putSerializable("paymentmode",
						MakePaymentConstants.paymentMode.MAKEPAYMENT);
				p.setArguments(b);
				masterFragment.showFragment(p);
			}
		};

		final EnhancedTwoButtonModal j = new EnhancedTwoButtonModal(getActivity(),
				R.string.cancellation_modal_title,
				R.string.payment_cancellation_content,
				R.string.payment_cancellation_yes,
				R.string.payment_cancellation_no,
				action,
				null);
		TrackingHelper.trackPageView("cancelpayment-pg", null);
		j.hideNeedHelpFooter();
		j.show();
	}


	/**
	 * Package-private and not private so PaymentConfirmationResponseHandler can call it for a
	 * retry. It rebuilds the request from current fields each time, so a date changed by
	 * showErrorState is what gets sent. The bank comes from the shared make-payment data at
	 * selectedBankPosition and is sent by its hashed account and routing numbers.
	 */
	final void confirmPayment() {
		final BankInfo bc= MakePaymentUtil.getMakePayment(context).getBankInfo().get(selectedBankPosition);
		final ConfirmPaymentRequestData confirmData =
				new ConfirmPaymentRequestData(selectedDate, selectedPayment,bc.getBankShortName(), false,
						bc.getHashedBankAcctNbr(), bc.getHashedBankRoutingNbr(), null , cbbPostingAmount);

		final MakePaymentServiceClass makePaymentService=new MakePaymentServiceClass(context);
		// The fragment is the listener, so the result arrives in onSuccess or OnError.
		makePaymentService.confirmPayment(this, confirmData);     
	}


	@Override
	public void OnError(final Object response) {

		// The error code built from the ErrorBean picks the branch below; the message for that
		// code is resolved once up front for the modal fallback.
		final String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean)response);
		final String errorMessage = ErrorUtilityImpl.getInstance().getErrorMessage(context, errorCode);
		System.out.println("The Error Code is " + errorCode);
		// The details cast assumes this payload type; the branches below read isDiscoverIt and
		// nextAvailableDate from its data list.
		final PaymentConfirmationErrorDetails details = (PaymentConfirmationErrorDetails)((ErrorBean) response)
				.getDetails();

		// Order matters: 4031229, 4031230, 4031219 and 4031232 are also in getModalErrorCodes, but
		// these earlier checks catch them first, so they never reach the modal.
		if(errorCode.equalsIgnoreCase("4031229")){
			showErrorState(false, details);
		}else if(errorCode.equalsIgnoreCase("4031230")){
			showErrorState(true, details);
		}else if(errorCode.equalsIgnoreCase("4031228") && details != null){
				String noDatesAvailableMessageId = ErrorUtilityImpl.getInstance().getErrorMessage(context, errorCode);
				// Despite its name, this holds the isDiscoverIt flag. When it is "true" the
				// message placeholder is filled with an empty string, otherwise with a fixed
				// cutoff time.
				String cutoffTime  = MakePaymentUtil.getErrorDetailValue(details.getData(), "isDiscoverIt");
				if(cutoffTime.equalsIgnoreCase("true")){
					noDatesAvailableMessageId = String.format(noDatesAvailableMessageId,"");
				}else{
					noDatesAvailableMessageId = String.format(noDatesAvailableMessageId,"5:00 p.m. EST");
				}
				final NoDatesAvailableErrorFragment noDatesAvailableFragment = new NoDatesAvailableErrorFragment();
				final Bundle b = new Bundle();
				b.putString(Constants.FRAGMENT_TAG, fragmentTag);
				b.putString("no dates cut off", noDatesAvailableMessageId);
				noDatesAvailableFragment.setArguments(b);
				masterFragment.showFragment(noDatesAvailableFragment);

		}else if(errorCode.equalsIgnoreCase("4031219")){
			goToPaymentFlowHAMode();
                }else if(errorCode.equalsIgnoreCase("4031232")) {
                        goToManageCurrentDayHAMode();
		}else if(getModalErrorCodes().contains(errorCode)){


			// To Show the account information modal.  


			final Runnable errorStateLoadHolder;

			// The modal is built inside a Runnable so it can be shown either at once or after the
			// account refresh finishes.
			errorStateLoadHolder = new Runnable() {

				@Override
				public void run() {

					final Runnable closeError = new Runnable() {

						@Override
						public void run() {
							errorModal.dismiss();   
						}
					};

					// The constructor's title is replaced right after with we_are_sorry. The
					// content comes from applyErrorToModal when it handles the code; otherwise the
					// message resolved above is used.
					errorModal=new EnhancedContentModal(context,R.string.payment_account,R.string.E_1226, R.string.payment_close, closeError);
					errorModal.setTitleText(context.getString(R.string.we_are_sorry));
					if(!applyErrorToModal(errorCode, errorModal)){
						errorModal.setContentText(errorMessage);
					}
					errorModal.showErrorIcon();
					errorModal.hideNeedHelpFooter();
					errorModal.show();
				}
			};
                        // For these three codes the account details are refreshed first.
                        // ModuleExitHandler runs the Runnable whether the refresh succeeds or
                        // fails, so the modal always appears.
                        if(errorCode.equalsIgnoreCase("4031289") || errorCode.equalsIgnoreCase("4001288") || errorCode.equalsIgnoreCase("5001290"))
                        {
                            refreshAccountDetails(errorStateLoadHolder);
                        }
                        else
                        {
                            errorStateLoadHolder.run();
                        }
		}
		else{
			// Unlisted codes go to the shared card handler. Its strong-auth handler retries
			// confirmPayment after a successful step-up.
			new CardErrorHandlerImpl(new PaymentConfirmationResponseHandler(this)).handleError(getActivity(),
					(ErrorBean) response, false);
		}
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();	
	}

	@Override
	public void onSuccess(final Object response) {
		
		
		// Navigation waits for the account refresh. ModuleExitHandler runs this on both refresh
		// success and failure, so a confirmed payment always reaches the confirmation screen.
		final Runnable successLoadHolder = new Runnable() {
			@Override
			public void run() {
				final ConfirmPaymentResponseData payResponse = (ConfirmPaymentResponseData) response;
				navigateToConfirmation(payResponse.getConfirmationNumber(),payResponse);
			}
		};
		
		refreshAccountDetails(successLoadHolder);
	}

	/**
	 * Sets the shared static back-button state before showing step 4. The amount and date are
	 * passed as the already formatted text from the views, while the bank-part amount, CBB post
	 * date, sequence number and partial-failure flag come from the response.
	 */
	private void navigateToConfirmation(final String confirmationNumber , final ConfirmPaymentResponseData payResponse) {
                MakePaymentConstants.confirmationBackButton = MakePaymentConstants.ConfirmationBackButton.SAVE_TO_PHOTOS_STATE;
		final MakePaymentStep4Fragment p = new MakePaymentStep4Fragment();
		final Bundle b = new Bundle();
		b.putString(Constants.FRAGMENT_TAG, fragmentTag);
		b.putString("confirmationNumber", confirmationNumber);
		b.putString("selectedpayment", paymentAmountText.getText().toString());
                b.putString("selectedbankaccount", selectedBankAccount);
		b.putString("selectedbankclearroutingnumber", selectedBankRoutingNumber);
		b.putString("selectedbankname", selectedBankName);
                b.putString("cbb_payment_bank_part_amount", payResponse.getPaymentAmount());
		b.putString("selecteddate", postingDateText.getText().toString());
                b.putString("cbb_redemption_payment_posting_amount", cbbPostingAmount);
                b.putString("cbb_redemption_payment_posting_date", payResponse.getCbbPaymentPostDate());
		b.putString("sequenceNumber", payResponse.getSequenceNumber());
		b.putBoolean("partialPayment", payResponse.isPartialPaymentFailure());
                b.putBoolean("isBank", payResponse.isBankPymt());
                b.putSerializable("payment_mode_selected", selectedPaymentType);
		p.setArguments(b);
		masterFragment.showFragment(p);
	}

	/**
	 * Replaces the normal layout with the HA layout. With the calendar button, the user can
	 * confirm again for the next available date, which is also written into selectedDate. Without
	 * it, only manage payments and cancel are offered. Null details give a null list to
	 * getErrorDetailValue.
	 */
	public void showErrorState(final boolean showCalendarButton, final PaymentConfirmationErrorDetails details){
		withoutHaModeLayout.setVisibility(View.GONE);
		haModeLayout.setVisibility(View.VISIBLE);
                
                List<PaymentConfirmationErrorDetails.Data> errorDetailList=null;
                if(details != null){
                        errorDetailList = details.getData();
                }
                
		if(showCalendarButton){
			generalErrorLayout.setVisibility(View.VISIBLE);
			haConfirmButton.setVisibility(View.VISIBLE);
			haCancelLabel.setVisibility(View.VISIBLE);
			haManagePaymentsButton.setVisibility(View.GONE);
			String discoverIt = MakePaymentUtil.getErrorDetailValue(errorDetailList,"isDiscoverIt");
			String nextDate = MakePaymentUtil.getErrorDetailValue(errorDetailList, "nextAvailableDate");

			if(discoverIt.equalsIgnoreCase("true")){
				errorTitleText.setText(ErrorUtilityImpl.getInstance().getErrorTitle(getActivity(), "E_T_4031230_IT"));
				// Fills the message with the original amount string and the next date from the
				// error data. The isDiscoverIt flag only chooses between the two message and title
				// keys.
				String itCard=String.format(ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(), "E_4031230_IT"), selectedPayment, nextDate);
				cardTypeMessage.setText(itCard);
				selectedDate=nextDate;
			}else{
				errorTitleText.setText(ErrorUtilityImpl.getInstance().getErrorTitle(getActivity(), "E_T_4031230_NONIT"));
				String noItCard = String.format(ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(), "E_4031230_NONIT"), selectedPayment, nextDate);
				cardTypeMessage.setText(noItCard);
				selectedDate=nextDate;
			}
		}else{
			generalErrorLayout.setVisibility(View.GONE);
			haConfirmButton.setVisibility(View.GONE);
			haCancelLabel.setVisibility(View.VISIBLE);
			haManagePaymentsButton.setVisibility(View.VISIBLE);
			
			// In this branch the message text is taken via getErrorTitle for the chosen key, not
			// getErrorMessage.
			if(MakePaymentUtil.getErrorDetailValue(errorDetailList,"isDiscoverIt").equalsIgnoreCase("true")){
				cardTypeMessage.setText(ErrorUtilityImpl.getInstance().getErrorTitle(getActivity(), "E_4031229_IT"));
			}else{
				cardTypeMessage.setText(ErrorUtilityImpl.getInstance().getErrorTitle(getActivity(), "E_4031229_NONIT"));
			}

		}
	}





	/**
	 * Restarts the flow at step 1 with only the master tag, so earlier selections are not carried
	 * over.
	 */
	private void manageMyPayments() {

		// Create a bundle and pass it as the fragment arguments.
		final Bundle bundle = new Bundle();
		bundle.putString(Constants.FRAGMENT_TAG, fragmentTag);

		final MakePaymentStep1Fragment fragment = new MakePaymentStep1Fragment();
		fragment.setArguments(bundle);

		masterFragment.showFragment(fragment);
	}


	/**
	 * Opens the HA-mode payment screen for code 4031219; only the master tag is passed.
	 */
	private void goToPaymentFlowHAMode(){

		final Bundle bundle = new Bundle();
		bundle.putString(Constants.FRAGMENT_TAG, fragmentTag);

		final PaymentFlowHAMode fragment = new PaymentFlowHAMode();
		fragment.setArguments(bundle);

		masterFragment.showFragment(fragment);
	}

	/**
	 * Opens the current-day HA screen for code 4031232; only the master tag is passed.
	 */
	private void goToManageCurrentDayHAMode(){

		final Bundle bundle = new Bundle();
		bundle.putString(Constants.FRAGMENT_TAG, fragmentTag);

		final ManageCurrentDayHAMode fragment = new ManageCurrentDayHAMode();
		fragment.setArguments(bundle);

		masterFragment.showFragment(fragment);
	}


	/**
	 * Builds a new list on every call. OnError uses it as a membership test for codes shown in the
	 * generic account modal, after its specific checks have run.
	 */
	private ArrayList<String> getModalErrorCodes() {
		final List<String> str = new ArrayList<String>();

		str.add("4001220");
		str.add("4001221");
		str.add("4001222");
		str.add("4001210");
		str.add("4001207");
		str.add("4031208");
		str.add("4031209");
		str.add("4001223");
		str.add("4001213");
		str.add("4001224");
		str.add("4001225");
		str.add("4031226");
		str.add("4031227");
		str.add("4031229");
		str.add("4031230");
		str.add("4031218");
		str.add("4031219");
		str.add("4031231");
		str.add("4031232");
		str.add("4031234");
		str.add("4001235");
		str.add("4001005");
		str.add("4001236");

		str.add("4031201");
		str.add("4031215");
		str.add("4031216");
		str.add("4031217");
		str.add("4031262");
		str.add("4031263");
		str.add("4031265");
		str.add("4031266");
		str.add("4031267");
		str.add("4031268");
		str.add("4031269");
		str.add("4031270");
		str.add("4031271");
		str.add("4031272");
		str.add("4031273");
		str.add("4031274");
		str.add("4001275");
		str.add("4031276");
		str.add("4031289");
		str.add("4001288");
		str.add("5001290");

		return (ArrayList<String>) str;
	}


	@Override
	public void onResume() {
		// Looked up again by tag so later showFragment calls use the host instance that is current
		// after the fragment resumes.
		masterFragment = (BaseMasterFragment)getActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);
        masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(final Configuration config) {
		// Only phones resize, and only when the authorization modal and its dialog exist. Width
		// always uses the width dimension.
		if(!Utils.isTablet(getActivity())){
			int height; 
			// In landscape the width dimension is used
			// for the height too, so the modal is square.
			if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
				height = (int)getActivity().getResources().getDimension(R.dimen.simpl_content_main_layout_height);
			else
				height = (int)getActivity().getResources().getDimension(R.dimen.simpl_content_main_layout_width);
			
			final int width = (int)getActivity().getResources().getDimension(R.dimen.simpl_content_main_layout_width);
			
			if(authorizationModal!= null && authorizationModal.getModal() != null) {
				authorizationModal.getModal().getWindow().setLayout(width, height);
			}
		}
		super.onConfigurationChanged(config);
	}
        
        /**
         * Starts the account-details fetch with ModuleExitHandler as the callback wrapping the
         * given Runnable, then shows the spinner; the handler hides it when the fetch ends.
         */
        private void refreshAccountDetails(final Runnable runnable) {

		com.talrolio.mobile.card.common.utils.Utils.fetchAccountDetails(getActivity(), new ModuleExitHandler(this, runnable, getActivity()), "Acme", "Updating Account Details...");

		com.talrolio.mobile.card.common.utils.Utils.showSpinner(getActivity());

	}
        
        /**
	 * Helper method that tracks the Payment Mode chosen by the User together
	 * with the selected payment option. 
	 * @param paymentType
	 */
	private void trackPaymentMode(MakePaymentConstants.PaymentType paymentType) {

		// An additional payment option takes precedence over the step 1 radio choice; if neither
		// is set, the label stays empty. Example: a step 1 current balance with
		// BANK_AND_CBB_PAYMENT yields "MAP_TYPE:Current Balance:BankAcct plus CBB" in both prop5
		// and eVar5.
		String paymentOption = "";
		if (MakePaymentUtil.getAdditionalPaymentOption(getActivity()) == null) {
			if (MakePaymentUtil.getStep1RadioOption(getActivity()) != null) {
				switch (MakePaymentUtil.getStep1RadioOption(getActivity())) {
				case OTHERAMOUNT:
					paymentOption = "Other Amount";
					break;
				case CURRENTBALANCE:
					paymentOption = "Current Balance";
					break;
				case MNIMUMPAYMENT:
					paymentOption = "Min Pay";
					break;
				case STATEMENTBALANCE:
					paymentOption = "Statement Balance";
					break;
				default:
					break;
				}
			}
		}
		else {
			MakePaymentConstants.SelectedAdditionalPaymentOption option = MakePaymentUtil.getAdditionalPaymentOption(getActivity());
			switch (option) {
			case OutstandingCurrentBalance:
				paymentOption = "Outstanding Current Balance";
				break;
			case OutstandingStatementBalance:
				paymentOption = "Outstanding Statement Balance";
				break;
			default:
				break;
			}
		}
		
		String paymentModeSelected = "";
		switch (paymentType) {
		case ONLY_BANK_PAYMENT:
			paymentModeSelected = "BankAcctOnly";
			break;
		case BANK_AND_CBB_PAYMENT:
			paymentModeSelected = "BankAcct plus CBB";
			break;
		case FULL_CBB_PAYMENT:
			paymentModeSelected = "CBBOnly";
			break;
		default:
			break;
		}

		final HashMap<String, Object> map = new HashMap<String, Object>();
		// paymentMode selected.
		map.put("my.prop5", String.format("MAP_TYPE:%1$s:%2$s", paymentOption, paymentModeSelected));
		map.put("my.eVar5", String.format("MAP_TYPE:%1$s:%2$s", paymentOption, paymentModeSelected));
		TrackingHelper.trackPageView("make_payment_verify_step3-pg", map);
	}
        
        /**
     * 
     * New error code handling for CBB. 
     * 
     * @param key - key to be matched and changed to show the correct string.
     * @param modal - the modal being shown with the message
     * @return true/false
     */
	private boolean applyErrorToModal(final String key, final EnhancedContentModal modal) {
	    // Only code 4031215 gets a new key. BANK_AND_CBB_PAYMENT appends "_" and the enum's string
	    // form, ONLY_BANK_PAYMENT keeps the plain code, and any other type or code returns false
	    // so the caller sets the default message. Example: 4031215 with a bank-only payment looks
	    // up the message for key 4031215.
	    boolean usesNewFormatting = true;
	    String keyValue = key;

	    if ("4031215".equalsIgnoreCase(keyValue)) {
	        if (selectedPaymentType.toString().equalsIgnoreCase(MakePaymentConstants.PaymentType.BANK_AND_CBB_PAYMENT.toString())) {
	            keyValue = keyValue.concat("_" + MakePaymentConstants.PaymentType.BANK_AND_CBB_PAYMENT);
	        }
	        else if (selectedPaymentType.toString().equalsIgnoreCase(MakePaymentConstants.PaymentType.ONLY_BANK_PAYMENT.toString())) {
	            keyValue = keyValue.concat("");
	        } else {
	            usesNewFormatting = false;
	        }
	    } else {
	        usesNewFormatting = false;
	    }

	    if (usesNewFormatting) {
	        modal.setContentText(ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(), keyValue));
	    }
	    return usesNewFormatting;

	}

	/**
	 * Callback for the account-details fetch. On success it first stores the response in
	 * CardShareDataStore under the account_details key, then runs onComplete. On error it runs
	 * onComplete with nothing stored. Both paths hide the spinner afterward.
	 */
	static class ModuleExitHandler implements CardEventListener{

		Runnable onComplete;
	        private Context context;
	        final MakePaymentStep3Fragment fragment;

		public ModuleExitHandler(final MakePaymentStep3Fragment fragment, final Runnable onComplete, final Context context) {
			this.fragment = fragment;
			this.onComplete = onComplete;
	                this.context = context;
		}


		@Override
		public void onSuccess(final Object response) {
	            // Stored before onComplete runs, so a screen opened by the callback sees the
	            // refreshed details.
	            CardShareDataStore.getInstance(context).putValue(context.getString(R.string.account_details), response);
	            if(onComplete != null){
	                    onComplete.run();
	            }
	            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		}

		@Override
		public void OnError(final Object response) {
			if(onComplete != null){
	                    onComplete.run();
			}
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		}
	}

	/**
	 * Retries the payment confirmation after strong authentication.
	 */
	static class PaymentConfirmationResponseHandler extends StrongAuthDefaultResponseHandler {

		/**
		 * Strong-auth success calls confirmPayment again on this fragment, which rebuilds the
		 * request from its current fields. Failure hides the spinner before the base handler's
		 * failure handling.
		 */
		final MakePaymentStep3Fragment fragment;

		@Override
		public void onStrongAuthSuccess(final Object response) {
			// Retry the confirm payment request
			fragment.confirmPayment();
		}

		@Override
		public void onStrongAuthFailure(final Object response) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			super.onStrongAuthFailure(response);
		}

		PaymentConfirmationResponseHandler(final MakePaymentStep3Fragment fragment) {
			super();
			this.fragment = fragment;
		}
	}
}
