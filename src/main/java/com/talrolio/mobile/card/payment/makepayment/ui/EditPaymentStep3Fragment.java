/*
 * Shows the verify step when an existing payment is edited, sends the confirmation, and routes the
 * result. onCreateView reads the arguments and finds the master fragment by tag, then builds the
 * views and fills them from the arguments. The confirm button calls confirmPayment, which sends
 * the request through MakePaymentServiceClass with this fragment as listener. A success leads to
 * onSuccess and EditPaymentStep4Fragment. A failure leads to OnError, which picks a cut-off
 * screen, the HA-mode screen, a modal, or the shared card error handler, whose strong-auth success
 * sends the request again. Every screen change goes through masterFragment.showFragment, so that
 * fragment must be found before any click or callback arrives.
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
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;
import com.talrolio.mobile.card.payment.makepayment.bean.ConfirmPaymentRequestData;
import com.talrolio.mobile.card.payment.makepayment.bean.ConfirmPaymentResponseData;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentConfirmationErrorDetails;
import com.talrolio.mobile.card.payment.makepayment.bean.VerifyPaymentResponseData;
import com.talrolio.mobile.card.payment.makepayment.components.MakePaymentHeaderProgress;
import com.talrolio.mobile.card.payment.makepayment.components.PaymentAuthorizationModal;
import com.talrolio.mobile.card.payment.makepayment.components.PaymentCancellationConfirmationFragment;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityMasterFragment;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPaymentStep3Fragment extends BaseChildFragment implements
		View.OnClickListener, CardEventListener {
	private View rootView;
	
	/**
	 * Kept as a field so onConfigurationChanged can resize the authorization modal that is
	 * currently open.
	 */
	private PaymentAuthorizationModal modal;

	private LinearLayout headerContainer;
	private RelativeLayout errorLayout;
	private ImageView errorIcon;
	private TextView amountLabel;
	private TextView descriptionLabel;
	private TextView accountLabel;
	private TextView accountNoLabel;
	private TextView postingDateLabel;
	private TextView cancelLabel;
	private TextView bankRoutingLabel;
	private Button confirmButton;
	private ImageView authQues;
	/**
	 * Header Progress Component
	 */
	private MakePaymentHeaderProgress headerProgress;

	private String selectedDate;
	private String selectedPayment;
	private String selectedBankAccount;
	private String selectedBankName;
	/**
	 * Index into editPayment.getBankInfo(). Bundle.getInt returns 0 when the key is missing, so
	 * the first bank is used in that case.
	 */
	private int selectedBankPosition;
	private String selectedBankRoutingNumber;
	private String sequenceNumber;
	private boolean isHaMode;
	private Context context;

	EnhancedContentModal contentModal;
	/**
	 * Defaults to the payment activity master's simple name. It is replaced by the argument value
	 * whenever arguments exist, and it is passed on to every fragment shown next.
	 */
	String masterTag = PaymentActivityMasterFragment.class.getSimpleName();
	private VerifyPaymentResponseData verifyPaymentResponse;

	BaseMasterFragment masterFragment;

	private LinearLayout bankPaymentView;
	private LinearLayout cbbPaymentView;
	private EditPayment editPayment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Tablets inflate the "_hs" verification layout and phones inflate the "_tb" one. Both
		// need the view ids that initViews looks up.
		if (Utils.isTablet(getActivity())) {
			rootView = inflater.inflate(
					R.layout.make_payment_verification_hs, null);
		} else {
			rootView = inflater.inflate(
					R.layout.make_payment_verification_page_tb, null);
		}
		Bundle bundle = getArguments();
		if (bundle != null) {
			masterTag = bundle.getString(Constants.currentMasterFragmentKey);
			editPayment = (EditPayment) bundle.getSerializable("editpayment");
			sequenceNumber = bundle.getString("sequenceNumber");
			isHaMode = bundle.getBoolean("isHaMode");
			verifyPaymentResponse = (VerifyPaymentResponseData) bundle
					.getSerializable("verifypayment");
		}
		// Looked up by the tag from the arguments. Navigation and onResume dereference this field,
		// so a tag with no matching fragment leaves it null.
		masterFragment = (BaseMasterFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(masterTag);

		com.talrolio.mobile.card.common.utils.Utils.setupView(rootView,
				getActivity());
		// context must be set before populateFromArguments, which calls context.getString for the
		// amount and description text.
		context = getActivity();
		// initViews has to run first, because setClickListeners and populateFromArguments
		// dereference the fields it fills.
		initViews();
		setClickListeners();
		populateFromArguments();

		TrackingHelper.track("payment_step3_edit-pg", (Map) null);
		return rootView;
	}

	/**
	 * Setup UI views.
	 */
	private void initViews() {
		errorLayout = (RelativeLayout) rootView
				.findViewById(R.id.verify_error_layout);
		errorIcon = (ImageView) rootView.findViewById(R.id.verify_error_icon);
		descriptionLabel = (TextView) rootView
				.findViewById(R.id.payment_description_lbl);
		headerContainer = (LinearLayout) rootView
				.findViewById(R.id.payment_header);
		amountLabel = (TextView) rootView.findViewById(R.id.payment_amount_lbl);
		accountLabel = (TextView) rootView
				.findViewById(R.id.payment_account_lbl);
		accountNoLabel = (TextView) rootView
				.findViewById(R.id.payment_account_no_lbl);
		bankRoutingLabel = (TextView) rootView
				.findViewById(R.id.make_payment_BankRoutingTextView);
		postingDateLabel = (TextView) rootView
				.findViewById(R.id.payment_posting_date_lbl);
		confirmButton = (Button) rootView.findViewById(R.id.payment_confirm_btn);
		cancelLabel = (TextView) rootView.findViewById(R.id.payment_cancel_label);
		authQues = (ImageView) rootView.findViewById(R.id.authorization_ques);
		bankPaymentView = (LinearLayout) rootView.findViewById(R.id.bank_payment_view);
		cbbPaymentView = (LinearLayout) rootView.findViewById(R.id.cbb_payment_view);
	}

	private void setClickListeners() {
		confirmButton.setOnClickListener(this);
		cancelLabel.setOnClickListener(this);
		authQues.setOnClickListener(this);
	}

	@Override
	public void onClick(View btn) {
		int id = btn.getId();
		Map<String, Object> analyticsData = null;
		// The request is sent before the analytics call is made, so tracking runs even while the
		// network call is still pending.
		if (id == R.id.payment_confirm_btn) {
			confirmPayment();
			// Analytics tagging
			HashMap<String, Object> cardLinkParam = new HashMap<String, Object>();
			cardLinkParam.put("my.prop1", "MANAGE_PYMTS_VERIFY_CONFIRM_BTN");
			cardLinkParam.put("pe", "lnk_o");
			cardLinkParam.put("pev1", "Manage Payments - Verify Confirm Btn");
			TrackingHelper.track(null, cardLinkParam);
		} else if (id == R.id.payment_cancel_label) {
			showCancelModal();
		} else if (id == R.id.authorization_ques) {
			// The modal copy key depends on editPayment.isDiscoverIt(), so editPayment must have
			// come from the "editpayment" argument before this icon is tapped.
			if (editPayment.isDiscoverIt()) {
				modal = new PaymentAuthorizationModal(getActivity(),
						InfoMessageUtils.getInstance().getMessage("it_card_payment_authorization_modal_copy"));
			} else {
				modal = new PaymentAuthorizationModal(getActivity(),
						InfoMessageUtils.getInstance().getMessage("non_it_card_payment_authorization_modal_copy"));
			}
			modal.show();
			analyticsData = new HashMap<String, Object>();
			analyticsData.put("my.prop1", "PAYMENT_AUTHORIZE_INFORMATION_BTN");
			analyticsData.put("pe", "lnk_o");
			analyticsData.put("pev1", "PAYMENT_AUTHORIZE_INFORMATION_BTN");
			analyticsData.put("my.eVar35", "PAYMENT_AUTHORIZE_INFORMATION_BTN");
			TrackingHelper.track("Payment_Authorization_Details_Overlay-pg", analyticsData);
		}
	}

	/**
	 * Setup any data from the previous fragment and make it visible.
	 */
	private void populateFromArguments() {
		// The progress header is added on every view creation and given four step titles with
		// position 2.
		headerProgress = new MakePaymentHeaderProgress(getActivity());
		headerContainer.addView(headerProgress);
		headerProgress.setTitle("Amount", "Source/Date", "Verify",
				"Confirmation");
		headerProgress.setPosition(2);

		com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, getActivity());

		Bundle bundle = getArguments();
		if (bundle != null) {
			selectedDate = bundle.getString("selecteddate");
			selectedPayment = bundle.getString("selectedpayment");
			selectedBankAccount = bundle.getString("selectedbankaccount");
			selectedBankPosition = bundle.getInt("selectedbankposition");
			selectedBankRoutingNumber = bundle
					.getString("selectedbankclearroutingnumber");
			selectedBankName = bundle.getString("selectedbankname");
			// The amount is shown as the currency_logo string followed by
			// MakePaymentUtil.formatAmount of the raw selected value. This displayed text is what
			// is later passed on to step 4.
			amountLabel.setText(context.getString(R.string.currency_logo) + MakePaymentUtil.formatAmount(selectedPayment));
			accountLabel.setText(selectedBankName);
			accountLabel.setTextColor(getActivity().getResources().getColor(R.color.payment_amount_txt_color));
			accountLabel.setVisibility(View.VISIBLE);
			postingDateLabel.setText(selectedDate);
			String paymentLabel = String.format(getActivity().getResources()
					.getString(R.string.payment_account_ending_in),
					selectedBankAccount);
			accountNoLabel.setText(paymentLabel);
			accountNoLabel.setContentDescription(getActivity().getResources()
					.getString(R.string.payment_account_ending_in_ada)
					+ Utils.insertSpaces(selectedBankAccount));

			// The routing line is filled only when a clear routing number was passed. Otherwise
			// the label keeps whatever visibility the layout gives it.
			if (selectedBankRoutingNumber != null) {
				bankRoutingLabel.setText(""	+ String.format(getActivity().getResources().getString(R.string.bank_routing_number),selectedBankRoutingNumber));
				bankRoutingLabel.setVisibility(View.VISIBLE);
				bankRoutingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
				bankRoutingLabel.setContentDescription(getActivity()
						.getResources().getString(
								R.string.routing_number_ada)
								+ Utils.insertSpaces(selectedBankRoutingNumber));
			}
			// The safe-and-secure description shows only when the verify response reports recent
			// activity and is not in HA mode. In every other case, including a missing response,
			// the error icon and description are hidden.
			if (verifyPaymentResponse != null) {
				if (verifyPaymentResponse.isHasRecentActivity()
						&& !verifyPaymentResponse.isHaMode()) {
					descriptionLabel.setText(context.getString(R.string.E_safeSecure));
				} else {
					errorIcon.setVisibility(View.GONE);
					descriptionLabel.setVisibility(View.GONE);
				}
			} else {
				errorIcon.setVisibility(View.GONE);
				descriptionLabel.setVisibility(View.GONE);
			}
			// This always shows the bank payment section and hides the cbb section.
			showBankPaymentView();
		}
	}

	private void showBankPaymentView(){
		bankPaymentView.setVisibility(View.VISIBLE);
		cbbPaymentView.setVisibility(View.GONE);

	}

	private void showCancelModal() {

		// Only the "yes" action has a Runnable. It opens the cancellation confirmation in
		// EDITPAYMENT mode under the same master tag. The "no" action is null.
		final EnhancedTwoButtonModal cancelModal = new EnhancedTwoButtonModal(getActivity(),
				R.string.cancellation_modal_title,
				R.string.payment_cancellation_content,
				R.string.payment_cancellation_yes,
				R.string.payment_cancellation_no, new Runnable() {
                    @Override
                    public void run() {
                        final PaymentCancellationConfirmationFragment cancellationFragment = new PaymentCancellationConfirmationFragment();
						final Bundle bundle = new Bundle();
						bundle.putString(Constants.currentMasterFragmentKey, masterTag);
						bundle.putSerializable("paymentmode", MakePaymentConstants.paymentMode.EDITPAYMENT);
						cancellationFragment.setArguments(bundle);
						masterFragment.showFragment(cancellationFragment);
                    }
                }, null);

		// prepareLayout is called before show so the modal's layout is ready when it first
		// appears.
		cancelModal.prepareLayout();

		cancelModal.show();
	}

	/**
	 * Confirm payment.
	 */
	final void confirmPayment() {
		// The bank is picked by the position received from the earlier step. An index outside the
		// bank list throws before any request is built.
		final BankInfo bankInfo = editPayment.getBankInfo()
				.get(selectedBankPosition);
		
		// The request carries the hashed account and routing numbers, not the clear routing number
		// shown on screen, together with the sequence number of the payment being edited.
		ConfirmPaymentRequestData confirmPaymentRequestData = new ConfirmPaymentRequestData(
				selectedDate, selectedPayment, bankInfo.getBankShortName(),
				false, bankInfo.getHashedBankAcctNbr(),
				bankInfo.getHashedBankRoutingNbr(), sequenceNumber, "0");
		
		final MakePaymentServiceClass makePaymentServiceClass = new MakePaymentServiceClass(context);
		
		// This fragment is the listener, so the reply comes back through onSuccess or OnError.
		// isHaMode comes from the "isHaMode" argument, not from verifyPaymentResponse.
		makePaymentServiceClass.confirmEditedPayment(this, confirmPaymentRequestData,isHaMode);
	}
	
	/**
	 * This handler is given to CardErrorHandlerImpl for errors that OnError does not handle
	 * itself. When strong authentication succeeds, onSuccess calls confirmPayment again with the
	 * current fields, so the same edited payment is confirmed a second time.
	 */
	class PaymentConfirmationResponseHandler  extends StrongAuthDefaultResponseHandler{

		@Override
		public void onSuccess(Object data) {
			confirmPayment();
		}
		
		@Override
		public void onStrongAuthFailure(Object data) {
			// The spinner is hidden before the default failure handling runs, so it does not stay
			// on screen after a failed authentication.
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			super.onStrongAuthFailure(data);
		}
		
	}
	
	@Override
	public void OnError(Object data) {
		// The error code is built from the ErrorBean. Each branch below compares it as a string
		// without regard to case.
		String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(
				(ErrorBean) data);
		System.out.println("The Error Code is " + errorCode);
		final PaymentConfirmationErrorDetails paymentConfirmationErrorDetails = (PaymentConfirmationErrorDetails) ((ErrorBean) data)
				.getDetails();

		// This stays null when the error has no details. It is only read in the 4031257 branch.
		List errorDetailList = null;

		if (paymentConfirmationErrorDetails != null) {
			errorDetailList = paymentConfirmationErrorDetails.getData();
		}

		// For this code the HAModeFragment is shown as a cut-off scenario. Its message key is the
		// code plus a suffix that depends on the server's "isDiscoverIt" detail. For example,
		// "true" gives "4031257_IT" and any other value gives "4031257_NONIT".
		if (errorCode.equalsIgnoreCase("4031257")) {
			final HAModeFragment haModeCutOffFragment = new HAModeFragment();
			final Bundle bundle = new Bundle();
			bundle.putString(Constants.currentMasterFragmentKey, masterTag);
			bundle.putString("buttontext", getActivity().getResources().getString(R.string.manage_payment));

			String isItFromServerResp = MakePaymentUtil.getErrorDetailValue(errorDetailList, 
					"isDiscoverIt");
			
			StringBuilder errorCodeBuilder = new StringBuilder(errorCode);
			if(isItFromServerResp.equalsIgnoreCase("true")){
				errorCodeBuilder.append("_IT");				
			}else{
				errorCodeBuilder.append("_NONIT");
			}
			
			bundle.putString(
					"messagedisplayed",
					ErrorUtilityImpl.getInstance().getErrorMessage(
							getActivity(),errorCodeBuilder.toString()));

			bundle.putBoolean("isCutOffScenario", true);
			bundle.putSerializable("paymentmode",
					MakePaymentConstants.paymentMode.EDITPAYMENT);
			haModeCutOffFragment.setArguments(bundle);
			masterFragment.showFragment(haModeCutOffFragment);

		}else if (errorCode.equalsIgnoreCase("4031219")) {
			navigateToHaMode();
		} else if (getCutOffErrorCodes().contains(errorCode)) {
			String response = ErrorUtilityImpl.getInstance().getErrorMessage(
					context, errorCode);
			// The modal is built with default title and content resources, and both are then
			// replaced with the we_are_sorry title and the message found for the code. The close
			// Runnable reaches the modal through the contentModal field, which is why it is a
			// field and not a local.
			contentModal = new EnhancedContentModal(
					context,
					R.string.payment_account,
					R.string.E_1226,
					R.string.payment_close, new Runnable() {
						@Override
						public void run() {
							contentModal.dismiss();

						}
					});

			contentModal.setTitleText(context
					.getString(R.string.we_are_sorry));
			contentModal.setContentText(response);
			contentModal.show();

		} else {
			// Any other code goes to the shared card error handler. A strong-auth challenge
			// handled there comes back through PaymentConfirmationResponseHandler.
			new CardErrorHandlerImpl(new PaymentConfirmationResponseHandler()).handleError(
					getActivity(), (ErrorBean) data, false);
		}
		// The spinner is hidden after every branch, including the ones that navigate away.
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
	}

	/**
	 * A new list is built on each call, and OnError checks it with a linear contains. Codes added
	 * here get the generic modal, unless an earlier branch in OnError already matches them. The
	 * cast on return works because the list is created as an ArrayList.
	 */
	private ArrayList<String> getCutOffErrorCodes() {
		List<String> cutoffErrorCode = new ArrayList<String>();
		cutoffErrorCode.add("4001220");
		cutoffErrorCode.add("4001221");
		cutoffErrorCode.add("4001222");
		cutoffErrorCode.add("4001210");
		cutoffErrorCode.add("4001207");
		cutoffErrorCode.add("4031208");
		cutoffErrorCode.add("4031209");
		cutoffErrorCode.add("4001223");
		cutoffErrorCode.add("4001213");
		cutoffErrorCode.add("4001224");
		cutoffErrorCode.add("4001225");
		cutoffErrorCode.add("4031226");
		cutoffErrorCode.add("4031227");
		cutoffErrorCode.add("4031229");
		cutoffErrorCode.add("4031230");
		cutoffErrorCode.add("4031218");
		cutoffErrorCode.add("4031219");
		cutoffErrorCode.add("4031231");
		cutoffErrorCode.add("4031232");
		cutoffErrorCode.add("4031234");
		cutoffErrorCode.add("4001235");
		cutoffErrorCode.add("4001005");
		cutoffErrorCode.add("4001236");
		cutoffErrorCode.add("4031201");
		cutoffErrorCode.add("4031215");
		cutoffErrorCode.add("4031216");
		cutoffErrorCode.add("4031217");
		cutoffErrorCode.add("4031262");
		cutoffErrorCode.add("4031237");
		cutoffErrorCode.add("4031263");
		cutoffErrorCode.add("4031265");
		cutoffErrorCode.add("4031266");
		cutoffErrorCode.add("4031267");
		cutoffErrorCode.add("4031268");
		cutoffErrorCode.add("4031269");
		cutoffErrorCode.add("4031270");
		cutoffErrorCode.add("4031271");
		cutoffErrorCode.add("4031272");
		cutoffErrorCode.add("4031273");
		cutoffErrorCode.add("4031274");
		cutoffErrorCode.add("4001275");
		cutoffErrorCode.add("4031276");
		cutoffErrorCode.add("4031258");
		cutoffErrorCode.add("4031259");
		cutoffErrorCode.add("4031261");

		return (ArrayList<String>) cutoffErrorCode;
	}

	/**
	 * On Success of the payment confirmation call, the
	 * EditPaymentStep4Fragment gets launched
	 */
	@Override
	public void onSuccess(Object data) {
		// The data is expected to be a ConfirmPaymentResponseData, and only its confirmation
		// number is used.
		navigateToConfirmation(((ConfirmPaymentResponseData) data)
				.getConfirmationNumber());
	}

	private void navigateToConfirmation(String confirmationNumber) {
		// A static field shared with the confirmation flow is set before step 4 is created, so
		// that screen's back button starts in the save-to-photos state.
		MakePaymentConstants.confirmationBackButton = MakePaymentConstants.ConfirmationBackButton.SAVE_TO_PHOTOS_STATE;
		final EditPaymentStep4Fragment editPaymentStep4Fragment = new EditPaymentStep4Fragment();
		final Bundle bundle = new Bundle();
		bundle.putString(Constants.currentMasterFragmentKey, masterTag);

		// Pass the selected values to other screens.
		bundle.putString("selecteddate", postingDateLabel.getText().toString());
		bundle.putString("selectedpayment", amountLabel.getText().toString());
		bundle.putString("selectedbankaccount", selectedBankAccount);
		bundle.putString("selectedbankname", selectedBankName);
		bundle.putString("confirmationNumber", confirmationNumber);
		bundle.putString("selectedbankclearroutingnumber",
				selectedBankRoutingNumber);

		editPaymentStep4Fragment.setArguments(bundle);
		masterFragment.showFragment(editPaymentStep4Fragment);
	}

	/**
	 * Only the master tag is passed, so EditPaymentHAMode receives no payment details from this
	 * screen.
	 */
	private void navigateToHaMode() {
		final Bundle bundle = new Bundle();
		bundle.putString(Constants.currentMasterFragmentKey, masterTag);
		EditPaymentHAMode haModeFragment = new EditPaymentHAMode();
		haModeFragment.setArguments(bundle);
		masterFragment.showFragment(haModeFragment);
	}

	@Override
	public void onResume() {
		// The title is set on the master fragment each time the fragment resumes, so it is
		// restored after returning from a modal or another screen.
		masterFragment.setActionBarTitle(R.string.sub_section_title_edit_a_payment);
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int deviceWidth = 0;
		int deviceHeight = 0;
		// Only phones resize the modal. In portrait the height comes from the layout height
		// dimension. In landscape the height also uses the width dimension, so the modal becomes a
		// square of that width.
		if (!Utils.isTablet(getActivity())) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				deviceHeight = (int) getActivity().getResources().getDimension(
						R.dimen.simpl_content_main_layout_height);
			} else {
				deviceHeight = (int) getActivity().getResources().getDimension(
						R.dimen.simpl_content_main_layout_width);
			}
			deviceWidth = (int) getActivity().getResources().getDimension(
					R.dimen.simpl_content_main_layout_width);
			// The resize is skipped when no authorization modal has been opened yet or its dialog
			// does not exist.
			if (modal != null && modal.getModal() != null) {
				modal.getModal().getWindow()
						.setLayout(deviceWidth, deviceHeight);
			}
		}
		super.onConfigurationChanged(newConfig);
	}
}
