/*
 * Runs the amount step of a multi-step payment flow: the user picks the current balance, the
 * statement balance, the minimum payment or a typed other amount, and the choice is validated and
 * handed to the step 2 fragment through the master fragment found by tag. Each resume clears the
 * stored payment data and requests it again through MakePaymentServiceClass, with this fragment as
 * the listener. Both that request and the pending-payments request report to the same onSuccess
 * and OnError, which branch on the serviceType field, so every request must set serviceType first.
 * The radio choice and the other-amount text are kept in MakePaymentUtil storage, so a reload or
 * re-inflation can restore them. The focusRestorePending flag lets refreshScreen put focus and the
 * keyboard back after a modal has hidden them.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.uiwidget.PaymentEditText;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.payment.bankaccounts.ui.AddBankAccount;
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.ValidationInfo;
import com.talrolio.mobile.card.payment.makepayment.components.LatePaymentWarningModal;
import com.talrolio.mobile.card.payment.makepayment.components.MakePaymentHeaderProgress;
import com.talrolio.mobile.card.payment.makepayment.components.PendingPaymentsModal;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedAdditionalPaymentOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedRadioOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.ServiceType;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.makepayment.utils.PaymentValidator;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.ScreenStateInterface;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityPaymentPending;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityPaymentSummary;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Make a payment step 1 (amount selection) fragment
 */

