/*
 * Runs the verify step of a three-step statement credit redemption. It reads the redemption
 * details from its arguments and shows the current balance, the amount to redeem and what would
 * remain. Confirm calls the redemption service with this fragment as the listener. The service
 * answers through onSuccess, which hands the returned balance, amount and date to the confirmation
 * fragment, or through OnError. OnError either shows an inline error panel for the 4001608/1608
 * case or passes the error to a card error handler, whose strong-auth success retries the
 * redemption. Cancel opens a two-button modal, and all navigation goes through the
 * StatementCreditMasterFragment found by tag in the activity.
 */
package com.talrolio.mobile.card.rewards.statement_credit.ui;

import com.talrolio.mobile.card.rewards.statement_credit.utils.Statement_Credit_Constants;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.HeaderProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.HeaderThreeStepProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.rewards.statement_credit.beans.StatementCreditRedeemResponseData;
import com.talrolio.mobile.card.rewards.statement_credit.services.StatementCreditServiceClass;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import android.content.DialogInterface;
import java.util.Map;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * Verification page for Statement Credit Flow
 */
public class StatementCreditVerifyFragment extends BaseChildFragment implements View.OnClickListener, CardEventListener {
    private View rootView;
    private Context context;
    private RelativeLayout footerLayout;
    private HeaderProgressIndicator progressIndicator;
    private LinearLayout headerLayout;
    private Button confirmButton;
    private Button cancelButton;
    private TalkBackTextView dateText;
    private TalkBackTextView redemptionAmtText;
    private TalkBackTextView accountText;
    private TalkBackTextView redemptionTypeText;
    private TalkBackTextView cashBackText;
    private TalkBackTextView remainingText;
    /**
     * Package-visible so the nested error handler can read "RedemptionAmt" from it when it
     * retries; set from getArguments() in onCreateView.
     */
    Bundle arguments;
    /**
     * Looked up by tag in onCreateView and shared with the nested classes for navigation and state
     * changes; the flow expects a fragment with that tag to be present in the activity.
     */
    StatementCreditMasterFragment masterFragment;

    /**
     * Set only in onSuccess to the response cast from the service callback.
     */
    private StatementCreditRedeemResponseData redeemResponse;
    private LinearLayout errorMessageLayout;
    private RelativeLayout errorLayout;
    /**
     * Error-panel copy of the cash back balance, filled from cashBackText when the inline error is
     * shown.
     */
    private TextView cashBackErrorText;

    // lets the error response handler retry the redemption
    static void requestRedemption(StatementCreditVerifyFragment fragment, String redemptionAmt) {
        fragment.redeem(redemptionAmt);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Phones and tablets use separate layouts, so both must define every view id that
        // initViews and OnError look up.
        if (Utils.isPhone((Context) getActivity())) {
            rootView = inflater.inflate(R.layout.stmt_credit_verify_page, null);
        } else {
            rootView = inflater.inflate(R.layout.stmt_credit_verify_page_tb,
                    null);
        }
        // context, masterFragment and arguments must be set before initViews and populateDetails,
        // which read them; setupHeader comes after initViews because it uses the progressIndicator
        // created there.
        context = getActivity();
        masterFragment = (StatementCreditMasterFragment) ((FragmentActivity) context)
                .getSupportFragmentManager().findFragmentByTag("StatementCreditMasterFragment");
        arguments = this.getArguments();
        hideKeyboard(rootView);
        initViews();
        trackPageView(arguments);
        populateDetails();
        setupHeader();
        return rootView;
    }

    private void initViews() {
        headerLayout = (LinearLayout) rootView.findViewById(R.id.stmt_cr_header_layout);
        footerLayout = (RelativeLayout) rootView.findViewById(R.id.footerLL);
        // Built in code rather than found in the layout; setupHeader adds it to headerLayout.
        progressIndicator = new HeaderThreeStepProgressIndicator(context);
        
        dateText = (TalkBackTextView) rootView.findViewById(R.id.date_val);
        redemptionAmtText = (TalkBackTextView) rootView.findViewById(R.id.redemption_amt_val);
        redemptionTypeText = (TalkBackTextView) rootView.findViewById(R.id.redemption_type_val);
        accountText = (TalkBackTextView) rootView.findViewById(R.id.account_val);
        cashBackText = (TalkBackTextView) rootView.findViewById(R.id.cash_back_val_text);
        remainingText = (TalkBackTextView) rootView.findViewById(R.id.remaining_val);
        
        errorMessageLayout = (LinearLayout) rootView.findViewById(R.id.error_message_layout);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.stmt_cr_error_layout);
        cashBackErrorText = (TextView) rootView.findViewById(R.id.cash_back_val_text_error_page);
        // set initially gone
        errorMessageLayout.setVisibility(View.GONE);
        
