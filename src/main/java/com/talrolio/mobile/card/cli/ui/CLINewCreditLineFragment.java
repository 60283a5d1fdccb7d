/*
 * Shows a credit limit increase offer, lets the user pick an amount, and submits or withdraws the
 * request. The offer and the applicant's answers come from the fragment arguments. bindViews fills
 * in the new credit line and, through configureSlider, shows a stepped slider or a fixed-amount
 * header. progressValue holds the amount to submit: it starts at the approved value, changes with
 * the slider, and is sent by submitIncrease. serviceType is shared with the callbacks: onResume
 * sets it to CLI_INCREASE and submitIncrease sets it to SUBMIT_CLI. Because onSuccess and OnError
 * act only on SUBMIT_CLI, results arriving in any other state are ignored.
 */
package com.talrolio.mobile.card.cli.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.cli.beans.CLICalculatedValue;
import com.talrolio.mobile.card.cli.beans.CreditLimitIncrease;
import com.talrolio.mobile.card.cli.components.CreditLineSlider;
import com.talrolio.mobile.card.cli.interfaces.CreditLineSliderProgressListener;
import com.talrolio.mobile.card.cli.services.CLIServiceClass;
import com.talrolio.mobile.card.cli.utils.CLIConstants;
import com.talrolio.mobile.card.cli.utils.CLIUtils;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Choose credit line amount fragment, this fragment contains a slider bar to choose amount
 * for the new credit line This fragment also makes the network call to submit the credit line
 * increase.
 */
