/*
 * Runs the tablet step that takes a new passcode during a passcode change. It reads the current
 * passcode from a static bundle shared across instances, or from the fragment arguments when that
 * bundle is empty. It checks the typed entry locally, stores it under "passcodecurrent" and asks
 * the on-board facade to validate it with the server. The facade answers through the observer
 * callbacks, which lead into showResultIndicator. On success, after the animation delay, both
 * passcodes are handed to the tablet step 3 fragment as arguments; on failure the guidelines modal
 * opens and the entry is cleared.
 */
package com.talrolio.mobile.bank.passcode.ui.update;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.event.UnbindPasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Passcode guideline page Tablet support
 */
public class BankPasscodeUpdateStep2FragmentTablet extends BankBasePasscodeFragmentTablet 
                                              implements BankServiceCallResponseObserver<CreatePasscodeResponse> {


    /**
     * Static, so every instance reads the same bundle; onCreateView may swap it for this
     * fragment's arguments.
     */
    public static Bundle passcodeBundle = Utils.getPrimaryBundle();
    /**
     * Static, so the values outlive this instance; oldPasscode is reread from the bundle, while
     * newPasscode is set only when a locally valid entry is submitted.
     */
    static String oldPasscode;
    static String newPasscode;
    /**
     * Captured once when the instance is built, so the callbacks below check that activity, not
     * whichever one is active when a response arrives.
     */
    final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
    private static String TAG = "BankPasscodeUpdateStep2FragmentTablet";


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
                
        // An empty shared bundle means nothing was carried over, so the arguments become the
        // shared bundle; after that, writes to passcodeBundle land in those arguments.
        if( passcodeBundle.isEmpty() ){
            passcodeBundle.clear();
            passcodeBundle = getArguments();
        }
        
        // The current passcode from the earlier step, later passed to step 3 as "passcodeoldpwd".
        oldPasscode = passcodeBundle.getString("passcode");       
        guidelinesClose.setVisibility(View.GONE);
        passcodeToggle.setChecked(true);
        setParagraphResource(R.string.passcode_update_step2_header);
        showGuidelines();
        forgotPasscode.setVisibility(View.GONE);
        setUnbindHandler(new UnbindPasscodeResponseHandler(this));

        BankTrackingHelper.trackPageById(R.string.Passcode_update_step2);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onSubmitPasscode() {
        
        if (isValidPasscode(getPasscodeText())) { 

            // Kept both statically and in the shared bundle so the step 3 handoff and a
            // configuration change can read it; the server call answers through notifySuccess or
            // notifyError.
            newPasscode = getPasscodeText();
            BankPasscodeUpdateStep2FragmentTablet.passcodeBundle.putString("passcodecurrent", newPasscode);

            FacadeFactory.getBankOnBoardActivityFacade().callValidateCandidatePasscodeServicecallRetro(activityContext, getPasscodeText(),  OnBoardHelper.getToken(), null);
 
        } else {
            
            // A locally invalid entry never reaches the server and goes straight to the failure
            // path.
            showResultIndicator(false);
        }
    }

    @Override
    protected boolean isValidPasscode(final String passcode) {
        return PasscodeUtils.isPasscodeValid(passcode);
    }

    @Override
    public void notifySuccess(final CreatePasscodeResponse result, final NetworkServiceCall<?> createCall) {
        // Only a drawer activity gets the success path; for any other captured activity the
        // response causes no visible change.
        if (currentActivity instanceof BankDrawerActivity) {
            ((BankDrawerActivity) currentActivity).closeDialog();
            showResultIndicator(true);
        }
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> error) {
        boolean handled = false;
        // Returns true only when the failure indicator was shown for a drawer activity.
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
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Writes the last valid submit from any instance back under "passcodecurrent"; before any
        // valid submit newPasscode is null, and null is written.
        BankPasscodeUpdateStep2FragmentTablet.passcodeBundle.putString("passcodecurrent", newPasscode);
    }

    
    @Override
    protected void showResultIndicator(final boolean isSuccess) { 

        if (isSuccess) {            
            showValidState();          
            
            // Waits animationDelay so the valid state shows before the switch; the runnable casts
            // the activity captured at construction.
            new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         
                         BankPasscodeUpdateStep3FragmentTablet bankPasscodeStep3Fragment = new BankPasscodeUpdateStep3FragmentTablet(); 
                         // Clearing step 3's shared bundle makes its onCreateView fall back to the
                         // arguments built here.
                         BankPasscodeUpdateStep3FragmentTablet.passcodeBundle.clear();
                         Bundle bundle = new Bundle();
                         // Reread from the shared bundle at run time, after the delay.
                         oldPasscode = passcodeBundle.getString("passcode");
                         bundle.putString("passcodeoldpwd", oldPasscode );
                         bundle.putString("passcodecurrent", newPasscode );
                         bankPasscodeStep3Fragment.setArguments(bundle);
                         ((BankDrawerActivity)currentActivity).makeFragmentVisible(bankPasscodeStep3Fragment);
                         resetIndicators();
                         resetFields(); 
                     }
                 },animationDelay);
        } else {                      
            showInvalidState();      
            new Handler().postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             showGuidelinesModal();

                             resetIndicators();
                             resetFields();        
                 
                         }
            },animationDelay);           
        }    
        // Runs at once, before either delayed runnable.
        super.showResultIndicator(isSuccess);
    }

}
