/*
 * Builds the account activity footer's row of quick links and decides which of them appear. The
 * constructor inflates the footer layout, looks up each entry's views and calls updateVisibility,
 * which reads loan accounts and the deposit setting from BankUser and the bill pay and transfer
 * flags from BankNavigationMenuFragment and LHNConstants, hides entries that do not apply and sets
 * the row's weight sum to its visible child count. Each click handler first resets
 * AccountSummaryAdapterTablet.expandedIndex to -1, then logs tracking and hands off to
 * BankConductor or a service call. The loan entry opens a dialog offering one-time or automatic
 * payment, routed by how many loan accounts the user has.
 */
package com.talrolio.mobile.bank.account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.helper.AccountSummaryAdapterTablet;
import com.talrolio.mobile.bank.deposit.ui.BankDepositChecksSectionInfo;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.navigation.BankNavigationMenuFragment;
import com.talrolio.mobile.bank.services.BankHolidayServiceCallRetro;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

/**
 * Creates the quick link footer menu of the account activity view
 *
 *
 */
public class AccountActivityFooterMenu extends RelativeLayout {

    /**
     * Inflated footer layout; every view field below is looked up inside it, and it is the single
     * child added to this layout.
     */
    private final View footerView;
    public ImageView transferMoneyIcon;
    public ImageView billPayIcon;
    public ImageView chequeDepositIcon;
    public ImageView loanPaymentIcon;
    public TextView loanPaymentText;
    public TextView billPayText;
    public RelativeLayout loanPaymentLayout;
    public RelativeLayout billPayLayout;
    public RelativeLayout transferMoneyLayout;
    public RelativeLayout chequeDepositLayout;
    /**
     * Row that holds the quick link entries; its weight sum is recomputed from the visible
     * children in updateVisibility.
     */
    private LinearLayout quickLinkLayout;
    /**
     * Constructor to create instance of the view created in this view
     *
     * @param context
     *            - context of the calling activity
     * @param attrs
     *            - attribute set which defines the layout of the view
     */
    public AccountActivityFooterMenu(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null root means the XML root's own layout attributes are not applied;
        // the view is attached afterwards through addView.
        this.footerView = LayoutInflater.from(context).inflate(
                R.layout.bank_account_activity_footer_menu, null);

        this.transferMoneyIcon = (ImageView) this.footerView
                .findViewById(R.id.transfer_money);
        this.billPayIcon = (ImageView) this.footerView
                .findViewById(R.id.bill_pay);
        this.chequeDepositIcon = (ImageView) this.footerView
                .findViewById(R.id.cheque_deposit);
        this.loanPaymentIcon = (ImageView) this.footerView
                .findViewById(R.id.loan_payment);
        this.loanPaymentText = (TextView) this.footerView
                .findViewById(R.id.loan_payment_text);
        this.billPayText = (TextView) this.footerView
                .findViewById(R.id.bill_pay_text);
        this.loanPaymentLayout = (RelativeLayout) this.footerView
                .findViewById(R.id.loan_payment_layout);
        this.billPayLayout = (RelativeLayout) this.footerView
                .findViewById(R.id.bill_pay_layout);
        this.transferMoneyLayout = (RelativeLayout) this.footerView
                .findViewById(R.id.transfer_money_layout);
        this.chequeDepositLayout = (RelativeLayout) this.footerView
                .findViewById(R.id.cheque_deposit_layout);
        this.quickLinkLayout = (LinearLayout) this.footerView
                .findViewById(R.id.quicklink);
        // The loan handler is set once here, on the icon, while the bill pay, transfer and deposit
        // handlers are set on their layouts in updateVisibility, and only when those layouts are
        // shown.
        this.loanPaymentIcon.setOnClickListener(getLoanPaymentListener
                ("NA"));


        // Must run after the lookups above, because it dereferences each layout field.
        updateVisibility();

        this.addView(this.footerView);

    }

