package com.talrolio.mobile.bank.passcode.ui.forgot;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * First step of a forgotten passcode on tablets: a new passcode that passes the local rules is
 * checked by the bank (candidate validation); an accepted one goes to step 2
 * (BankPasscodeForgotStep2FragmentTablet) in its arguments, to be entered again.
 */
public class BankPasscodeForgotStep1FragmentTablet extends BankBasePasscodeFragmentTablet implements
        BankServiceCallResponseObserver<CreatePasscodeResponse> {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        setHeaderResource(R.string.passcode_forgot_step1_header);
        forgotPasscode.setVisibility(View.GONE);
        showGuidelines();
        BankTrackingHelper.trackPageById(R.string.forgot_passcode_step1);
        return view;
    }

    @Override
    public void onSubmitPasscode() {
        // Only a passcode that passes the local rules is sent to the bank.
        if (isValidPasscode(getPasscodeText())) {
            FacadeFactory.getBankOnBoardActivityFacade().callValidateCandidatePasscodeServicecallRetro(activityContext,
                    getPasscodeText(), OnBoardHelper.getToken(), null);
        } else {
            showResultIndicator(false);
        }
    }

    @Override
    public void notifySuccess(final CreatePasscodeResponse response, final NetworkServiceCall<?> sender) {
        showResultIndicator(true);
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> error) {
        showResultIndicator(false);
        return true;
    }

    @Override
    public void notifyFailure(final Throwable exception) {
    }

    @Override
    protected void showResultIndicator(final boolean valid) {
        if (!valid) {
            BankTrackingHelper.trackPageById(R.string.forgot_passcode_invalid_entry);
            super.showResultIndicator(false);
            return;
        }
        showValidState();
        // Read now: the fields are cleared once step 2 shows.
        final String passcode = getPasscodeText();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final BankPasscodeForgotStep2FragmentTablet step2 = new BankPasscodeForgotStep2FragmentTablet();
                final Bundle args = new Bundle();
                args.putString("passcode", passcode);
                step2.setArguments(args);
                ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).makeFragmentVisible(step2);
                resetIndicators();
                resetFields();
            }
        }, animationDelay);
    }
}
