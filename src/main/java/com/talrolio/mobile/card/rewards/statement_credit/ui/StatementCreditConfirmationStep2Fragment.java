/*
 * Shows the final confirmation screen, where the user can save a redeemed statement credit as an
 * image or leave. onCreateView inflates a layout chosen by device type. It binds the two buttons,
 * fills the date, amount and account fields from the arguments, and looks up the master fragment
 * by tag. Both buttons end by setting the master's state to DONE_STATE and calling its
 * navigateBack. Save first asks the hosting DiscoverBaseActivity for external-storage permission
 * and only continues in onPermissionGranted. A denied permission leaves the screen as it is. The
 * view is captured to photos only when the host is a CardDrawerActivity.
 */
package com.talrolio.mobile.card.rewards.statement_credit.ui;

import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.rewards.statement_credit.utils.Statement_Credit_Constants;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * This is Statement Credit Confirmation Page Step 2
 */
public class StatementCreditConfirmationStep2Fragment extends BaseChildFragment implements View.OnClickListener,
        PermissionListener {
    private Button saveButton;
    private Button cancelButton;
    /**
     * Found by the "StatementCreditMasterFragment" tag in onCreateView; both button paths write
     * its state and navigate through it.
     */
    private StatementCreditMasterFragment masterFragment;
    /**
     * Every view lookup here and the saved image depend on this inflated layout.
     */
    private View rootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // As the code stands, the tablet check picks the layout without the "_tb" suffix and
        // phones get the "_tb" one.
        if (Utils.isTablet((Context) getActivity())) {
            rootView = inflater.inflate(R.layout.stmt_credit_save_to_photos, null);
        } else {
            rootView = inflater.inflate(R.layout.stmt_credit_save_to_photos_tb, null);
        }

        // Must run after inflation, because it looks the buttons up on rootView.
        this.bindButtons();
        //populating the details passed in the arguments
        this.populateDetails(getArguments());

        //getting the instance of master fragment
        masterFragment = (StatementCreditMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                "StatementCreditMasterFragment");

        trackPageView();

        return rootView;

    }

    /**
     * This method initializes the buttons and listener
     */
    private void bindButtons() {
        // This fragment is the click listener for both buttons, and onClick tells them apart by
        // view id.
        this.cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
        this.cancelButton.setOnClickListener(this);

        this.saveButton = (Button) rootView.findViewById(R.id.save_btn);
        this.saveButton.setOnClickListener(this);
    }

    /**
     * This is called when user lands on this fragment. We get the data passed to this fragment and populate the fields of respective views
     *
     * @param bundle
     */
    private void populateDetails(Bundle bundle) {
        // With no arguments, every field keeps whatever the layout defines.
        if (bundle != null) {
            TalkBackTextView tvdatevalue = (TalkBackTextView) rootView
                    .findViewById(R.id.tv_date_value);
            TalkBackTextView tvstmtcreditvalue = (TalkBackTextView) rootView
                    .findViewById(R.id.tv_statementcredit_value);
            TalkBackTextView tvaccountvalue = (TalkBackTextView) rootView
                    .findViewById(R.id.tv_account_value);
            // "RedemptionAmt" and "acctDetail" are the argument keys this screen reads; a missing
            // key yields null.
            String redemptionAmt = bundle.getString("RedemptionAmt");
            String accoutDetail = bundle.getString("acctDetail");

            tvstmtcreditvalue.setTalkBackText(redemptionAmt);
            tvaccountvalue.setText(accoutDetail);
            tvaccountvalue.setTalkBackText(accoutDetail);
            // The date shown is when the view is created, not a value passed in.
            String currentDate = this.getCurrentDate();
            tvdatevalue.setText(currentDate);
            tvdatevalue.setTalkBackText(currentDate);

        }
    }

    /**
     * Returns the current date formatted as MM/dd/yyyy
     * @return
     */
    public String getCurrentDate() {
        // Locale.ENGLISH keeps the digits and separators fixed whatever the device language is,
        // giving a two-digit month, two-digit day and four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        String currentDate = dateFormat.format(new Date());
        return currentDate;
    }

    @Override
    public void onClick(View v) {
        if (R.id.cancel_btn == v.getId()) {
            // Cancel marks the flow done before leaving, so the master's state is set when
            // navigateBack runs.
            masterFragment.state = Statement_Credit_Constants.ConfirmationPageState.DONE_STATE;
            masterFragment.navigateBack();
        } else if (R.id.save_btn == v.getId()) {
            // The permission result comes back through onPermissionGranted or onPermissionDenied
            // on this fragment.
            String msg = InfoMessageUtils.getInstance().getMessage("request_permission_ext_storage_redemption_msg");
            ((DiscoverBaseActivity) getActivity()).checkPermission(PermissionConstant.Permissions.EXTERNAL_STORAGE, msg, this);
        }

    }

    private void trackPageView() {
        TrackingHelper.trackPage("redeem_statement_credit_save_photos-pg", (Map) null);
    }

    /**
     * Only a granted storage permission leads to saving and leaving.
     */
    @Override
    public void onPermissionGranted(PermissionConstant.Permissions permissions) {
        saveConfirmationToPhotos();
    }

    /**
     * On denial the user stays on this screen and the state is left unchanged.
     */
    @Override
    public void onPermissionDenied(PermissionConstant.Permissions permissions) {

    }

    /**
     * Save  the Confirmation UI to the photos directory
     */
    private void saveConfirmationToPhotos() {

        // Set before saving so the flow counts as done even if the host is not a
        // CardDrawerActivity.
        masterFragment.state = Statement_Credit_Constants.ConfirmationPageState.DONE_STATE;
        // The timestamp includes hours, minutes and seconds, so saves in different seconds get
        // different names. It uses the default locale, unlike getCurrentDate.
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy_HHmmss");
        String currentDateandTime = sdf.format(new Date());

        // The capture and toast happen only under CardDrawerActivity; other hosts skip straight to
        // navigating back.
        if (getActivity() instanceof CardDrawerActivity) {
            Utils.saveViewDrawingCache(rootView.findViewById(R.id.main_layout),
                    "Statement Credit_" + currentDateandTime);
            Toast.makeText(getActivity(), getString(R.string.dd_save_to_photos_toast_message),
                    Toast.LENGTH_SHORT).show();
        }

        masterFragment.navigateBack();
    }
}
