/*
 * Drives the second payment step, where the user picks a funding bank account and posting date and
 * may apply a Cashback Bonus (CBB) amount against the chosen payment. onCreateView binds views,
 * then populateFromArguments reads the step-one amount and the stored bank position, and
 * showBankAccount and updateCbbVisibility fill the bank, date and CBB rows. Every change to the
 * CBB amount goes through recalculateCbbAmount, which sets paymentType, amountError and the
 * posting-date row that confirm, navigation and the calendar depend on. Confirming recalculates
 * first and then calls the verify service; onSuccess forwards the collected values to step three,
 * while OnError either switches to HA mode or runs strong authentication and retries verification.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.belneza.CaldroidListener;
import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.bean.VerifyPaymentRequestData;
import com.talrolio.mobile.card.payment.makepayment.bean.VerifyPaymentResponseData;
import com.talrolio.mobile.card.payment.makepayment.components.MakePaymentHeaderProgress;
import com.talrolio.mobile.card.payment.makepayment.components.PaymentImportantInformationModal;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.PaymentType;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedAdditionalPaymentOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own listener for clicks, focus, editor actions, text changes and the verify-payment
 * service callbacks (onSuccess/OnError), so each handler branches on the view id or response type.
 */
public class MakePaymentStep2Fragment extends BaseChildFragment implements TextWatcher, OnClickListener, OnFocusChangeListener, OnEditorActionListener, CardEventListener {
	/**
	 * Read from the shared data store; when true, a previously picked posting date is dropped in
	 * favour of the new account's first open date.
	 */
	private boolean bankChanged;
	private List<BankInfo> bankInfoList;
	private BaseMasterFragment masterFragment;
	/**
	 * True only after the user has picked a day in the calendar; recalculateCbbAmount and
	 * updatePostingDate use it to decide between the picked date and the first open date.
	 */
	boolean dateSelected;
	/**
	 * True only when step one flagged an additional payment option and the amount equals the
	 * payoff balance; it dims the calendar and blocks opening it.
	 */
	private boolean additionalPaymentSelected;
	
	private PaymentImportantInformationModal importantInfoModal;
	private CardShareDataStore shareDataStore;
	private View rootView, line3View, bankLine4View, line6View, cbbLine4View;
	/**
	 * Default tag of the master fragment, replaced by the argument passed in when one is present;
	 * it is forwarded to every fragment opened from here.
	 */
	private String masterFragmentTag = MakePaymentMasterFragment.class.getSimpleName();
    private boolean singleBankAccount;
	/**
	 * Kept as a field so the date listener created in showPostingDateCalendar can dismiss the
	 * dialog after a day is picked.
	 */
	MakePaymentCalendarFragment calendarFragment;
	TextView postingDateText;
	private TextView paymentAmountText,
		minimumDueText,
		bankAccountText,
		bankNameText,
		creditDateText,
		importantInfoText,
		bankErrorText,
		infoMessageText,
		routingNumberText,
		postingDateTagText;
	private ImageView calendarImage, forwardArrowImage, cbbQuestionIcon;
	private Button confirmButton;
	private RelativeLayout bankAccountLayout, dueDateLayout,bankNameLayout;
	private LinearLayout headerLayout, cbbSubviewLayout, payFromLayout, outageModeLayout, cbbParentLayout;
	private MakePayment makePayment;
	private MakePaymentHeaderProgress headerProgress;
	private String selectedPaymentAmount, selectedBankAccount, selectedBankName, selectedBankRoutingNumber, infoMessage;
	/**
	 * Index into bankInfoList of the account shown; passed to step three.
	 */
	private int selectedBankPosition;
	/**
	 * Set only by recalculateCbbAmount; navigateToStep3 and verifyOrShowBankError read it, so a
	 * recalculation has to run before either of them.
	 */
	private PaymentType paymentType;
	private static enum CBB_CHECK_STATE {STATE_CHECKED, STATE_UNCHECKED}; 
	/**
	 * Message key looked up through InfoMessageUtils when the rewards balance is zero.
	 */
	private final String zeroCbbBalanceKey = "zero_cbb_balance_text";

	/**
	 * Holds the picked day so the calendar can highlight it when reopened.
	 */
	Calendar selectedCalendar = Calendar.getInstance();
	/**
	 * Open posting dates of the current account as "MM/dd/yyyy" strings; the first entry is the
	 * earliest allowed day and the default date.
	 */
	private List<String> openDates = new ArrayList<String>();
	/**
	 * Format used both for open dates and for the posting date text sent to verification and step
	 * three.
	 */
	SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
	/**
	 * Format the calendar expects for its enabled and disabled date lists.
	 */
	private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	/**
	 * Result of verification, passed to step three as a serializable.
	 */
	private VerifyPaymentResponseData verifyResponse;
	/**
	 * dueDateEnabled is false only while a full CBB payment is active, so the calendar cannot be
	 * opened; amountError blocks confirm.
	 */
	private boolean dueDateEnabled = true, amountError = false;
	private CheckBox cbbCheckBox;
	private TalkBackTextView applyCbbText, useUpToText, cbbPaymentAmountText, remainingAmountText, cbbErrorText, outageModeText;
	private LinearLayout cbbRemainingBalanceParent;
	private EditText cbbAmountEdit;
	/**
	 * Created anew on each text change; a non-null value means a recalculation may still be
	 * pending.
	 */
	private Handler debounceHandler;
	/**
	 * Built once in bindViews so every removeCallbacks call targets the same Runnable instance
	 * that postDelayed scheduled.
	 */
	private Runnable amountUpdateTask;
	/**
	 * Delay in milliseconds after the last keystroke before the CBB split is recomputed.
	 */
	private int debounceDelayMs = 500;
	EnhancedCustomContentModal applyingCbbModal;
	/**
	 * Day picked in the calendar; stays null until the user picks one.
	 */
	Date selectedDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Reads the tag of the owning master fragment from the arguments, then looks that fragment
		// up so the title can be set and later screens can be pushed through it.
		super.onCreate(savedInstanceState);
		
		// Get the information passed as parameters
		final Bundle args = getArguments();
		if(args != null){
			masterFragmentTag = args.getString(Constants.currentMasterFragmentKey);
		}
		
		masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(masterFragmentTag);
		masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
		
		// Inflate the layout to present in the fragment
		
