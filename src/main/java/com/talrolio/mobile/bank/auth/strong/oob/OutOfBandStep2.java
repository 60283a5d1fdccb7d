/*
 * Runs the second step of an out-of-band check: the user types the code sent over the chosen
 * channel and picks whether to remember the device, and the screen submits both as an
 * AnswerChallengeRequest through a service call. onCreate reads the masked destination, the
 * delivery method and the challenge details from the starting intent, and sets the intro text to
 * match the method. Local checks and server errors with status 422 both write into the one label
 * under the code field. The get-new-code link and the back key finish this screen, and back also
 * finishes the step 1 screen held in OutOfBandsStep1.skip1.
 */
package com.talrolio.mobile.bank.auth.strong.oob;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.error.BankHttpStatusCodes;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.bank.ui.widgets.NonEmptyEditText;
import com.talrolio.mobile.common.NotLoggedInRoboActivity;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.AnswerChallengeRequest;
import com.talrolio.mobile.bank.auth.strong.oob.uni.services.AnswerChallengeServiceCall;

/**
 * Acts as its own click listener for the submit button and the get-new-code link, and as the bank
 * error delegate through handleError.
 */
public class OutOfBandStep2 extends NotLoggedInRoboActivity implements View.OnClickListener, BankErrorHandlerDelegate {
        
    private Context mContext;
    private NonEmptyEditText oobIdentificationCodeField;
    private RadioGroup bindDeviceRadioGroup;
    private TextView termsOfUse;
    private RadioButton radioButtonOne;
    private RadioButton radioButtonTwo;
    private Button submitBtn;
    private TextView getNewCodeLink;
    private TextView noIdCodeErrorLabel;
    private TextView oobModeInfoMsgTxtV;
    private TextView oobModeValueTxtV;
    private TextView oobStep2ParagraphLayout;
    private int fieldCopyColor;
    private int subCopyColor;

    private String maskvalues;
    private TextView helpNumber;

    /**
     * Sent as bindDevice when the user declines to remember the device; nothing in this class
     * changes it.
     */
    private boolean BIND_SERVICE = false;
    
    private String enteredIdCode = null; 
    /**
     * Starts true to match radioButtonOne, which onCreate styles as the selected choice. The radio
     * listener rewrites it on every change, and the forgot-password flow forces it to false on
     * submit.
     */
    private boolean yesRadioButtonBool=true;  
    private final String ID_CODE_ENTERED = "a";
    private final String YES_RADIOBUTTON_SEL = "b";
    
    ChallengeStatusResponse challengeStatusResponse;
    private String delMethod;
    
    private String TAG = getClass().getSimpleName();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoverActivityManager.setActiveActivity(this);
        setContentView(R.layout.out_of_band_bank_step2);
        subCopyColor = getResources().getColor(R.color.blue_grey);
        fieldCopyColor = getResources().getColor(R.color.field_copy);
        oobModeInfoMsgTxtV = (TextView) findViewById(R.id.oob_mode_info_msg_step2);
        oobModeValueTxtV = (TextView) findViewById(R.id.oob_mode_value_step2);
        oobStep2ParagraphLayout = (TextView) findViewById(R.id.oob_step2_paragraph4_layout);
        getNewCodeLink = (TextView) findViewById(R.id.get_new_code);
        oobIdentificationCodeField = (NonEmptyEditText) findViewById(R.id.oob_identification_code_field);
        oobIdentificationCodeField.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        
        noIdCodeErrorLabel = (TextView) findViewById(R.id.no_idCode_entered_error_label);
        oobIdentificationCodeField.setErrorLabel(noIdCodeErrorLabel);
        bindDeviceRadioGroup = (RadioGroup) findViewById(R.id.oob_bindDevice_choice_radio_group);
        termsOfUse = (TextView) findViewById(R.id.privacy_terms);
        final BankLayoutFooter bankFooter = (BankLayoutFooter) findViewById(R.id.bank_footer);
        bankFooter.setFooterType(5);
        radioButtonOne = (RadioButton) findViewById(R.id.oob_choice_one_radio);
        
        // Gives the first choice the highlight colour up front, because the listener only
        // recolours the buttons after the user changes the selection.
        radioButtonOne.setTextColor(subCopyColor);
        
        radioButtonTwo = (RadioButton) findViewById(R.id.oob_choice_two_radio);
        
        submitBtn = (Button) findViewById(R.id.oob_submit);
        submitBtn.setOnClickListener(this);
        getNewCodeLink.setOnClickListener(this);
        this.setupRadioGroupListener();
        
