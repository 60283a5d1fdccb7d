package com.talrolio.mobile.card.payment.makepayment.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentMasterFragment;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedAdditionalPaymentOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;

/**
 * The edit payment's explanation of an additional payment option: how the outstanding statement
 * balance, the outstanding current balance or the estimated pay-off amount is made up, from the
 * EditPayment of the step's arguments ("editpayment"). Paying that amount keeps the option and
 * returns to the step before, in the master the arguments name.
 */
public class EditPaymentAdditionalPaymentOptionsModal {

    private final FragmentActivity activity;
    private final SelectedAdditionalPaymentOption selectedOption;
    private final Bundle arguments;
    private EnhancedCustomContentModal dialog;

    public EditPaymentAdditionalPaymentOptionsModal(final FragmentActivity activity,
            final SelectedAdditionalPaymentOption selectedOption, final Bundle arguments) {
        this.activity = activity;
        this.selectedOption = selectedOption;
        this.arguments = arguments;
    }

    public void show() {
        final Runnable cancel = new Runnable() {
            @Override
            public void run() {
                MakePaymentUtil.clearAdditionalPaymentOption(activity);
                dialog.dismiss();
            }
        };
        final Runnable pay = new Runnable() {
            @Override
            public void run() {
                final String tag = arguments == null ? null : arguments.getString(Constants.currentMasterFragmentKey);
                final BaseMasterFragment master = (BaseMasterFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(tag != null ? tag : MakePaymentMasterFragment.class.getSimpleName());
                MakePaymentUtil.saveEditPaymentAdditionalOption(activity, selectedOption);
                dialog.dismiss();
                master.onBackPressed();
            }
        };
        dialog = new EnhancedCustomContentModal(activity, R.layout.make_payment_outstanding_statement_balance_modal_hs,
                R.string.payment_pay_this_amount, pay, R.string.make_payment_cancel, cancel, cancel);
        DiscoverModalManager.setDialog(dialog);
        DiscoverModalManager.setDismissed(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        populateViews(dialog.getContentView());
    }

    private void populateViews(final View view) {
        final EditPayment payment = (EditPayment) arguments.getSerializable("editpayment");
        final Context context = activity;
        final TextView heading = (TextView) view.findViewById(R.id.outstandingStatementBalanceTextView);
        final TextView firstLabel = (TextView) view.findViewById(R.id.lastStatementBalanceTextView);
        final TextView firstAmount = (TextView) view.findViewById(R.id.last_statement_balance_amount);
        final TextView pendingLabel = (TextView) view.findViewById(R.id.pendingPaymentsTextView);
        final TextView pendingAmount = (TextView) view.findViewById(R.id.pending_payment_amount);
        final TextView postedLabel = (TextView) view.findViewById(R.id.postedPaymentsTextView);
        final TextView postedAmount = (TextView) view.findViewById(R.id.posted_payments_amount);
        final TextView totalLabel = (TextView) view.findViewById(R.id.outstandingBalanceTextView);
        final TextView totalAmount = (TextView) view.findViewById(R.id.outstanding_statement_amount);
        TrackingHelper.trackPageView("addtionalamount-pg", null);
        switch (selectedOption) {
            case OutstandingStatementBalance:
                heading.setText(context.getString(R.string.payment_outstanding_sb) + " $"
                        + MakePaymentUtil.formatAmount(payment.getOutstandingStmtBal()));
                firstLabel.setText(R.string.payment_last_statement_balance);
                firstAmount.setText(" $" + MakePaymentUtil.formatAmount(payment.getLastStatementBalance()));
                pendingLabel.setText(R.string.payment_pending_payments);
                pendingAmount.setText("-$" + MakePaymentUtil.formatAmount(payment.getPendingPayAmt()));
                postedLabel.setVisibility(View.VISIBLE);
                postedAmount.setVisibility(View.VISIBLE);
                postedLabel.setText(R.string.payment_posted_payments);
                postedAmount.setText("-$" + MakePaymentUtil.formatAmount(payment.getPostedPayAmt()));
                totalLabel.setText(R.string.payment_outstanding_statement_balance);
                totalAmount.setText("$" + MakePaymentUtil.formatAmount(payment.getOutstandingStmtBal()));
                break;
            case OutstandingCurrentBalance:
                heading.setText(context.getString(R.string.payment_outstanding_current_balance_heading) + " $"
                        + MakePaymentUtil.formatAmount(payment.getOutstandingCurrBal()));
                firstLabel.setText(R.string.payment_current_balance);
                firstAmount.setText("$" + MakePaymentUtil.formatAmount(payment.getCurrentBalance()));
                pendingAmount.setText("-$" + MakePaymentUtil.formatAmount(payment.getPendingPayAmt()));
                totalLabel.setText(R.string.payment_outstanding_cb);
                totalAmount.setText("$" + MakePaymentUtil.formatAmount(payment.getOutstandingCurrBal()));
                break;
            case EstimatedPayOffAmount:
                heading.setText(context.getString(R.string.payment_payoff_heading) + " $"
                        + MakePaymentUtil.formatAmount(payment.getPayOffBal()));
                firstLabel.setText(R.string.payment_current_balance);
                firstAmount.setText("$" + MakePaymentUtil.formatAmount(payment.getCurrentBalance()));
                pendingLabel.setText(context.getString(R.string.payment_interest_accrued, payment.getCurrentDate()));
                pendingAmount.setText("+$" + MakePaymentUtil.formatAmount(payment.getInterestAccrued()));
                totalLabel.setText(Html.fromHtml(String.format(context.getString(R.string.aditional_payment_modal_text),
                        payment.getPayOffCutoffTime(), payment.getPayOffPostDate())));
                totalAmount.setText("$" + MakePaymentUtil.formatAmount(payment.getPayOffBal()));
                break;
            default:
                break;
        }
    }
}
