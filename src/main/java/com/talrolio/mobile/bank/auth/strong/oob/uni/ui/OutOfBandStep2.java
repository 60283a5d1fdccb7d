/*
 * Second screen of out-of-band verification, where the user enters the code sent by text, voice or
 * email, chooses whether to remember the device, and submits. onCreate binds the views, reads the
 * method, destination and challenge status from the intent extras, and hides the remember-device
 * choice when the challenge status has binding turned off. submitAnswer checks the code and starts
 * the answer call, and handleError shows server rejections in the error label. On tablets, a
 * visible error survives recreation by passing through onSaveInstanceState, onRestoreInstanceState
 * and onResume in that order. onResume also reports to analytics whether a spoken-feedback
 * accessibility service is on.
 */
package com.talrolio.mobile.bank.auth.strong.oob.uni.ui;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.AnswerChallengeRequest;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.error.BankHttpStatusCodes;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.bank.ui.widgets.NonEmptyEditText;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OutOfBandStep2 extends ActionBarBaseActivity implements
		OnClickListener,BankErrorHandlerDelegate {
	private String oobValue;
	private String oobMethod;
	private TextView modeInfoText;
	private TextView modeValueText;
	private TextView getNewCodeLink;
	private NonEmptyEditText identificationCodeField;
	private TextView errorLabel;
	private RadioGroup bindDeviceRadioGroup;
	/**
	 * Read from the "SA-Details" extra; hideBindDeviceOptions acts only when it is non-null.
	 */
	ChallengeStatusResponse challengeStatus;
	RadioButton choiceOneRadio, choiceTwoRadio ;
	int blueGreyColor;
	int fieldCopyColor ;
	private Button submitButton;
	private final String firstKey = "a";
	private final String secondKey = "b";
	/**
	 * Starts false; this is the value the request carries as bindDevice when rememberDevice is
	 * false.
	 */
	private boolean bindDevice = false;
	private String pendingValue = null;
	/**
	 * Starts true, matching the first radio choice. The radio listener, hideBindDeviceOptions and
	 * the tablet check in submitAnswer can set it false, and submitAnswer reads it when filling
	 * the request.
	 */
	boolean rememberDevice = true;
	private TextView privacyTermsLabel,helpNumberLabel;
	private TextView rememberDeviceLabel;
	private String logTag = getClass().getSimpleName();
	/**
	 * Set from the saved state on tablets and read by trackAccessibilityStatusLegacy during
	 * onResume, which puts savedError back in the error label.
	 */
	private boolean hasSavedError = false;
	private String savedError = "";

	/**
	 * Fills the placeholder in the step-two paragraph with the phrase for the message type, such
	 * as "A text" for SMS.
	 */
	private static String formatParagraph(String strFirst) {

		return String.format(
				DiscoverActivityManager.getString(R.string.oob_step2_paragraph1),
				strFirst);

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a redirect to login happens, the method returns before any view is bound or the
		// screen is registered as active.
		if(Utils.redirectToLoginIfNeeded(this)){
    	    return;
		}
		// This registration comes first because the error helpers, closeFlow, onBackPressed and
		// handleError all reach this screen through getActiveActivity.
		DiscoverActivityManager.setActiveActivity(this);
		setContentView(R.layout.out_of_band_bank_step2);
		blueGreyColor = getResources().getColor(R.color.blue_grey);
		fieldCopyColor = getResources().getColor(R.color.field_copy);
		modeInfoText = (TextView) findViewById(R.id.oob_mode_info_msg_step2);
		modeValueText = (TextView) findViewById(R.id.oob_mode_value_step2);
		getNewCodeLink = (TextView) findViewById(R.id.get_new_code);
		identificationCodeField = (NonEmptyEditText) findViewById(R.id.oob_identification_code_field);
		identificationCodeField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE);
		errorLabel = (TextView) findViewById(R.id.no_idCode_entered_error_label);
		// Linking the label lets the field work with the same label that the show*Error helpers
		// fill.
		identificationCodeField.setErrorLabel(errorLabel);
		bindDeviceRadioGroup = (RadioGroup) findViewById(R.id.oob_bindDevice_choice_radio_group);
		privacyTermsLabel = (TextView) findViewById(R.id.privacy_terms);
		rememberDeviceLabel =  (TextView) findViewById(R.id.remember_device_label);
		if(BankDrawerActivity.isTablet)
			((BankLayoutFooter)findViewById(R.id.bank_footer)).setFooterType(5);
		
		if(!BankDrawerActivity.isTablet) {

			bindDeviceRadioGroup = (RadioGroup) findViewById(R.id.oob_bindDevice_choice_radio_group);
			helpNumberLabel = (TextView) findViewById(R.id.help_number_label);
			helpNumberLabel.setTextColor(Color.BLACK);
			helpNumberLabel.setText(getResources().getString(R.string.need_help_number_text));
		}
		// The first choice starts highlighted in blue-grey, which matches the default of true for
		// rememberDevice.
		choiceOneRadio = (RadioButton) findViewById(R.id.oob_choice_one_radio);
		choiceOneRadio.setTextColor(blueGreyColor);
		choiceTwoRadio = (RadioButton)findViewById(R.id.oob_choice_two_radio);
		submitButton = (Button) findViewById(R.id.oob_submit);
		submitButton.setOnClickListener(this);
		getNewCodeLink.setOnClickListener(this);
		setRadioListener();
		// Without extras, the method, destination and challenge status stay null, so the info
		// paragraph keeps its layout text and the bind options stay visible.
		final Bundle b = getIntent().getExtras();
		if (b != null) {
			oobMethod = (String) b.get("");
			oobValue = (String) b.get("oobvalues");
			challengeStatus = (ChallengeStatusResponse) b.getSerializable("SA-Details");
			modeValueText.setText(oobValue);
			// Only "sms" is matched regardless of case; "audio" and "email" must match exactly,
			// and any other method leaves the paragraph and page tracking unchanged.
			if (oobMethod.equalsIgnoreCase("sms")) {
				modeInfoText.setText(formatParagraph("A text"));
				BankTrackingHelper.trackPageById(R.string.oob_step2Text);
			} else if (oobMethod.equals("audio")) {
				modeInfoText.setText(formatParagraph("A voice"));
				BankTrackingHelper.trackPageById(R.string.oob_step2Voice);
			} else if (oobMethod.equals("email")) {
				modeInfoText.setText(formatParagraph("An email"));
				BankTrackingHelper.trackPageById(R.string.oob_step2Email);
			}
		}

		CommonUtils.setupActivity(DiscoverActivityManager.getActiveActivity());
		// This must run after challengeStatus is read from the extras above, because that is the
		// value it checks.
		hideBindDeviceOptions();
	}
	
	@Override
	public ActionBarConfiguration loadMenu() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		setLogoInCenter();
		// Tablets take the legacy path, which also restores any saved error message before
		// tracking.
		if(BankDrawerActivity.isTablet){
			trackAccessibilityStatusLegacy();
		}else{
			trackAccessibilityStatus();
		}
		
	}

	/*
	 * Tracks whether a spoken-feedback accessibility service is active (phone layout).
	 */
	public void trackAccessibilityStatus() {
		// For each installed service that offers spoken feedback, the code queries that package's
		// status provider. A value of 1 in the first column is tracked as enabled and any other
		// value as disabled. With no cursor or an empty one, it checks instead whether the package
		// is among the running services. One page view is tracked for each matching service, so
		// none are tracked when no such service is installed.
		final Intent intent = new Intent(
				"android.accessibilityservice.AccessibilityService"); 
		intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN"); 
		final List<ResolveInfo> services = getPackageManager()
				.queryIntentServices(intent, 0);
		final ContentResolver cr = getContentResolver();
		List<String> servicesString = new ArrayList<String>();
		final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Running-service package names are collected once up front, so the fallback below is one
		// list lookup per service.
		for (ActivityManager.RunningServiceInfo rsi : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			servicesString.add(rsi.service.getPackageName());
		}
		for (final ResolveInfo resolveInfo : services) {
			final Uri uri = Uri.parse("content://"
					+ resolveInfo.serviceInfo.packageName
					+ ".providers.StatusProvider");
			final Cursor cursor = cr.query(uri, null, null, null, null);
			// The cursor is closed on every branch before tracking.
			if (cursor == null || cursor.moveToFirst() == false) {
				if (cursor != null) cursor.close();
				// No status provider: fall back to the list of running services
				if (servicesString.contains(resolveInfo.serviceInfo.packageName)) {
					BankTrackingHelper
							.trackPageById(R.string.userwith_inapp_ada_enabled);
					System.out.println("onresumeAdaEnabled>4.1");
				} else {
					BankTrackingHelper
							.trackPageById(R.string.userwith_inApp_ada_disabled);
					System.out.println("onresumeada not enabled>4.1");
				}
			} else {
				final int status = cursor.getInt(0);
				cursor.close();
				if (status == 1) {
					BankTrackingHelper
							.trackPageById(R.string.userwith_inapp_ada_enabled);
					System.out.println("onresumeAdaEnabled<4.1");
				} else {
					BankTrackingHelper
							.trackPageById(R.string.userwith_inApp_ada_disabled);
					System.out.println("onresumeada not enabled<4.1");
				}
			}
		}

	}
	/*
	 * Restores a saved error message and tracks whether a spoken-feedback
	 * accessibility service is active (tablet layout).
	 */
	public void trackAccessibilityStatusLegacy() {
		// Shows the error text saved before recreation, every time a tablet resumes while
		// hasSavedError is true.
		if(hasSavedError){
			showErrorMessage(savedError);
		}
		
		final Intent intent = new Intent(
				"android.accessibilityservice.AccessibilityService"); 
		intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN"); 
		final List<ResolveInfo> services = getPackageManager()
				.queryIntentServices(intent, 0);
		final ContentResolver cr = getContentResolver();
		List<String> servicesString = new ArrayList<String>();
		final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo rsi : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			servicesString.add(rsi.service.getPackageName());
		}
		for (final ResolveInfo resolveInfo : services) {
			final Uri uri = Uri.parse("content://"
					+ resolveInfo.serviceInfo.packageName
					+ ".providers.StatusProvider");
			final Cursor cursor = cr.query(uri, null, null, null, null);
			if (cursor == null || cursor.moveToFirst() == false) {
				if (cursor != null) cursor.close();
				// No status provider: fall back to the list of running services
				if (servicesString.contains(resolveInfo.serviceInfo.packageName)) {
					BankTrackingHelper
							.trackPageById(R.string.userwith_ada_enabled);
					System.out.println("onresumeAdaEnabled>4.1");
				} else {
					System.out.println("onresumeada not enabled>4.1");
				}
			} else {
				final int status = cursor.getInt(0);
				cursor.close();
				if (status == 1) {
					BankTrackingHelper
							.trackPageById(R.string.userwith_ada_enabled);
					System.out.println("onresumeAdaEnabled<4.1");
				}  else {
					System.out.println("onresumeada not enabled<4.1");
				}
			}
		}

	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// The inner if is the only statement under the tablet check, so the error text is saved
    	// only on tablets and only while the label is visible.
    	if(BankDrawerActivity.isTablet)
    	if(errorLabel.getVisibility()==View.VISIBLE){
    		String ErrorMsg = errorLabel.getText().toString();
    		outState.putBoolean("MyBoolean", true);
    		outState.putString("ErrorMsg", ErrorMsg);
    	}
    	
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys match those written in onSaveInstanceState; on phones any saved values are
        // ignored.
        if(BankDrawerActivity.isTablet){
        	this.hasSavedError = savedInstanceState.getBoolean("MyBoolean");
        	this.savedError = savedInstanceState.getString("ErrorMsg");
        }
        	
    }	

	private void setRadioListener()
	{
		bindDeviceRadioGroup.setOnCheckedChangeListener(
			    new OnCheckedChangeListener() {

			        @Override
			        public void onCheckedChanged(RadioGroup group, int checkedId) {
			            // The checked button is compared with the first choice. Selecting the
			            // first choice highlights it and sets rememberDevice true, and any other
			            // checked button highlights the second choice and sets it false.
			            RadioButton rb=(RadioButton) group.findViewById(checkedId);
			            if (rb.equals(choiceOneRadio)) {
			                choiceOneRadio.setTextColor(blueGreyColor);
			                choiceTwoRadio.setTextColor(fieldCopyColor);
								rememberDevice = true;
			            }
            else{
							choiceOneRadio.setTextColor(fieldCopyColor);
                        choiceTwoRadio.setTextColor(blueGreyColor);
						rememberDevice = false;
          }  
			        }

			    });   
	}
	
	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.oob_submit) {
			submitAnswer();
		} else if (v.getId() == R.id.get_new_code) {
			// The get-new-code link records its link name for analytics and then finishes the
			// active activity through closeFlow.
			final HashMap<String, Object> tndMap = new HashMap<String, Object>();
			tndMap.put(AnalyticsPage.LINK_NAME_KEY , getResources().getString(R.string.oob_getnew_code));
        	TrackingHelper.trackAction(null,tndMap);
			closeFlow();
		} 
	}

	/**
	 * A code is sent only when it is exactly six characters long. An empty field shows the no-code
	 * error, "12345" shows the invalid-code error, "123456" is submitted, and "1234567" matches no
	 * branch, so nothing is sent and no error appears. On tablets with device binding disabled
	 * globally, rememberDevice is forced false before these checks.
	 */
	private void submitAnswer() {
		
		final AnswerChallengeRequest answerChallengeRequest = new AnswerChallengeRequest();
		if(BankDrawerActivity.isTablet && Globals.isDeviceBindingDisabled())
			rememberDevice = false;
		answerChallengeRequest.identificationCode = identificationCodeField.getText().toString();

		if(CommonUtils.isNullOrEmpty(answerChallengeRequest.identificationCode)){
			showNoCodeError();
			
		}else if(answerChallengeRequest.identificationCode.length() < 6){
			showInvalidCodeError();
		}
		else if((identificationCodeField.getText().toString().length()>0) 
				&(answerChallengeRequest.identificationCode.length()==6)){
			
			// Each choice records its own analytics action before the call is submitted.
			if(rememberDevice){
				answerChallengeRequest.bindDevice = true;
				final HashMap<String, Object> tndMap = new HashMap<String, Object>();
				tndMap.put(AnalyticsPage.LINK_NAME_KEY , getResources().getString(R.string.oob_YESRememberDevice));
	        	TrackingHelper.trackAction(null,tndMap);
			}
			else{
				answerChallengeRequest.bindDevice = bindDevice;
				final HashMap<String, Object> tndMap = new HashMap<String, Object>();
				tndMap.put(AnalyticsPage.LINK_NAME_KEY , getResources().getString(R.string.oob_NORememberDevice));
	        	TrackingHelper.trackAction(null,tndMap);
          }
			// The factory builds the answer call and submit starts it; this method does not wait
			// for the reply.
			BankServiceCallFactory.answerChallengeCall(answerChallengeRequest).submit();			
		}
		
	}
	
	/**
	 * Each error helper sets the label text, marks the field as being in error, and then makes the
	 * label visible, which is the state onSaveInstanceState checks.
	 */
	private void showNoCodeError(){
		errorLabel.setText(DiscoverActivityManager.getActiveActivity().getString(R.string.oob_step2_no_code_error_msg_1));
		identificationCodeField.setErrors();
		errorLabel.setVisibility(View.VISIBLE);
	}
	private void showInvalidCodeError(){
		errorLabel.setText(DiscoverActivityManager.getActiveActivity().getString(R.string.oob_step2_enter_code_error_msg_2));
		identificationCodeField.setErrors();
		errorLabel.setVisibility(View.VISIBLE);
	}
	
	private void showErrorMessage(String error){
		errorLabel.setText(error);
		identificationCodeField.setErrors();
		errorLabel.setVisibility(View.VISIBLE);
	}

	private void closeFlow() {
		DiscoverActivityManager.getActiveActivity().finish();
		
	}
	
	@Override
	public void onBackPressed() {
	    // After the default back handling, this finishes the step-one screen held in the static
	    // field of OutOfBandsStep1 and clears that reference. It then finishes whichever activity
	    // is registered as active.
	    super.onBackPressed();
	    if(OutOfBandsStep1.currentActivity!=null){
	    	OutOfBandsStep1.currentActivity.finish();
	    	OutOfBandsStep1.currentActivity = null;
	    }
	    
	    DiscoverActivityManager.getActiveActivity().finish();
	}

	@Override
	public boolean handleError(BankErrorResponse error) {
		((OutOfBandStep2)DiscoverActivityManager.getActiveActivity()).closeDialog();
		// The dialog is closed on the active activity, cast to this class, before checking the
		// status. The method returns true only for a 422 reply with at least one entry in its
		// errors list. Each entry shows the response's overall message, and only the last-attempt
		// entry also tracks the max-attempts page. Any other status, or a 422 with no entries,
		// returns false.
		boolean rc = false;
		
		if (error.getHttpStatusCode() == BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY.getValue()){
			rc = false;
			for(BankError theError : error.errors){
			       if(theError.name.equals("Auth.OOB.ChallengeAnswer.CodeExpired")){
			    	   showErrorMessage(error.getErrorMessage());
			           rc = true;
			       }
			       else if(theError.name.equals("Auth.OOB.ChallengeAnswer.LastAttempt")){  
			    	   showErrorMessage(error.getErrorMessage()); 
			    	   BankTrackingHelper.trackPageById(R.string.OOB_maxAttempts);
			           rc = true;
				} else {
					 showErrorMessage(error.getErrorMessage()); 
			         rc =  true;
				}
        }
        
         }
		   return rc;
		}
	
	public void hideBindDeviceOptions() {
		// Hide the radio button if the feature is not enabled.
		if (challengeStatus != null) {
			if (challengeStatus.bindDeviceEnabled == false) {
				bindDeviceRadioGroup.setVisibility(View.GONE);
				rememberDeviceLabel.setVisibility(View.GONE);
				rememberDevice = false;

				// Align the submit button to the left.
				final LinearLayout.LayoutParams submitButtonLayoutParams = (LinearLayout.LayoutParams) submitButton
						.getLayoutParams();
				submitButtonLayoutParams.setMargins(18, 0, 0, 0);
				submitButton.setLayoutParams(submitButtonLayoutParams);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference to the step-one screen without finishing that screen, so the
		// reference is not kept past this screen's lifetime.
		if(OutOfBandsStep1.currentActivity!=null){
	    	OutOfBandsStep1.currentActivity = null;
	    }
	}
	
}
