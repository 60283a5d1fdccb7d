/*
 * Shows the review step of a direct deposit cashback redemption, filling its fields from the
 * argument bundle and a three-step progress header. The confirm button sends the redemption
 * through DirectDepositServiceClass with this fragment as listener, so the result returns through
 * onSuccess or OnError. On success, a bundle built from the response is handed to a confirmation
 * fragment through the master fragment. Two specific error codes show an inline error panel, while
 * other errors go to a handler whose strong-auth success resubmits the request from the same
 * bundle. The cancel button opens a two-button modal whose yes action swaps in a cancellation
 * confirmation screen.
 */
package com.talrolio.mobile.card.rewards.directdeposit.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.HeaderProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.HeaderThreeStepProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.rewards.directdeposit.beans.DirectDepositRedeemResponseData;
import com.talrolio.mobile.card.rewards.directdeposit.services.DirectDepositServiceClass;
import com.talrolio.mobile.card.rewards.directdeposit.utils.DirectDepositConstants;
import com.talrolio.mobile.card.rewards.directdeposit.utils.DirectDepositUtils;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the click listener for both buttons and as the CardEventListener that receives the
 * redemption service callbacks.
 */
public class DirectDepositVerifyFragment extends BaseChildFragment implements View.OnClickListener, CardEventListener {

	private View contentView;
	private Context context;
	private RelativeLayout footerLayout;
	private TalkBackTextView dateText;
	private TalkBackTextView redemptionAmountText;
	private TalkBackTextView redemptionTypeText;
	private TalkBackTextView accountText;
	private TalkBackTextView cashBackText;
	private TalkBackTextView remainingText;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Package-private so the nested error handler can read the same redemption amount and hashed
	 * numbers when it resubmits.
	 */
	Bundle argumentBundle;
	private LinearLayout headerLayout;
	private HeaderProgressIndicator progressIndicator;
	/**
	 * Host fragment that swaps child screens in and is told about service errors.
	 */
	DirectDepositMasterFragment masterFragment;
	/**
	 * Holds the last successful redemption response, cast directly from the callback object.
	 */
	private DirectDepositRedeemResponseData redeemResponse;
	private RelativeLayout errorLayout;
	private LinearLayout errorMessageLayout;
	private TextView errorCashBackText;
	
