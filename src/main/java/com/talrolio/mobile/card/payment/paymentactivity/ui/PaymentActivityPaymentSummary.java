package com.talrolio.mobile.card.payment.paymentactivity.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep1Fragment;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PaymentActivitySummary;
import com.talrolio.mobile.card.payment.paymentactivity.components.PaymentActivityMainNavigationBar;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.NoBackStackRequired;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PaymentTabBarListener;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.ScreenStateInterface;
import com.talrolio.mobile.card.payment.paymentactivity.services.PaymentActivityServiceClass;
import com.talrolio.mobile.card.payment.paymentactivity.utils.PaymentActivityConstants;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * UI class representing the Payment Activity Summary Screen.
 * The summary screen will display the current payment account info
 * and allow the START MAKEPAYMENT flow through the make a payment button.
 */
public class PaymentActivityPaymentSummary extends BaseChildFragment implements OnClickListener,
CardEventListener, NoBackStackRequired, PaymentTabBarListener, ScreenStateInterface {

	//The scrollViews parent layout
	private ScrollView summaryParentLayout;

	//The frame layout containing the error
	private FrameLayout errorFrameLayout;

	//The make a payment button
	private Button makePaymentButton;

	//The label containing all error text if any
	private TalkBackTextView errorLabel;

	//Calls to the current balance label and value
	private TalkBackTextView currentBalanceValue;

	//Calls to the Last statement balance label and value
	private TalkBackTextView lastStatementBalanceValue;

	//Calls to the scheduled payment label and value
	private TalkBackTextView scheduledPaymentValue;

	//Calls to the Min Payment due label and value
	private TalkBackTextView minPaymentDueValue;
	private TalkBackTextView minPaymentDueTag;

	//Calls to the payment due date label and value
	private TalkBackTextView paymentDueDateValue;
	private TalkBackTextView paymentDueDateTag;

	//The horizontal green line for the 'NO DUE CASE' 
	private View paymentSummaryLine;

	//Info message keys for the summary warnings
	private final String nodueWarningKey = "payment_activity_summary_warning_nodue";
	private final String overLimitWarningKey = "payment_summary_warning_overLimitAmount";

	/* Parent Fragment that comes into application initially */
	private BaseMasterFragment masterFragment;

	//The nav bar placed on top of this UI fragment
	private PaymentActivityMainNavigationBar navigationBar;

	//Default context of this UI fragment
	private Context context;

	//Current master fragment tag placed in arguments
	private String masterFragmentTag = PaymentActivityMasterFragment.class.getSimpleName();

	//Has error from MPStep1
	private boolean step1Error;	

	//error code if from MPStep1
	private String step1ErrorCode = "";

	/* this dialog will be displayed when the payment is not allowed.*/
	EnhancedContentModal enhancedContentModal;

	/*null constructor */
	public PaymentActivityPaymentSummary() {

	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final Bundle args = getArguments();
		if (args != null) {
			// Replaces the default tag whenever arguments exist. The tag is used to find the
			// master fragment and is passed on to every child fragment opened from here.
			masterFragmentTag = args.getString(Constants.currentMasterFragmentKey);
			// The step-1 flag and code are copied only when the flag is true, so a false flag
			// keeps the code as an empty string.
			if(args.getBoolean("STEP1_ERROR")){
				this.step1Error = args.getBoolean("STEP1_ERROR");
				this.step1ErrorCode = args.getString("STEP1_ERROR_CODE");
			}
		}

		View v;
		if(Utils.isTablet((Context) getActivity())){
			v = inflater.inflate(R.layout.payment_activity_summary, null);
		}else {
			v = inflater.inflate(R.layout.payment_activity_summary_tb, null);	
		}
		
		// Every navigation from this screen goes through this master fragment. onResume looks it
		// up again before use.
		masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(masterFragmentTag);

		/* hide keyboard in all cases, that is in land and portrait mode. */
		com.talrolio.mobile.card.common.utils.Utils.hideSoftKeyboard(v, getActivity());


		bindViews(v);
		setListeners();

		return v;
	}

	/**
	 * Method to bind up all the views of the summary fragment to RSID's.
	 * @param v-> view object of the fragment.
	 */
	private void bindViews(final View v){
		summaryParentLayout = (ScrollView)v.findViewById(R.id.summary_parent_layout);
		errorFrameLayout = (FrameLayout)v.findViewById(R.id.summary_error_frame_layout);
		errorLabel = (TalkBackTextView)v.findViewById(R.id.payment_summery_error_label);
		currentBalanceValue = (TalkBackTextView)v.findViewById(R.id.payment_activity_current_balance_valueTextView);
		lastStatementBalanceValue = (TalkBackTextView)v.findViewById(R.id.payment_activity_last_statment_balance_valueTextView);
		scheduledPaymentValue = (TalkBackTextView)v.findViewById(R.id.payment_activity_scheduled_payment_valueTextView);
		minPaymentDueTag = (TalkBackTextView)v.findViewById(R.id.payment_activity_min_payment_due_tagTextView);
		minPaymentDueValue = (TalkBackTextView)v.findViewById(R.id.payment_activity_min_payment_due_valueTextView);
		paymentDueDateTag = (TalkBackTextView)v.findViewById(R.id.payment_activity_payment_due_date_tagTextView);
		paymentDueDateValue = (TalkBackTextView)v.findViewById(R.id.payment_activity_payment_due_date_valueTextView);
		makePaymentButton = (Button)v.findViewById(R.id.payment_activity_make_a_payment_button);
		paymentSummaryLine = v.findViewById(R.id.payment_summary_line);
		navigationBar = (PaymentActivityMainNavigationBar)v.findViewById(R.id.header_nav_bar);
		// Marks the summary tab as current. The page view below is tracked each time the view is
		// created, not on each data load.
		navigationBar.setTabVisibility(ScreenStateInterface.ScreenState.SUMMARY);
		//Track paymentssummary when summary is loaded
		TrackingHelper.track("paymentssummary-pg", null); 
	}
	/**
	 * Sets the click listeners and listeners on components in this class
	 */
	private void setListeners(){
		makePaymentButton.setOnClickListener(this);
		navigationBar.setTabListener(this);
	}

	/**
	 * Sets the data received from summary object to the templated UI.
	 * @param payAct -> the payment activity object received from getPayment()
	 */
	private void showSummary(final PaymentActivitySummary payAct){

		// The four amounts go through formatCurrency, but the due date is shown exactly as
		// received.
		currentBalanceValue.setText(formatCurrency(payAct.getCurrentBalance()));
		lastStatementBalanceValue.setText(formatCurrency(payAct.getLastStatementBalance()));
		scheduledPaymentValue.setText(formatCurrency(payAct.getScheduledPayments()));
		minPaymentDueValue.setText(formatCurrency(payAct.getMinPaymentDue()));
		paymentDueDateValue.setText(payAct.getPaymentDueDate());

		/* Restore the default visibility before applying the scenario rules */
		minPaymentDueTag.setVisibility(View.VISIBLE);
		minPaymentDueValue.setVisibility(View.VISIBLE);
		paymentDueDateTag.setVisibility(View.VISIBLE);
		paymentDueDateValue.setVisibility(View.VISIBLE);
		makePaymentButton.setVisibility(View.VISIBLE);
		paymentSummaryLine.setVisibility(View.VISIBLE);
		errorFrameLayout.setVisibility(View.GONE);

		/* Scenario 1 from MPS1*/
		if(!step1Error) {
			/*NO DUE CASE*/
			if(Double.parseDouble(payAct.getCurrentBalance()) < 0.01){

				/*Hide Dues*/
				minPaymentDueTag.setVisibility(View.GONE);
				minPaymentDueValue.setVisibility(View.GONE);
				paymentDueDateTag.setVisibility(View.GONE);
				paymentDueDateValue.setVisibility(View.GONE);

				/*Hide Make A Payment button*/
				makePaymentButton.setVisibility(View.GONE);

				/*Hide Green Line*/
				paymentSummaryLine.setVisibility(View.GONE);

				errorFrameLayout.setVisibility(View.VISIBLE);
				final String nodueWarningMessage = InfoMessageUtils.getInstance().getMessage(nodueWarningKey);
				errorLabel.setText(String.format(nodueWarningMessage, PaymentActivityConstants.NO_DUE_WARNING_ARGUMENT));

				CommonUtils.setupTextLinks(context, errorLabel, false);

			}else if(Double.parseDouble(payAct.getCurrentBalance()) <= Double.parseDouble(payAct.getScheduledPayments())){

				//"Pending"
				if(Double.parseDouble(payAct.getMinPaymentDue()) == 0){
					/*Hide Dues*/
					minPaymentDueTag.setVisibility(View.GONE);
					minPaymentDueValue.setVisibility(View.GONE);
					paymentDueDateTag.setVisibility(View.GONE);
					paymentDueDateValue.setVisibility(View.GONE);
				}

				/*Hide Make A Payment button*/
				makePaymentButton.setVisibility(View.GONE);

				/*Hide Green Line*/
				paymentSummaryLine.setVisibility(View.GONE);

				errorFrameLayout.setVisibility(View.VISIBLE);
				final String pendingWarningMessage = context.getString(R.string.payment_activity_summary_warning_pending);
				// The argument order, scheduled amount then balance, must match the placeholders
				// of the pending string. The raw strings are passed, not the formatted currency.
				errorLabel.setText(String.format(pendingWarningMessage, payAct.getScheduledPayments(),payAct.getCurrentBalance()));
			}
			else if(Double.parseDouble(payAct.getMinPaymentDue()) <=0){
				errorLabel.setText(getActivity().getString(R.string.payment_summary_warning_minPaymentDue));
				makePaymentButton.setVisibility(View.VISIBLE);
				errorFrameLayout.setVisibility(View.VISIBLE);
				minPaymentDueTag.setVisibility(View.GONE);
				minPaymentDueValue.setVisibility(View.GONE);
				paymentDueDateTag.setVisibility(View.GONE);
				paymentDueDateValue.setVisibility(View.GONE);

			}
			else if (Double.parseDouble(payAct.getDaysDelinquent()) > 0) {
				errorFrameLayout.setVisibility(View.VISIBLE);
				errorLabel.setText(context.getString(R.string.payment_summary_warning_daysDelinquent));
			}
			else if(!payAct.getOverLimitAmount().isEmpty() && Double.parseDouble(payAct.getOverLimitAmount())> 0) {
				errorFrameLayout.setVisibility(View.VISIBLE);        		
				final String overLimitWarningMessage = InfoMessageUtils.getInstance().getMessage(overLimitWarningKey);
				errorLabel.setText(String.format(overLimitWarningMessage, payAct.getOverLimitAmount()));
			}

		}/* Scenario 2 from MPS1*/
		else if (step1Error) {
			// Cleared so the next showSummary call, such as the reload on resume, goes through the
			// normal branches.
			step1Error = false;

			// This code shows the same no-due message as the first branch. Any other code shows
			// the pending message.
			if ((step1ErrorCode).equalsIgnoreCase("4031216")) {
				final String nodueWarningMessage =  InfoMessageUtils.getInstance().getMessage(nodueWarningKey);		
				errorLabel.setText(String.format(nodueWarningMessage, PaymentActivityConstants.NO_DUE_WARNING_ARGUMENT));

				CommonUtils.setupTextLinks(context, errorLabel, false);
			}
			else {
				// In this branch the pending message is set only when both amounts are present.
				// Otherwise the error label keeps whatever text it already had.
				if(payAct.getCurrentBalance() != null && payAct.getScheduledPayments() != null){
					final String pendingWarningMessage = getActivity().getString(R.string.payment_activity_summary_warning_pending);		
					errorLabel.setText(String.format(pendingWarningMessage, payAct.getScheduledPayments(), payAct.getCurrentBalance()));	
				}

			}
			errorFrameLayout.setVisibility(View.VISIBLE);
			if(Double.parseDouble(payAct.getMinPaymentDue()) == 0 ){
				minPaymentDueTag.setVisibility(View.GONE);
				minPaymentDueValue.setVisibility(View.GONE);
				paymentDueDateTag.setVisibility(View.GONE);
				paymentDueDateValue.setVisibility(View.GONE);
			}

			makePaymentButton.setVisibility(View.GONE);
			paymentSummaryLine.setVisibility(View.GONE);
		}
		// This runs after both scenarios. It turns the due date red only when a minimum is due, a
		// date exists and the account is overdue.
		if(Double.parseDouble(payAct.getMinPaymentDue()) > 0 && payAct.getPaymentDueDate() != null){
			if(payAct.isAccountOverDue()){
				paymentDueDateValue.setTypeface(null, Typeface.NORMAL);
				paymentDueDateValue.setTextColor(context.getResources().getColor(R.color.red));
			}
		}


		// The content is revealed only after every field and visibility has been set.
		summaryParentLayout.setVisibility(View.VISIBLE);       
	}
	/**    
	 * Formats an amount string as US currency.
	 */
	private String formatCurrency(String currencyAmount) {
		// A null or blank input shows "$0.00". Input that fails to parse returns "" instead.
		String displayAmount = "$0.00";
		final NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);

		if(!Utils.isNullOrBlank(currencyAmount)){
			double amount;
			/* Contains "$" in the result so removing the "$", then checking for a valid input. */
			String tempFormattedAmount = currencyAmount.replaceAll("\\$", "");
			try {
				amount = Double.parseDouble(tempFormattedAmount);
			} catch (final NumberFormatException e) {
				return "";
			}
			// The sign is moved in front of the symbol: "-12.5" becomes "$12.50", then "-$12.50".
			// Positive "1234.5" becomes "$1,234.50".
			if (amount < 0) {
				amount = amount * -1;
				if (format != null) {
					displayAmount = format.format(amount);
					displayAmount = displayAmount.replace("$", "-$");
				}
			} else if (format != null) {
				displayAmount = format.format(amount);
			}
		} 
		return displayAmount;
	}

	/**
	 * Handles click events for all click listeners in this UI class.
	 */
	@Override
	public void onClick(final View v) {
		switch(v.getId()){
		case R.id.payment_activity_make_a_payment_button:
			/*clear swtich status configuration dataSheet.*/
			MakePaymentUtil.clearStep1ConfigData(getActivity());
			/*clear the radio button selection for make payment transfer option*/
			MakePaymentUtil.clearStep1RadioOption(getActivity());
			openMakePaymentStep1();
			final Map<String,Object> mpHashMap = new HashMap<String,Object>();
			mpHashMap.put("my.prop1", "MANAGE_PYMTS_SUMMARY_MAP_BTN");
			mpHashMap.put("pe", "lnk_o");
			mpHashMap.put("pev1", "Manage Bank Account - Accounts_Add Account Btn");
			TrackingHelper.track(null, mpHashMap);
			break;
		}
	}

	/**
	 * Loads the payment summary into the payment summary screen from backend by loading the summary screen and calling its service call.
	 */
	public void loadSummary() {	
		/* Call the service to show payment summary.*/
		new PaymentActivityServiceClass(getActivity()).requestPaymentSummary(this);
	}

	/**
	 * Brings up the first step of the make a payment flow
	 */
	private void openMakePaymentStep1() {
		final Bundle args = new Bundle();

		// Step 1 gets the same master tag so it navigates within the same master fragment.
		args.putString(Constants.currentMasterFragmentKey, masterFragmentTag);

		final MakePaymentStep1Fragment mpStep1 = new MakePaymentStep1Fragment();
		mpStep1.setArguments(args); 

		masterFragment.showFragment(mpStep1);
	}

	@Override
	public void OnError(final Object errorObject) {
		/*Get the error code*/
		final String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean) errorObject);
		// The message is resolved for every error but used only in the payment-not-allowed branch.
		final String errorMsg = ErrorUtilityImpl.getInstance().getErrorMessage(context, errorCode);
		/* When payment not allowed */
		if(errorCode.equals(PaymentActivityConstants.PAYMENT_NOT_ALLOWED_ERROR_CODE)) {

			// The dismiss task reads enhancedContentModal when it runs, so the field must be
			// assigned before the modal can be closed.
			final Runnable dismisstTask = new DismissDialogAction(this);

			enhancedContentModal = new EnhancedContentModal(context, R.string.E_M_P_STEP_3,
					R.string.E_4031217, R.string.payment_close, dismisstTask);
			// set the title text for the modal
			enhancedContentModal.setTitleText(context.getString(R.string.we_are_sorry));

			final String errorMessage = errorMsg; 
			enhancedContentModal.setContentText(errorMessage);
			// show the close button 
			enhancedContentModal.prepareLayout();

			enhancedContentModal.show();
			// The section is closed right after the modal is shown.
			masterFragment.closeSection();
		}
		else{
			// For all other errors, a successful strong-auth result requests the summary again.
			// Retry and cancel only reset the error state.
			new CardErrorHandlerImpl(new PaymentSummaryHandler(this),
					new SummaryErrorCallback(this)).handleError(context, (ErrorBean) errorObject, false);
		}
	}

	@Override
	public void onSuccess(final Object data) {
		final PaymentActivitySummary payAct = (PaymentActivitySummary) data;
		// Null data leaves the screen hidden, but the spinner is still dismissed.
		if(payAct != null){
			showSummary(payAct);
		}
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
	}

	@Override
	public void refreshScreen() {

	}

	@Override
	public void onResume() {
		// The summary is reloaded on every resume, so returning from another screen shows fresh
		// amounts.
		masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(masterFragmentTag);
		//Set the sub title for the header bar
		masterFragment.setActionBarTitle(R.string.sub_section_title_manage_payments);
		loadSummaryWhenReady();
		super.onResume();
	}

	/**
	 * Loads the payment summary once the activity is attached, retrying after a short delay otherwise.
	 */
	public void loadSummaryWhenReady() {
		// is the activity already attached?
		if (getActivity() != null) {
			loadSummary();
		} else {
			// Polls every 100 ms with no limit until an activity is attached.
			new Handler().postDelayed(new LoadSummaryRetry(this), 100);

		}

	}

	@Override
	public void onScreenStateChanged(ScreenStateInterface.ScreenState screenState) {
		// Only PENDING and HISTORY navigate. Any other state, including SUMMARY, does nothing.
		switch(screenState)
		{
		case PENDING:
			final Bundle pendingArgs = new Bundle();
			pendingArgs.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
			final PaymentActivityPaymentPending payPnd = new PaymentActivityPaymentPending();
			payPnd.setArguments(pendingArgs);
			masterFragment.showFragment(payPnd);

			break;
		case HISTORY:
			final Bundle historyArgs = new Bundle();
			historyArgs.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
			final PaymentActivityPaymentHistory payHistFrag = new PaymentActivityPaymentHistory();
			payHistFrag.setArguments(historyArgs);
			masterFragment.showFragment(payHistFrag);

			break;
		}

	}

	/**
	 * Handler that dismisses the dialog.
	 */
	static class DismissDialogAction implements Runnable {
		final PaymentActivityPaymentSummary activity;

		DismissDialogAction(final PaymentActivityPaymentSummary activity) {
			this.activity = activity;
		}
		@Override
		public void run() {
			// Requires the owning fragment to have set enhancedContentModal before this runs.
			activity.enhancedContentModal.dismiss();
		}					
	}

	/**
	 * Callback that handles retry/cancel of a summary request error.
	 */
	static class SummaryErrorCallback implements CardErrorCallbackListener{

		final PaymentActivityPaymentSummary activity;

		SummaryErrorCallback(final PaymentActivityPaymentSummary activity) {
			this.activity = activity;
		}

		@Override
		public void onRetry() {

			// Retry and cancel behave the same. Neither sends the summary request again.
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		}

		@Override
		public void onCancel() {

			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		}			

	}

		static class LoadSummaryRetry implements Runnable { 
			final PaymentActivityPaymentSummary activity;

			LoadSummaryRetry(final PaymentActivityPaymentSummary activity) {
				this.activity = activity;
			}
			@Override
	        public void run() {        
	        	// Goes back through the attachment check, so the delay repeats until an activity
	        	// exists.
	        	activity.loadSummaryWhenReady();        
	        }

	    }

	/**
	 * Default response handler that implements strong auth response handler.
	 * 
	 */
		static class PaymentSummaryHandler extends StrongAuthDefaultResponseHandler{

			final PaymentActivityPaymentSummary activity;

			PaymentSummaryHandler(final PaymentActivityPaymentSummary activity) {
				this.activity = activity;
			}
			@Override
			public void onStrongAuthSuccess(final Object data) {
				// After strong auth succeeds, the summary request is sent again.
				activity.loadSummary();
			}
			@Override
			public void onStrongAuthFailure(final Object data) {
				// The spinner is hidden before the default failure handling runs, so it is not left on
				// screen.
				com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

				super.onStrongAuthFailure(data);
			}
		}
}
