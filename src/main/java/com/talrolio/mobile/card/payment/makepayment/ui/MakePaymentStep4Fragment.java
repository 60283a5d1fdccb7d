/*
 * Shows the last, confirmation step of a card payment flow and lets the user leave it for a
 * saved-image page, the payment summary or an edit of the payment. onCreateView inflates a layout,
 * finds the master fragment by tag, binds the views, and then fills them from the fragment
 * arguments while sending one page-tracking event. The shared static
 * MakePaymentConstants.confirmationBackButton picks which buttons initViews shows and how
 * onBackPressed behaves. Asking to edit calls the payment service with this fragment as listener,
 * so the answer comes back through onSuccess or OnError, which navigate or show errors.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.components.MakePaymentHeaderProgress;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityMasterFragment;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityPaymentSummary;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.HashMap;

/**
 * MakePaymentStep4Fragment fragment display the confirmation Message.
 * 
 */
public class MakePaymentStep4Fragment extends BaseChildFragment implements
		View.OnClickListener, CardEventListener, IFragmentOnBackPressed {

	// Global declaration
	private final String fragmentTag = MakePaymentStep4Fragment.class.getSimpleName();
	/**
	 * Every navigation goes through this fragment's makeFragmentVisible or popTillFragment, so it
	 * must be resolved before any click or service callback runs.
	 */
	private BaseMasterFragment masterFragment;
	private TalkBackTextView confirmationNumberText, paymentAmountText, bankNameText, postingDateText, accountNumberText, routingNumberText, bankPaymentAmountLabel, bankPaymentAmountText, cbbAmountText, cbbPostingDateText, cbbErrorLabel,
			cbbErrorMessage1, cbbErrorMessage2, cbbErrorMessage3, editPaymentLink;
	private Button savePhotosButton, returnSummaryButton;
	/**
	 * Defaults to the make-payment master's simple name and is replaced by the WHICH_SERVICE
	 * argument when arguments exist; if that key is absent, getString returns null.
	 */
	private String masterFragmentTag = MakePaymentMasterFragment.class.getSimpleName();
	/**
	 * Raw argument values, kept so openSavePhotos and navigateToEditPayment can pass them on
	 * unchanged.
	 */
	private String routingNumber, selectedDate, selectedPayment, bankAccount, bankName, confirmationNumber, cbbAmount, cbbPostingDate, bankPartAmount, cbbErrorMessage,
			sequenceNumber, screenName;
	private LinearLayout cbbPaymentLayout, bankPaymentLayout, editPaymentLayout;
	private RelativeLayout errorLayout;
	private View bankCbbDivider;

	private MakePaymentConstants.PaymentType paymentType;
	private MakePayment makePayment;
	/**
	 * Boxed, and set only when arguments exist; both are later unboxed in conditions and in the
	 * bundle for the saved-image page.
	 */
	private Boolean isBank, isPartialPayment;
	private EditPayment editPayment;
	private boolean isHaMode;

    
    /**
     * Kept in a field so the dismiss action built before the modal exists can still reach it when
     * run.
     */
    EnhancedContentModal errorModal; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		super.onCreate(savedInstanceState);

		// Phones and tablets use different layout files; both must hold every view id that
		// initViews looks up.
		if (Utils.isTablet(this.getActivity())) {
			view = inflater.inflate(R.layout.make_payment_confirmation_hs, null);
		} else {
			view = inflater.inflate(R.layout.make_payment_confirmation_tb, null);
		}

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The same key names the master fragment this fragment is attached to and is passed on
			// to every screen it opens.
			this.masterFragmentTag = bundle.getString(Constants.WHICH_SERVICE);
			// Read from the "editpayment" key and passed on as "isHaMode" to the edit step.
			isHaMode = bundle.getBoolean("editpayment");
		}
		this.masterFragment = (BaseMasterFragment) this.getActivity()
				.getSupportFragmentManager().findFragmentByTag(this.masterFragmentTag);
		com.talrolio.mobile.card.common.utils.Utils.setupView(view, getActivity());
		// Views must be bound before the listeners are set and before loadArgumentsAndTrack writes
		// to them.
		initViews(view);
		setClickListeners();

		loadArgumentsAndTrack();

		return view;

	}

	/**
	 * @param view
	 * 
	 *            Initialization of the views
	 */
	private void initViews(View view) {

		// Adding header and display position on screen
		LinearLayout headerLayout = (LinearLayout) (view
				.findViewById(R.id.payment_header));
		MakePaymentHeaderProgress headerView = new MakePaymentHeaderProgress(
				getActivity());
		headerLayout.addView(headerView);
		// The header has four steps; position 3 is the last one if positions count from zero,
		// matching the "Confirmation" title.
		headerView.setTitle("Amount", "Source/Date", "Verify", "Confirmation");

		headerView.setPosition(3);

		// Initialization of the views

		confirmationNumberText = (TalkBackTextView) (view
				.findViewById(R.id.payment_confirmation_lbl));
		paymentAmountText = (TalkBackTextView) view.findViewById(R.id.payment_amount_lbl);
		accountNumberText = (TalkBackTextView) view.findViewById(R.id.payment_account_no_lbl);
		routingNumberText = (TalkBackTextView) view
				.findViewById(R.id.payment_bank_routing_number);
		bankNameText = (TalkBackTextView) view.findViewById(R.id.payment_account_lbl);
		bankPaymentAmountLabel = (TalkBackTextView) view.findViewById(R.id.bank_payment_amount_lbl);
		bankPaymentAmountText = (TalkBackTextView) view.findViewById(R.id.bank_payment_amount);
		postingDateText = (TalkBackTextView) view.findViewById(R.id.payment_posting_date_lbl);

		bankPaymentLayout = (LinearLayout) (view.findViewById(R.id.bank_payment_layout));

		bankCbbDivider = view.findViewById(R.id.bank_cbb_devider_tb);

		cbbAmountText = (TalkBackTextView) view
				.findViewById(R.id.cbb_redemtion_payment_amount);
		cbbPostingDateText = (TalkBackTextView) view.findViewById(R.id.cbb_payment_posting_date);

		cbbPaymentLayout = (LinearLayout) view.findViewById(R.id.cbb_payment_layout);

		errorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);

		editPaymentLayout = (LinearLayout) view.findViewById(R.id.confirmation_edit_payment);
		savePhotosButton = (Button) (view.findViewById(R.id.payment_save_photos_btn));
		returnSummaryButton = (Button) (view.findViewById(R.id.payment_return_summary));
		cbbErrorLabel = (TalkBackTextView) view.findViewById(R.id.cbb_error_label);
		cbbErrorMessage1 = (TalkBackTextView) view.findViewById(R.id.cbb_error_message1);
		cbbErrorMessage2 = (TalkBackTextView) view.findViewById(R.id.cbb_error_message2);
		cbbErrorMessage3 = (TalkBackTextView) view.findViewById(R.id.cbb_error_message3);
		editPaymentLink = (TalkBackTextView) view
				.findViewById(R.id.payment_save_editpaymnet_link);

		// Reads shared static state: the summary state hides the edit link and the saved-image
		// button, while the saved-image state shows only that button; any other value keeps the
		// layout defaults.
		switch (MakePaymentConstants.confirmationBackButton) {

		case PAYMENT_SUMMARY_STATE:

			editPaymentLayout.setVisibility(View.GONE);
			savePhotosButton.setVisibility(View.GONE);
			returnSummaryButton.setVisibility(View.VISIBLE);

			break;

		case SAVE_TO_PHOTOS_STATE:
			savePhotosButton.setVisibility(View.VISIBLE);
			returnSummaryButton.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * Set click event on the button.
	 */
	private void setClickListeners() {
		savePhotosButton.setOnClickListener(this);
		returnSummaryButton.setOnClickListener(this);
		editPaymentLink.setOnClickListener(this);
	}

	/**
	 * Click event when user clicks button
	 */

	@Override
	public void onClick(View view) {
		// Dispatch goes by view id, so only the three views given this listener lead anywhere.
		if (view.getId() == R.id.payment_save_photos_btn) {
			this.openSavePhotos();
		} else if (view.getId() == R.id.payment_return_summary) {

			showPaymentSummary();

		} else if (view.getId() == R.id.payment_save_editpaymnet_link) {
			this.requestEditPayment();
		}
	}

	/**
	 * Request to the api to edit the payment
	 */
	final void requestEditPayment() {
		MakePaymentServiceClass makePaymentService = new MakePaymentServiceClass(
				this.getActivity());
		makePaymentService.loadEditPayment(this, sequenceNumber);
	}

	/**
	 * Navigate to edit payment page.
	 */
	private void navigateToEditPayment() {

		// The edit step gets the loaded EditPayment, the sequence number and this fragment's tag,
		// so it can identify where it was opened from.
		Bundle bundle = new Bundle();
		bundle.putString(Constants.WHICH_SERVICE, this.masterFragmentTag);
		bundle.putSerializable("editpayment", editPayment);
		bundle.putString("sequenceNumber", sequenceNumber);
		bundle.putString("makepaymentstep4", fragmentTag);
		bundle.putBoolean("isHaMode", isHaMode);

		EditPaymentStep1Fragment editPaymentFragment = new EditPaymentStep1Fragment();
		editPaymentFragment.setArguments(bundle);
		this.masterFragment.makeFragmentVisible(editPaymentFragment);

	}

	/**
	 * Loads the arguments, fills in the confirmation details and sends the
	 * page tracking.
	 */
	private void loadArgumentsAndTrack() {
		Bundle args = getArguments();
		// Without arguments nothing is filled in and no tracking is sent; only screenName is set.
		if (args != null) {

			confirmationNumber = args.getString("confirmationNumber");
			selectedPayment = args.getString("selectedpayment");
			bankAccount = args.getString("selectedbankaccount");
			routingNumber = args.getString("selectedbankclearroutingnumber");
			bankName = args.getString("selectedbankname");
			bankPartAmount = args.getString("cbb_payment_bank_part_amount");
			selectedDate = args.getString("selecteddate");
			cbbPostingDate = args.getString("cbb_redemption_payment_posting_date");
			cbbAmount = args.getString("cbb_redemption_payment_posting_amount");

			makePayment = MakePaymentUtil.getMakePayment(DiscoverActivityManager.getActiveActivity());
			isBank = args.getBoolean("isBank");
			isPartialPayment = args.getBoolean("partialPayment");
			sequenceNumber = args.getString("sequenceNumber");

			HashMap<String, String> s2mapping = new HashMap<String, String>();

			// A partial bank payment hides the card-redemption block and shows the error block
			// instead; the middle message appears only when the payment is below the minimum.
			if (makePayment != null && isPartialPayment && isBank) {
				cbbPaymentLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				cbbErrorLabel.setText(InfoMessageUtils.getInstance().getInfoMessage(
						"confirmation_cbb_error_header"));

				cbbErrorMessage1.setText(Html.fromHtml(InfoMessageUtils.getInstance().getInfoMessage(
						"confirmation_cbb_error_message1")));

				// The amount string has its dollar sign and grouping commas stripped before
				// parsing, so "$1,234.50" becomes "1234.50" and is compared as a double with the
				// minimum payment from the MakePayment object.
				String paymentWithoutDollar = selectedPayment.replace("$", "").replace(",", "");
				if (paymentWithoutDollar != null) {
					if (Double.parseDouble(paymentWithoutDollar) < Double
							.parseDouble(makePayment.getMinimumPayment())) {

						editPaymentLayout.setVisibility(View.VISIBLE);
						String cbberrorMessage2 = InfoMessageUtils.getInstance().getInfoMessage(
								"confirmation_cbb_error_message2");
						// Both info-message templates are formatted with the bank name and then
						// the account number as their two arguments, and the result is shown as
						// HTML.
						cbbErrorMessage = String.format(cbberrorMessage2, bankName, bankAccount);
						if (cbbErrorMessage != null) {
							cbbErrorMessage2.setText(Html.fromHtml(cbbErrorMessage));
						}

					} else {
						cbbErrorMessage2.setVisibility(View.GONE);
					}
				}

				String cbberrorMessage3 = InfoMessageUtils.getInstance().getInfoMessage(
						"confirmation_cbb_error_message3");
				cbbErrorMessage = String.format(cbberrorMessage3, bankName, bankAccount);
				if (cbbErrorMessage != null) {
					cbbErrorMessage3.setText(Html.fromHtml(cbbErrorMessage));
				}

			}

			// The selected payment mode decides which blocks are shown and which analytics events
			// and products string are sent.
			paymentType = (MakePaymentConstants.PaymentType) args.getSerializable("payment_mode_selected");
			confirmationNumberText.setText(confirmationNumber);
			paymentAmountText.setText(selectedPayment);

			switch (paymentType) {

			case ONLY_BANK_PAYMENT:

				showBankPayment(bankAccount, bankName, selectedPayment, selectedDate);
				s2mapping.put("events", "event17,event18");
				// The products value carries the total without symbols, for example "$1,234.50"
				// gives ";;;;event17=1234.50".
				s2mapping.put(
						"products",
						";;;;event17="
								+ paymentAmountText.getText().toString().replace("$", "")
										.replaceAll(",", ""));
				// postingDateText was just set by showBankPayment, so this step must come after
				// that call.
				s2mapping.put("eVar20", postingDateText.getText().toString());

				break;

			case FULL_CBB_PAYMENT:

				if (bankCbbDivider != null) {
					bankCbbDivider.setVisibility(View.GONE);
				}

				bankPaymentLayout.setVisibility(View.GONE);
				// The card amount has only commas removed in the products string, so a value of
				// "1,025.00" adds "|event32=1025.00" after the bank total.
				showCbbRedemption(cbbAmount, cbbPostingDate);

				s2mapping.put("events", "event17,event18,event32,event33");
				s2mapping.put(
						"products",
						";;;;event17="
								+ paymentAmountText.getText().toString().replace("$", "")
										.replaceAll(",", "") + "|event32="
								+ cbbAmount.replaceAll(",", ""));
				s2mapping.put("eVar20", cbbPostingDate);

				break;

			case BANK_AND_CBB_PAYMENT:

				bankPaymentAmountLabel.setVisibility(View.VISIBLE);
				bankPaymentAmountText.setVisibility(View.VISIBLE);
				// In a split payment the bank block shows only the bank part, while
				// paymentAmountText keeps the full selected amount.
				showBankPayment(bankAccount, bankName, bankPartAmount, selectedDate);
				showCbbRedemption(cbbAmount, cbbPostingDate);
				// When a partial payment is flagged, only the bank events are sent because the
				// card part is not reported.
				if (isPartialPayment) {
					s2mapping.put("events", "event17,event18");
					s2mapping.put(
							"products",
							";;;;event17="
									+ paymentAmountText.getText().toString().replace("$", "")
											.replaceAll(",", ""));
				} else {
					s2mapping.put("events", "event17,event18,event32,event33");
					s2mapping.put(
							"products",
							";;;;event17="
									+ paymentAmountText.getText().toString().replace("$", "")
											.replaceAll(",", "") + "|event32="
									+ cbbAmount.replaceAll(",", ""));
				}
				s2mapping.put("eVar20", postingDateText.getText().toString());

				break;
			}
			// The confirmation number is sent with every mode under the same key, right before the
			// page view.
			s2mapping.put("eVar19", confirmationNumberText.getText().toString());
			TrackingHelper.trackPageView("paymentStep4-pg", s2mapping);
		}

		screenName = "MakePaymentStep4";
	}

	/**
	 * Display card amount and payment date in the screen
	 * 
	 * @param amount
	 * @param date
	 */
	private void showCbbRedemption(String amount, String date) {

		// Follows the same rule as the error block above: a partial bank payment keeps the card
		// block hidden even when amounts are set.
		if (isPartialPayment && isBank) {
			cbbPaymentLayout.setVisibility(View.GONE);
		} else {
			cbbPaymentLayout.setVisibility(View.VISIBLE);
		}

		cbbAmountText.setText(MakePaymentUtil.formatAmount(amount));
		cbbPostingDateText.setText(date);

	}

	/**
	 * Display bank details and payment
	 * 
	 * @param bankAccount
	 * @param accountName
	 * @param amount
	 * @param date
	 */
	private void showBankPayment(String bankAccount, String accountName,
			String amount, String date) {

		String bankAC = String.format(getActivity().getResources().getString(
				R.string.payment_account_ending_in), bankAccount);
		accountNumberText.setText(bankAC);
		// The unformatted account number is stored as the view tag so openSavePhotos can forward
		// it without the "ending in" wording.
		accountNumberText.setTag(bankAccount);
		// The spoken description is built from a separate string resource plus the number passed
		// through Utils.insertSpaces, instead of reusing the visible text.
		accountNumberText.setContentDescription(getActivity().getResources().getString(
				R.string.payment_account_ending_in_ada)
				+ Utils.insertSpaces(bankAccount));
		// The routing line is shown only when a routing number was passed; otherwise it is hidden.
		// Both checks allow for a layout without the view.
		if (routingNumberText != null && routingNumber != null) {
			routingNumberText.setText(String.format(
					""
							+ String.format(getActivity().getResources()
									.getString(R.string.bank_routing_number),
									routingNumber)));
			routingNumberText.setContentDescription(getActivity().getResources().getString(
					R.string.routing_number_ada)
					+ Utils.insertSpaces(routingNumber));
		} else if (routingNumberText != null) {
			routingNumberText.setVisibility(View.GONE);
		}

		// This local hides the bankName field and holds only the formatted label text.
		String bankName = String.format(getActivity().getResources().getString(
				R.string.cbb_bank_payment_amount), accountName);
		bankPaymentAmountLabel.setText(bankName);
		bankNameText.setText(accountName);

		String paymentAmount = amount;
		// The dollar sign is removed before formatting, so "$50.00" is passed to formatAmount as
		// "50.00"; null passes through unchanged.
		if (amount != null && amount.contains("$")) {
			paymentAmount = amount.replace("$", "");
		}
		bankPaymentAmountText.setText(MakePaymentUtil.formatAmount(paymentAmount));

		postingDateText.setText(date);
	}

	/**
	 * Navigate to save Photos page.
	 */
	private void openSavePhotos() {
		// Most values are read back from the displayed views rather than the fields, so the next
		// page shows exactly what this page showed.
		MakePaymentSavePhoto savePhotoFragement = new MakePaymentSavePhoto();
		Bundle bundle = new Bundle();
		bundle.putString(Constants.WHICH_SERVICE, masterFragmentTag);
		bundle.putString("selecteddate", postingDateText.getText().toString());
		bundle.putString("selectedpayment", paymentAmountText.getText().toString());
		bundle.putString("selectedbankaccount", (String) accountNumberText.getTag());
		bundle.putString("selectedbankname", bankNameText.getText().toString());
		bundle.putString("confirmationNumber", confirmationNumberText.getText().toString());
		bundle.putSerializable("paymentmode",
				MakePaymentConstants.paymentMode.MAKEPAYMENT);
		bundle.putSerializable("selectedbankclearroutingnumber", routingNumber);
		bundle.putString("cbb_redemption_payment_posting_amount", cbbAmount);
		bundle.putString("cbb_redemption_payment_posting_date", cbbPostingDate);
		bundle.putString("cbb_payment_bank_part_amount", bankPartAmount);
		bundle.putSerializable("payment_mode_selected", this.paymentType);
		bundle.putBoolean("isBank", this.isBank);
		bundle.putBoolean("partialPayment", this.isPartialPayment);
		savePhotoFragement.setArguments(bundle);

		masterFragment.makeFragmentVisible(savePhotoFragement);

	}

	@Override
	public boolean onBackPressed() {
		boolean flag = true;
		switch (MakePaymentConstants.confirmationBackButton) {

		case PAYMENT_SUMMARY_STATE:

			showPaymentSummary();

			break;

		case SAVE_TO_PHOTOS_STATE:
			MakePaymentConstants.confirmationBackButton = MakePaymentConstants.ConfirmationBackButton.PAYMENT_SUMMARY_STATE;
			break;

		default:
			flag = false;
			break;
		}

		return flag;

	}

	/**
	 * method to navigate to PaymentActivityPaymentSummary
	 */
	public void showPaymentSummary() {

		// When opened from the payment-activity master, the back stack is popped to its existing
		// summary; otherwise a new summary is created and shown.
		if (masterFragmentTag
				.equalsIgnoreCase(PaymentActivityMasterFragment.class
						.getSimpleName())) {
			masterFragment.popTillFragment(PaymentActivityPaymentSummary.class.getSimpleName(), false);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString(Constants.WHICH_SERVICE, masterFragmentTag);
			PaymentActivityPaymentSummary paymentActivitySummaryFragment = new PaymentActivityPaymentSummary();
			paymentActivitySummaryFragment.setArguments(bundle);
			masterFragment.makeFragmentVisible(paymentActivitySummaryFragment);
		}

	}

	@Override
	public void onResume() {
		// The master is looked up again by tag on each resume so the title is set on the instance
		// currently registered under that tag.
		this.masterFragment = (BaseMasterFragment) this.getActivity()
				.getSupportFragmentManager().findFragmentByTag(this.masterFragmentTag);
		this.masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
		super.onResume();
	}

	@Override
	public void OnError(Object responseObject) {

		// The spinner is hidden first so it never stays on screen, whichever branch handles the
		// error.
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

		ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();

		// Only ErrorBean responses are handled; any other object is ignored apart from hiding the
		// spinner.
		if (responseObject instanceof ErrorBean) {

			String errCode = errorUtil.buildErrorCode((ErrorBean) responseObject);

			// Specific error codes, built by buildErrorCode, lead to dedicated screens; any code
			// not listed goes to the general card error handler.
			if (errCode.equalsIgnoreCase("4031201")) {
				NoBankAddedFragment noBankFragment = new NoBankAddedFragment();
				Bundle bundle = new Bundle();
				bundle.putString(Constants.WHICH_SERVICE, this.masterFragmentTag);
				noBankFragment.setArguments(bundle);
				masterFragment.makeFragmentVisible(noBankFragment);
			} else if (errCode.equalsIgnoreCase("4031216")
					|| errCode.equalsIgnoreCase("4031217")) {
				showStep1Error(errCode);

			} else if (errCode.equalsIgnoreCase("4031219")) {
				HAModeFragment haFragment = new HAModeFragment();
				Bundle bundle = new Bundle();
				bundle.putString(Constants.WHICH_SERVICE, this.masterFragmentTag);
				bundle.putString("buttontext", getActivity().getResources()
						.getString(R.string.return_payment_summary));
				bundle.putString("messagedisplayed", ErrorUtilityImpl
						.getInstance().getErrorMessage(getActivity(),
								"4031219"));
				bundle.putSerializable("paymentmode",
						MakePaymentConstants.paymentMode.MAKEPAYMENT);
				haFragment.setArguments(bundle);
				masterFragment.makeFragmentVisible(haFragment);

			} else if (errCode.equalsIgnoreCase("4001202")
					|| errCode.equalsIgnoreCase("4031252")
					|| errCode.equalsIgnoreCase("4031203")) {

				// The action reads errorModal only when run, after the modal below has been
				// created and shown, so creating the action first is fine.
				final Runnable positiveButtonAction = new Runnable() {
					@Override
					public void run() {
						MakePaymentStep4Fragment.this.errorModal.dismiss();
					}
				};

				// The modal body uses the message looked up for the exact code, while the title is
				// the fixed "we are sorry" string.
				String errorMessage = ErrorUtilityImpl.getInstance()
						.getErrorMessage(getActivity(), errCode);
                
            	errorModal = new
						EnhancedContentModal(getActivity(), R.string.payment_account,R.string.E_1226,
								R.string.payment_close, positiveButtonAction);
				errorModal.setTitleText(getActivity().getString(R.string.we_are_sorry));
				errorModal.setContentText(errorMessage);

				errorModal.prepareLayout();
				errorModal.prepareLayout();
				errorModal.show();

			} else {
				CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(
						new StrongAuthDefaultResponseHandler() {

							@Override
							public void onStrongAuthSuccess(Object response) {
								// After a successful strong authentication the edit request is
								// sent again, leading back to onSuccess or OnError.
								MakePaymentStep4Fragment.this.requestEditPayment();
							}

							@Override
							public void onStrongAuthFailure(Object o) {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
								super.onStrongAuthFailure(o);
							}
						},
						new CardErrorCallbackListener() {
							@Override
							public void onRetry() {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
							}

							@Override
							public void onCancel() {

								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
							}
						});
				cardErrorHandlerImpl.handleError(getActivity(),
						(ErrorBean) responseObject);
			}
		}

	}

	/**
	 * Opens a new payment summary flagged with STEP1_ERROR and carrying the code, so that screen
	 * can show the error.
	 */
	public void showStep1Error(String errorcode) {
		Bundle bundle = new Bundle();

		PaymentActivityPaymentSummary paymentActivitySummaryFragment = new PaymentActivityPaymentSummary();
		bundle.putString(Constants.WHICH_SERVICE, masterFragmentTag);
		bundle.putBoolean("STEP1_ERROR", true);
		bundle.putString("STEP1_ERROR_CODE", errorcode);
		paymentActivitySummaryFragment.setArguments(bundle);
		masterFragment.makeFragmentVisible(paymentActivitySummaryFragment);

	}

	@Override
	public void onSuccess(Object responseObject) {

		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

		// A null response does nothing more; any other object is cast to EditPayment before the
		// edit step opens.
		if (responseObject != null) {
			this.editPayment = (EditPayment) responseObject;
			navigateToEditPayment();
		}

	}
}