public class MakePaymentStep1Fragment extends BaseChildFragment implements
		OnClickListener, CardEventListener, ScreenStateInterface {

	/**
	 * Set in onAttach and used by OnError to look up the message for an error code.
	 */
	private Context context;
	/**
	 * Looked up by tag in onCreateView and onResume and set to null in onPause, so navigation
	 * through this field works only while the fragment is resumed.
	 */
	private BaseMasterFragment masterFragment;
	/**
	 * Kept so onConfigurationChanged can show the modal again if it is open.
	 */
	private PendingPaymentsModal pendingPaymentsModal;
	/**
	 * Held in a field because the dismiss listener is created before the modal and must reach it
	 * when clicked.
	 */
	EnhancedContentModal enhancedContentModal;

	/**
	 * Payment data from the last successful MAKEPAYMENT response; updateFromPaymentData replaces
	 * it with the copy saved by onSuccess.
	 */
	public MakePayment makePayment;

	// Child Elements
	private MakePaymentHeaderProgress headerProgress;
	private LinearLayout paymentHeaderLayout;
	private View rootView;
	
	private TextView latePaymentWarningText;
	public TextView pendingPaymentAvailableText;
	private TalkBackTextView balanceErrorText;
	private TalkBackTextView haErrorText;
	private ImageView exclamationIcon;

	/** Selected radio option */
	MakePaymentConstants.SelectedRadioOption selectedRadioOption;

	private ImageButton currentBalanceRadio;
	private ImageButton statementBalanceRadio;
	private ImageButton minimumBalanceRadio;
	private ImageButton otherBalanceRadio;

	private TextView currentBalanceAmountText;
	private TextView statementBalanceAmountText;
	private TextView minimumBalanceAmountText;

	private TextView currentBalanceLabel;
	private TextView statementBalanceLabel;
	private TextView minimumBalanceLabel;

	private TextView currentBalanceErrorText;
	private TextView statementBalanceErrorText;
	private TextView minimumBalanceErrorText;
	private TextView otherBalanceErrorText;

	private PaymentEditText otherAmountEdit;
	
	private TextView additionalPaymentOption;
	
	private ScrollView contentScrollView;
	
	private RelativeLayout errorLayout;
	private TextView errorText;
	
	private TextView currencySymbolText;
	private Button continueButton;
	private Button addBankAccountButton;
	private LinearLayout footerLayout;
	private LinearLayout footerErrorLayout;
	private View dividerLine;
	
	/**
	 * Default tag, replaced in onCreateView by the tag passed in the arguments when there are
	 * arguments.
	 */
	private String masterFragmentTag = MakePaymentMasterFragment.class
			.getSimpleName();
	/** The Service type */
	MakePaymentConstants.ServiceType serviceType;
	
	
	/**
	 * Last PENDINGPAYMENT response; OnError also reads it, so a failed request can reuse entries
	 * from an earlier success.
	 */
	private PendingPayment pendingPayment;
	/**
	 * Kept from validateSelectedOption so the pending-payment callbacks can pass it to goToStep2
	 * once the response arrives.
	 */
	private ValidationInfo validationInfo;
	/**
	 * Message built from the first pending payment's amount and date, passed to step 2 by
	 * goToStep2.
	 */
	private String infoMessage;
	
	/**
	 * Key of the info message formatted with two arguments, payment amount then payment date.
	 */
	private final String pendingPaymentMessageKey = "pending_payment_message";
	
	private Bundle restoredState = null;
	
	/**
	 * True only while a pending-payments request made during other-amount validation is in flight;
	 * it makes the callbacks go on to step 2 instead of showing the pending payments modal.
	 */
	private boolean pendingPaymentRequested = false;

	/**
	 * Set when a modal hides the keyboard while the other amount is selected; refreshScreen
	 * consumes it.
	 */
	private boolean focusRestorePending = false;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * Resolves the master fragment, sets the title, inflates the phone or tablet layout and binds
	 * its views. The root stays hidden until onSuccess or OnError makes it visible.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			masterFragmentTag = bundle.getString(Constants.currentMasterFragmentKey);
		}
		// The master fragment must already be registered under masterFragmentTag, because the next
		// line calls it without a null check.
		masterFragment = (BaseMasterFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(masterFragmentTag);
		masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
		if (Utils.isPhone(getActivity())) {
			rootView = inflater.inflate(R.layout.make_payment_payment_landing_hs, null);
		}
		else {
			rootView = inflater.inflate(R.layout.make_payment_payment_landing_tb, null);
		}
		serviceType = ServiceType.MAKEPAYMENT;
		bindViews();
		rootView.setVisibility(View.GONE);

		// Resize mode shrinks the window when the keyboard opens, so the scroll view can keep the
		// amount field visible.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		return rootView;
	}

	/**
	 * Called again from onConfigurationChanged after the tablet layout is re-inflated, so every
	 * view field, listener and header progress bar must be bound here against the current
	 * rootView.
	 */
	private void bindViews() {
		contentScrollView = (ScrollView) rootView
				.findViewById(R.id.contentLayout);
		paymentHeaderLayout = (LinearLayout) rootView
				.findViewById(R.id.payment_header);
		balanceErrorText = (TalkBackTextView) rootView
				.findViewById(R.id.payment_selection_balance_error_tv);
		haErrorText = (TalkBackTextView) rootView.findViewById(R.id.ha_error_tv);
		currentBalanceRadio = (ImageButton) rootView.findViewById(R.id.current_balance_rd_btn);
		currentBalanceRadio.setOnClickListener(this);
		statementBalanceRadio = (ImageButton) rootView.findViewById(R.id.statement_balance_rd_btn);
		statementBalanceRadio.setOnClickListener(this);
		minimumBalanceRadio = (ImageButton) rootView.findViewById(R.id.minimum_balance_rd_btn);
		minimumBalanceRadio.setOnClickListener(this);
		otherBalanceRadio = (ImageButton) rootView.findViewById(R.id.other_balance_rd_btn);
		otherBalanceRadio.setOnClickListener(this);
		currentBalanceAmountText = (TextView) rootView.findViewById(R.id.payment_current_balance_tv);
		statementBalanceAmountText = (TextView) rootView.findViewById(R.id.payment_statement_balance_tv);
		minimumBalanceAmountText = (TextView) rootView.findViewById(R.id.payment_minimum_balance_tv);
		currentBalanceLabel = (TextView) rootView.findViewById(R.id.current_balance_tv);
		statementBalanceLabel = (TextView) rootView.findViewById(R.id.statement_balance_tv);
		minimumBalanceLabel = (TextView) rootView.findViewById(R.id.minimum_balance_tv);
		otherAmountEdit = (PaymentEditText) rootView.findViewById(R.id.other_balance_tv);
		// Shown dimmed until selectOtherAmount raises its alpha to 1.
		otherAmountEdit.setAlpha((float) 0.5);
		otherAmountEdit.setOnClickListener(this);
		// The keyboard's Done action runs the same validation as the continue button, then hides
		// the keyboard. getCurrentFocus can be null, hence the check.
		otherAmountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					validatePayment(makePayment);
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(), 0);
					}
					handled = true;
				}
				return handled;
			}
		});
		
		currentBalanceErrorText = (TextView) rootView.findViewById(R.id.payment_current_balance_error_tv);
		statementBalanceErrorText = (TextView) rootView.findViewById(R.id.payment_statement_balance_error_tv);
		minimumBalanceErrorText = (TextView) rootView.findViewById(R.id.payment_minimum_balance_error_tv);
		otherBalanceErrorText = (TextView) rootView.findViewById(R.id.payment_other_balance_error_tv);
		additionalPaymentOption =(TextView) rootView.findViewById(R.id.additional_payment_opt);
		additionalPaymentOption.setOnClickListener(this);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorLayout);
		errorText = (TextView) rootView.findViewById(R.id.error_text);
		continueButton = (Button) rootView.findViewById(R.id.payment_conf_continue_btn);
		continueButton.setOnClickListener(this);
		addBankAccountButton = (Button) rootView.findViewById(R.id.addBankAccount);
		addBankAccountButton.setOnClickListener(this);
		footerLayout = (LinearLayout) rootView.findViewById(R.id.make_payment_footer);
		footerErrorLayout = (LinearLayout) rootView.findViewById(R.id.make_payment_footer_error);
		currencySymbolText = (TextView) rootView.findViewById(R.id.currency_logo_tv);
		dividerLine = rootView.findViewById(R.id.tf_line3);
		

		latePaymentWarningText = (TextView) rootView.findViewById(R.id.late_payment_warning_tv);
		pendingPaymentAvailableText = (TextView) rootView.findViewById(R.id.pending_payment_available_tv);
		exclamationIcon = (ImageView) rootView.findViewById(R.id.exclamation_red_id);
		pendingPaymentAvailableText.setOnClickListener(this);
		latePaymentWarningText.setOnClickListener(this);

		// Progress header with the four step titles; position 0 marks this step as the current
		// one.
		headerProgress = new MakePaymentHeaderProgress(getActivity());
		paymentHeaderLayout.addView(headerProgress);
		headerProgress.setTitle("Amount", "Source/Date", "Verify", "Confirmation");
		headerProgress.setPosition(0);
		
		// Both the normal footer and the error-layout footer are set up, since either may be shown
		// depending on OnError.
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, getActivity());
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerErrorLayout, getActivity());

	}

	/**
	 * Update UI from payment data.
	 */
	private void updateFromPaymentData() {
		// Reads the copy that onSuccess saved just before calling this. The stored radio option
		// replaces the in-memory one only when storage has one.
		makePayment = MakePaymentUtil.getMakePayment(DiscoverActivityManager.getActiveActivity());
		
		if(MakePaymentUtil.getStep1RadioOption(getActivity())!=null)
			selectedRadioOption = MakePaymentUtil.getStep1RadioOption(getActivity());
		
		// A positive delinquency count shows the delinquent message. The HA mode block below runs
		// after it, so its text wins when both apply.
		if (makePayment != null
				&& Integer.parseInt(makePayment.getDaysDelinquent()) > 0) {
			haErrorText.setText(getActivity().getResources().getString(
					R.string.E_Days_Delinquent));
			haErrorText.setVisibility(View.VISIBLE);
		}
		if (makePayment != null && makePayment.isHaMode()) {
			haErrorText.setVisibility(View.VISIBLE);
			
			haErrorText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.HA_MODE_MSG)));

			exclamationIcon.setVisibility(View.VISIBLE);
		}

		if (makePayment != null) {
			showBalanceDates(makePayment);
			
			// The ...Label views show dollar amounts, while showBalanceDates fills the
			// ...AmountText views with captions and dates.
			currentBalanceLabel.setText("$"+MakePaymentUtil.formatAmount(makePayment
					.getCurrentBalance()));
			statementBalanceLabel.setText("$"+MakePaymentUtil.formatAmount(makePayment
					.getLastStatementBalance()));
			minimumBalanceLabel.setText("$"+MakePaymentUtil.formatAmount(makePayment
					.getMinimumPayment()));

			updateAdditionalOptionVisibility(makePayment);

			// Set payment selection and changed balance display
			
			if(selectedRadioOption == SelectedRadioOption.OTHERAMOUNT){
				
				// Restores the other amount. The value for a chosen additional payment option
				// wins; otherwise the text saved by onPause or onConfigurationChanged is used;
				// otherwise the field is empty.
				selectOtherAmount();
				
				// An option picked on the additional payment screen maps to one of three balances
				// from the payment data; any other value empties the field.
				SelectedAdditionalPaymentOption selectedAdditionalPaymentOption = MakePaymentUtil.getAdditionalPaymentOption(getActivity());
				
				if(selectedAdditionalPaymentOption!=null){
				
					switch (selectedAdditionalPaymentOption) {
					case OutstandingCurrentBalance:
						otherAmountEdit.setText(makePayment.getOutstandingCurrBal());
						break;
					case OutstandingStatementBalance:
						otherAmountEdit.setText(makePayment.getOutstandingStmtBal());
						break;
					case EstimatedPayOffAmount:
						otherAmountEdit.setText(makePayment.getPayOffBal());
						break;
					default:
						otherAmountEdit.setText("");
						break;
					}
				}else{
					Bundle bundle = MakePaymentUtil.getStep1ConfigData(getActivity());
					if(bundle != null)
						otherAmountEdit.setText(bundle.getString("OtherAmountValue"));
					else
						otherAmountEdit.setText("");
				}
			} else if (selectedRadioOption != null) {

				// For the fixed options this also clears the other-amount field if it is enabled.
				highlightRadioOption(selectedRadioOption);
			}
			
			// Shows the pending-payments link, whose click runs the PENDINGPAYMENT request.
			if (makePayment.isHasPendingPayments()) {

				pendingPaymentAvailableText.setVisibility(View.VISIBLE);
				pendingPaymentAvailableText.setText(buildPendingPaymentText());

				// Appends " link" to the spoken description so screen readers announce the text as
				// a link.
				pendingPaymentAvailableText
						.setContentDescription(pendingPaymentAvailableText
								.getText() + " link");
			}

			final HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("events", "event62");
			data.put("my.eVar5", "DiscoverCard:Payments");
			TrackingHelper.trackPage("paymentStep1-pg", data);
			
		}

		// Attached after the data loads, so focusing the field selects the other option, stores
		// that choice and toggles the keyboard.
		otherAmountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					selectOtherAmount();
					MakePaymentUtil.saveStep1RadioOption(getActivity(),	selectedRadioOption);
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(2, 1);

				}
			}
		});
	}

	/**
	 * Makes the other-amount field focusable, focused, enabled and fully opaque, and selects only
	 * the other radio. It does not store the choice; callers that need it stored call
	 * saveStep1RadioOption.
	 */
	final void selectOtherAmount() {
		otherAmountEdit.setFocusableInTouchMode(true);
		otherAmountEdit.requestFocus();
		otherAmountEdit.setEnabled(true);
		currencySymbolText.setAlpha(1);
		
		otherAmountEdit.setAlpha(1);
		selectedRadioOption = SelectedRadioOption.OTHERAMOUNT;
		currentBalanceRadio.setSelected(false);
		statementBalanceRadio.setSelected(false);
		minimumBalanceRadio.setSelected(false);
		otherBalanceRadio.setSelected(true);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		// Guarded because masterFragment is null between onPause and onResume.
		if (v.getId() == R.id.additional_payment_opt) {
			if (masterFragment != null) {
				Bundle bundle = new Bundle();
				bundle.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
				final AdditionalPaymentOption additionalPaymentOption = new AdditionalPaymentOption();
				additionalPaymentOption.setArguments(bundle);
				masterFragment.makeFragmentVisible(additionalPaymentOption);
			}
			
		} else if (v.getId() == R.id.late_payment_warning_tv) {
			// If the other amount is selected, the keyboard is hidden and focusRestorePending is
			// set, so refreshScreen can refocus the field later.
			TrackingHelper.trackPage("lateminpaywarnnominpay-pg", (Map)null);
			new LatePaymentWarningModal(
					getActivity(), this).loadWarning();
			if (selectedRadioOption == SelectedRadioOption.OTHERAMOUNT) {
				focusRestorePending = true;
				hideKeyboard();
			}

		} else if (v.getId() == R.id.payment_conf_continue_btn) {			
			// Nothing to validate until the payment data has loaded.
			if (makePayment != null)
				validatePayment(makePayment);
			
		} else if (v.getId() == R.id.current_balance_rd_btn) {
			// Storing the choice lets updateFromPaymentData restore it after the reload that runs
			// on the next resume.
			selectedRadioOption = SelectedRadioOption.CURRENTBALANCE;
			MakePaymentUtil.saveStep1RadioOption(getActivity(
					), selectedRadioOption);
			highlightRadioOption(selectedRadioOption);
			
		} else if (v.getId() == R.id.statement_balance_rd_btn) {
			selectedRadioOption = SelectedRadioOption.STATEMENTBALANCE;
			MakePaymentUtil.saveStep1RadioOption(getActivity(
					), selectedRadioOption);
			highlightRadioOption(selectedRadioOption);
			
		} else if (v.getId() == R.id.minimum_balance_rd_btn) {
			selectedRadioOption = SelectedRadioOption.MNIMUMPAYMENT;
			MakePaymentUtil.saveStep1RadioOption(getActivity(
					), selectedRadioOption);
			highlightRadioOption(selectedRadioOption);
			
		} else if (v.getId() == R.id.other_balance_rd_btn || v.getId() == R.id.other_balance_tv) {
			// Both the other radio and a tap on the field itself select the other amount and open
			// the keyboard.
			selectOtherAmount();
			MakePaymentUtil.saveStep1RadioOption(
					getActivity(), selectedRadioOption);
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(2, 1);
			
		} else if (v.getId() == R.id.pending_payment_available_tv) {
			// Setting serviceType routes the response to the PENDINGPAYMENT branches; with
			// pendingPaymentRequested false, a non-empty result opens the pending payments modal.
			serviceType = MakePaymentConstants.ServiceType.PENDINGPAYMENT;
			requestPendingPayments();
		} else if (v.getId() == R.id.addBankAccount){

			final Bundle bundle = new Bundle();
			bundle.putString(
					com.talrolio.mobile.card.Constants.currentMasterFragmentKey,
					masterFragmentTag);
			
			AddBankAccount addBankAccount = new AddBankAccount();
			addBankAccount.setArguments(bundle);
			
			// Looked up again here instead of using the field, so this works whatever state the
			// field is in.
			final BaseMasterFragment masterFragment = (BaseMasterFragment) getActivity()
					.getSupportFragmentManager().findFragmentByTag(
							masterFragmentTag);

			masterFragment.makeFragmentVisible(addBankAccount);

			final HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("my.prop1", "MBA_NO_ACCT_SETUP_ADD_ACCOUNT_BTN");
    		data.put("pe", "lnk_o");
    		data.put("pev1", "Manage Bank Account - NoAcSetUp-Add Account Btn");
    		TrackingHelper.trackPage(null, data);
		}
	}

	/**
	 * Callers set serviceType to PENDINGPAYMENT first; the result comes back through onSuccess or
	 * OnError.
	 */
	public void requestPendingPayments() {
		final MakePaymentServiceClass service = new MakePaymentServiceClass(getActivity());
		service.loadPendingPayment(this);
	}

	/**
	 * For the three fixed options, clears an enabled other-amount field, dims the currency symbol
	 * and selects only the matching radio. OTHERAMOUNT falls to default and changes nothing, since
	 * selectOtherAmount handles that case.
	 */
	private void highlightRadioOption(
			MakePaymentConstants.SelectedRadioOption selectedRadioOption) {
		switch (selectedRadioOption) {
		case CURRENTBALANCE:
			if (otherAmountEdit.isEnabled())
				clearOtherAmount();
			currencySymbolText.setAlpha((float) 0.5);
			currentBalanceRadio.setSelected(true);
			statementBalanceRadio.setSelected(false);
			minimumBalanceRadio.setSelected(false);
			otherBalanceRadio.setSelected(false);
			break;
		case STATEMENTBALANCE:
			if (otherAmountEdit.isEnabled())
				clearOtherAmount();
			currencySymbolText.setAlpha((float) 0.5);
			currentBalanceRadio.setSelected(false);
			statementBalanceRadio.setSelected(true);
			minimumBalanceRadio.setSelected(false);
			otherBalanceRadio.setSelected(false);
			break;
		case MNIMUMPAYMENT:
			if (otherAmountEdit.isEnabled())
				clearOtherAmount();
			currencySymbolText.setAlpha((float) 0.5);
			currentBalanceRadio.setSelected(false);
			statementBalanceRadio.setSelected(false);
			minimumBalanceRadio.setSelected(true);
			otherBalanceRadio.setSelected(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Clear other amount field.
	 */
	public void clearOtherAmount() {
		// Leaves the field non-focusable; selectOtherAmount makes it focusable in touch mode again
		// before requesting focus.
		hideKeyboard();
		otherAmountEdit.setText("");
		otherAmountEdit.setCursorVisible(false);
		otherAmountEdit.setFocusable(false);
		otherAmountEdit.resetState();
		otherAmountEdit.setAlpha((float) 0.5);
	}

	/**
	 * Hides the keyboard using the focused view's window token; does nothing when no view has
	 * focus.
	 */
	final void hideKeyboard() {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Clears the stored payment first, so any read of storage before the response cannot return
	 * the previous data. Callers set serviceType to MAKEPAYMENT first.
	 */
	final void requestPaymentData() {
		MakePaymentUtil.clearMakePayment(getActivity());
		final MakePaymentServiceClass serviceObj = new MakePaymentServiceClass(
				getActivity());
		serviceObj.loadMakePayment(this);
	}

	/**
	 * Saves the typed other amount under "OtherAmountValue", the key updateFromPaymentData reads
	 * back, and drops the master fragment reference until onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Bundle bundle = new Bundle();
		bundle.putString("OtherAmountValue", otherAmountEdit.getText().toString());
		MakePaymentUtil.saveStep1ConfigData(
				getActivity(), bundle);
		masterFragment = null;
	}

	/**
	 * Every resume re-resolves the master fragment, reloads payment data and scrolls back to the
	 * top.
	 */
	@Override
	public void onResume() {
		super.onResume();
		masterFragment = (BaseMasterFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(masterFragmentTag);
		masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
		serviceType = MakePaymentConstants.ServiceType.MAKEPAYMENT;
		requestPaymentData();
		contentScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Only ErrorBean responses are handled. The root is shown first so whichever error view is
	 * chosen becomes visible.
	 */
	@Override
	public void OnError(Object errorResponse) {
		rootView.setVisibility(View.VISIBLE);
		if(errorResponse instanceof ErrorBean) {
			final ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
			final String errorCode =  errorUtil.buildErrorCode((ErrorBean)errorResponse);
			final String errorMessage = errorUtil.getErrorMessage(context, errorCode);
		
			switch (serviceType) {
			case MAKEPAYMENT:			

				TrackingHelper.trackPage("paymentsnoteligible", (Map)null);
				
				// The first two codes replace the content with the inline error layout; only the
				// first shows the add-bank-account button, and the second makes links in the
				// message clickable. The next codes open the step-1 error summary, the pending
				// page, the HA mode page or a modal.
				if (errorCode.equalsIgnoreCase("4031201")) {	
					contentScrollView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					addBankAccountButton.setVisibility(View.VISIBLE);
					errorText.setText(errorMessage);
				}else if(errorCode.equalsIgnoreCase("4031204")){
					contentScrollView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					addBankAccountButton.setVisibility(View.GONE);
					errorText.setText(errorMessage);
					CommonUtils.setupTextLinks(getActivity(), errorText, false);
				} else if (errorCode.equalsIgnoreCase("4031216") || errorCode.equalsIgnoreCase("4031217")) {
					showStep1Error(errorCode);
				} else if (errorCode.equalsIgnoreCase("4031218")) {
					navigatePaymentPending();
				} else if (errorCode.equalsIgnoreCase("4031232")) {
					navigateHaMode();
				} else if (errorCode.equalsIgnoreCase("4031215")) {
					
					// One listener serves both modal buttons, so either button only dismisses the
					// modal.
					final OnClickListener enhancedContentModalListener = new OnClickListener() {
						
						@Override
						public void onClick(final View v) {
							enhancedContentModal.dismiss();
						}
					};
					
					final String errorMessageIns =  ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(), errorCode);
					
					enhancedContentModal = new EnhancedContentModal(getActivity(),R.string.payment_account,R.string.E_1226,R.string.payment_close,enhancedContentModalListener,enhancedContentModalListener);
					enhancedContentModal.setTitleText(getActivity().getString(R.string.we_are_sorry));
					enhancedContentModal.setContent(errorMessageIns, false);
					enhancedContentModal.prepareLayout();
					enhancedContentModal.prepareLayout();
					enhancedContentModal.show();
				} else {
					// Codes not listed above are shown, with MakePaymentSAHandler repeating the
					// request after strong authentication.
					final StrongAuthDefaultResponseHandler handler = new MakePaymentSAHandler(this);
					final CardErrorHandlerImpl impl = new CardErrorHandlerImpl(handler);
					impl.handleError(getActivity(), (com.talrolio.mobile.network.error.bean.ErrorBean) errorResponse, false);
				}
				break;
			case PENDINGPAYMENT:
				// When the pending lookup belonged to the continue action, a failure still goes to
				// step 2 with the saved validation result and typed amount. The info message is
				// added only if an earlier pending response had entries.
				if (pendingPaymentRequested) {
					
					if (pendingPayment != null && !pendingPayment.getPendingPaymentsInfo().isEmpty()) {
						String paymentAmount = pendingPayment.getPendingPaymentsInfo().get(0).getPaymentAmount();
						String paymentDate = pendingPayment.getPendingPaymentsInfo().get(0).getPaymentDate();
						infoMessage = String.format(InfoMessageUtils.getInstance().getMessage(pendingPaymentMessageKey),paymentAmount,paymentDate);
					}
					goToStep2(validationInfo, otherAmountEdit.getText().toString());
					pendingPaymentRequested = false;
				} else {
					// Otherwise the error goes to the shared handler with the strong-auth handler,
					// as in the MAKEPAYMENT branch.
					final StrongAuthDefaultResponseHandler handler = new MakePaymentSAHandler(this);
					final CardErrorHandlerImpl impl = new CardErrorHandlerImpl(handler);
					impl.handleError(getActivity(), (com.talrolio.mobile.network.error.bean.ErrorBean) errorResponse, false);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onSuccess(final Object successResponse) {

		// MAKEPAYMENT stores the response and renders it. PENDINGPAYMENT does nothing when the
		// response is null or lists no payments.
		switch (serviceType) {
		case MAKEPAYMENT:

			TrackingHelper.trackPage("paymentseligible-pg", (Map)null);
			
			rootView.setVisibility(View.VISIBLE);
			makePayment = (MakePayment) successResponse;
			MakePaymentUtil.saveMakePayment(getActivity(), makePayment);
			updateFromPaymentData();
			break;
			
		case PENDINGPAYMENT:
			
			pendingPayment = (PendingPayment) successResponse;
			if (pendingPayment != null && !pendingPayment.getPendingPaymentsInfo().isEmpty()) {
				if (pendingPaymentRequested) {
			
					// Only the first listed payment fills the info message; step 2 still receives
					// the typed amount as the selected payment.
					String paymentAmount = pendingPayment.getPendingPaymentsInfo().get(0).getPaymentAmount();
					String paymentDate = pendingPayment.getPendingPaymentsInfo().get(0).getPaymentDate();
					infoMessage = String.format(InfoMessageUtils.getInstance().getMessage(pendingPaymentMessageKey),paymentAmount,paymentDate);
					goToStep2(validationInfo, otherAmountEdit.getText().toString());
					pendingPaymentRequested = false;
				} else {
				
					// Opened from the link tap; if the other amount is selected, the keyboard is
					// hidden and focus restore is flagged for refreshScreen.
					pendingPaymentsModal = new PendingPaymentsModal(getActivity(), pendingPayment, this);
					pendingPaymentsModal.show();
					if (selectedRadioOption == SelectedRadioOption.OTHERAMOUNT) {
						focusRestorePending = true;
						hideKeyboard();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each caption gets the "as of" or "due on" text plus a space and the date only when the date
	 * is non-null and non-empty; otherwise the bare caption is shown.
	 */
	private void showBalanceDates(MakePayment makePayment) {
		if(makePayment.getCurrentDate() != null && makePayment.getCurrentDate().length() > 0){
			currentBalanceAmountText.setText(getResources().getString(R.string.payment_current_balance) + getResources().getString(R.string.payment_current_balance_as_of) + " " + makePayment.getCurrentDate());	
		} else {
			currentBalanceAmountText.setText(getResources().getString(R.string.payment_current_balance));
		}

		if(makePayment.getLastStmtDate() != null && makePayment.getLastStmtDate().length() > 0){
			statementBalanceAmountText.setText(getResources().getString(R.string.statement_balance_date) + getResources().getString(R.string.payment_current_balance_as_of) + " " + makePayment.getLastStmtDate());
		} else {
			statementBalanceAmountText.setText(getResources().getString(R.string.statement_balance_date));
		}
		if(makePayment.getPaymentDueDate() != null && makePayment.getPaymentDueDate().length() > 0){
			minimumBalanceAmountText.setText(getResources().getString(R.string.minimum_balance_date) + getResources().getString(R.string.minimum_balance_due_on) + " " + makePayment.getPaymentDueDate());
		} else {
			minimumBalanceAmountText.setText(getResources().getString(R.string.minimum_balance_date));
		}
		
	}

	/**
	 * Validate Payment.
	 * 
	 * @param makePayment
	 *            Payment Data
	 */
	private void validatePayment(MakePayment makePayment) {
		
		// All error texts are hidden first, so only the result of this run stays on screen.
		balanceErrorText.setVisibility(View.GONE);
		currentBalanceErrorText.setVisibility(View.GONE);
		statementBalanceErrorText.setVisibility(View.GONE);
		minimumBalanceErrorText.setVisibility(View.GONE);
		otherBalanceErrorText.setVisibility(View.GONE);
		
		// Validate Payment Amount Selection
		
		if (selectedRadioOption == null){
			// Shown in opaque red (ARGB 0xffff0000) when no option has been chosen yet.
			balanceErrorText.setVisibility(View.VISIBLE);
			balanceErrorText.setText("Payment Amount is required");
			balanceErrorText.setTextColor(0xffff0000);
		} else {
			
			validateSelectedOption(selectedRadioOption);
		}
	}

	/**
	 * Each fixed option is checked by PaymentValidator against the activity's data. ERROR shows
	 * the message under that option; INFORMATION, WARNING or VALID go to step 2 with that option's
	 * amount. A type not listed changes nothing.
	 */
	private void validateSelectedOption(SelectedRadioOption selectedOption) {
		Log.v("PaymentDebug", " Validation Selected Radio: " + selectedOption);
		// VALIDATE SELECTED RADIO OPTION
		switch (selectedOption) {
		case CURRENTBALANCE:
			
			validationInfo = PaymentValidator.validateCurrentBalance(getActivity());
			if (validationInfo.getType() == MakePaymentConstants.MessageType.ERROR) {
				currentBalanceErrorText.setVisibility(View.VISIBLE);
				currentBalanceErrorText.setText(validationInfo.getMessage());
			} else if (validationInfo.getType() == MakePaymentConstants.MessageType.INFORMATION
					|| validationInfo.getType() == MakePaymentConstants.MessageType.WARNING
					|| validationInfo.getType() == MakePaymentConstants.MessageType.VALID) {
			
				goToStep2(validationInfo, makePayment.getCurrentBalance());
			}
			break;
		case STATEMENTBALANCE:
			
			validationInfo = PaymentValidator.validateStatementBalance(getActivity());
			if (validationInfo.getType() == MakePaymentConstants.MessageType.ERROR) {
				statementBalanceErrorText.setVisibility(View.VISIBLE);
				statementBalanceErrorText.setText(validationInfo.getMessage());
			} else if (validationInfo.getType() == MakePaymentConstants.MessageType.INFORMATION
					|| validationInfo.getType() == MakePaymentConstants.MessageType.WARNING
					|| validationInfo.getType() == MakePaymentConstants.MessageType.VALID) {

				goToStep2(validationInfo,
						makePayment.getLastStatementBalance());
			}
			break;
		case MNIMUMPAYMENT:
			
			validationInfo = PaymentValidator.validateMinimumPayment(getActivity());
			if (validationInfo.getType() == MakePaymentConstants.MessageType.ERROR) {
				minimumBalanceErrorText.setVisibility(View.VISIBLE);
				minimumBalanceErrorText.setText(validationInfo.getMessage());
			} else if (validationInfo.getType() == MakePaymentConstants.MessageType.INFORMATION
					|| validationInfo.getType() == MakePaymentConstants.MessageType.WARNING
					|| validationInfo.getType() == MakePaymentConstants.MessageType.VALID) {

				goToStep2(validationInfo, makePayment.getMinimumPayment());
			}
			break;
		case OTHERAMOUNT:

			final String otherAmountValue = otherAmountEdit.getText().toString();
			
			// An empty field passes null, leaving the empty case to the validator.
			if (otherAmountValue.length() <= 0) {
				validationInfo = PaymentValidator.validateAmount(getActivity(), null);
			} else {
				// Commas are removed before parsing, so "1,250.50" becomes 1250.5. Text that is
				// still not a number makes parseDouble throw NumberFormatException.
				final String replaceValue = otherAmountValue.replace(",", "");
				final Double enteredValue = Double.parseDouble(replaceValue);
				validationInfo = PaymentValidator.validateAmount(getActivity(), enteredValue);
			}
			
			if (validationInfo.getType() == MakePaymentConstants.MessageType.ERROR) {
				otherBalanceErrorText.setVisibility(View.VISIBLE);
				otherBalanceErrorText.setText(validationInfo.getMessage());
				
			} else if (validationInfo.getType() == MakePaymentConstants.MessageType.INFORMATION) {
				// With a one-time pending payment, step 2 is reached only from the PENDINGPAYMENT
				// callbacks, which reset this flag after use.
				pendingPaymentRequested = makePayment.isOneTimePendingPay();
				if (pendingPaymentRequested) {
					serviceType = ServiceType.PENDINGPAYMENT;
					requestPendingPayments();
				} else {
					// The raw text, commas included, is passed on; goToStep2 strips them.
					goToStep2(validationInfo, otherAmountValue);
				}
			} else if (validationInfo.getType() == MakePaymentConstants.MessageType.WARNING
					|| validationInfo.getType() == MakePaymentConstants.MessageType.VALID) {
				
				goToStep2(validationInfo, otherAmountValue);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Launch Make a payment Java Step 2.
	 * 
	 * @param validationInfo
	 * @param amount
	 */
	private void goToStep2(final ValidationInfo validationInfo,
			final String amount) {
		
		// Step 2 is told whether the estimated payoff option was chosen; every other option, or
		// none, sends false.
		SelectedAdditionalPaymentOption selectedAdditionalPaymentOption = MakePaymentUtil.getAdditionalPaymentOption(getActivity());
		
		final Bundle bundle = new Bundle();
		bundle.putString("warningmessage", validationInfo.getMessage());
		// Commas are stripped, so "1,250.50" is sent as "1250.50".
		bundle.putString("selectedpayment", amount.replace(",", ""));
		// infoMessage is only assigned on the pending-payment path; it is cleared once sent, so
		// other paths send null.
		bundle.putString("infomessage", infoMessage);
		infoMessage = null;
		
		if(selectedAdditionalPaymentOption == SelectedAdditionalPaymentOption.EstimatedPayOffAmount){
			bundle.putBoolean("AdditionalPaymentOption", true);
		}else{
			bundle.putBoolean("AdditionalPaymentOption", false);
		}
		
		final MakePaymentStep2Fragment step2Fragment = new MakePaymentStep2Fragment();
		// Step 2 gets the same master tag so it can navigate through the same master fragment.
		bundle.putString(com.talrolio.mobile.card.Constants.currentMasterFragmentKey, masterFragmentTag);
		step2Fragment.setArguments(bundle);
		masterFragment.makeFragmentVisible(step2Fragment);
		
		// Clears the stored bank account position and sets the bank-changed flag to false in the
		// shared store as step 2 opens.
		final CardShareDataStore store = CardShareDataStore.getInstance(getActivity());
		store.putValue(getActivity().getResources().getString(R.string.select_bank_account_position), null);
    	store.putValue(getActivity().getResources().getString(R.string.bank_changed), false); 
	}

	/**
	 * Generates description string for Pending Payments Info message.
	 */
	public String buildPendingPaymentText() {

		// A single one-time pending payment shows its formatted amount; otherwise a generic
		// multiple-payments message is shown. makePayment must be loaded before this is called.
		if (makePayment.isOneTimePendingPay()) {
			return String.format(getActivity().getResources().getString(
					R.string.pending_payment_available), MakePaymentUtil.formatAmount(makePayment
					.getPendingPayAmt()));
		} else {
			return getActivity().getResources().getString(
					R.string.multiple_pending_payments_available);
		}
	}

	/**
	 * Show Make a payment Error page
	 * 
	 * @param errorCode
	 */
	public void showStep1Error(final String errorCode) {
		// Opens the payment summary screen in error mode, passing the code so it can show the
		// matching error.
		Bundle bundle = new Bundle();
		final PaymentActivityPaymentSummary summaryFragment = new PaymentActivityPaymentSummary();
		bundle.putString(com.talrolio.mobile.card.Constants.currentMasterFragmentKey, masterFragmentTag);
		bundle.putBoolean("STEP1_ERROR", true);
		bundle.putString("STEP1_ERROR_CODE", errorCode);
		summaryFragment.setArguments(bundle);
		masterFragment.makeFragmentVisible(summaryFragment);
	}

	/**
	 * Removes the stored radio option, additional option and other-amount text; a null context
	 * leaves storage unchanged.
	 */
	public void clearPaymentSelections(final Context context) {
		if (context != null) {
			MakePaymentUtil.clearStep1RadioOption(context);			
			MakePaymentUtil.clearAdditionalPaymentOption(context);
			MakePaymentUtil.clearStep1ConfigData(context);
		}
	}

	/**
	 * Navigate to Payment Pending Page.
	 */
	private void navigatePaymentPending() {
		// Looks the master fragment up again instead of relying on the field.
		final BaseMasterFragment masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(masterFragmentTag);
		final Bundle bundle = new Bundle();
		bundle.putString(com.talrolio.mobile.card.Constants.currentMasterFragmentKey, masterFragmentTag);

		final PaymentActivityPaymentPending paymentPending = new PaymentActivityPaymentPending();
		paymentPending.setArguments(bundle);
		masterFragment.makeFragmentVisible(paymentPending);
	}
	
	/**
	 * Navigate to Delinquent HA Made page
	 */
	private void navigateHaMode() {
		Bundle bundle = new Bundle();
		
		bundle.putString(com.talrolio.mobile.card.Constants.currentMasterFragmentKey, masterFragmentTag);
		
		final ManageCurrentDayHAMode haModeFragment = new ManageCurrentDayHAMode();
		haModeFragment.setArguments(bundle);
		
		// Uses the masterFragment field, so this needs the fragment to be resumed.
		masterFragment.makeFragmentVisible(haModeFragment);
	}

	private void updateAdditionalOptionVisibility(final MakePayment makePayment) {
		// The option and its divider are hidden only when there are no pending payments, no posted
		// payments and the account is not a revolver; any one of these shows them.
		if ((!makePayment.isHasPendingPayments() && !makePayment.isHasPostedPayments()) && (!makePayment.isRevolver())) {
			additionalPaymentOption.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
		} else {
			additionalPaymentOption.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the fragment's view token, so it does not depend on which view
		// has focus.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Shows the pending payments modal again if it was open; with the other amount selected,
		// the keyboard is hidden and focus restore is flagged.
		if (pendingPaymentsModal != null && pendingPaymentsModal.isShowing()) {
			pendingPaymentsModal.show();
			if (selectedRadioOption == SelectedRadioOption.OTHERAMOUNT) {
				focusRestorePending = true;
				hideKeyboard();
			}
		}

		// Only tablets re-inflate; phones keep their current views across the change.
		if(!Utils.isPhone(getActivity())) {
			final LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				rootView = inflater.inflate(R.layout.make_payment_payment_landing_tb, null);
			} else {
				rootView = inflater.inflate(R.layout.make_payment_payment_landing_tb, null);
			}
		
			// The typed amount is saved from the old field before bindViews rebinds
			// otherAmountEdit, so updateFromPaymentData can restore it after the reload.
			Bundle bundle = new Bundle();
			bundle.putString("OtherAmountValue", otherAmountEdit.getText().toString());
			 
			MakePaymentUtil.saveStep1ConfigData(getActivity(), bundle);			
			 // The view returned by onCreateView stays in place as the container, and its children
			 // are swapped for the newly inflated layout.
			 ViewGroup parent = (ViewGroup) getView();
			 parent.removeAllViews();
			 parent.addView(rootView);
			serviceType = MakePaymentConstants.ServiceType.MAKEPAYMENT;
			bindViews();
			rootView.setVisibility(View.GONE);
			requestPaymentData();
		}
	}

	@Override
	public void refreshScreen() {
		// Runs only after a modal set the flag: the other-amount field gets focus back, the flag
		// is cleared and the keyboard is toggled.
		if (focusRestorePending) {
			otherAmountEdit.requestFocus();
			focusRestorePending = false;

			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(2, 1);
		}
	}
}
