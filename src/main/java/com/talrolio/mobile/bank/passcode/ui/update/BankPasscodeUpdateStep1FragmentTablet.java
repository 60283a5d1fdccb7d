/*
 * Runs the tablet version of the first passcode-change step, where the user re-enters the current
 * passcode. The view setup makes the paragraph's last character a help icon that opens a
 * guidelines modal through the drawer activity. On submit, a well-formed passcode is sent to the
 * onboarding facade for server verification; a malformed one fails at once. The success and error
 * callbacks feed `showResultIndicator`. That method closes the dialog, shows the valid or invalid
 * state and, after `animationDelay`, either opens the tablet step two or resets the indicators and
 * fields. Before step two gets the entered passcode, the static `passcodeBundle` of step two is
 * cleared.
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
import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.event.BankBindServiceCallResponseObserver;
import com.talrolio.mobile.bank.passcode.ui.event.UnbindPasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Fragment to update the passcode for the authenticated user
 */
public class BankPasscodeUpdateStep1FragmentTablet extends
        BankBasePasscodeFragmentTablet
        implements BankBindServiceCallResponseObserver<BindPasscodeResponse>,
        BankServiceCallResponseObserver<VerifyCurrentPasscodeResponse> {


    private static String TAG = "BankPasscodeUpdateStep1FragmentTablet";
    /**
     * Variable to hold the context for the activity
     */
    final Activity activity = DiscoverActivityManager.getActiveActivity();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);
        setHeaderResource(R.string.update_title_passcode);
        setParagraphResource(R.string.change_passcode_body_text);
        // The inline guidelines link is hidden here; the guidelines are reached through the help
        // icon instead, and the forgot-passcode control is shown.
        guidelinesLink.setVisibility(View.GONE);
        forgotPasscode.setVisibility(View.VISIBLE);

        passcodeToggle.setChecked(true);

        // Set a "needs help" icon next to the paragraph text.
        final SpannableString paraText = new SpannableString(getResources().getString(R.string.change_passcode_body_text));
        // On tablets, tapping the icon opens a modal through `showGuidelinesModal`, not through
        // `showGuidelines`.
        final ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                showGuidelinesModal();
            }
        };
        // The icon replaces the final character of the body text, so the resource must be
        // non-empty. The inclusive flags would let the span grow if text were inserted at its
        // edges.
        paraText.setSpan(new ImageSpan(activityContext, R.drawable.help_icon_gray_no_glow), paraText.length() - 1, paraText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // `LinkMovementMethod` is what routes taps on the paragraph to the `ClickableSpan`.
        paragraphText.setMovementMethod(LinkMovementMethod.getInstance());
        // The click span covers the same last character as the image, so only the icon is
        // tappable.
        paraText.setSpan(span, paraText.length() - 1, paraText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        paragraphText.setText(paraText);


        setUnbindHandler(new UnbindPasscodeResponseHandler(this));

        BankTrackingHelper.trackPageById(R.string.Passcode_update_step1);
        captureInitialState();
        return view;

    }


    @Override
    public void showGuidelinesModal(){
        // This reads the active activity again at call time, rather than using the field captured
        // at construction.
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // The modal shows the guidelines title, the guideline text and a close label, and its
        // need-help control is hidden.
        final BankSimpleContentModal modal = new BankSimpleContentModal(activity, R.string.passcode_dialog_guidelines_title, R.string.passcode_guideline, R.string.close_text);
        modal.hideNeedHelp();
        // The modal's only button just dismisses it, with no other side effect.
        modal.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();
            }
        });
        // The modal is shown through the drawer activity, so the active activity must be a
        // `BankDrawerActivity` for the cast to succeed.
        final BankDrawerActivity activ = (BankDrawerActivity) activity;
        activ.showCustomAlert(modal);
    }

    @Override
    public void onSubmitPasscode() {
        // A malformed passcode skips the server call and goes straight to the failure indicator.
        if(isValidPasscode(getPasscodeText())) {
            VerifyCurrentPasscodeRequest request = new VerifyCurrentPasscodeRequest();
            request.current = getPasscodeText();

            final PasscodeUtils passcodeUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);

            try {
                // Any exception here is printed, and the flow continues to the verification call.
                passcodeUtils.prepare();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            FacadeFactory.getBankOnBoardActivityFacade().callVerifyCurrentPasscodeServiceCallRetro(activityContext, getPasscodeText(), null, null);

        }else{
            showResultIndicator(false);
        }
    }

    @Override
    public void notifySuccess(final VerifyCurrentPasscodeResponse response, final NetworkServiceCall<?> caller) {
        showResultIndicator(true);
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> error) {
        // The error is consumed only when the captured activity is a `BankDrawerActivity`;
        // otherwise `false` lets it go unhandled here.
        if(activity instanceof BankDrawerActivity) {
            showResultIndicator(false);
            return true;
        }
        return false;

    }

    @Override
    public void notifyFailure(final Throwable e) {}

    @Override
    protected void showResultIndicator(final boolean isValid) {
        // This cast assumes the captured activity is a `BankDrawerActivity`, including on the
        // local-validation failure path.
        final BankDrawerActivity drawerActivity = (BankDrawerActivity) activity;
        drawerActivity.closeDialog();

        if(isValid) {
            showValidState();
            //pause briefly, then move on to the next step
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final BankPasscodeUpdateStep2FragmentTablet passUpdateFrg = new BankPasscodeUpdateStep2FragmentTablet();
                    // `passcodeBundle` is static and shared by all step-two instances. It is
                    // cleared before navigation, so values left from an earlier pass through the
                    // flow do not carry over.
                    BankPasscodeUpdateStep2FragmentTablet.passcodeBundle.clear();
                    //Pass the current passcode to the Step2 fragment
                    final Bundle args = new Bundle();
                    // The entered text is read inside the runnable, before `resetFields` runs at
                    // the end of it.
                    args.putString("passcode", getPasscodeText());
                    passUpdateFrg.setArguments(args);

                    drawerActivity.makeFragmentVisible(passUpdateFrg);

                    resetIndicators();
                    resetFields();
                }}, animationDelay);
        } else {
            showInvalidState();
            //pause briefly, then reset the indicators and the fields
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetIndicators();
                    resetFields();
                }}, animationDelay);
        }
        // The superclass indicator handling runs immediately, before either delayed runnable
        // executes.
        super.showResultIndicator(isValid);
    }

    @Override
    public boolean isBackPressDisabled() {
        // Returning `false` keeps the back button active on this step.
        return false;
    }
}