    /**This method is to update the visibility of QuickLink
     */
    public void updateVisibility(){

        /* Get no of loan accounts and update visibility for loan LHN. */
        if (BankUser.instance().getLoanAccounts().accounts.size() > 0 && BankNavigationMenuFragment.billpayActive && LHNConstants.billPayEnabled) {
            // Having any loan account takes precedence: in this branch and the next, the loan
            // entry shows and bill pay is hidden, whatever the bill pay flags say, so at most one
            // of the two appears.
            this.loanPaymentLayout.setVisibility(View.VISIBLE);
            this.billPayLayout.setVisibility(View.GONE);
        } else if (BankUser.instance().getLoanAccounts().accounts.size() > 0){
            this.loanPaymentLayout.setVisibility(View.VISIBLE);
            this.billPayLayout.setVisibility(View.GONE);
        } else if (BankNavigationMenuFragment.billpayActive && LHNConstants.billPayEnabled){
            // Bill pay shows only when the user has no loan accounts and both bill pay flags are
            // true; the listener is reattached on each call, replacing any earlier one.
            this.billPayLayout.setVisibility(View.VISIBLE);
            this.billPayLayout.setOnClickListener(getBillPayListener());
            this.loanPaymentLayout.setVisibility(View.GONE);
        } else {
            // No loans and bill pay off: both entries are hidden, leaving only transfer and
            // deposit as candidates.
            this.loanPaymentLayout.setVisibility(View.GONE);
            this.billPayLayout.setVisibility(View.GONE);
        }

        /**
         *If transfer money is active, show the transfer money layout and add click listener
         */
        if(BankNavigationMenuFragment.transfersActive && com.talrolio.mobile.bank.services.customer.LHNConstants.transferMoneyEnabled) {
            // Transfer needs both the navigation menu flag and the LHNConstants flag; either being
            // false hides it.
            this.transferMoneyLayout.setVisibility(View.VISIBLE);
            this.transferMoneyLayout.setOnClickListener(getTransferMoneyListener());
        }
        else {
            this.transferMoneyLayout.setVisibility(View.GONE);
        }

        /**
         * If deposits are active, show the cheque deposit layout and add click listener
         */
        if (BankUser.instance().getCustomerInfo().getDepositsActive()) {
            // Deposit visibility depends only on the customer info setting, not on any navigation
            // flag.
            this.chequeDepositLayout.setVisibility(View.VISIBLE);
            this.chequeDepositLayout.setOnClickListener(getChequeDepositListener());
        } else {
            this.chequeDepositLayout.setVisibility(View.GONE);
        }

        /**
         * To get the number of visible view in this layout which is to be capped for width weighting
         */
        int visibleLayout = 0;
        // Counts direct children of the row that are VISIBLE; GONE and INVISIBLE children are not
        // counted.
        int totalChildCount = this.quickLinkLayout.getChildCount();
        for (int i = 0; i < totalChildCount; i++) {
            if (this.quickLinkLayout.getChildAt(i).getVisibility() == View.VISIBLE)
                visibleLayout++;
        }
        // With loan, transfer and deposit showing, the sum is 3, so children weighted 1 each take
        // a third of the width; with none showing, the sum is 0.
        this.quickLinkLayout.setWeightSum(visibleLayout);
    }

    /**
     * Private method to return a new click listener
     *
     * @return - click listener to handle the click events for images
     */
    private OnClickListener getTransferMoneyListener() {
        return new OnClickListener() {
            @Override
            public void onClick(final View paramView) {
                // Clears shared static state in the tablet summary adapter before leaving this
                // screen; every footer handler does the same.
                AccountSummaryAdapterTablet.expandedIndex = -1;
                final HashMap<String, Object> transMap = new HashMap<String, Object>();
                transMap.put(
                        AnalyticsPage.LINK_NAME,
                        getResources().getString(
                                R.string.bank_analytics_tansfermoney_quickLink));
                // Logs a tracking action whose link name comes from a string resource, before
                // navigation.
                TrackingHelper.trackAction(null, transMap);
                BankConductor.navigateToTransferMoney();
            }
        };
    }

    /**
     * Private method to return a new click listener
     *
     * @return - click listener to handle the click events for images
     */
    private OnClickListener getBillPayListener() {
        return new OnClickListener() {
            @Override
            public void onClick(final View paramView) {
                AccountSummaryAdapterTablet.expandedIndex = -1;
                final HashMap<String, Object> transMap = new HashMap<String, Object>();
                transMap.put(
                        AnalyticsPage.LINK_NAME,
                        getResources().getString(
                                R.string.bank_analytics_paybills_quickLink));
                TrackingHelper.trackAction(null, transMap);
                // When the user's holiday list is empty, a holiday request is issued for the
                // active activity before moving to bill pay; otherwise the existing list is left
                // as is.
                if (BankUser.instance().getHolidays().isEmpty()) {
                    new BankHolidayServiceCallRetro(
                            DiscoverActivityManager.getActiveActivity(), BankUrlManager
                            .getBankHolidaysUrl()).makeRequest();
                }
                // Sets the drawer's selected key before navigating, so the drawer can match the
                // bill pay entry.
                BankDrawerLHNHelper.selectedKey = "billpay_manage";
                BankConductor.navigateToBillPay(false);

            }
        };
    }