	/**
	 * initViews must run before populateDetails and setupProgressHeader, because both write to
	 * views and the indicator it creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//Inflate the layout for Direct Deposit Verification Screen
		if(Utils.isPhone(getActivity()))
			contentView = inflater.inflate(R.layout.direct_deposit_verify_page, null);
		else
			contentView = inflater.inflate(R.layout.direct_deposit_verify_page_tb, null);
		context = getActivity();
        // The cast assumes the host activity is a FragmentActivity. The master must already be
        // registered under this tag, since later click and callback code calls it without a null
        // check.
        masterFragment = (DirectDepositMasterFragment) (((FragmentActivity) context).getSupportFragmentManager())
								                               				.findFragmentByTag("DirectDepositMasterFragment");
		argumentBundle = getArguments();
		//Hide the keyboard if visible
		hideKeyboard(contentView);
		//Initialize the views
		initViews();
		//Populate the information to the views from the bundle passed to this class
		populateDetails();
		//Set the progress bar to second position
		setupProgressHeader();
		
		return contentView;
	}
    
    /**
     * Method to track the Direct Deposit Verification screen 
     * @param cashBackBalance
     */
    private void trackPage(String cashBackBalance){
		// Tags the page with event3 and a product string such as "CashbackBonus;CBB:120.0" for a
		// balance of 120.0.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put(getActivity().getString(
				R.string.events), "event3");
		data.put(getActivity().getString(
				R.string.key_products), String.format(
				"CashbackBonus;CBB:%1$s", cashBackBalance));
		TrackingHelper.track("directDeposit2-pg", data);
    }
    
    /**
     * Method to initialize the views in the direct deposit verification screen
     */
    private void initViews() {
    	headerLayout = (LinearLayout) contentView.findViewById(R.id.dd_header_layout);
    	footerLayout = (RelativeLayout)contentView.findViewById(R.id.footerLL);
		// The indicator is created here but only attached to the header in setupProgressHeader.
		progressIndicator = new HeaderThreeStepProgressIndicator(context);
		
		dateText = (TalkBackTextView)contentView.findViewById(R.id.date_val);
		redemptionAmountText = (TalkBackTextView)contentView.findViewById(R.id.redemption_amt_val);
		redemptionTypeText = (TalkBackTextView)contentView.findViewById(R.id.redemption_type_val);
		accountText = (TalkBackTextView)contentView.findViewById(R.id.account_val);
		cashBackText = (TalkBackTextView)contentView.findViewById(R.id.cash_back_val_text);
		remainingText = (TalkBackTextView)contentView.findViewById(R.id.remaining_val);
		errorMessageLayout = (LinearLayout) contentView.findViewById(R.id.error_message_layout);
		errorLayout = (RelativeLayout) contentView.findViewById(R.id.dd_error_layout);
		errorCashBackText = (TextView) contentView.findViewById(R.id.cash_back_val_text_error_page);
		// The inline error panel starts hidden and is shown only by the two matched error codes in
		// OnError.
		errorMessageLayout.setVisibility(View.GONE);
		confirmButton = (Button)contentView.findViewById(R.id.confirm_btn);
		cancelButton = (Button)contentView.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(DirectDepositVerifyFragment.this);
		confirmButton.setOnClickListener(DirectDepositVerifyFragment.this);
		
		//Position the footer layout
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, getActivity());
	}
    
    /**
     * Method to initialize the progress header
     */
    private void setupProgressHeader() {
		// Clearing first keeps a recreated view from holding two indicators.
		headerLayout.removeAllViews();
		headerLayout.addView(progressIndicator);
		progressIndicator.initialize(1);
		progressIndicator.setTitle(R.string.dd_review_edit_header_txt, R.string.dd_verify_header_txt, R.string.dd_confirmation_header_txt);
		progressIndicator.setPosition(1);
		// On tablets the indicator's leading separator line is hidden but still takes up space.
		View v=progressIndicator.getRootView().findViewById(R.id.general_list_item_separator_line_start);
		if(!Utils.isPhone(getActivity()))
			v.setVisibility(View.INVISIBLE);
	}

    /**
     * Method to populate the data to the views
     */
    private void populateDetails() {
    	//Populate the current date as request date
		dateText.setText(DirectDepositUtils.getCurrentDate());
		//Populate the details from the arguments passed to this fragment
		if (argumentBundle != null) {
			redemptionTypeText.setText(argumentBundle.getString("redemptionType"));
			accountText.setText(argumentBundle.getString("acctDetail"));
			
			// Bundle.getDouble returns 0.0 when the key is absent, so a missing balance displays
			// as zero.
			Double cashBackAmt = argumentBundle.getDouble("currentCBB");
			// The amount arrives as a String. Double.valueOf throws if it is null or not numeric,
			// and that would happen while the view is being created.
			Double redemptionAmt = Double.valueOf(argumentBundle.getString("RedemptionAmt"));
			// With a balance of 120.0 and an amount of "50", remaining is 70.0, which formats as
			// "$70.00" below.
			Double remaining = cashBackAmt - redemptionAmt;
			
			// Amounts are always formatted as US currency, whatever the device locale.
			cashBackText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(cashBackAmt));
	        cashBackText.setContentDescription(cashBackText.getText().toString());
			redemptionAmountText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(redemptionAmt));
			redemptionAmountText.setTalkBackText(redemptionAmountText.getText().toString());
			remainingText.setTalkBackText(NumberFormat.getCurrencyInstance(Locale.US).format(remaining));
			remainingText.setContentDescription(remainingText.getText().toString());
			// Tracking runs only when arguments exist, using the unformatted balance.
			trackPage(Double.toString(cashBackAmt.doubleValue()));
		}
	}
    
	
	/**
	 * Method to make the server call to submit the redemption amount
	 * @param redemptionAmt
	 * @param acctNbr
	 * @param routingNbr
	 */
    final void submitRedemption(String redemptionAmt,String acctNbr,String routingNbr){
		// A new service object is made on each submission, including resubmits from the
		// strong-auth handler.
		DirectDepositServiceClass ddsc = new DirectDepositServiceClass(getActivity());
		// Disabling confirm blocks repeat taps while the request is pending. OnError and the JSON
		// failure path enable it again, but onSuccess does not.
		confirmButton.setEnabled(false);
		try {
			ddsc.redeemDirectDeposit(this, redemptionAmt, acctNbr, routingNbr);
		} catch (JSONException e) {
			// A JSONException means the request body could not be built, so the button is freed
			// and a generic app error is shown.
			confirmButton.setEnabled(true);
			ErrorUtilityImpl.getInstance().showAppError(getActivity());
		}
	}
	
	@Override
	public void onClick(View v) {
		//Confirm button onClick
		if(v.getId() == confirmButton.getId()) {
			//onClick, proceed with the deposit submission request with all the details provided
			if(argumentBundle!= null){
				// Submits the hashed account and routing numbers, not the display string stored
				// under acctDetail.
				submitRedemption(argumentBundle.getString("RedemptionAmt"), argumentBundle.getString("hashedAcctNbr"), argumentBundle.getString("hashedRoutingNumber"));
			}
			//Track the click action
			trackConfirmClick();
		}
		//Cancel button onClick
		else if(v.getId() == cancelButton.getId()) {
			//Track the click action
			trackCancelClick();
			// Arguments are title, content, negative text and positive text, followed by the
			// positive action and a null second action.
			EnhancedTwoButtonModal cancellationModal = new EnhancedTwoButtonModal(
					getActivity(), 
					R.string.cancellation_modal_title_ed, 
					R.string.camcellation_modal_content_ed, 
					R.string.cancellation_modal_cancel_text, 
					R.string.cancellation_modal_yes_text, new Runnable() {
						
				// Runs only when the user confirms cancellation in the modal.
				public void run() {
					trackCancelConfirmClick();
					masterFragment.makeFragmentVisible(new DirectDepositCancellationConfirmationFragment());
				}
					}, null);
 
				// prepareLayout is called before show.
				cancellationModal.prepareLayout();
				cancellationModal.show();
			
			// Logs the cancel modal as a page view with no extra data.
			TrackingHelper.track("directDepositCancelTrans-pg", (Map<String, Object>) null);
		}
		
	}

	/**
	 * Method to track the confirmation of the cancellation
	 */
	final void trackCancelConfirmClick(){
		// Builds the same three-key map as the other click trackers, differing only in the button
		// name value.
		HashMap<String, Object> omnitureData = new HashMap<String, Object>();
		omnitureData.put(
				getActivity().getString(R.string.prop1),
				"HANDSET_REDEEM_DIRECT_DEPOSIT_CONFIRM_CANCEL_BTN");
		omnitureData.put(getActivity().getString(R.string.pe),
				"lnk_o");
		omnitureData.put(
				getActivity().getString(R.string.pev1),
				"HANDSET_REDEEM_DIRECT_DEPOSIT_CONFIRM_CANCEL_BTN");
		// A null page name with the lnk_o value records this as a link event rather than a page
		// view.
		TrackingHelper.track(null, omnitureData);
	}

	
	/**
	 * Method to track the cancellation action
	 */
	private void trackCancelClick(){
		HashMap<String, Object> omnitureData = new HashMap<String, Object>();
		omnitureData.put(
				getActivity().getString(R.string.prop1),
				"HANDSET_REDEEM_DIRECT_DEPOSIT_CANCEL_BTN");
		omnitureData.put(getActivity().getString(R.string.pe),
				"lnk_o");
		omnitureData.put(
				getActivity().getString(R.string.pev1),
				"HANDSET_REDEEM_DIRECT_DEPOSIT_CANCEL_BTN");
		TrackingHelper.track(null, omnitureData);
	}
	/**
	 * Method to track the confirm action
	 */
	private void trackConfirmClick(){
		HashMap<String, Object> omnitureData = new HashMap<String, Object>();
		omnitureData.put(
				getActivity().getString(R.string.prop1),
				"HANDSET_REDEEM_DIRECT_DEPOSIT_CONFIRM_BTN");
		omnitureData.put(getActivity().getString(R.string.pe),
				"lnk_o");
		omnitureData.put(
				getActivity().getString(R.string.pev1),
				"HANDSET_REDEEM_DIRECT_DEPOSIT_CONFIRM_BTN");
		TrackingHelper.track(null, omnitureData);
	}
	
	@Override
	public void OnError(Object errorObj) {
		// Re-enabled for every error so the user can retry, even when the object is not an
		// ErrorBean.
		confirmButton.setEnabled(true);
		if(errorObj instanceof ErrorBean)	{
			ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();
			String errorMessageCode = errorUtility.buildErrorCode((ErrorBean) errorObj);
			// Becomes "" when details or status are null, so the 1608 branch cannot match and the
			// error falls through to the shared handler.
			String statusCode = ((ErrorBean)errorObj).getDetails()!=null && ((ErrorResponseDetails)((ErrorBean)errorObj).getDetails()).status!=null?((ErrorResponseDetails)((ErrorBean)errorObj).getDetails()).status.toString():"";
			
			// The inline message text is looked up with the error code plus "_DD". The current
			// balance is copied from cashBackText into the error layout.
			if(errorMessageCode.equalsIgnoreCase("4001608")){
				errorMessageLayout.setVisibility(View.VISIBLE);
				TextView ddError = (TextView) contentView.findViewById(R.id.dd_error_text);
				errorMessageLayout.setVisibility(View.VISIBLE);
				ddError.setText(Html.fromHtml(
						errorUtility.getErrorMessage(context,errorMessageCode+"_DD")));
				errorLayout.setVisibility(View.VISIBLE);
				errorCashBackText.setText(cashBackText.getText().toString());
			}else if(statusCode.equalsIgnoreCase("1608")){
				errorMessageLayout.setVisibility(View.VISIBLE);
				TextView ddError = (TextView) contentView.findViewById(R.id.dd_error_text);
				errorMessageLayout.setVisibility(View.VISIBLE);
				ddError.setText(Html.fromHtml(errorUtility.getErrorMessage(context,errorMessageCode + "_DD")));
				errorLayout.setVisibility(View.VISIBLE);
				errorCashBackText.setText(cashBackText.getText().toString());
			}else {
				// Any other error goes to the shared handler, which calls onStrongAuthSuccess to
				// resubmit the same request.
				new CardErrorHandlerImpl(
				new DirectDepositVerifyErrorResponseHandler(this)).handleError(
				getActivity(), (ErrorBean) errorObj);
			}
			// Runs after all three ErrorBean branches, including the delegated one.
			masterFragment.onServiceError();
		}
	}
	@Override
	public void onSuccess(final Object responseObj) {
		// An unchecked cast, so any non-null object of another type throws here.
		redeemResponse = (DirectDepositRedeemResponseData)responseObj;
    	// On a null response nothing moves forward, and the confirm button is not re-enabled here.
    	if(redeemResponse != null ){
    		final Bundle bundle = new Bundle();
    		bundle.putString("currentCBB", redeemResponse.getCurrentBalance());
    		bundle.putString("RedemptionAmt", redeemResponse.getRedemptionAmt());
    		// The display string joins the bank name and the formatted account number with no
    		// separator added here.
    		bundle.putString("acctDetail", redeemResponse.getBankName() + com.talrolio.mobile.card.common.utils.Utils.formatAccountNumber(redeemResponse.getBankAcctNbr()));
    		bundle.putString("date", redeemResponse.getRequestDate());
    		// The master's confirmation state is set before the confirmation fragment is shown.
    		masterFragment.confirmationState = DirectDepositConstants.ConfirmationPageState.SAVE_TO_PHOTOS_STATE;
    		final DirectDepositConfirmationFragment ddConfirmationFragment = new DirectDepositConfirmationFragment();
    		ddConfirmationFragment.setArguments(bundle);
    		masterFragment.makeFragmentVisible(ddConfirmationFragment);
    	}
	}
	
	@Override
	public void onResume() {
		// The keyboard is hidden again whenever the fragment returns to the foreground, not just
		// when its view is created.
		super.onResume();
		hideKeyboard(contentView);
	}

	/**
	 * Method to hide the keyboard if visible
	 * @param view
	 */
	private void hideKeyboard(View view) {
		String model = Build.MODEL;
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from the passed view, so the view must be attached to a window for the
		// hide to take effect.
		IBinder windowToken = view.getWindowToken();
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * Error handler for Direct Deposit verify page 
	 */
	public static class DirectDepositVerifyErrorResponseHandler extends StrongAuthDefaultResponseHandler {
		
		/**
		 * Gives the handler access to the fragment's bundle and submitRedemption for resubmission.
		 */
		final DirectDepositVerifyFragment fragment;

		public DirectDepositVerifyErrorResponseHandler(
				final DirectDepositVerifyFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * The context argument is ignored. Nothing is resubmitted when the fragment has no
		 * arguments.
		 */
		@Override
		public void onStrongAuthSuccess(final Object context) {
			//Submit the redemption again
			if(fragment.argumentBundle != null){
				fragment.submitRedemption(fragment.argumentBundle.getString("RedemptionAmt"), fragment.argumentBundle.getString("hashedAcctNbr"), fragment.argumentBundle.getString("hashedRoutingNumber"));
			}
		}
		
		@Override
	    public void onStrongAuthFailure(Object errorResponse) {
			// The spinner is hidden before the default failure handling runs.
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
	        super.onStrongAuthFailure(errorResponse);
	    }
	    
	}
}