        confirmButton = (Button) rootView.findViewById(R.id.confirm_btn);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The footer is filled by the card utilities for the current activity.
        com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, getActivity());

    }

    private void setupHeader() {
        // Clears anything the layout placed in the header, so the progress indicator is its only
        // child.
        headerLayout.removeAllViews();
        headerLayout.addView(progressIndicator);
        progressIndicator.initialize(1);
        // The three step titles are passed in flow order: review/edit, verify, confirmation.
        progressIndicator.setTitle(R.string.stmt_cr_review_edit_header_txt,
                R.string.stmt_cr_verify_header_txt,
                R.string.stmt_cr_confirmation_header_txt);
        progressIndicator.setPosition(1);

        final View startSeparator = progressIndicator.getRootView().
                findViewById(R.id.general_list_item_separator_line_start);
        // On tablets the start separator is made INVISIBLE, which hides it but keeps its space in
        // the row.
        if(!Utils.isPhone((Context) getActivity())) {
            startSeparator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows today's date in every case; the other fields are filled only when arguments exist. It
     * reads "redemptionType", "acctDetail", "currentCBB" as a double (Bundle gives 0.0 if absent)
     * and "RedemptionAmt" as a string that must parse as a decimal.
     */
    private void populateDetails() {
        dateText.setText(getCurrentDate());
        if(arguments != null) {
            redemptionTypeText.setText(arguments.getString("redemptionType"));
            String accountNumber = arguments.getString("acctDetail");
            accountText.setText(context.getString(R.string.stmt_cr_verify_ending_in_txt) 
                        + " " +  accountNumber );
            Double currentCBB = arguments.getDouble("currentCBB");
            Double redemptionAmt = Double.valueOf(arguments.getString("RedemptionAmt"));
            // For example, currentCBB 125.5 and RedemptionAmt "50" give remaining 75.5, shown as
            // $75.50. Each value is formatted as US currency, and the same text is set as its
            // TalkBack text.
            Double remaining = currentCBB - redemptionAmt;
            cashBackText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(currentCBB));
            cashBackText.setTalkBackText(cashBackText.getText().toString());
            redemptionAmtText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(redemptionAmt));	
            redemptionAmtText.setTalkBackText(redemptionAmtText.getText().toString());
            remainingText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(remaining));
            remainingText.setTalkBackText(remainingText.getText().toString());
        }
    }

    /*
     * Returns current date
     * @return currentDate
     */
    public String getCurrentDate() {
        String currentDate;
        // Formats the device's current date as zero-padded month/day and four-digit year; the
        // fixed English locale keeps the output independent of the device locale.
        final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        final Date date = new Date();
        currentDate = dateFormat.format(date);
        return currentDate;
    }

    /**
     * Creates a new service for each call and disables Confirm so a second tap cannot send a
     * duplicate while a request is pending. OnError or a JSONException while building the request
     * turns it back on; after success it stays off as the flow moves on.
     */
    private void redeem(String redemptionAmt) {
        StatementCreditServiceClass scsc = new StatementCreditServiceClass(getActivity());
        confirmButton.setEnabled(false);
        try {
            scsc.redeemStatementCredit(this,redemptionAmt);
        } catch (JSONException e) {
            confirmButton.setEnabled(true);
            ErrorUtilityImpl.getInstance().showAppError(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        // Analytics map for this click. With null arguments, Confirm neither redeems nor fills the
        // map, but the empty map is still tracked below.
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (v.getId() == confirmButton.getId()) {//Click on Confirm
            if(arguments!= null) {
                map.put(getActivity().getString(R.string.prop1),"REDEEM_STATEMENT_CREDIT_CONFIRM_BTN");
                map.put(getActivity().getString(R.string.pe), "lnk_o");
                map.put(getActivity().getString(R.string.pev1),"REDEEM_STATEMENT_CREDIT_CONFIRM_BTN");
                redeem(arguments.getString("RedemptionAmt"));
            }
        } else if (v.getId() == cancelButton.getId()) {//Click on Cancel
            map.put(getActivity().getString(R.string.prop1),"REDEEM_STATEMENT_CREDIT_CANCEL_BTN");
            map.put(getActivity().getString(R.string.pe), "lnk_o");
            map.put(getActivity().getString(R.string.pev1),"REDEEM_STATEMENT_CREDIT_CANCEL_BTN");
            // Handed to the modal together with the button labels; when run, it tracks the
            // confirm-cancel tap and shows the cancellation page.
            final ConfirmCancelAction runnable = new ConfirmCancelAction(this);

            // instantiate and open cancelTwoButtonModal
            EnhancedTwoButtonModal cancelTwoButtonModal = new EnhancedTwoButtonModal(getActivity(),
                    R.string.cancellation_modal_title, R.string.camcellation_modal_content,
                    R.string.cancellation_modal_cancel_text, R.string.cancellation_modal_yes_text, runnable, null);
            cancelTwoButtonModal.prepareLayout();
            // override onShow listener for modal
            cancelTwoButtonModal.setOnShowListener(new CancelModalShowListener(this));
            cancelTwoButtonModal.show();

        }
        // Tracks the click with no page name, once for either button.
        TrackingHelper.track(null,map);

    }

    /*
     * (non-Javadoc)
     * @see com.talrolio.mobile.card.common.CardEventListener#OnError(java.lang.Object)
     */
    @Override
    public void OnError(Object errorResponseObj) {
        // Confirm is re-enabled first so the user can try again after any error; objects that are
        // not an ErrorBean get nothing more.
        confirmButton.setEnabled(true);
        if (errorResponseObj instanceof ErrorBean) {
            ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
            // errorField is the code built by the error utility; errorCode is the details status
            // as text, or "" when details or status is null.
            String errorField = errorUtil.buildErrorCode((ErrorBean) errorResponseObj);
            String errorCode = ((ErrorBean) errorResponseObj).getDetails() != null && ((ErrorResponseDetails) ((ErrorBean) errorResponseObj).getDetails()).status != null ? ((ErrorResponseDetails) ((ErrorBean) errorResponseObj).getDetails()).status.toString() : "";
            String stringResource="";            
            final boolean specificErrorCheck = errorField.equalsIgnoreCase("4001608");
            // Either code selects the inline error panel. For errorField "4001608" the message key
            // is "4001608_SC" and is rendered as HTML; when only status "1608" matches, the key
            // still comes from errorField and the message is set as plain text.
            if ( specificErrorCheck ||  errorCode.equalsIgnoreCase("1608")) {
                //visible error message though the call does not succeed
                errorMessageLayout.setVisibility(View.VISIBLE);
                errorMessageLayout.setVisibility(View.VISIBLE);
                // the message is looked up by the UI error code in both cases
                stringResource = errorField + "_SC";
                TextView errorText = (TextView) rootView.findViewById(R.id.dd_error_text);
                if(specificErrorCheck){
                    errorText.setText(Html.fromHtml(errorUtil.getErrorMessage(context, stringResource)));
                }else{
                    errorText.setText( errorUtil.getErrorMessage(context, stringResource));
                }
                
                //visible hidden textfields for modified error page
                errorLayout.setVisibility(View.VISIBLE);
                // Copies the formatted balance already shown on the page into the error panel.
                cashBackErrorText.setText(cashBackText.getText().toString());
                
            }else{
                // Other errors go to the card error handler, wrapped in a strong-auth handler that
                // retries the redemption on success.
                final StmtCreditVerifyErrorResponseHandler errorHandler = new StmtCreditVerifyErrorResponseHandler(this);
                
                final CardErrorHandlerImpl cardErrorHandler = new CardErrorHandlerImpl(errorHandler); 
                cardErrorHandler.handleError(getActivity(), (ErrorBean) errorResponseObj);
            }   
            // Both ErrorBean branches end by resetting the master fragment's state.
            masterFragment.resetState();            
        } 
        
    }

    /*
     * (non-Javadoc)
     * @see com.talrolio.mobile.card.common.CardEventListener#onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(Object successResponseObj) {
        // A null response is skipped, so the page stays as it was.
        redeemResponse = (StatementCreditRedeemResponseData)successResponseObj;
        if(redeemResponse != null) {
            Bundle bundle = new Bundle();
            // The confirmation page receives the balance and amount as strings from the response,
            // not the values this page read.
            bundle.putString("currentCBB", redeemResponse.getCurrentBalance());
            bundle.putString("RedemptionAmt", redeemResponse.getRedemptionAmt());
            // Takes the displayed account text, so it carries the "ending in" prefix and not the
            // bare account number.
            bundle.putString("acctDetail",accountText.getText().toString());
            bundle.putString("date", redeemResponse.getRequestDate());
            
            // The confirmation state is set on the master before the child fragment is shown.
            masterFragment.state = 
                    Statement_Credit_Constants.ConfirmationPageState.SAVE_TO_PHOTOS_STATE;
            
            StatementCreditConfirmationFragment statementCreditConfirmationFragment = 
                    new StatementCreditConfirmationFragment();
            statementCreditConfirmationFragment.setArguments(bundle);
            
            masterFragment.showChildFragment(statementCreditConfirmationFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard again when the user returns to this page.
        hideKeyboard(rootView);
    }

    /**
     * Hides the soft keyboard using the given view's window token, with no flags.
     */
    private void hideKeyboard(final View view) {
        final InputMethodManager inputMethodManager = 
                (InputMethodManager) this.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    /**
     * The page name "statementCredit2-pg" is tracked even with null arguments, only without the
     * event and product entries. With currentCBB 125.5, the product entry is
     * "CashbackBonus;CBB:125.5".
     */
    private void trackPageView(final Bundle arguments){
        final HashMap<String, Object> eventMap = new HashMap<String, Object>();
        if(null != arguments){
            final Double currentCBB = arguments.getDouble("currentCBB");
            eventMap.put(getActivity().getString(R.string.events), "event3");
            eventMap.put(getActivity().getString(R.string.key_products), "CashbackBonus;CBB:"+Double.toString(currentCBB));
        }
        TrackingHelper.track("statementCredit2-pg", eventMap);
    }

    /**
     * Holds an explicit reference to the fragment, so navigation runs through that fragment's
     * masterFragment when the modal runs this action.
     */
    static class ConfirmCancelAction implements Runnable {
        final StatementCreditVerifyFragment fragment;

        ConfirmCancelAction(StatementCreditVerifyFragment parameter) {
            super();
            fragment = parameter;
        }

        @Override
        public void run() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(this.fragment.getActivity().getString(R.string.prop1), "REDEEM_STATEMENT_CREDIT_CONFIRM_CANCEL_BTN");
            map.put(this.fragment.getActivity().getString(R.string.pe), "lnk_o");
            map.put(this.fragment.getActivity().getString(R.string.pev1), "REDEEM_STATEMENT_CREDIT_CONFIRM_CANCEL_BTN");
            TrackingHelper.track(null, map);
            this.fragment.masterFragment.showChildFragment(new StatmentCreditCancellationConfirmationFragment());
        }
    }

    /**
     * Tracks the cancel-transaction page view at the moment the cancel modal appears, sending only
     * the page name.
     */
    static class CancelModalShowListener implements DialogInterface.OnShowListener {
        final StatementCreditVerifyFragment fragment;

        CancelModalShowListener(StatementCreditVerifyFragment parameter) {
            super();
            fragment = parameter;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            TrackingHelper.track("statementCreditCancelTrans-pg", (Map) null);
        }
    }

    /**
     * StatementCreditVerifyErrorResponseHandler to handle Specific card error
     * handling
     * 
     */
    public static class StmtCreditVerifyErrorResponseHandler extends StrongAuthDefaultResponseHandler {

        /**
         * The fragment whose arguments supply the amount for a retry after strong authentication.
         */
        final StatementCreditVerifyFragment fragment;

        public StmtCreditVerifyErrorResponseHandler(StatementCreditVerifyFragment parameter) {
            super();
            fragment = parameter;
        }

        /*
         * Success handler: retries the redemption
         */
        @Override
        public void onStrongAuthSuccess(final Object obj) {            
            // Retries only when the fragment has arguments, using the same "RedemptionAmt" value
            // that Confirm used.
            if(null != this.fragment.arguments){                
                StatementCreditVerifyFragment.requestRedemption(fragment, this.fragment.arguments.getString("RedemptionAmt"));
            }
        }
        /*
         * failure handler
         */
        @Override
        public void onStrongAuthFailure(final Object obj) {
            // Hides the spinner before the default strong-auth failure handling runs.
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            super.onStrongAuthFailure(obj);
        }  

    }
}