    /**
     * Private method to return a new click listener
     *
     * @return - click listener to handle the click events for images
     */
    private OnClickListener getChequeDepositListener() {
        return new OnClickListener() {
            @Override
            public void onClick(final View paramView) {
                AccountSummaryAdapterTablet.expandedIndex = -1;
                final HashMap<String, Object> transMap = new HashMap<String, Object>();
                transMap.put(
                        AnalyticsPage.LINK_NAME,
                        getResources().getString(
                                R.string.bank_analytics_depositcheck_quickLink));
                TrackingHelper.trackAction(null, transMap);
                // Passes true to startCheckDeposit after logging the deposit quick link action.
                BankDepositChecksSectionInfo.startCheckDeposit(true);
            }
        };
    }

    /**
     * Private method to return a new click listener
     *
     * @return - click listener to handle the click events for images
     */
    private OnClickListener getLoanPaymentListener(String paramView) {
        return new OnClickListener() {
            @Override
            public void onClick(final View paramView) {
                AccountSummaryAdapterTablet.expandedIndex = -1;
                // Records the loan payment source as "NA" in BankConductor before the dialog
                // opens; the method argument is not used.
                BankConductor.setLoanPaymentSource("NA");
                showLoanPaymentDialog();
            }
        };
    }


    /*
     * Method to show the dialog for loan payment schedule
     */
    protected void showLoanPaymentDialog() {

        // Assumes the active activity is a BankDrawerActivity; the dialog is built on it rather
        // than on this view's context.
        final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewId = inflater.inflate(R.layout.pop_up, null);
        final Dialog dialogParent;
        dialogParent = new Dialog(activity);
        dialogParent.setTitle(getResources().getString(R.string.loan_payment_model));
        dialogParent.setCanceledOnTouchOutside(true);
        // White window background, and a tap outside the dialog cancels it.
        dialogParent.getWindow().setBackgroundDrawableResource(
                android.R.color.white);

        dialogParent.setContentView(viewId);
        TextView oneTimeButton = (TextView) dialogParent
                .findViewById(R.id.one_time);
        TextView autoButton = (TextView) dialogParent.findViewById(R.id.auto);

        // Button handlers are attached after show(); that still works because taps are delivered
        // later on the UI thread.
        dialogParent.show();

		/* Onclick for layout one time */
        oneTimeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {

                // Dismisses first, so the dialog closes whichever route follows.
                dialogParent.dismiss();

                BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_type_selector);
                ScheduleLoanPaymentFragment.setOneTimeSingleAccount(false);
                AccountList loanList = BankUser.instance().getLoanAccounts();

                final Activity activity = DiscoverActivityManager.getActiveActivity();

                // With two or more loan accounts, goes to the general one-time payment screen,
                // where the user picks an account.
                if (loanList != null && loanList.accounts.size() > 1) {

                    BankDrawerLHNHelper.selectedKey = "loans_onetime";
                    BankConductor.navigateToLoanOneTimePayment();

                } else if (loanList != null && !(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment)) {

                    final Account currentAccount = BankUser
                            .instance().getAccount(
                                    loanList.accounts.get(0).id);
                    // getAccount may not find the loan's id among the user's accounts; then no
                    // call is made.
                    if (currentAccount != null) {
                        // performing a call to loan eligibility for the account.

                        BankServiceCallFactory.getLoanEnrollmentCall(
                                currentAccount
                                        .getLink("loansEligibility"),
                                currentAccount.id).submit();
                    }

                }
            }
        });

		/* Onclick Listener for auto */
        autoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // Mirrors the one-time handler: several loan accounts navigate to the automatic
                // payment screen, and a single one submits a payment plan call using the account's
                // "loansPaymentPlan" link.
                dialogParent.dismiss();
                final Activity activity = DiscoverActivityManager.getActiveActivity();
                AccountList loanList = BankUser.instance().getLoanAccounts();
                BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_type_selector);
                // Unlocks account selection on the automatic payment fragment before any route is
                // taken.
                ScheduleAutoLoanPaymentFragment.setAccountSelectionLocked(false);

                if (loanList != null && loanList.accounts.size() > 1) {
                    BankDrawerLHNHelper.selectedKey = "loans_automatic";
                    BankConductor.navigateToLoanAutoPayment();
                } else if (loanList != null && !(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof ScheduleAutoLoanPaymentFragment)) {

                    final Account currentAccount = BankUser
                            .instance().getAccount(
                                    loanList.accounts.get(0).id);
                    if (currentAccount != null) {
                        // performing a call to auto payment call with its loan id.
                        BankServiceCallFactory.getAutoPaymentCall(
                                currentAccount
                                        .getLink("loansPaymentPlan"), loanList.accounts.get(0).id)
                                .submit();
                    }
                }
            }
        });
    }
}