		if (Utils.isTablet(getActivity())) {
			rootView = inflater.inflate(R.layout.make_payment_source_date_hs, null);
		}else{
			rootView = inflater.inflate(R.layout.make_payment_source_date_tb, null);
		}
		

		// All binding and population depend on the shared payment data; if none is present the
		// inflated layout is returned unpopulated and onResume skips its payment work.
		makePayment = MakePaymentUtil.getMakePayment(getActivity());
		if(makePayment != null){
			bindViews();
			setClickListeners();
			bankInfoList = makePayment.getBankInfo(); 

			// populateFromArguments must run after bindViews, since it writes into the bound views
			// and reads bankInfoList.
			this.populateFromArguments();
			this.headerProgress = new MakePaymentHeaderProgress(getActivity());
			headerLayout.addView(this.headerProgress);
			this.headerProgress.setTitle("Amount","Source/Date", "Verify", "Confirmation");
			// Position 1 marks the second of the four titled stages as current, assuming positions
			// count from 0.
			this.headerProgress.setPosition(1);
			com.talrolio.mobile.card.common.utils.Utils.setupView(rootView,getActivity());

			// Tracking
			TrackingHelper.trackPageView("paymentStep2-pg", null);
		}

		// Resize mode lets the layout shrink above the keyboard so the CBB amount field stays
		// reachable.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		return rootView;
	}
	
	/**
	 * Reads the amount and message from step one, fills the minimum-due text, then decides how to
	 * show the bank row: a single account is shown at once, a stored position from an earlier bank
	 * selection is shown, and otherwise only the CBB rows are set up so the bank and date prompts
	 * stay in place.
	 */
	private void populateFromArguments() {

		// Get the arguments
		final Bundle bundle = getArguments();
		if(null != bundle) 
		{
			selectedPaymentAmount = bundle.getString("selectedpayment");
			infoMessage= bundle.getString("infomessage");


			// Compares numerically, so "150.00" and "150" count as equal; selectedPaymentAmount
			// must be a numeric string or parsing throws here.
			boolean otherAmountSelected =  Double.parseDouble(selectedPaymentAmount) == Double.parseDouble(makePayment.getPayOffBal());

			additionalPaymentSelected = bundle.getBoolean("AdditionalPaymentOption") && otherAmountSelected;

			this.paymentAmountText.setText(MakePaymentUtil.formatCurrency(selectedPaymentAmount));

			if (infoMessage!=null) {
				this.infoMessageText.setVisibility(View.VISIBLE);
				infoMessageText.setText(infoMessage);
			}

			// Setup minimum due date text
			try {
				// Splits a "month/day/year" due date into its parts; with a month part of 3 the
				// month becomes the third short month name. If no due date exists the three parts
				// stay empty strings.
				String datestr = "", mvalue = "", yvalue = "";
				String dueDate = makePayment.getPaymentDueDate();
				if(dueDate != null) {
					datestr = dueDate;
					String dateparts[] = datestr.split("/");
					mvalue = getShortMonthName(Integer.parseInt(dateparts[0]));
					datestr = dateparts[1];
					yvalue = dateparts[2];
				}

				String datespecifier = String.format(getActivity().
						getResources().getString(R.string.payment_source_minimum_payment_date), mvalue, datestr, yvalue);

				String descFormatter = String.format(getActivity().
						getResources().getString(R.string.payment_source_minimum_payment_description), datespecifier);

				minimumDueText.setText(descFormatter);
			}
			catch(NumberFormatException ne) {
				ne.printStackTrace();
			}
			catch(Resources.NotFoundException nf) {
				nf.printStackTrace();
			}
		}
		// With exactly one account there is nothing to choose, so position 0 is used without a
		// stored selection.
		singleBankAccount = bankInfoList.size() == 1 ? true : false;

		
		shareDataStore = CardShareDataStore.getInstance(getActivity());
		// Position written by the bank selection screen; null when the user has not chosen an
		// account yet.
		Integer bankPosition = (Integer) shareDataStore.getValue(getActivity().getString(R.string.select_bank_account_position));
		bankChanged = (Boolean) shareDataStore.getValue(getActivity().getString(R.string.bank_changed));
						
		//if makePayment object has bank account at this time then directly display at step2
		if(singleBankAccount) {
			selectedBankPosition = 0;
			showBankAccount(selectedBankPosition);
		} else {
			if(bankPosition!=null){
				selectedBankPosition = bankPosition;
				showBankAccount(selectedBankPosition);
			}else{
				updateCbbVisibility();
				updateAmountText();
			}
		}
	}

	private void updateAmountText() {
		cbbPaymentAmountText.setText(MakePaymentUtil.formatCurrency(selectedPaymentAmount));
	}

	/**
	 * Takes a 1-based month, so 1 maps to index 0 of the default locale's short month names;
	 * values outside 1–12 throw ArrayIndexOutOfBoundsException.
	 */
	public String getShortMonthName(int month) {
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] months = dfs.getShortMonths();
		// Month values start at 1, so subtract 1
		return months[month - 1];

	}

	/**
	 * Fills the bank rows from the account at the given index, then refreshes the posting date
	 * from that account's open dates and the CBB rows.
	 */
	private void showBankAccount(int position) {

		BankInfo bankInfo = bankInfoList.get(position);
		// Keeps only the visible digits of the masked number, so "****1234" becomes "1234".
		selectedBankAccount = bankInfo.getMaskedBankAcctNbr().replace("*", "");
		selectedBankName = bankInfo.getBankName();
		selectedBankRoutingNumber = bankInfo.getClearBankRoutingNbr();

		
		String accttext = String.format(getActivity().getResources().getString(R.string.payment_account_ending_in), selectedBankAccount);
		bankAccountText.setText(accttext);
		this.bankAccountText.setTextSize (TypedValue.COMPLEX_UNIT_SP, 16);
		this.bankAccountText.setTextColor(getResources().getColor(R.color.table_border_color));
		// Spacing out the digits makes a screen reader read them one by one instead of as a single
		// number.
		this.bankAccountText.setContentDescription(getActivity().getResources().getString(R.string.payment_account_ending_in_ada)  + Utils.insertSpaces(selectedBankAccount));

		if(bankInfo.getClearBankRoutingNbr() != null){
			String routingtext = "";
			routingtext += String.format(getActivity().getResources().
					getString(R.string.bank_routing_number), 
					bankInfo.getClearBankRoutingNbr());
						
			routingNumberText.setText(routingtext);
			routingNumberText.setVisibility(View.VISIBLE);
			routingNumberText.setTextSize (TypedValue.COMPLEX_UNIT_SP, 16);
			routingNumberText.setContentDescription(getActivity().getResources().getString(R.string.routing_number_ada)  + Utils.insertSpaces(bankInfo.getClearBankRoutingNbr()));
		}

		// The list is replaced by a copy so later clear calls do not touch the account's own list.
		openDates.clear();
		openDates = new ArrayList<String>(bankInfo.getOpenDates());

		if (openDates.size() > 0){
			if(additionalPaymentSelected){
				// A half-transparent icon and grey text show that the date cannot be changed for
				// an additional payment.
				this.calendarImage.setAlpha(0.5f);
				this.postingDateText.setTextColor(getActivity().getResources().getColor(R.color.table_border_color));
			}else{
				this.calendarImage.setAlpha(1.0f);
				this.postingDateText.setTextColor(getActivity().getResources().getColor(R.color.payment_amount_txt_color));
			}
			
			// A picked day survives returning to this screen unless the account was changed;
			// otherwise the first open date becomes the default and the picked flag is reset.
			if(selectedDate != null && !bankChanged){
				this.postingDateText.setText(displayDateFormat.format(selectedDate));
			}else{
				this.postingDateText.setText(openDates.get(0));
				dateSelected = false;
			}
		}
		else {
			// No open dates for this account: the divider lines are painted red and the date text
			// is left as it was.
			line3View.setBackgroundResource(R.color.red);
			bankLine4View.setBackgroundResource(R.color.red);
		}

		bankNameText.setText(selectedBankName);
		bankNameText.setTextColor(getActivity().getResources().getColor(R.color.payment_amount_txt_color));
		bankNameText.setVisibility(View.VISIBLE);
		
		String content = String.format(getActivity().getString(R.string.apply_cashback_bonus));
		SpannableString cbbText = new SpannableString(content);
		// Italicises the text from offset 5 up to but not including its last character, so the
		// resource string must be longer than six characters.
		cbbText.setSpan(new StyleSpan(Typeface.ITALIC), 5, cbbText.length()-1, 0);
		applyCbbText.setText(cbbText);
		updateCbbVisibility();
		cbbPaymentAmountText.setText(MakePaymentUtil.formatCurrency(selectedPaymentAmount));
	}

	/**
	 * Chooses one of three CBB states and reports it: the CBB section is hidden when the feature
	 * switch is off or the incentive type is not valid, an outage message is shown in outage mode,
	 * and otherwise the checkbox is offered with a limit when the rewards balance is non-zero or
	 * replaced by an info message when it is zero.
	 */
	private void updateCbbVisibility() {
		String pageName ="";
		if (com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(R.string.cbb_kill_switch) && makePayment.isIncentiveTypeValidForCBB()) {
			if (makePayment.isCBBOutageMode()) {
				cbbLine4View.setVisibility(View.GONE);
				outageModeLayout.setVisibility(View.VISIBLE);
				cbbParentLayout.setVisibility(View.GONE);
				pageName = "CBBUnavailable";
			} else {
				// A rewards balance that is not numeric throws NumberFormatException here.
				if (Double.parseDouble(makePayment.getRewardsBal()) != 0) {
					String cbbError = String.format(getActivity().getString(R.string.apply_cashback_bonus_limit), 
							MakePaymentUtil.formatCurrency(makePayment.getRewardsBal()));
					SpannableString cbbErrorText = new SpannableString(cbbError);
					// Colours everything from offset 9 to the end, which is where the formatted
					// balance is expected to appear in the resource string.
					cbbErrorText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cbb_payment_amount_color)),9,
							cbbErrorText.length(),0);
					useUpToText.setText(cbbErrorText);
					// The checkbox click listener is registered only here, so the checkbox reacts
					// only when a non-zero balance is available.
					cbbCheckBox.setOnClickListener(this);
					pageName = "CBB";
				} else {
					// The zero-balance message comes from the info-message store and is formatted
					// with the balance, then rendered as HTML in place of the apply label.
					String info = String.format(InfoMessageUtils.getInstance()
							.getMessage(zeroCbbBalanceKey),
							MakePaymentUtil.formatCurrency(makePayment.getRewardsBal()));
					useUpToText.setTextColor(getResources().getColor(R.color.zero_cbb_payment_color));
					useUpToText.setVisibility(View.GONE);
					applyCbbText.setTextColor(getResources().getColor(R.color.table_border_color));
					applyCbbText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					applyCbbText.setText(Html.fromHtml(info));
					cbbCheckBox.setAlpha(0.50f);
					cbbCheckBox.setClickable(false);
					cbbCheckBox.setVisibility(View.GONE);
					pageName = "NoCBB";
				}
			}
		} else {
			cbbParentLayout.setVisibility(View.GONE);
			cbbLine4View.setVisibility(View.GONE);
			pageName = "CBBUnavailable";
		}
		trackCbbState(pageName);
	}

	/**
	 * Builds the analytics label from whichever payment option step one stored; an additional
	 * payment option takes precedence over the radio option, and unmatched options leave the label
	 * empty. For the minimum payment with a balance available the value becomes "MAP_TYPE:Min
	 * Pay:CBB".
	 */
	private void trackCbbState(String pageName) {
		String paymentType = "";
		if(MakePaymentUtil.getAdditionalPaymentOption(getActivity())==null){
			if(MakePaymentUtil.getStep1RadioOption(getActivity())!=null){
				switch(MakePaymentUtil.getStep1RadioOption(getActivity())){
				case CURRENTBALANCE:
					paymentType = "Current Balance";
					break;
				case MNIMUMPAYMENT:
					paymentType = "Min Pay";
					break;
				case OTHERAMOUNT:
					paymentType = "Other Amount";
					break;
				case STATEMENTBALANCE:
					paymentType = "Statement Balance";
					break;
				default:
					break;

				}
			}
		}else{
			SelectedAdditionalPaymentOption additionalPaymentOption = MakePaymentUtil.getAdditionalPaymentOption(getActivity());
			switch(additionalPaymentOption){
			case OutstandingCurrentBalance:
				paymentType = "Outstanding Current Balance";
				break;
			case OutstandingStatementBalance:
				paymentType = "Outstanding Statement Balance";
				break;
			default:
				break;
			}
		}

		final Map<String, Object> data = new HashMap<String, Object>();
		data.put("my.prop5", String.format("MAP_TYPE:%1$s:%2$s", paymentType , pageName));
		data.put("my.eVar5", String.format("MAP_TYPE:%1$s:%2$s", paymentType , pageName));
		TrackingHelper.trackPageView("paymentStep2-pg", data);
	}


	@Override
	public void onResume() {
		// The checkbox state and the split are applied again every time the fragment resumes with
		// payment data, so the subview, remainder, errors and posting date match the current field text.
		if (makePayment != null) {
			onCbbCheckToggled();
			recalculateCbbAmount();
		}
		masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
		if (makePayment != null) {
	        // A blank non-breaking space is used as the field's content description, and focus is
	        // cleared so the keyboard does not open on return.
	        cbbAmountEdit.clearFocus();
	        cbbAmountEdit.setContentDescription("\u00A0");
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops a recalculation still waiting in the debounce queue so it does not touch views
		// while the fragment is paused.
		if (debounceHandler != null) {
			debounceHandler.removeCallbacks(amountUpdateTask);
		}
	}

	/**
	 * Looks up every view from the inflated root and wires the CBB amount field to this fragment's
	 * editor and focus handlers; makePayment must be non-null here because the credit-date text is
	 * read from it.
	 */
	private void bindViews() {

		infoMessageText = (TextView) rootView.findViewById(R.id.information_message);
		line3View = rootView.findViewById(R.id.make_payment_line3);
		bankLine4View = rootView.findViewById(R.id.make_payment_line4);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.payment_header);
		paymentAmountText = (TextView) rootView.findViewById(R.id.make_payment_source_date_paymentAmountValueTextView);
		minimumDueText =  (TextView) rootView.findViewById(R.id.make_payment_source_minimumDueDateTextView);
		bankAccountText = (TextView) rootView.findViewById(R.id.make_payment_selectBankAccountTextView);
		postingDateText = (TextView) rootView.findViewById(R.id.make_payment_selectPostingDateTextView);
		creditDateText = (TextView) rootView.findViewById(R.id.make_payment_source_creditDateTextView);

		importantInfoText = (TextView) rootView.findViewById(R.id.make_payment_source_importantInformationTextView);
		// Prefixes the spoken label with "link to" so screen readers announce the text as a link.
		importantInfoText.setContentDescription("link to" + getActivity().getString(R.string.payment_source_important_information));
		confirmButton = (Button) rootView.findViewById(R.id.make_payment_source_confirmButton);
		bankAccountLayout = (RelativeLayout) rootView.findViewById(R.id.select_bank_account_layout);
		dueDateLayout = (RelativeLayout) rootView.findViewById(R.id.select_due_date_layout);
		bankErrorText = (TextView) rootView.findViewById(R.id.select_bank_account_error_tv);
		bankNameText = (TextView) rootView.findViewById(R.id.make_payment_selectbankaccountname);
		calendarImage = (ImageView) rootView.findViewById(R.id.make_payment_calendarImageView);
		forwardArrowImage = (ImageView) rootView.findViewById(R.id.make_payment_forwardArrowImageView);
		forwardArrowImage.setContentDescription("link to" + getActivity().getString(R.string.payment_select_bank_account));
		routingNumberText = (TextView) rootView.findViewById(R.id.make_payment_bankroutingNumber);
		applyCbbText = (TalkBackTextView) rootView.findViewById(R.id.payment_cbb_apply_cbb);
		useUpToText = (TalkBackTextView) rootView.findViewById(R.id.payment_cbb_use_upto);
		cbbRemainingBalanceParent = (LinearLayout) rootView.findViewById(R.id.payment_cbb_remaining_balance_parent);
		remainingAmountText = (TalkBackTextView) rootView.findViewById(R.id.cbb_remaining_amount);
		cbbCheckBox = (CheckBox) rootView.findViewById(R.id.apply_cbb_check);
		cbbSubviewLayout = (LinearLayout) rootView.findViewById(R.id.payment_cbb_subview);
		// The text watcher is not added here; onFocusChange attaches it when the field gains
		// focus, so text set before the field ever gains focus does not reach afterTextChanged.
		cbbAmountEdit = (EditText) rootView.findViewById(R.id.cbb_payment_cbb_amount);
		cbbAmountEdit.setOnEditorActionListener(this);
		cbbAmountEdit.setOnFocusChangeListener(this);
		cbbPaymentAmountText = (TalkBackTextView) rootView.findViewById(R.id.cbb_payment_amount);
		payFromLayout = (LinearLayout) rootView.findViewById(R.id.cbb_payment_pay_from);
		bankNameLayout = (RelativeLayout) rootView.findViewById(R.id.select_bank_name_layout);
		postingDateTagText = (TextView) rootView.findViewById(R.id.make_payment_paymentPostingDateTagTextView);
		creditDateText.setText(makePayment.getInformationMessage());
		if(Utils.isTablet(getActivity())){
			CommonUtils.setupTextLinks(getActivity(), creditDateText, false);
		}
		cbbErrorText = (TalkBackTextView) rootView.findViewById(R.id.pay_cbb_error);
		line6View = rootView.findViewById(R.id.make_payment_line6);
		outageModeLayout = (LinearLayout) rootView.findViewById(R.id.pay_cbb_outage_mode);
		cbbParentLayout = (LinearLayout) rootView.findViewById(R.id.pay_cbb_parent);
		outageModeText = (TalkBackTextView) rootView.findViewById(R.id.cbb_outage_mode_text_message);
		cbbLine4View = rootView.findViewById(R.id.make_payment_line4);
		// Posted with a delay from afterTextChanged and cancelled in onPause and on each new
		// keystroke.
		amountUpdateTask = new Runnable() {
			@Override
			public void run() {
				recalculateCbbAmount();
			}
		};
		cbbQuestionIcon = (ImageView) rootView.findViewById(R.id.pay_cbb_question);
	}

	private void setClickListeners() {
		importantInfoText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		bankAccountLayout.setOnClickListener(this);
		dueDateLayout.setOnClickListener(this);
		bankNameLayout.setOnClickListener(this);
		cbbQuestionIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Confirm recalculates first so amountError and paymentType match the current field text
		// even if the debounce has not fired yet; only an error-free amount proceeds to
		// verification, and the bank-changed flag is reset for later visits.
		if (v.getId() == R.id.make_payment_source_confirmButton) {
			cbbAmountEdit.setFocusableInTouchMode(true);
			cbbAmountEdit.setFocusable(true);
			recalculateCbbAmount();
			if(!amountError){
				verifyOrShowBankError();
				shareDataStore.putValue(getActivity().getResources().getString(
						R.string.bank_changed), false);
			}
		} else if (v.getId() == R.id.select_bank_name_layout) {
			navigateToBankSelect();
		} else if (v.getId() == R.id.select_due_date_layout) {
			// The calendar opens only when the account has open dates, the payment is not an
			// additional payment and a full CBB payment is not active.
			if(openDates.size() > 0 && !additionalPaymentSelected && dueDateEnabled){
				showPostingDateCalendar();
			}
		} else if (v.getId() == R.id.make_payment_source_importantInformationTextView) {
			importantInfoModal = new PaymentImportantInformationModal(getActivity(), makePayment.isDiscoverIt());
			importantInfoModal.requestPaymentInfo();
			// Tracking
			TrackingHelper.trackPageView("paymentinfo-pg", null);
		} else if (v.getId() == R.id.apply_cbb_check) {
			onCbbCheckToggled();
		} else if (v.getId() == R.id.pay_cbb_question) {
			if(makePayment.isDiscoverIt()){
				TrackingHelper.trackPageView("CBB_Modal_IT_Card_Overlay-pg", null);
			}else{
				TrackingHelper.trackPageView("CBB_Modal_Non_IT_Card_Overlay-pg", null);
			}
			// Link-click analytics data sent with a null page name, alongside the overlay page
			// view above.
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("my.prop1", "SOURCE_DATE_CBB_INFORMATION_LNK");
			map.put("my.eVar35", "SOURCE_DATE_CBB_INFORMATION_LNK");
			map.put("pe", "lnk_o");
			map.put("pev1", "SOURCE_DATE_CBB_INFORMATION_LNK");
			TrackingHelper.trackPageView(null,map);
			showCbbInfoModal(getActivity(),InfoMessageUtils.getInstance(),makePayment.isDiscoverIt());
		}
	}

	/**
	 * Shows the CBB explanation dialog with the close and dismiss actions both dismissing it; the
	 * window is sized only after show, full screen on tablets and to fixed dimensions on phones,
	 * and the message text is chosen by card type.
	 */
	private void showCbbInfoModal(final FragmentActivity activity, InfoMessageUtils instance,
			boolean discoverIt) {
		Runnable dismissAction = new Runnable() {
			@Override
			public void run() {
				applyingCbbModal.dismiss(); 
			}
		};
		applyingCbbModal = new EnhancedCustomContentModal(activity, R.layout.applying_cbb, R.string.close_text,dismissAction, dismissAction);
		applyingCbbModal.requestWindowFeature(Window.FEATURE_NO_TITLE);
		applyingCbbModal.show();
		int height,width;
		if (Utils.isTablet(getActivity())) {
			applyingCbbModal.getWindow().setLayout(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}else{		
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				height = (int) activity.getResources().getDimension(R.dimen.simpl_content_main_layout_height);
			}else{
				// In landscape the width dimension is used for the height as well, giving equal
				// sides.
				height = (int) activity.getResources().getDimension(R.dimen.simpl_content_main_layout_width);
			}
			width = (int) activity.getResources().getDimension(R.dimen.simpl_content_main_layout_width);
			applyingCbbModal.getWindow().setLayout(width, height);
		}
		String htmlText;
		if(discoverIt){
			htmlText = instance.getMessage("it_card_applying_cbb");
		}else{
			htmlText = instance.getMessage("non_it_card_applying_cbb");
		} 
		WebView cbbInfo = (WebView) applyingCbbModal.getContentView().findViewById(
				R.id.applying_cbb_title_content);
		// The message is wrapped into a full HTML page before loading, and scroll bars are turned
		// off so the content reads as static text.
		cbbInfo.loadData(buildCbbInfoHtml(htmlText), "text/html", "UTF-8");
		cbbInfo.setVerticalScrollBarEnabled(false);
		cbbInfo.setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Wraps the message in a Roboto font tag inside a bare page; for example "<p>x</p>" becomes
	 * "<html><body><font face='Roboto'><p>x</p></font></body></html>".
	 */
	private String buildCbbInfoHtml(String htmlText) {
		StringBuilder sb = new StringBuilder("<html><body>");

		sb.append(String.format("<font face='%s'>%s</font>",
				"Roboto", htmlText));

		sb.append("</body></html>");
		return sb.toString();
	}

	/**
	 * Shows or hides the CBB sub-view to match the checkbox, and is also called from onResume to
	 * reapply the state after returning to the screen.
	 */
	private void onCbbCheckToggled() {
		if (cbbCheckBox.isChecked()) {
			cbbSubviewLayout.setVisibility(View.VISIBLE);
			// The remaining-amount row is shown only when both the amount field and the remainder
			// text hold something, so a fresh check shows just the input.
			if(cbbAmountEdit.getText().toString() != null &&
					!cbbAmountEdit.getText().toString().equalsIgnoreCase("") &&
					!(remainingAmountText.getText().equals(""))){
				cbbRemainingBalanceParent.setVisibility(View.VISIBLE);
			}else{
				cbbRemainingBalanceParent.setVisibility(View.GONE);
			}
			cbbAmountEdit.clearFocus();
			cbbAmountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			line6View.setVisibility(View.VISIBLE);
		} else {
			cbbSubviewLayout.setVisibility(View.GONE);
			// Clearing the fields before recalculating makes the CBB amount parse fail and stay 0,
			// so with the box unchecked the payment falls back to ONLY_BANK_PAYMENT.
			cbbAmountEdit.setText("");
			remainingAmountText.setText("");
			cbbRemainingBalanceParent.setVisibility(View.GONE);
			line6View.setVisibility(View.GONE);
			recalculateCbbAmount();
			cbbAmountEdit.clearFocus();
			cbbAmountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * Hands every value step three needs to a new fragment through its arguments; the bank part of
	 * a split is taken from the displayed remainder text, and the CBB amount is passed as typed in
	 * the field.
	 */
	private void navigateToStep3() {
		bankErrorText.setVisibility(View.GONE);
		line3View.setBackgroundResource(R.color.tf_grey_color);
		bankLine4View.setBackgroundResource(R.color.tf_grey_color);

		final Bundle bundle = new Bundle();
		final MakePaymentStep3Fragment fragment = new MakePaymentStep3Fragment();

		bundle.putString("selecteddate", postingDateText.getText().toString());
		bundle.putString("selectedpayment", selectedPaymentAmount);
		bundle.putString("selectedbankaccount", selectedBankAccount);
		bundle.putString("selectedbankname", selectedBankName);
		bundle.putString("selectedbankclearroutingnumber", selectedBankRoutingNumber);
		bundle.putInt("selectedbankposition", selectedBankPosition);
		bundle.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
		bundle.putString("infomessage", infoMessage);
		bundle.putSerializable("verifypayment", verifyResponse);
		// paymentType is set by the recalculation done on confirm, so one of these three cases
		// applies by the time verification succeeds.
		switch(paymentType){
		case BANK_AND_CBB_PAYMENT:
			bundle.putSerializable("payment_mode_selected", PaymentType.BANK_AND_CBB_PAYMENT);
			bundle.putString("cbb_payment_bank_part_amount", remainingAmountText.getText().toString());
			break;
		case FULL_CBB_PAYMENT:
			bundle.putSerializable("payment_mode_selected", PaymentType.FULL_CBB_PAYMENT);		
			bundle.putString("cbb_payment_bank_part_amount", remainingAmountText.getText().toString());
			break;
		case ONLY_BANK_PAYMENT:
			bundle.putSerializable("payment_mode_selected", PaymentType.ONLY_BANK_PAYMENT);
			break;
		}

		bundle.putString("cbb_redemption_payment_posting_date", makePayment.getCbbPaymentPostDate());
		bundle.putString("cbb_redemption_payment_posting_amount", cbbAmountEdit.getText().toString());
		fragment.setArguments(bundle);
		masterFragment.makeFragmentVisible(fragment);
	}

	/**
	 * A full CBB payment needs no bank or posting date, so it goes straight to verification;
	 * otherwise the bank error is shown while either row still shows its placeholder prompt.
	 */
	private void verifyOrShowBankError() {
		if (paymentType != PaymentType.FULL_CBB_PAYMENT &&
				(bankAccountText.getText().toString().equalsIgnoreCase
						(getActivity().getResources().getString(R.string.payment_select_bank_account)) || 
								postingDateText.getText().toString().equalsIgnoreCase
								(getActivity().getResources().getString(R.string.payment_select_payment_posting_date)))) {
			showBankError();
		} else {
			requestVerification();
		}
	}

	/**
	 * Sends the displayed posting date and the full step-one amount; the result arrives at
	 * onSuccess or OnError through this fragment as the listener. Also called again by the
	 * strong-auth handler after a successful step-up.
	 */
	public void requestVerification() {
		VerifyPaymentRequestData verifyPaymentRequestData = new VerifyPaymentRequestData(postingDateText.getText().toString(), selectedPaymentAmount, null);
		MakePaymentServiceClass makepayService = new MakePaymentServiceClass(getActivity());
		makepayService.verifyPayment(this, verifyPaymentRequestData , makePayment.isHaMode());
	}

	private void showBankError() {
		bankErrorText.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the bank list screen; that screen is expected to store the picked position in the
	 * shared data store, which populateFromArguments reads when this step is shown again.
	 */
	private void navigateToBankSelect() {
		bankErrorText.setVisibility(View.GONE);
		line3View.setBackgroundResource(R.color.tf_grey_color);
		bankLine4View.setBackgroundResource(R.color.tf_grey_color);

		final Bundle bundle = new Bundle();
		final MakePaymentSelectBankFragment fragment = new MakePaymentSelectBankFragment();

		bundle.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
		
		fragment.setArguments(bundle);
		masterFragment.makeFragmentVisible(fragment);
	}

	/**
	 * Builds the posting-date calendar from the account's open dates: the allowed range runs from
	 * the first to the last open date, or covers only the first one in HA mode; every day inside
	 * the range that is not an open date is disabled.
	 */
	private void showPostingDateCalendar() {
		calendarFragment = new MakePaymentCalendarFragment();
		Bundle args = new Bundle();
		Calendar startCalendar = Calendar.getInstance();
		Calendar dueCalendar = Calendar.getInstance();
		// Records the pick so later recalculations keep it, shows it, closes the dialog and stores
		// it for highlighting on reopen.
		CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				dateSelected = true;
				selectedDate = date;
				postingDateText.setText(displayDateFormat.format(date));
				calendarFragment.dismiss();
				selectedCalendar.setTime(date);
			}
		};
		Date startDate, endDate;

		if(makePayment.isHaMode()){
			startDate = Utils.parseDate(displayDateFormat, openDates.get(0));
			endDate = Utils.parseDate(displayDateFormat, openDates.get(0));
		}else{
			startDate = Utils.parseDate(displayDateFormat, openDates.get(0));
			endDate = Utils.parseDate(displayDateFormat, openDates.get(openDates.size()-1));
		}

		Date dueDate = Utils.parseDate(displayDateFormat, makePayment.getPaymentDueDate());
		if (startDate != null) {
			startCalendar.setTime(startDate);
		}
		if(dueDate!=null){
			dueCalendar.setTime(dueDate);
		}
		if (startDate != null) {
			calendarFragment.setMinDate(startDate);
		}

		if (endDate != null) {
			calendarFragment.setMaxDate(endDate);
		}
		List<String> enabledList = new ArrayList<String>();
		List<Date> datesBetween = new ArrayList<Date>();
		List<String> disabledlist = new ArrayList<String>();
		// Each open date is converted from the display format to the calendar format; an
		// unparseable entry is skipped, so it is neither enabled nor counted as open.
		for (String bankOpendate : openDates) {
			Date openDate;
			try {
				openDate = displayDateFormat.parse(bankOpendate);
				bankOpendate = apiDateFormat.format(openDate);
				datesBetween.add(openDate);
				enabledList.add(bankOpendate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Disabled days are every day between min and max that is not an open date; with open
		// dates on the 1st and 3rd day of a range, the 2nd is disabled. The match uses
		// Date.equals, so it relies on getDatesBetween producing the same time of day as the
		// parsed open dates.
		List<Date> alldatesBetween = MakePaymentUtil.getDatesBetween(startDate, endDate);

		for (Date alldate : alldatesBetween) {
			boolean contains = datesBetween.contains(alldate);
			if (!contains) {
				disabledlist.add(apiDateFormat.format(alldate));
			}
		}
		args.putString("dialogTitle", "Select Payment Posting Date");
		args.putBoolean("fitAllMonths", false);
		args.putSerializable("dueDate", dueCalendar);
		args.putStringArrayList("selectedDates", (ArrayList<String>) enabledList);
		args.putStringArrayList("disableDates", (ArrayList<String>) disabledlist);
		// The previous pick is highlighted only if the user actually chose one; the default first
		// open date is not highlighted.
		if(dateSelected){
			args.putSerializable("highlightedDate", selectedCalendar);
		}
		// The calendar opens on the month of the earliest allowed date.
		args.putInt("month", startCalendar.get(Calendar.MONTH));
		args.putInt("year", startCalendar.get(Calendar.YEAR));
		calendarFragment.setArguments(args);

		calendarFragment.setCaldroidListener(listener);

		calendarFragment.show(((CardDrawerActivity) getActivity())
				.getSupportFragmentManager(), "Payment Select Start Date");
	}

	/**
	 * On phones, refreshes the credit-date text and resizes any open important-information or CBB
	 * dialog with the same orientation rule used in showCbbInfoModal.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (!Utils.isTablet(getActivity())){
			int height,width;
			if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
				creditDateText.setText(makePayment.getInformationMessage());
				if(Utils.isTablet(getActivity())){
					CommonUtils.setupTextLinks(getActivity(), creditDateText, false);
				}
				height = (int) getActivity().getResources().getDimension(R.dimen.simpl_content_main_layout_height);
			}else{
				creditDateText.setText(makePayment.getInformationMessage());
				if(Utils.isTablet(getActivity())){
					CommonUtils.setupTextLinks(getActivity(), creditDateText, false);
				}
				height = (int) getActivity().getResources().getDimension(R.dimen.simpl_content_main_layout_width);
			}
			width = (int) getActivity().getResources().getDimension(R.dimen.simpl_content_main_layout_width);
			if(importantInfoModal != null
					&& importantInfoModal.getModal() != null){
				importantInfoModal.getModal().getWindow().setLayout(width, height);
			}
			if(applyingCbbModal != null){
				applyingCbbModal.getWindow().setLayout(width, height);
			}
		}
	}

	@Override
	public void OnError(Object responseObject) {
		final ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();
		final ErrorBean errObj = (ErrorBean) responseObject;
		if(errorUtility.buildErrorCode(errObj).equalsIgnoreCase("4031219")){
			navigateToHaMode();
		}
		else{
			final CardErrorHandlerImpl cardErrorHandler = new CardErrorHandlerImpl(
					new MakePaymentStep2SAHandler(MakePaymentStep2Fragment.this));
			cardErrorHandler.handleError(getActivity(), errObj, false);
		}
	}

	@Override
	public void onSuccess(Object responseObject) {
		if(responseObject != null){
			verifyResponse = (VerifyPaymentResponseData)responseObject;
			navigateToStep3();
		}
	}
	
	/**
	 * Replaces this step with the HA mode screen, passing only the master fragment tag.
	 */
	private void navigateToHaMode() {
		final Bundle bundle = new Bundle();
		final PaymentFlowHAMode haModeFragment = new PaymentFlowHAMode();
		bundle.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
		haModeFragment.setArguments(bundle);
		masterFragment.makeFragmentVisible(haModeFragment);
	}
	
	
	/**
	 * Strong-auth callbacks for a failed verification: success repeats requestVerification with
	 * the same screen state, failure hides the loading spinner before the default failure
	 * handling.
	 */
	private class MakePaymentStep2SAHandler extends StrongAuthDefaultResponseHandler {
		final MakePaymentStep2Fragment fragment;
		
		MakePaymentStep2SAHandler(MakePaymentStep2Fragment inputFragment) {
			fragment = inputFragment;
		}

		/*
		 * If the step up is successful, then retry the payment verification
		 */
		@Override
		public void onStrongAuthSuccess(final Object data) {
			// Make payment service call
			fragment.requestVerification();
		}

		@Override
		public void onStrongAuthFailure(final Object error) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			super.onStrongAuthFailure(error);
		}
	};
	


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Runs the recalculation on Enter, on the Done action or on Back; the key event is null
		// for plain IME actions, hence the null checks.
		if( (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) 
				|| actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) )
		{
			recalculateCbbAmount();
		}
		// Returning false leaves the default handling in place, such as closing the keyboard on
		// Done.
		return false;
	}

	/**
	 * Splits the step-one amount into CBB and bank parts. An exact zero remainder with enough
	 * rewards makes a full CBB payment; otherwise the payment is bank-only or split, checked
	 * against the error rules, and the bank and date rows are restored. Amount 100, CBB 40,
	 * rewards 150 gives a 60 remainder and BANK_AND_CBB_PAYMENT with no error.
	 */
	final void recalculateCbbAmount() {
		double otherAmount = 0, cbbAmount = 0, remainingAmount = 0, rewardsBal = 0;
		String errorMessage = null;
		try{
			otherAmount = Double.parseDouble(selectedPaymentAmount);
			// Commas are stripped so "1,234.50" parses as 1234.5. If the field is empty or not
			// numeric, parsing stops here, leaving both the CBB amount and the rewards balance at
			// 0.
			cbbAmount = Double.parseDouble(cbbAmountEdit.getText().toString().replace(",","").toString());
			rewardsBal = Double.parseDouble(makePayment.getRewardsBal());
		}catch(NumberFormatException nfe){
			otherAmount = Double.parseDouble(selectedPaymentAmount);
		}

		remainingAmount = otherAmount - cbbAmount;
		boolean hideSubView = false;
		// Amount 100, CBB 100 and rewards 150 lands here: the posting date becomes the CBB posting
		// date, the bank row is swapped for the pay-from row and the calendar is hidden and
		// disabled.
		if(remainingAmount == 0  && cbbAmount <= rewardsBal){
			postingDateTagText.setText(getActivity().getString(R.string.redemption_payment_posting_date));
			bankNameLayout.setVisibility(View.GONE);
			payFromLayout.setVisibility(View.VISIBLE);
			dueDateEnabled = false;
			calendarImage.setVisibility(View.INVISIBLE);
			amountError = false;
			this.postingDateText.setText(makePayment.getCbbPaymentPostDate());
			this.postingDateText.setTextColor(getActivity().getResources().getColor(R.color.payment_amount_txt_color));
			paymentType = PaymentType.FULL_CBB_PAYMENT;
		}else{
			hideSubView = true;
			// Only an untouched, unchecked CBB option counts as a bank-only payment; a checked box
			// always means a split, even with a zero CBB amount.
			if(remainingAmount == otherAmount
					&& !cbbCheckBox.isChecked()){
				paymentType = PaymentType.ONLY_BANK_PAYMENT;
			}else{
				paymentType = PaymentType.BANK_AND_CBB_PAYMENT;
			}
			// The checks run in order and the first match wins: more than the payment, then more
			// than the rewards balance, then a checked box with zero. Amount 100, CBB 80 and
			// rewards 50 gives the second error.
			if(cbbAmount > otherAmount){
				amountError = true;
				errorMessage = getString(R.string.cbb_payment_error_1);
				final Map<String, Object> map = new HashMap<String, Object>();
				map.put("my.prop10", String.format("Source/Date:%1$s", errorMessage));
				TrackingHelper.trackPageView("paymentStep2-pg", map);
			}else if(cbbAmount > rewardsBal && cbbAmount <= otherAmount){
				amountError = true;
				errorMessage = getString(R.string.cbb_payment_error_2);
				final Map<String, Object> map = new HashMap<String, Object>();
				map.put("my.prop10", String.format("Source/Date:%1$s", errorMessage));
				TrackingHelper.trackPageView("paymentStep2-pg", map);
			}else if(cbbAmount > rewardsBal && cbbAmount > otherAmount){
				amountError = true;
				errorMessage = getString(R.string.cbb_payment_error_3);
				final Map<String, Object> map = new HashMap<String, Object>();
				map.put("my.prop10", String.format("Source/Date:%1$s", errorMessage));
				TrackingHelper.trackPageView("paymentStep2-pg", map);
			}else if(cbbCheckBox.isChecked() && cbbAmount == 0){
				amountError = true;
				errorMessage = getString(R.string.cbb_payment_error_4);
				final Map<String, Object> map = new HashMap<String, Object>();
				map.put("my.prop10", String.format("Source/Date:%1$s", errorMessage));
				TrackingHelper.trackPageView("paymentStep2-pg", map);
			}else{
				amountError = false;
			}
			// Any payment that is not full CBB needs the bank name, calendar and normal date label
			// back.
			resetPostingDateRow();
		}
		if(amountError){
			cbbErrorText.setVisibility(View.VISIBLE);
			cbbRemainingBalanceParent.setVisibility(View.GONE);
			if(errorMessage != null){
				// Italicises "Cashback Bonus" in the message unless it is followed by " Balance",
				// which is turned back to plain text by the second replace.
				errorMessage = errorMessage.replace("Cashback Bonus", "<i>Cashback Bonus</i>");
				errorMessage = errorMessage.replace("<i>Cashback Bonus</i> Balance", "Cashback Bonus Balance");
				cbbErrorText.setText(Html.fromHtml(errorMessage));
			}
		}else{
			cbbErrorText.setVisibility(View.GONE);
			cbbRemainingBalanceParent.setVisibility(View.VISIBLE);
		}
		// The remainder text is always updated, even on error when its row is hidden; step three
		// reads it for split and full CBB payments.
		remainingAmountText.setText(MakePaymentUtil.formatCurrency(String.valueOf(remainingAmount)));
		// When the payment uses the bank, the date falls back to the account default unless the
		// user picked one, in which case the picked day is shown again.
		if(hideSubView && !dateSelected){
			updatePostingDate();
		}else if(dateSelected &&  hideSubView){
			this.postingDateText.setText(displayDateFormat.format(selectedDate));
		}
	}

	private void resetPostingDateRow() {
		postingDateTagText.setText(getActivity().getString(R.string.payment_posting_date));
		bankNameLayout.setVisibility(View.VISIBLE);
		payFromLayout.setVisibility(View.GONE);
		dueDateEnabled = true;
		calendarImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Debounces typing: each change cancels the pending run and schedules a new one 500 ms later,
	 * so typing "1", "2", "5" quickly leads to a single recalculation for "125".
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if(debounceHandler != null) {
			debounceHandler.removeCallbacks(amountUpdateTask);
		}
		debounceHandler = new Handler();
		debounceHandler.postDelayed(amountUpdateTask, debounceDelayMs);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The watcher is attached once the field gains focus, so debounced recalculation starts
		// from the first edit the user makes.
		if(hasFocus) {
			cbbAmountEdit.addTextChangedListener(this);
		}
	}
	
	/**
	 * Refreshes only the posting date from the open dates of the current account, using the same
	 * account choice as populateFromArguments. Without a single account or a stored position the
	 * placeholder prompt is shown, which verifyOrShowBankError then treats as a missing date.
	 */
	private void updatePostingDate() {
		int index = 0;		
		boolean singleBankAccount = bankInfoList.size() == 1 ? true : false;
		final Integer bankPosition = (Integer) shareDataStore.getValue(getActivity().getString(R.string.select_bank_account_position));
		if (singleBankAccount) {
			index = 0;
		} else {
			if (bankPosition != null) {
				index = bankPosition;
			} else {
				this.postingDateText.setText(getResources().getString(R.string.payment_select_payment_posting_date));
				return;
			}
		}
		
		// Same open-date handling as showBankAccount: dim the date for additional payments, keep a
		// picked day unless the account changed, else default to the first open date.
		BankInfo bankInfo = bankInfoList.get(index);
			openDates.clear();
			openDates = new ArrayList<String>(bankInfo.getOpenDates());

			if (openDates.size() > 0){
				if(additionalPaymentSelected){
					this.calendarImage.setAlpha(0.5f);
					this.postingDateText.setTextColor(getActivity().getResources().getColor(R.color.table_border_color));
				}else{
					this.calendarImage.setAlpha(1.0f);
					this.postingDateText.setTextColor(getActivity().getResources().getColor(R.color.payment_amount_txt_color));
				}

				if(selectedDate != null && !bankChanged){
					this.postingDateText.setText(displayDateFormat.format(selectedDate));
				}else{
					this.postingDateText.setText(openDates.get(0));
					dateSelected = false;
				}
		
		}

	}
}
