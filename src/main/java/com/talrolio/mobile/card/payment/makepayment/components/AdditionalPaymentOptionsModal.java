/*
 * Shows a full-screen overlay that breaks down one of three amounts, chosen by the
 * SelectedAdditionalPaymentOption passed to the constructor, using values from the MakePayment
 * bean that MakePaymentUtil returns for the context. show() builds the modal with pay and cancel
 * actions, registers it with the modal manager, displays it, and then calls populateViews on its
 * content view. populateViews reads the dialog field, so it depends on show() having assigned it
 * first. Each handled option saves itself through MakePaymentUtil.saveAdditionalPaymentOption;
 * cancelling clears that saved choice, while paying dismisses the overlay and sends a back press
 * to the master fragment.
 */
package com.talrolio.mobile.card.payment.makepayment.components;

import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentMasterFragment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep1Fragment;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedAdditionalPaymentOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

/**
 * Custom modal to use when displaying additional payment options
 */
public class AdditionalPaymentOptionsModal {

    /**
     * Holds the activity passed to the constructor. The runnables cast it back to FragmentActivity
     * and to the app's base activity type, so the argument must be both.
     */
    Context context = null;
    /**
     * Assigned only in show(). populateViews and both runnables read it, so calling populateViews
     * before show() would throw a NullPointerException at getOkButton.
     */
    EnhancedCustomContentModal dialog = null;
    /**
     * Looked up each time the pay action runs instead of being kept from construction.
     */
    BaseMasterFragment masterFragment;
    private TextView outstandingStatementBalanceText = null;
    private TextView lastStatementBalanceLabel = null;
    private TextView pendingPaymentsLabel = null;
    private TextView postedPaymentsLabel = null;
    private TextView lastStatementBalanceAmount = null;
    private TextView pendingPaymentAmount = null;
    private TextView postedPaymentsAmount = null;
    private TextView outstandingBalanceLabel = null;
    private TextView outstandingStatementAmount = null;
    private Button okButton = null;
    private TextView payoffQuoteDescriptionText = null;
    private TextView payoffDisclaimerText = null;
    private MakePayment makePayment = null;
    private String payoffQuoteDescription = null;
    /**
     * Keys for InfoMessageUtils; they must match the stored message keys exactly as spelled, or
     * the lookup returns whatever the utility gives for an unknown key.
     */
    private final String payoffDescriptionKey = "payment_payoff_discription";
    private final String cycleDateKey = "addtional_payment_cycle_date";
    private MakePaymentStep1Fragment step1Fragment = null;
    private MakePaymentConstants.SelectedAdditionalPaymentOption selectedOption;

    /**
     * @param activity activity hosting the overlay
     * @param selectedOption the payment option whose overlay is shown
     */
    public AdditionalPaymentOptionsModal(final FragmentActivity activity, final MakePaymentConstants.SelectedAdditionalPaymentOption selectedOption) {
        context = activity;
        this.selectedOption = selectedOption;
    }


    /**
     * Method to configure and show the Additional payment options overlay
     */
    public void show() {
        // The same runnable is passed for both of the last two action slots of the modal, so
        // either path clears the saved option and then dismisses.
        final Runnable cancelButtonRunnable = new Runnable() {
            @Override
            public void run() {
                // Undoes the saveAdditionalPaymentOption call made in populateViews, so a
                // cancelled overlay leaves no option recorded.
                MakePaymentUtil.clearAdditionalPaymentOption((FragmentActivity) context);
                dialog.dismiss();

            }
        };

        final Runnable payButtonRunnable = new Runnable() {
            @Override
            public void run() {
                // The fragment is found by a tag equal to the simple class name, so the master
                // fragment must have been added under that tag. Unlike cancel, this path keeps the
                // saved option.
                masterFragment = (MakePaymentMasterFragment) ((DiscoverBaseActivity) context).getSupportFragmentManager().findFragmentByTag(MakePaymentMasterFragment.class.getSimpleName());
                dialog.dismiss();
                // The dialog is dismissed before the back press, so navigation happens with no
                // overlay on screen.
                masterFragment.onBackPressed();
            }
        };


        // Inflates the statement-balance layout with a pay button and a cancel button; the same
        // layout serves all three options, and populateViews changes only its text and visibility.
        dialog = new EnhancedCustomContentModal(context, R.layout.make_payment_outstanding_statement_balance_modal_hs,
                R.string.payment_pay_this_amount, payButtonRunnable, R.string.make_payment_cancel, cancelButtonRunnable, cancelButtonRunnable);
        // The dialog is handed to the modal manager before it is shown.
        DiscoverModalManager.setDialog(dialog);
        DiscoverModalManager.setDismissed(true);


        // Android accepts requestWindowFeature only before the window's content is set, which is
        // why it comes before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // Set after show() so that the full-screen size replaces the dialog window's default size.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Views are filled only after show(), once the content view exists and the dialog field is
        // set.
        populateViews(dialog.getContentView());

    }


