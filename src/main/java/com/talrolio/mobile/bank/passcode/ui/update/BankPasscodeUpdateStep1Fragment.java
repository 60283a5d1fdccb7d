/*
 * Runs the first step of changing the passcode on phones, where the user re-enters the current
 * passcode. The view setup turns the last character of the intro paragraph into a tappable help
 * icon that opens the guidelines. On submit, the passcode's format is checked locally first; only
 * a well-formed passcode is sent to the onboarding facade for server verification. The success and
 * error observer callbacks feed `onPasscodeResult`. That method closes the host dialog, shows the
 * valid or invalid state and, after `animationDelay`, either opens step two with the entered
 * passcode or clears the fields.
 */
package com.talrolio.mobile.bank.passcode.ui.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.passcode.ui.event.UnbindPasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Fragment to update the passcode for the authenticated user
 */
public class BankPasscodeUpdateStep1Fragment extends
        BankBasePasscodeFragment implements BankServiceCallResponseObserver<VerifyCurrentPasscodeResponse> {

    /**
     * Variable to hold the context for the activity
     */
    final Activity activity = DiscoverActivityManager.getActiveActivity();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        setHeaderResource(R.string.change_passcode_header_title);

        otherDeviceRadio.setChecked(true);
        passcodeToggle.setChecked(true);
        setupFields();
        guidelinesLink.setVisibility(View.VISIBLE);
        paraFieldsLayout.setVisibility(View.GONE);
        // Set a "needs help" icon next to the paragraph text.
        final SpannableString paraText = new SpannableString(getResources().getString(R.string.passcode_update_step1_header));
        // Tapping the icon calls `showGuidelines`, the same action as the guidelines link made
        // visible above.
        final ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                showGuidelines();
            }
        };
        // The icon replaces the paragraph's final character, the range from length - 1 to length.
        // The string resource must therefore be non-empty, or the span start would be -1.
        paraText.setSpan(new ImageSpan(activityContext, R.drawable.help_icon_gray_no_glow), paraText.length() - 1, paraText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without `LinkMovementMethod` the `TextView` does not pass touches to the
        // `ClickableSpan`, so the icon would not respond.
        paragraphText.setMovementMethod(LinkMovementMethod.getInstance());
        // This covers the same single character as the image, so the tappable area is exactly the
        // icon.
        paraText.setSpan(span, paraText.length() - 1, paraText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        paragraphText.setText(paraText);

        setUnbindHandler(new UnbindPasscodeResponseHandler(this));

        BankTrackingHelper.trackPageById(R.string.passcode_update_step1);
        captureInitialState();
        return view;
    }

    @Override
    public void onSubmitPasscode() {
        // A badly formed passcode never reaches the network; it goes straight to the failure path
        // below.
        if(isValidPasscode(getPasscodeText())) {
            VerifyCurrentPasscodeRequest request = new VerifyCurrentPasscodeRequest();
            request.current = getPasscodeText();
            final PasscodeUtils passcodeUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
            try {
                // An exception from `prepare` is only printed, and the verification call below
                // runs either way.
                passcodeUtils.prepare();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            //Verify the current passcode
            FacadeFactory.getBankOnBoardActivityFacade().callVerifyCurrentPasscodeServiceCallRetro(activityContext, getPasscodeText(), null, null);
        }else{
            onPasscodeResult(false);
        }
    }

    @Override
    public void notifySuccess(final VerifyCurrentPasscodeResponse response, final NetworkServiceCall<?> caller) {
        onPasscodeResult(true);
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> error) {
        // The error is handled only when the captured activity is a `BankDrawerActivity`.
        // Returning `true` reports it as consumed; otherwise `false` reports it as not handled
        // here.
        if(activity instanceof BankDrawerActivity) {
            onPasscodeResult(false);
            return true;
        }
        return false;

    }

    @Override
    public void notifyFailure(final Throwable e) {}

    @Override
    protected void onPasscodeResult(final boolean isValid) {
        // This assumes the captured activity is a `BankDrawerActivity`, and the cast fails
        // otherwise.
        final BankDrawerActivity drawerActivity = (BankDrawerActivity) activity;
        drawerActivity.closeDialog();
        if(isValid) {
            showValidState();
            //pause briefly, then move on to the next step
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final BankPasscodeUpdateStep2Fragment passUpdateFrg = new BankPasscodeUpdateStep2Fragment();
                    //Pass the current passcode to the Step2 fragment
                    final Bundle args = new Bundle();
                    // The passcode text is read here, before `resetFields` is called a few lines
                    // below.
                    args.putString("passcode", getPasscodeText());
                    passUpdateFrg.setArguments(args);

                    drawerActivity.makeFragmentVisible(passUpdateFrg);

                    resetFields();
                    hideKeyboard();
                }}, animationDelay);
        } else {
            showInvalidState();
            //pause briefly, then reset the fields and hide the keyboard
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetFields();
                    hideKeyboard();
                }}, animationDelay);
        }
        // The superclass handling runs right away, while both delayed runnables fire only after
        // `animationDelay`.
        super.onPasscodeResult(isValid);
    }
}
