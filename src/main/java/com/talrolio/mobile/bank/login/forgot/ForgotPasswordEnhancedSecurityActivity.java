/*
 * Handles the security-question step of the forgot-password flow. onCreate inflates the layout and
 * wires the question label, answer field and progress header, unless the user is redirected to
 * login. On each resume it checks installed spoken-feedback accessibility services for tracking,
 * then fills the question from the serialized details in the "SA-Details" extra. onContinue
 * submits a non-empty answer and otherwise asks the shared error handler to show errors. Back
 * leaves at once on an empty answer and asks for confirmation otherwise.
 */
package com.talrolio.mobile.bank.login.forgot;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.services.auth.strong.BankStrongAuthDetails;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.widgets.BankHeaderProgressIndicator;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for answering the security question in the Forgot Bank Password Flow.
 *
 */
public class ForgotPasswordEnhancedSecurityActivity extends ActionBarBaseActivity {

    /**
     * Set only in onResume from the launching intent; stays null when the intent has no extras.
     */
    private BankStrongAuthDetails strongAuthDetails;

    private TextView questionLabel;
    private EditText answerField;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the helper returns true, no layout is set and the view fields stay null.
        if (!Utils.redirectToLoginIfNeeded(this)) {
            setContentView(R.layout.bank_forgot_strongauth);
            DiscoverActivityManager.setActiveActivity(this);
            initViews();
            CommonUtils.setupActivity(DiscoverActivityManager.getActiveActivity());
        }
    }

    @Override
    public ActionBarConfiguration loadMenu() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Track users that have a spoken-feedback accessibility service enabled
        Intent redirectToASC = new Intent("android.accessibilityservice.AccessibilityService");
        redirectToASC.addCategory(
                "android.accessibilityservice.category.FEEDBACK_SPOKEN");

        // Finds the services that declare the spoken-feedback accessibility category; flags of 0
        // request no extra match data.
        List<ResolveInfo> listOfServices = getPackageManager().queryIntentServices(redirectToASC, 0);

        ContentResolver localContentResolver = getContentResolver();
        // Package names of all running services; this is the fallback check for a service that
        // exposes no status row.
        List runningServices = new ArrayList();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            runningServices.add(service.service.getPackageName());
        }
        for(ResolveInfo service : listOfServices) {

            // Each found package is queried through a content URI built from its package name plus
            // ".providers.StatusProvider".
            Uri contentProviderQuery = Uri.parse("content://" + service.serviceInfo.packageName
                    + ".providers.StatusProvider");

            Cursor cursor = localContentResolver.query(contentProviderQuery, null,
                    null, null, null);
            // A readable first row decides: a value of 1 in column 0 counts as enabled and is
            // tracked. With no row, the service counts as enabled only if its package is in the
            // running list. The cursor is closed before either check.
            if (cursor != null && cursor.moveToFirst()) {
                int isEnabled = cursor.getInt(0);
                cursor.close();
                if (isEnabled == 1) {
                    BankTrackingHelper.trackPageById(R.string.userwith_ada_enabled);
                    System.out.println("onresumeAdaEnabled<4.1");
                }else{
                    System.out.println("onresumeada not enabled<4.1");
                }
            }else{
                if (cursor != null) {
                    cursor.close();
                }
                if(runningServices.contains(service.serviceInfo.packageName)){
                    BankTrackingHelper.trackPageById(R.string.userwith_ada_enabled);
                    System.out.println("onresumeAdaEnabled>4.1");

                }else{
                    System.out.println("onresumeada not enabled>4.1");

                }

            }
        }

        final Bundle extras = getIntent().getExtras();
        if(extras != null){
            // The extra is cast to BankStrongAuthDetails, and its question text refills the label
            // on every resume.
            strongAuthDetails = (BankStrongAuthDetails) extras.getSerializable("SA-Details");
            questionLabel.setText(strongAuthDetails.question);
        }
    }
    /**
     * init dom elements.
     */
    private void initViews() {

        questionLabel = (TextView) findViewById(R.id.bank_forgot_strongauth_question);
        answerField = (EditText) findViewById(R.id.bank_forgot_strongauth_field);
        setupProgressIndicator();
    }

    /**
     * Set the steps and title of the progress indicator.
     */
    private void setupProgressIndicator(){


        final BankHeaderProgressIndicator header = (BankHeaderProgressIndicator) findViewById(R.id.header);
        header.initialize(2);
        // The header gets the same three step titles as the change-password screen.
        header.setTitle(R.string.bank_forgot_step1, R.string.bank_forgot_step2, R.string.bank_forgot_step3);

    }

    public void onContinue(final View view){

        final String answer = answerField.getText().toString();
        // Null or empty answers, as judged by the common helper, go to the error path instead of
        // submitting.
        if(!CommonUtils.isNullOrEmpty(answer)){
            submitAnswer(answer);
        }
        else{
            // This activity and a null second argument are passed to the shared error handler.
            BankErrorHandler.getInstance().showErrorsOnScreen(this, null);
        }

    }

    private void submitAnswer(final String answer){
        // Builds the strong-auth request call from a newly created ChallengeStatusResponse and
        // submits it at once.
        ChallengeStatusResponse challengeStatusResponse = new ChallengeStatusResponse();
        BankServiceCallFactory.createStrongAuthRequestCall(
                challengeStatusResponse).submit();


    }

    @Override
    public TextView getErrorLabel() {
        return (TextView) findViewById(R.id.bank_stongauth_error);
    }

    @Override
    public List<EditText> getInputFields() {
        final List<EditText> list = new ArrayList<EditText>();
        // Only the answer field is reported as an input field.
        list.add(answerField);
        return list;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return BankErrorHandler.getInstance();
    }

    @Override
    public void onBackPressed() {
        // An empty answer leaves at once; any typed text first shows a confirmation modal.
        if (!answerField.getText().toString().isEmpty()) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Show the alert for when there is a modal going back.
     */
    private void showBackDialog() {
        final BankSimpleContentModal modal = new BankSimpleContentModal(this,
                R.string.bank_forgot_back_modal_title, R.string.bank_forgot_back_modal_content, R.string.continue_text);
        // The modal footer shows a help number from resources.
        modal.getNeedHelpFooter().setHelpNumberRes(R.string.call_for_help_number);
        modal.getButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The qualified super call runs the base back behaviour and skips this class's
                // override, so the modal is not shown again.
                ForgotPasswordEnhancedSecurityActivity.super.onBackPressed();
            }
        });
        showCustomAlert(modal);
    }

    @Override
    public void onPause() {
        super.onPause();


    }
}
