/*
 * Runs the phone step that confirms a new passcode and submits the change. onCreate reads the new
 * passcode ("passcodeupdate") and the current one ("passcodecurrent") from the arguments into
 * static fields. onSubmitPasscode sends a change request through the on-board facade only when the
 * entry matches the new passcode and passes the local rules. The service answers through
 * notifySuccess or notifyError, and both lead to showResultIndicator. After the animation delay,
 * success shows a passcode-updated modal, while failure clears the active modal and pops the back
 * stack.
 */
package com.talrolio.mobile.bank.passcode.ui.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.helper.ChangePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.ChangePasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.passcode.ui.event.UnbindPasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Fragment to enter the new passcode
 */
public class BankPasscodeUpdateStep3Fragment extends BankBasePasscodeFragment implements BankServiceCallResponseObserver<ChangePasscodeResponse> {

    /**
     * Captured once at construction, so the callbacks check that activity rather than the one
     * active when the response arrives.
     */
    final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
    //passcodes
    private static String newPasscode;
    /**
     * Static, so a later instance's onCreate overwrites both for every instance; onSubmitPasscode
     * reads them.
     */
    private static String currentPasscode;
    

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString on a null arguments bundle would throw, so this fragment has to be created
        // with arguments carrying both keys.
        newPasscode= getArguments().getString("passcodeupdate");
        currentPasscode= getArguments().getString("passcodecurrent");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        setHeaderResource(R.string.change_passcode_header_title);
        
        //set default passcode createnebled state
        passcodeToggle.setChecked(true);


        showGuidelines();
        setParagraphResource(R.string.passcode_update_step3_header);         
        guidelinesLink.setVisibility(View.GONE);  
        paraFieldsLayout.setVisibility(View.GONE); 
        setUnbindHandler(new UnbindPasscodeResponseHandler(this));
        BankTrackingHelper.trackPageById(R.string.passcode_update_step3);
        setupFields();
        return view;
    }

    @Override
    public void onSubmitPasscode() {      

        // A null newPasscode makes equals false and sends the entry down the failure path.
        // Example: if X came from the previous step and X is typed here, this is true; any other
        // entry fails without a server call.
        boolean isConfirmedPassCode = getPasscodeText().equals(newPasscode);
        boolean validPasscode = isValidPasscode(getPasscodeText());
        ChangePasscodeRequest changePassRequest = new ChangePasscodeRequest();

        changePassRequest.current = currentPasscode ;       
        changePassRequest.candidate = getPasscodeText();  

        // If getToken throws, the trace is printed and a request, if sent, carries a null token.
        final PasscodeUtils passcodeUtil = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);   
        String token = null;
        try {
            token = passcodeUtil.getToken();
        } catch (Exception e) {           
            e.printStackTrace();
        } 
        
        // Both checks must hold; otherwise no request is sent and the failure indicator runs.
        if (isConfirmedPassCode && validPasscode) {
            FacadeFactory.getBankOnBoardActivityFacade().callChangePasscodeServicecallRetro(activityContext, changePassRequest.current, changePassRequest.candidate, token, null);
        }else{
            showResultIndicator(false);
        }
    }

    @Override
    protected boolean isValidPasscode(final String passcode) {
        return PasscodeUtils.isPasscodeValid(passcode);
    }       

    @Override
    protected void showResultIndicator(final boolean isSuccess) {      
        ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
        // The active activity is cast above without a check, and its dialog is closed on both
        // paths before the indicator changes.
        if (isSuccess) {            
            showValidState();           
            // Waits animationDelay so the valid state shows before the updated modal opens.
            new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         showCreatedModal(R.string.passcode_dialog_updated_title, R.string.passcode_dialog_updated_content, R.string.dpl_confirm_action_button_text, R.string.Passcode_changepasscode_updated, false);
                         resetIndicators();
                         resetFields();                        
                     }
            },animationDelay);
        } else {            
            
            showInvalidState();             
            
            // After the invalid state has shown, dismissAndPop leaves this step, then the entry is
            // cleared.
            new Handler().postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             
                             dismissAndPop();
                             resetIndicators();
                             resetFields();        
                 
                         }
            },animationDelay);           
        }       
    
        // Runs at once, before either delayed runnable.
        super.showResultIndicator(isSuccess);
    }
    
    public void dismissAndPop() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // The instanceof check guards the cast below, so a null or different activity type is
        // filtered out.
        if (activity != null && activity instanceof BankDrawerActivity) {
            // Clears the active modal first, then pops the most recent back-stack transaction.
            DiscoverModalManager.clearActiveModal();
            ((BankDrawerActivity) activity).getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void notifySuccess(ChangePasscodeResponse result,
            NetworkServiceCall<?> createCall) {
        // Runs only when the activity captured at construction is a drawer activity; the dialog is
        // dismissed before the success indicator, and otherwise the response causes no visible
        // change.
        if (currentActivity instanceof BankDrawerActivity) {
            dismissDialog();
            showResultIndicator(true);
        }
        
    }

    @Override
    public boolean notifyError(ErrorResponse<?> error) {
        boolean handled = false;
        // Returns true only when the failure indicator was shown.
        if (currentActivity instanceof BankDrawerActivity) {
            showResultIndicator(false);
            handled = true;
        }
        return handled;
    }

    @Override
    public void notifyFailure(Throwable exception) {
        // Exceptions are not handled here.
    }
    
    }
