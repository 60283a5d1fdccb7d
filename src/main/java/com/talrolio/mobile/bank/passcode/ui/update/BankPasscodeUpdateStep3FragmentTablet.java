/*
 * Runs the tablet step that confirms a new passcode and submits the change. onCreateView loads the
 * current passcode ("passcodeoldpwd") and the new one ("passcodecurrent") from a static bundle. It
 * falls back to the arguments when that bundle is empty, which the step 2 tablet fragment brings
 * about by clearing it before the handoff. An entry that matches the new passcode and passes the
 * local rules goes to the change service. Success shows a passcode-updated modal whose home button
 * tracks the tap and navigates home; failure pops back to the step 2 tablet fragment.
 * onConfigurationChanged refills the static bundle so recreation restores the same pair.
 */
package com.talrolio.mobile.bank.passcode.ui.update;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.helper.ChangePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.ChangePasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.event.UnbindPasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.util.HashMap;

/**
 * Tablet fragment to confirm the new passcode
 */
public class BankPasscodeUpdateStep3FragmentTablet extends BankBasePasscodeFragmentTablet 
                                              implements BankServiceCallResponseObserver<ChangePasscodeResponse> {


    /**
     * Static, so the values outlive recreation; onCreateView reloads both from passcodeBundle each
     * time.
     */
    private static String oldPasscode;
    private static String newPasscode;

    /**
     * Shared by every instance; when empty, onCreateView replaces it with this fragment's
     * arguments.
     */
    public static Bundle passcodeBundle = Utils.getPrimaryBundle();
    /**
     * Captured once at construction; the callbacks check this activity, not the one active when a
     * response arrives.
     */
    final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
    private static String TAG = "BankPasscodeUpdateStep3FragmentTablet";

    private boolean flag = false;
    

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        
        // A non-empty bundle here holds values saved by onConfigurationChanged, which take
        // precedence over the arguments.
        if( passcodeBundle.isEmpty() ) {
            passcodeBundle = getArguments();
        }
        // Sent as the current passcode in the change request.
        oldPasscode = passcodeBundle.getString("passcodeoldpwd");
        // The entry from step 2; the confirmation must equal it.
        newPasscode = passcodeBundle.getString("passcodecurrent");

        //set default passcode createnebled state
        passcodeToggle.setChecked(true);
        
        setParagraphResource(R.string.passcode_update_step3_header);         
        forgotPasscode.setVisibility(View.GONE);  
        setUnbindHandler(new UnbindPasscodeResponseHandler(this));
        BankTrackingHelper.trackPageById(R.string.Passcode_update_step3);

        return view;
    }

    @Override
    public void onSubmitPasscode() {      
                
        // Example: if step 2 accepted X and X is typed here, the request can go out; if Y is
        // typed, or newPasscode is null, equals is false and the failure path pops back to step 2.
        boolean isConfirmedPassCode = getPasscodeText().equals(newPasscode);
        boolean validPasscode = isValidPasscode(getPasscodeText());
        ChangePasscodeRequest changePassRequest = new ChangePasscodeRequest();

        changePassRequest.current = oldPasscode ;       
        changePassRequest.candidate = getPasscodeText();  

        // If getToken throws, the trace is printed and a request, if sent, carries a null token.
        final PasscodeUtils passcodeUtil = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);   
        String token = null;
        try {
            token = passcodeUtil.getToken();
        } catch (Exception e) {           
            e.printStackTrace();
        } 
        
        // No request is sent unless both checks hold.
        if (isConfirmedPassCode && validPasscode) {
            FacadeFactory.getBankOnBoardActivityFacade().callChangePasscodeServicecallRetro(activityContext, changePassRequest.current, changePassRequest.candidate, token, null);
        } else{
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
        // The active activity is cast above without a check, and its dialog is closed before
        // either path runs.
        if (isSuccess) {            
            showValidState();               
                // After animationDelay the updated modal from setupFields opens and the entry is
                // cleared.
                new Handler().postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             
                             setupFields();           
                             resetIndicators();
                             resetFields();      
                                      
                         }
                },animationDelay);
            } else {             
                
                showInvalidState();             
                
                // After animationDelay, dismissModals returns to step 2 so a new passcode can be
                // entered.
                new Handler().postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 
                                dismissModals();
                                resetIndicators();
                                resetFields();        
                     
                             }
                },animationDelay);           
            }       
        
        // Runs at once, before either delayed runnable.
        super.showResultIndicator(isSuccess);
    }
    
    /**
     * Overridden to pop back to the step 2 tablet fragment, so a failed confirmation starts again
     * at new-passcode entry.
     */
    @Override
    public void dismissModals() {
        ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).popBackToFragment(BankPasscodeUpdateStep2FragmentTablet.class);
    }

    @Override
    public void notifySuccess(ChangePasscodeResponse result,
            NetworkServiceCall<?> createCall) {
        // Runs only when the activity captured at construction is a drawer activity; the dialog is
        // closed and applyCustomerName runs before the success path.
        if (currentActivity instanceof BankDrawerActivity) {
            ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).closeDialog();
            applyCustomerName();
            showResultIndicator(true);
        }
    }
    
    
    /**
     * Shows the passcode-updated modal; it is called only from the delayed success runnable, not
     * during view setup.
     */
    protected void setupFields(){
        BankDrawerActivity activity = (BankDrawerActivity)DiscoverActivityManager.getActiveActivity();
        // Logs the updated page both by id and by name each time the modal is shown.
        BankTrackingHelper.trackPageById(R.string.Passcode_changepasscode_updated);
        BankTrackingHelper.trackPageName("Passcode_Updated_Modal-pg");
        PassCodeModal modal = new PassCodeModal( activity, R.string.passcode_dialog_updated_title, R.string.passcode_dialog_updated_content_bk, R.string.home_text);
        modal.applyModalStyle();
        modal.getButton().setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(final View v) {
			    // Tracks the home button tap with this fragment's class name, then hides the
			    // keyboard and navigates home.
			    final HashMap<String,Object> noVarInfo = BankTrackingHelper.buildTrackingData(BankPasscodeUpdateStep3FragmentTablet.this.getClass().getName());
			    noVarInfo.put(AnalyticsPage.LINKNAME, "PASSCODE_UPDATED_MODAL_HOME_BTN");
			    TrackingHelper.trackAction("PASSCODE_UPDATED_MODAL_HOME_BTN", null, "o", noVarInfo);		

			    hideKeyboard();
			    BankConductor.navigateHome();
			}
		});
    	((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).closeDialog();
    	// The open dialog is closed just before the modal is shown, so the two are not shown
    	// together.
    	activity.showCustomAlert(modal);
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> error) {
        // Returns true only when the failure indicator was shown.
        boolean handled = false;
        if (currentActivity instanceof BankDrawerActivity) {
            showResultIndicator(false);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The shared bundle is cleared and refilled with the static values under "passcodeoldpwd" and
        // "passcodecurrent", so they outlive the configuration change.
        passcodeBundle.clear();
        passcodeBundle.putString("passcodeoldpwd", oldPasscode);   
        passcodeBundle.putString("passcodecurrent", newPasscode);
    }
    
    @Override
    public void notifyFailure(Throwable exception) {
        // Exceptions are not handled here.
    }
    
    
    @Override
    public void onBackPressed() {
        // With a modal showing, the user is asked to confirm using the cancel body text; otherwise
        // navigateBack runs on a new AreYouSureGoBackModal and no dialog is shown.
        if(isModalShowing()) {
            AreYouSureGoBackModal modal = new AreYouSureGoBackModal(this);
            modal.setBodyTextId(R.string.are_you_sure_cancel_body);
            modal.showDialog();
        } else {           
           (new AreYouSureGoBackModal(this)).navigateBack();
        }


    }

}