public class CLINewCreditLineFragment extends Fragment implements
View.OnClickListener, CardEventListener {

	String tag = "CLINewCreditLineFragment";

	private TextView header;
	LinearLayout newAccountLayout;
	TextView zeroMessage;

	private LinearLayout footer;
	private Button submitButton;
	private TextView cancelButton;

	/**
	 * Offer read from the "bundle_data" argument; when it is null, no amounts or slider are set up
	 * and progressValue stays 0.
	 */
	private CreditLimitIncrease creditLimitIncrease;
	/**
	 * Response of a successful submit, passed on to the confirmation screen.
	 */
	private CreditLimitIncrease creditLimitIncreaseResult;
	TextView newCreditLineValue;
	TextView newCreditLineAvailableValue;
	private CreditLineSlider creditLineSlider;
	/**
	 * Cached per-amount results from the arguments; the slider listener looks up the entry whose
	 * increase equals the slider position.
	 */
	ArrayList<CLICalculatedValue> calculatedValues;
	
	

	/**
	 * Decides which branch onSuccess and OnError take; only SUBMIT_CLI leads anywhere.
	 */
	CLIConstants.ServiceType serviceType;

	// User inputs and response from slider page stored here
	private String employerName;
	private String annualIncome;
	private String totalAvailableAssets;
	private String housingPayment;
	private boolean isLirEligible;
	private boolean partialApplicationExists;
	private String homePhoneNumber;
	/**
	 * Amount sent on submit; 0 makes the submit button ask for confirmation first.
	 */
	int progressValue;

	/**
	 * Kept in fields so the dismiss runnables, which run later, can reach the modal they belong
	 * to.
	 */
	EnhancedContentModal contentModal;
	EnhancedTwoButtonModal twoButtonModal;

	/**
	 * Host fragment, found by tag in onCreateView, that shows the confirmation and declined
	 * screens.
	 */
	private CLIMasterFragment masterFragment;
	private TalkBackTextView chooseCreditLineLabel;
	private TalkBackTextView seekBarHelperText;
	private LinearLayout seekBarContainer;
	private View seekBarSeparator;
	private View noSeekBarSeparator;

	/**
	 * Returns "0" for null, "", "0", "0.0" or "0.00", and returns input containing letters
	 * unchanged. Otherwise it drops any fractional part, strips grouping separators and regroups
	 * the whole part, e.g. "12345.67" becomes "12345", then "12,345".
	 */
	public static String formatAmount(String amountString ){

		if(amountString==null){	              
			amountString = "0";
		}else if(amountString.equalsIgnoreCase("0.00")||amountString.equalsIgnoreCase("0.0")|| amountString.equalsIgnoreCase("0")  || amountString.equalsIgnoreCase("")){
			amountString = "0";
		}else{ 
			//format the doller value
			if(!amountString.matches(".*[a-zA-Z]+.*")){
				String changeString = amountString;
				if(amountString.contains(".")){
					String numString = "";
					for(int k=0;(k <(amountString.length()-(amountString.indexOf("."))) && k !=3); k++){
						numString = numString+amountString.substring(amountString.indexOf(".")+k, amountString.indexOf(".")+1+k);
					}
					// Only the part before the decimal point is formatted, so cents never appear
					// in the result.
					changeString = amountString.substring(0,amountString.indexOf("."));
				}

				//Currency Formatting
				//Required by a text string like "10,000"
				try {
					// The pattern has no fraction digits, so the output is whole units grouped by
					// the default locale's separator.
					DecimalFormat df = new DecimalFormat("#,###,###");
					
					// remove the existing comma
					changeString = changeString.toString()
							.replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");

					// add the comma
					changeString = df.format(df.parse(changeString)) + "";
				} catch (ParseException e) {
					// On a parse failure changeString keeps the separator-stripped text, and that
					// text is returned.
					e.printStackTrace();
				}
				amountString= changeString;
			}
		}
		
		return amountString;

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		//CLI stuff
		masterFragment = (CLIMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag("CLIMasterFragment");
		final Bundle bundle=getArguments();

		if(bundle!=null){
			creditLimitIncrease = (CreditLimitIncrease) bundle.getSerializable("bundle_data");
			annualIncome = bundle.getString("annualIncome");
			totalAvailableAssets = bundle.getString("totalAvailableAssets");
			housingPayment = bundle.getString("housingPayment");
			isLirEligible = bundle.getBoolean("isLirEligible",false);
			partialApplicationExists = bundle.getBoolean("partialApplicationExists",false);
			employerName = bundle.getString("employerName" );
			homePhoneNumber = bundle.getString("homePhoneNumber");
			// Checked first so calculatedValues stays null when no cache was passed; the slider
			// listener then skips its lookup.
			if(bundle.getSerializable("cliCalcualtedValues")!=null){
				calculatedValues = (ArrayList<CLICalculatedValue>) bundle.getSerializable("cliCalcualtedValues");
			}

			Utils.log(tag, " capturing data on slider page");
			Utils.log(tag, " annualIncome : "+annualIncome+" employerName : "+employerName+"housingPayment :" +
					""+housingPayment+" isLIREligible: "+isLirEligible);
		}
		// Inflated with no parent; the fragment manager attaches the returned view.
		final View rootView = inflater.inflate(R.layout.cli_credit_increase_submit_page, null);
		bindViews(rootView);

		return rootView;
	}

	/**
	 * Looks up every view before configureSlider runs, because the show and hide helpers set the
	 * header and slider views.
	 */
	private void bindViews(final View rootView) {

		header = (TextView) rootView.findViewById(R.id.credit_increase_submit_header);
		newAccountLayout = (LinearLayout) rootView.findViewById(R.id.credit_increase_submit_new_account_layout);
		newCreditLineValue = (TextView) rootView.findViewById(R.id.new_credit_line_value);
		newCreditLineAvailableValue = (TextView) rootView.findViewById(R.id.new_credit_line_available_value);
		zeroMessage = (TextView) rootView.findViewById(R.id.credit_increase_submit_zero_message);

		submitButton = (Button) rootView.findViewById(R.id.submit_increase_button);
		submitButton.setOnClickListener(this);

		cancelButton = (TextView) rootView.findViewById(R.id.credit_increaset_cancelButton);
		cancelButton.setOnClickListener(this);

		footer = (LinearLayout) rootView.findViewById(R.id.credit_increase_submit_footer);

		chooseCreditLineLabel = (TalkBackTextView) rootView.findViewById(R.id.cli_choose_credit_line_label);
		seekBarHelperText = (TalkBackTextView) rootView.findViewById(R.id.cli_seekbar_helper_text);
		seekBarContainer = (LinearLayout) rootView.findViewById(R.id.sekBarContainer);
		seekBarSeparator = rootView.findViewById(R.id.cli_seekbar_separator);
		noSeekBarSeparator = rootView.findViewById(R.id.cli_no_seekbar_separator);

		// Shared footer setup for the activity, done whether or not an offer was passed.
		Utils.setupFooter(footer,getActivity());
		
		if (null != creditLimitIncrease) {
			// Get the slider from the XML
			creditLineSlider = (CreditLineSlider) rootView.findViewById(R.id.creditLineSlider1); 
			configureSlider();

			newAccountLayout.setVisibility(View.VISIBLE);
			// Initial amounts come from the offer itself; slider moves later overwrite them with
			// cached values.
			newCreditLineValue.setText("$"+formatAmount(creditLimitIncrease.getNewCreditLine()));
			newCreditLineAvailableValue.setText("$"+formatAmount(creditLimitIncrease.getNewCreditLineAvail()));
			// Starts the submit amount at the full approved value, e.g. "2,550.00" becomes
			// "2550.00" and then 2550, so an untouched slider submits the maximum.
			progressValue = (int)Double.parseDouble(getApprovedLirAmount());
		}
	}
	
	/** Configure the slider based on the range identified by the API services */
	private void configureSlider() {
		
		int max = 0;
		int remainderDivideBy100 = 0;
		int remainderDivideBy50 = 0;
		String maxStr = creditLimitIncrease.getApprovedLirValue();
		// A null or unparseable value leaves max at 0, which passes both checks and takes the
		// 100-step branch.
		if(maxStr != null) {
			try {
				// Commas are removed in maxStr itself, so the same comma-free string is later
				// given to the slider as its upper bound.
				maxStr = maxStr.replace(",", "");
				max = (int) Double.parseDouble(maxStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Utils.log(tag, " getApprovedLirValue "+max);
		if( max <= 5000) {
			remainderDivideBy100 = max%100;
			remainderDivideBy50 = max%50;
			Utils.log(tag, " remainderDivideBy100 : " + remainderDivideBy100 +"*** remainderDivideBy50 : " + remainderDivideBy50);
			if(remainderDivideBy100 == 0) {
				Utils.log(tag, " Show slider with 100 increments");
				this.showSliderLayout();
				// The slider runs from 100 up to the approved value, and its listener keeps
				// progressValue in step.
				creditLineSlider.setValues("100", maxStr, new SeekBarListener());
				creditLineSlider.setIncrementProgressBy(100);
			} else if(remainderDivideBy50 == 0) {
				Utils.log(tag, " Show slider with 50 increments");
				this.showSliderLayout();
				creditLineSlider.setValues("100", maxStr, new SeekBarListener());
				creditLineSlider.setIncrementProgressBy(50);
			} else {
				Utils.log(tag, " Hide a slider 1111");
				this.hideSliderLayout();
			}
		} else {
			
			Utils.log(tag, " Hide a slider *******");
			this.hideSliderLayout();
		}

	}
	
	/**
	 * Show slider if new credit line can be incremented by certain fixed amount
	 */
	private void showSliderLayout() {
		
		chooseCreditLineLabel.setVisibility(View.VISIBLE);
		seekBarHelperText.setVisibility(View.VISIBLE);
		seekBarContainer.setVisibility(View.VISIBLE);
		seekBarSeparator.setVisibility(View.VISIBLE);
		noSeekBarSeparator.setVisibility(View.GONE);
		
		//Set the text for submit increase $amount text
		header.setText(getResources().getString(R.string.credit_line_submit_increase_header)
				+ " $" + formatAmount(creditLimitIncrease.getApprovedLirValue()) + ".");
		//Tracking for the page with slider
		final HashMap<String, Object> tracking = new HashMap<String, Object>();
		tracking.put("my.prop5","CLI-Slider");
		TrackingHelper.trackPageView("CLI_Chooseamount-pg",tracking);
	}
	
	/**
	 *	Hide slider if new credit line cannot be incremented by any fixed amount
	 */
	private void hideSliderLayout() {
		
		chooseCreditLineLabel.setVisibility(View.GONE);
		seekBarHelperText.setVisibility(View.GONE);
		seekBarContainer.setVisibility(View.GONE);
		seekBarSeparator.setVisibility(View.GONE);
		noSeekBarSeparator.setVisibility(View.VISIBLE);
		
		//Set the text for submit increase $amount text
		header.setText(getResources().getString(R.string.credit_line_submit_increase_no_slider_header)
				+ " $" + formatAmount(creditLimitIncrease.getApprovedLirValue()) + ".");
		//Tracking for the page without slider
		final HashMap<String, Object> tracking = new HashMap<String, Object>();
		tracking.put("my.prop5","CLI-NoSlider");
		TrackingHelper.trackPageView("CLI_Chooseamount-pg",tracking);		

	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		// Resets the state on each resume, so a submit result arriving after the fragment resumes
		// is ignored.
		serviceType = CLIConstants.ServiceType.CLI_INCREASE;
	}

	@SuppressWarnings("unused")
	@Override
	public void OnError(final Object errorObject) {
		if(errorObject instanceof ErrorBean){
			final ErrorUtilityImpl errorUtilityImpl = ErrorUtilityImpl.getInstance();
			//setting error code for omniture capture
			final String order = errorUtilityImpl.buildErrorCode((ErrorBean)errorObject);
			final String errorMessage = errorUtilityImpl.getErrorMessage(getActivity(), order);
			final HashMap<String, Object> field53 = new HashMap<String, Object>();
			field53.put("my.prop10" , "CLIEnterInformation|"+errorMessage);
			TrackingHelper.trackPageView(null , field53);
			final ErrorBean error = (ErrorBean)errorObject;
			switch(serviceType){

			case SUBMIT_CLI:
				if(order.equalsIgnoreCase("4033101")||
						order.equalsIgnoreCase("4033102") ||
						order.equalsIgnoreCase("4033103")){//Declined
					// Created before the modal exists; it reads the contentModal field only when
					// run, after the assignment below.
					final Runnable dismissAction = new Runnable(){
						@Override
						public void run() {
							contentModal.dismiss();
							((CardDrawerActivity) getActivity()).makeFragmentVisible(new HomeSummaryMasterFragment());
						}};

						final String messageToDisplay = ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(), order);
						contentModal = new EnhancedContentModal(getActivity(),
								R.string.we_are_sorry, R.string.E_4033101,
								R.string.payment_close, dismissAction, dismissAction);
						contentModal.setTitleText(getActivity().getString(R.string.we_are_sorry));
						// The resource text given to the constructor is replaced by the message
						// looked up for the actual code.
						contentModal.setContent(messageToDisplay, false);
						contentModal.prepareLayout();
						contentModal.show();
				}else if(order.equalsIgnoreCase("4033104")){
					//Declined
					final CLIDeclinedFragment cliDeclined = new CLIDeclinedFragment();
					final Bundle bundle = new Bundle();
					// Reuses the "bundle_data" key, here carrying only the email address.
					bundle.putString("bundle_data", creditLimitIncrease.getEmailAddress());
					cliDeclined.setArguments(bundle);

					masterFragment.showFragment(cliDeclined);
				}else if(order.equalsIgnoreCase("4033117") && isLirEligible){
					final CLIDeclinedFragment cliDeclined = new CLIDeclinedFragment();
					masterFragment.showFragment(cliDeclined);
				}else{
					// Errors that need strong authentication go through CLISubmitVerifySAHandler,
					// which submits again once the check succeeds; the retry and cancel callbacks
					// do nothing.
					new CardErrorHandlerImpl(new CLISubmitVerifySAHandler(),
							new CardErrorCallbackListener() {
						@Override
						public void onRetry() {
						}

						@Override
						public void onCancel() {
						}
					}).handleError(getActivity(), error);
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSuccess(final Object endPoint) {
		switch (serviceType) {
		case SUBMIT_CLI:
			creditLimitIncreaseResult = (CreditLimitIncrease) endPoint;
			final CLIConfirmationFrag cliConfirmation = new CLIConfirmationFrag();
			final Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_data", creditLimitIncreaseResult);
			bundle.putInt("progress_value", progressValue);
			cliConfirmation.setArguments(bundle);

			masterFragment.showFragment(cliConfirmation);
			break;

		default:
			break;
		}
	}

	/**
	 * Strong-auth callback for a failed submit. It resubmits only while serviceType is still
	 * SUBMIT_CLI.
	 */
	private class CLISubmitVerifySAHandler extends StrongAuthDefaultResponseHandler{
		@Override
		public void onSuccess(final Object endPoint) {
			switch (serviceType) {
			case SUBMIT_CLI:
				submitIncrease();
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(final Object endPoint) {
			// Hides the spinner before the default error handling runs.
			Utils.hideSpinner();
			super.onError(endPoint);
		}
	}

	/**
	 * Sets serviceType first so the asynchronous result reaches the SUBMIT_CLI branches, then
	 * sends the applicant's answers and progressValue as a string. If a JSONException is thrown,
	 * the stack trace is printed and no request is sent.
	 */
	final void submitIncrease(){
		try {
			serviceType = CLIConstants.ServiceType.SUBMIT_CLI;

			final CLIServiceClass cliServiceClass = new CLIServiceClass(getActivity());
			cliServiceClass.confirmCreditLimitIncrease(this, annualIncome, totalAvailableAssets,
					housingPayment,String.valueOf(progressValue), isLirEligible, employerName,homePhoneNumber,partialApplicationExists);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implementations of the seekbar interface to make changes to the UI based on user selection on the seekbar
	 */
	private class SeekBarListener implements CreditLineSliderProgressListener {
		SeekBarListener() {}

		@Override
		public void onProgressChanged(final int progress, final boolean fromUser) {
			progressValue = progress;
			Utils.log(tag, " lastSeekBarProgressValue "+ progressValue);
			// Without cached values the displayed amounts keep their last values while
			// progressValue still changes.
			if(calculatedValues != null && !calculatedValues.isEmpty()){
				Utils.log(tag, "updating new Account info from cache data - calculatedValues");

				int lineIncreaseAmount = 0;
				// The first entry whose increase, truncated to int, equals the position wins; if
				// none match, the labels are left as they were.
				for(final CLICalculatedValue value: calculatedValues){

					if((value.getLineIncreaseAmount() != null)&&!(Double.toString(value.getLineIncreaseAmount()).equalsIgnoreCase(""))){
						try{
							lineIncreaseAmount = value.getLineIncreaseAmount().intValue();
						}catch(final Exception e){
						}
						if(progressValue==lineIncreaseAmount){
							newAccountLayout.setVisibility(View.VISIBLE);
							zeroMessage.setVisibility(View.GONE);
							newCreditLineValue.setText("$"+formatAmount(value.getNewCreditLine().toString()));
							newCreditLineAvailableValue.setText("$"+formatAmount(value.getNewCreditLineAvail().toString()));
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Both buttons record a link click. Submit with 0 selected asks for confirmation instead of
	 * submitting; cancel opens the cancel modal.
	 */
	@Override
	public void onClick(final View view) {
		if(view.getId() == R.id.submit_increase_button){

			final HashMap<String, Object> disclosures = new HashMap<String, Object>();

			disclosures.put("my.prop1","CLI_CHOOSE_AMT_SUBMIT_INCREASE_BTN");
			disclosures.put("pev1","CLI_CHOOSE_AMT_SUBMIT_INCREASE_BTN");
			disclosures.put("pe","lnk_o");
			TrackingHelper.trackPageView(null, disclosures);

			if(progressValue==0) {
				showZeroDollarModal();
				TrackingHelper.trackPageView("CLI_ZeroDollarTakenMotagtradal-pg", (Map<String, Object>) null);
			} else {
				submitIncrease();
			}

		}else if(view.getId()==R.id.credit_increaset_cancelButton){
			final HashMap<String, Object> disclosures = new HashMap<String, Object>();

			disclosures.put("my.prop1", "CLI_CHOOSE_AMT_CANCEL_LNK");
			disclosures.put("pe", "lnk_o");
			disclosures.put("pev1", "CLI_CHOOSE_AMT_CANCEL_LNK");

			TrackingHelper.trackPageView(null, disclosures);
			showCancelModal();
		}
	}

	/**
	 * Display model when user selects 0 for new credit line
	 */
	public void showZeroDollarModal() {
		final Runnable cancelAction = new Runnable(){
			@Override
			public void run() {
				HashMap<String, Object> disclosures = new HashMap<String, Object>();

				disclosures.put("my.prop1", "CLI_ZERO_DOLLAR_TAKEN_MODAL_CANCEL_BTN");
				disclosures.put("pe", "lnk_o");
				disclosures.put("pev1", "CLI_ZERO_DOLLAR_TAKEN_MODAL_CANCEL_BTN");

				TrackingHelper.trackPageView(null, disclosures);
				twoButtonModal.dismiss();
			}
		};
		final Runnable submitAction = new Runnable(){
			
			@Override
			public void run() {
				submitIncrease();
			}
		};
		twoButtonModal = new EnhancedTwoButtonModal(getActivity(),
				R.string.nil_amount_selection_modal_title,
				R.string.nil_amount_selection_modal_message,
				R.string.nil_amount_selection_modal_confirm_button,
				R.string.nil_amount_selection_modal_cancel_button, submitAction , cancelAction, cancelAction);
		twoButtonModal.prepareLayout();
		twoButtonModal.show();
	}
	
	/**
	 * Display modal when user decides to cancel application in the middle of process
	 */
	public void showCancelModal(){
		final Runnable requestCancelAction = new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> disclosures = new HashMap<String, Object>();

				disclosures.put("my.prop1", "CLI_CANCEL_MODEL_RETURN_BTN");
				disclosures.put("pev1", "CLI_CANCEL_MODEL_RETURN_BTN");
				disclosures.put("pe", "lnk_o");

				TrackingHelper.trackPageView(null, disclosures);
			}
		};

		final Runnable returnAction = new Runnable() {
			@Override
			public void run() {
				cancelRequest();
			}
		};
		TrackingHelper.trackPageView("CLI_Submit_Increase_Cancel_Modal-pg", (Map<String, Object>) null);
		CLIUtils.showCancelModal(DiscoverActivityManager.getActiveActivity(), requestCancelAction,returnAction);
	}
	
	/**
	 * Records the cancel-request click and replaces the current screen with the home summary.
	 */
	final void returnToHome(){
		
		HashMap<String, Object> disclosures = new HashMap<String, Object>();
		
		disclosures.put("my.prop1", "CLI_CANCEL_MODEL_CANCEL_REQUEST_BTN");
		disclosures.put("pev1", "CLI_CANCEL_MODEL_CANCEL_REQUEST_BTN");	  
		disclosures.put("pe", "lnk_o");

		TrackingHelper.trackPageView(null, disclosures);

		((CardDrawerActivity)this.getActivity()).makeFragmentVisible(new HomeSummaryMasterFragment());
	}
	
	/**
	 * Sends the withdrawal and goes home on both success and error, so the user leaves whatever
	 * the outcome. An exception thrown while sending is printed, and the user stays on this
	 * screen.
	 */
	final void cancelRequest() {
		
		final CardEventListener listener = new CardEventListener() {
			@Override
			public void onSuccess(final Object endPoint) {
				returnToHome();

			}

			@Override
			public void OnError(Object errorObject) {
				returnToHome();
			}
		};
		final CLIServiceClass clisc = new CLIServiceClass(getActivity());
		try {
			clisc.withdrawCreditLimitRequest(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Returns the approved LIR value with grouping commas removed
	 */ 
		public String getApprovedLirAmount() {
			String integerstring = creditLimitIncrease.getApprovedLirValue();

			if (integerstring.contains(",")) {
				integerstring = integerstring.replace(",", "");
			}
			return integerstring;
		}

}