    /**
     * Method to display the right view based on the selectedOption parameter
     *
     * @param currentView content view of the overlay
     */
    public void populateViews(final View currentView) {
        // The bean is fetched again on every call, so the overlay shows whatever values
        // MakePaymentUtil holds at that moment.
        makePayment = MakePaymentUtil.getMakePayment(context);
        outstandingStatementBalanceText = (TextView) currentView.findViewById(R.id.outstandingStatementBalanceTextView);
        lastStatementBalanceLabel = (TextView) currentView.findViewById(R.id.lastStatementBalanceTextView);
        pendingPaymentsLabel = (TextView) currentView.findViewById(R.id.pendingPaymentsTextView);
        postedPaymentsLabel = (TextView) currentView.findViewById(R.id.postedPaymentsTextView);
        lastStatementBalanceAmount = (TextView) currentView.findViewById(R.id.last_statement_balance_amount);
        pendingPaymentAmount = (TextView) currentView.findViewById(R.id.pending_payment_amount);
        postedPaymentsAmount = (TextView) currentView.findViewById(R.id.posted_payments_amount);
        outstandingBalanceLabel = (TextView) currentView.findViewById(R.id.outstandingBalanceTextView);
        outstandingStatementAmount = (TextView) currentView.findViewById(R.id.outstanding_statement_amount);
        // The OK button comes from the dialog, not from the content view; only the payoff branch
        // hides it.
        okButton = dialog.getOkButton();
        payoffQuoteDescriptionText = (TextView) currentView.findViewById(R.id.make_payment_payoffQuoteDescriptionTextView);
        payoffDisclaimerText = (TextView) currentView.findViewById(R.id.make_payment_payoff_disclaimer_copy);
        // Track the additional payment page
        TrackingHelper.trackPageView("addtionalamount-pg", null);

        // Switching on a null selectedOption throws NullPointerException. An enum constant without
        // a case here leaves the views at their layout defaults and saves no option.
        switch (selectedOption) {

            // The rows show the last statement balance, pending payments and posted payments, but
            // the total comes from getOutstandingStmtBal rather than being computed here. For
            // example, with 500, 100 and 50 the rows match only if the bean's total is 350.
            case OutstandingStatementBalance: {

                outstandingStatementBalanceText.setText(context.getResources().getString(R.string.payment_outstanding_sb) + " $"
                        + MakePaymentUtil.formatAmount(makePayment.getOutstandingStmtBal()));
                // Only this branch makes the posted-payments row visible; the other branches leave
                // it as the layout defines it.
                postedPaymentsLabel.setVisibility(View.VISIBLE);
                postedPaymentsAmount.setVisibility(View.VISIBLE);
                lastStatementBalanceLabel.setText(context.getResources().getString(R.string.payment_last_statement_balance));
                lastStatementBalanceAmount.setText(" $" + MakePaymentUtil.formatAmount(makePayment.getLastStatementBalance()));
                pendingPaymentsLabel.setText(context.getResources().getString(R.string.payment_pending_payments));
                // The content description spells out "minus" so a screen reader announces it
                // instead of the hyphen shown on screen.
                pendingPaymentAmount.setContentDescription("minus$" + MakePaymentUtil.formatAmount(makePayment.getPendingPayAmt()));
                pendingPaymentAmount.setText("-$" + MakePaymentUtil.formatAmount(makePayment.getPendingPayAmt()));
                postedPaymentsLabel.setText(context.getResources().getString(R.string.payment_posted_payments));
                postedPaymentsAmount.setContentDescription("minus$" + MakePaymentUtil.formatAmount(makePayment.getPostedPayAmt()));
                postedPaymentsAmount.setText("-$" + MakePaymentUtil.formatAmount(makePayment.getPostedPayAmt()));
                outstandingBalanceLabel.setText(context.getResources().getString(R.string.payment_outstanding_statement_balance));
                outstandingStatementAmount.setText("$" + MakePaymentUtil.formatAmount(makePayment.getOutstandingStmtBal()));
                // Track the additional payment overlay
                TrackingHelper.trackPageView("outstanding_statement_balance_model-pg-overlay", null);
                MakePaymentUtil.saveAdditionalPaymentOption(context, selectedOption);
            }
            break;
            // This branch never sets pendingPaymentsLabel or postedPaymentsLabel, so both keep
            // their layout text.
            case OutstandingCurrentBalance: {

                outstandingStatementBalanceText.setText(context.getResources().getString(R.string.payment_outstanding_current_balance_heading) + " $"
                        + MakePaymentUtil.formatAmount(makePayment.getOutstandingCurrBal()));
                lastStatementBalanceLabel.setText(context.getResources().getString(R.string.payment_current_balance));
                lastStatementBalanceAmount.setText("$" + MakePaymentUtil.formatAmount(makePayment.getCurrentBalance()));
                pendingPaymentAmount.setContentDescription("minus$" + MakePaymentUtil.formatAmount(makePayment.getPendingPayAmt()));
                pendingPaymentAmount.setText("-$" + MakePaymentUtil.formatAmount(makePayment.getPendingPayAmt()));
                outstandingBalanceLabel.setText(context.getResources().getString(R.string.payment_outstanding_cb));
                outstandingStatementAmount.setText("$" + MakePaymentUtil.formatAmount(makePayment.getOutstandingCurrBal()));
                // Track the additional payment overlay
                TrackingHelper.trackPageView("outstanding_current_balance_model-pg-overlay", null);
                MakePaymentUtil.saveAdditionalPaymentOption(context, selectedOption);

            }
            break;
            case EstimatedPayOffAmount: {
                String estimatedOutboundMsg, estimatedInboundMsg;
                // Both halves require pending payments and a revolver and differ only in posted
                // payments, so the value equals isHasPendingPayments() && isRevolver(). For
                // example, pending true, posted false and revolver true gives true, while any
                // non-revolver gives false.
                boolean isOutstandingBalanceLayArrangement = (makePayment.isHasPendingPayments() && !makePayment.isHasPostedPayments() && makePayment.isRevolver())
                        || (makePayment.isHasPendingPayments() && makePayment.isHasPostedPayments() && makePayment.isRevolver());

                // Revolvers with pending payments only get the cancel button, styled as the primary button
                if (isOutstandingBalanceLayArrangement) {
                    dialog.getCancelButton().setBackgroundResource(R.drawable.common_modal_orange_button_selector);
                    dialog.getCancelButton()
                            .setTextColor(Color.WHITE);
                    okButton.setVisibility(View.GONE);
                }

                // The heading and the bottom amount both use getPayOffBal, so they always show the
                // same figure.
                outstandingStatementBalanceText.setText(context.getResources().getString(R.string.payment_payoff_heading) + " $" + MakePaymentUtil.formatAmount(makePayment.getPayOffBal()));

                lastStatementBalanceLabel.setText(context.getResources().getString(R.string.payment_current_balance));

                lastStatementBalanceAmount.setText("$" + MakePaymentUtil.formatAmount(makePayment.getCurrentBalance()));
                // The current date is filled in by getString's format argument before
                // String.format runs.
                estimatedOutboundMsg = String.format(context.getResources().getString(R.string.payment_interest_accrued, makePayment.getCurrentDate()));

                pendingPaymentsLabel.setText(estimatedOutboundMsg);
                pendingPaymentAmount.setContentDescription("Plus$" + MakePaymentUtil.formatAmount(makePayment.getInterestAccrued()));
                pendingPaymentAmount.setText("+$" + MakePaymentUtil.formatAmount(makePayment.getInterestAccrued()));
                outstandingBalanceLabel.setTypeface(null, Typeface.NORMAL);
                // The resource string takes two arguments in this order: the payoff cutoff time,
                // then the payoff post date.
                estimatedInboundMsg = String.format(context.getResources().getString
                        (R.string.aditional_payment_modal_text), makePayment.getPayOffCutoffTime(),
                        makePayment.getPayOffPostDate());
                // Html.fromHtml lets markup in the resource string render as styled text.
                outstandingBalanceLabel.setText(Html.fromHtml(estimatedInboundMsg));

                outstandingStatementAmount.setText("$" + MakePaymentUtil.formatAmount(makePayment.getPayOffBal()));
                payoffQuoteDescriptionText.setVisibility(View.VISIBLE);
                // The payoff description is loaded by key from InfoMessageUtils at display time
                // rather than from a string resource.
                final String payoffDescription = InfoMessageUtils.getInstance().getMessage(payoffDescriptionKey);
                payoffQuoteDescriptionText.setText(Html.fromHtml(payoffDescription));

                payoffDisclaimerText.setVisibility(View.VISIBLE);
                // The service's time message is the default disclaimer text; the check below may
                // replace it.
                payoffDisclaimerText.setText(makePayment.getTimeMessage());

                // Discover it accounts outside the cycle day get the cycle date copy instead of the time message from the service
                if (!makePayment.isCycleDay() && makePayment.isDiscoverIt()) {
                    final String cycleDateMessage = InfoMessageUtils.getInstance().getMessage(cycleDateKey);
                    payoffDisclaimerText.setText(cycleDateMessage);
                }
                // Track the additional payment overlay
                TrackingHelper.trackPageView("payoff_quote_model-pg-overlay", null);
                // Recording the option here is what the cancel action later clears.
                MakePaymentUtil.saveAdditionalPaymentOption(context, selectedOption);
            }
            break;
        }

    }


}