        final Bundle args =this.getIntent().getExtras();
        if(args!=null) {
            delMethod = (String) args.get("");
            maskvalues = (String) args.get("oobvalues");
            // Holds null when the starting intent lacks this key, as the intents built in
            // OutOfBandsStep1 do.
            challengeStatusResponse = (ChallengeStatusResponse) args.getSerializable("SA-Details");
            oobModeValueTxtV.setText(maskvalues);
            
            // Only the sms check ignores case. "SMS" takes the text branch, but "Audio" matches
            // none of the three, so the info message stays as laid out and no page is tracked.
            if(delMethod.equalsIgnoreCase("sms")){     
                oobModeInfoMsgTxtV.setText(setdeliveryOption("A text"));
                BankTrackingHelper.trackPageById(R.string.oob_step2Text);
                } else if(delMethod.equals("audio")){
                    oobModeInfoMsgTxtV.setText(setdeliveryOption("A voice"));
                    BankTrackingHelper.trackPageById(R.string.oob_step2Voice);
                } else if(delMethod.equals("email")){
                    oobModeInfoMsgTxtV.setText(setdeliveryOption("An email"));
                    BankTrackingHelper.trackPageById(R.string.oob_step2Email);
                }
        }
    }
  
    /**
     * Any checked id other than radioButtonOne's counts as a no, so a third button added to the
     * group would also clear yesRadioButtonBool.
     */
    private void setupRadioGroupListener(){
        bindDeviceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                final RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                if(checkedRadioButton.equals(radioButtonOne)) {
                    radioButtonOne.setTextColor(subCopyColor);
                    radioButtonTwo.setTextColor(fieldCopyColor);
                    yesRadioButtonBool = true;
                } else {
                    radioButtonOne.setTextColor(fieldCopyColor);
                    radioButtonTwo.setTextColor(subCopyColor);
                    yesRadioButtonBool = false;
                }
            }
        });
    }
    
    @Override
    public void onClick(final View v) {
        if(v.getId() == R.id.oob_submit) {
            validateIdentificationCodeAndProceed();
        } else if(v.getId() == R.id.get_new_code) {
            final HashMap<String, Object> extras = new HashMap<String, Object>();
            extras.put(AnalyticsPage.CONTEXT_PROPERTY_1, getResources().getString(R.string.oob_getnew_code));
            // Records the tap with a null page name and the get-new-code label as context property
            // 1 before leaving.
            TrackingHelper.trackBankPage(null, extras);
            goBackToOOBStep1();
        }
    }

    /**
     * Fills the placeholder in the step 2 intro paragraph resource with the given phrase, for
     * example "A text" for sms. The method is static, so it gets the resource through
     * DiscoverActivityManager rather than this activity.
     */
    private  static String setdeliveryOption(final String deliveryOption) {
        final String url = String.format(DiscoverActivityManager.getString(R.string.oob_step2_paragraph1), deliveryOption);
        return url;
    }
    
    /**
     * Validating the form 
     * with all fields filled or not
     */
    
    private void validateIdentificationCodeAndProceed(){
        final AnswerChallengeRequest answerChallengeRequest = new AnswerChallengeRequest();
        // In the forgot-password flow the device is never bound, whatever the radio shows. The
        // flag stays false until the user changes the selection again.
        if( Globals.isForgotPasswordFlow() ) {   	
        	yesRadioButtonBool=false;
        }
        answerChallengeRequest.identificationCode = oobIdentificationCodeField.getText().toString();
        final boolean wasIdCodeFieldEmpty= CommonUtils.isNullOrEmpty(answerChallengeRequest.identificationCode);
        
        
        // Checks run in order. An empty field shows the no-code error, fewer than 6 characters
        // shows the invalid-code error, and exactly 6 submits. A longer code such as "1234567"
        // matches no branch, so nothing is shown or sent.
        if(wasIdCodeFieldEmpty) {
            showErrorIDBankCodeFieldsIsEmpty();
        } else if (answerChallengeRequest.identificationCode.length() < 6) {
        	showErrorOOBCodeIsInvalid();
        } else if(oobIdentificationCodeField.getText().toString().length() > 0 &
                answerChallengeRequest.identificationCode.length() == 6){
            // A yes sends bindDevice true and a no sends BIND_SERVICE. Either way the choice is
            // tracked with its own context label before the call goes out.
            if(yesRadioButtonBool){
                answerChallengeRequest.bindDevice = true;
                final HashMap<String, Object> extras = new HashMap<String, Object>();
                extras.put(AnalyticsPage.CONTEXT_PROPERTY_1, getResources().getString(R.string.oob_YESRememberDevice));
                    TrackingHelper.trackBankPage(null, extras);
                }else {
                    answerChallengeRequest.bindDevice = BIND_SERVICE;
                    final HashMap<String, Object> extras = new HashMap<String, Object>();
                    extras.put(AnalyticsPage.CONTEXT_PROPERTY_1, getResources().getString(R.string.oob_NORememberDevice));
                    TrackingHelper.trackBankPage(null, extras);
                }

                // The factory builds the call from the request and submit sends it; this method
                // neither waits for nor reads the response.
                final AnswerChallengeServiceCall answerChallengeServiceCall = BankServiceCallFactory.answerChallengeCall(answerChallengeRequest);
                answerChallengeServiceCall.submit();
            }
    }
    
    /**
     * Shows the error for an empty identification code
     */
    
    private void showErrorIDBankCodeFieldsIsEmpty(){
        // Each error helper below takes the same three steps: set the label text, mark the field
        // as in error, then make the label visible. Resource text is looked up through the active
        // activity.
        noIdCodeErrorLabel.setText(DiscoverActivityManager.getActiveActivity().getString(R.string.oob_step2_no_code_error_msg_1)); 
        oobIdentificationCodeField.setErrors();
        noIdCodeErrorLabel.setVisibility(View.VISIBLE);
    }
    
    private void showErrorOOBCodeExpired(){
          noIdCodeErrorLabel.setText(DiscoverActivityManager.getActiveActivity().getString(R.string.oob_step2_request_new_code_error_msg_4));
          oobIdentificationCodeField.setErrors();
          noIdCodeErrorLabel.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the error that only one more attempt remains
     */
    private void showErrorOOBCodeOneMoreAttempRemain(){
    	noIdCodeErrorLabel.setText(DiscoverActivityManager.getActiveActivity().getString(R.string.oob_step2_one_more_attempt_error_msg_3));
    	oobIdentificationCodeField.setErrors();
    	noIdCodeErrorLabel.setVisibility(View.VISIBLE);
    }
    
    /**
     * Method for invalid Id
     */
    private void showErrorOOBCodeIsInvalid(){
        noIdCodeErrorLabel.setText(DiscoverActivityManager.getActiveActivity().getString(R.string.oob_step2_enter_code_error_msg_2));
        oobIdentificationCodeField.setErrors();
        noIdCodeErrorLabel.setVisibility(View.VISIBLE);
    }
    
    /**
     * Service Error: Identification Code is Invalid
     */
    private void showErrorOOBCodeIsServerInvalid(){
        noIdCodeErrorLabel.setText(DiscoverActivityManager.getActiveActivity().getString(R.string.oob_step2_enter_code_error_msg_5)); 
        oobIdentificationCodeField.setErrors();
        noIdCodeErrorLabel.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the error message returned by the service
     */
    private void showErrorOOBCodeIsServerValidation(final String errorMsg){
        // Shows the server's message unchanged, so its wording comes from the response and not
        // from app resources.
        noIdCodeErrorLabel.setText(errorMsg); 
        oobIdentificationCodeField.setErrors();
        noIdCodeErrorLabel.setVisibility(View.VISIBLE);
    }
    /**
     * Finishes the active activity to return to step 1.
     */
    private void goBackToOOBStep1(){
        // Finishes the activity registered as active, which onCreate set to this screen, so the
        // screen beneath it comes back into view.
        DiscoverActivityManager.getActiveActivity().finish();
    }

    @Override
    public boolean handleError(final BankErrorResponse msgErrResponse) {
        boolean errorHandled = false;
        final OutOfBandStep2 activity = (OutOfBandStep2)DiscoverActivityManager.getActiveActivity();
        activity.closeDialog();
        if(msgErrResponse.getHttpStatusCode() == BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY.getValue()){
            // errors, parse the array of errors that exist!
            for (final BankError error : msgErrResponse.errors) {
                if(error.name.equals("Auth.OOB.ChallengeAnswer.CodeExpired")){
                    showErrorOOBCodeIsServerValidation( msgErrResponse.getErrorMessage());
                } else if (error.name.equals("Auth.OOB.ChallengeAnswer.LastAttempt")) {
                    showErrorOOBCodeIsServerValidation( msgErrResponse.getErrorMessage());
                    BankTrackingHelper.trackPageById(R.string.OOB_maxAttempts);
                } else {
                    showErrorOOBCodeIsServerValidation( msgErrResponse.getErrorMessage());
                }
                errorHandled = true;
            }
        } 
        return errorHandled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(OutOfBandsStep1.skip1 != null) {
            OutOfBandsStep1.skip1.finish();
            }
        
        DiscoverActivityManager.getActiveActivity().finish();
    }
    
    @Override
    public TextView getErrorLabel() {
        return null;
    }

    @Override
    public List<EditText> getInputFields() {
        return null;
    }
    
    @Override
    public ErrorHandler getErrorHandler() {
        return null;
    }
    
    /**
     * Left empty; back navigation for this screen is handled in onBackPressed.
     */
    @Override
    public void goBack() {
        
    }


}
