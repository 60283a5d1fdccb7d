/*
 * A custom RelativeLayout that inflates the account activity footer and runs two features: a row
 * of quick links and a spending breakdown bar graph. The constructor looks up the views, shows the
 * summary footer and calls refreshQuickLinks, which shows each link by eligibility flags and
 * attaches its click listener. Every link listener resets the static
 * AccountSummaryAdapterTablet.expandedIndex, and most of them also set
 * BankDrawerLHNHelper.selectedKey before they navigate through BankConductor. The loan link opens
 * a dialog that offers one-time or automatic payment. updateActivityBreakdown sizes four coloured
 * bars in proportion to the amounts passed in and places their captions, and hideGraph and
 * showGraph swap the graph with a transparent overlay.
 */
package com.talrolio.mobile.bank.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

@SuppressLint("InlinedApi")
public class AccountActivityFooter extends RelativeLayout {
    /**
     * Root of the inflated footer tree. Most lookups go through it, but updateActivityBreakdown
     * also calls this.findViewById, which only works after the constructor has added this view as
     * a child.
     */
    private final View footerView;
    private BankSummaryFooter summaryFooter;

    /* Widgets */
    public ImageView transferMoneyIcon, billPayIcon, chequeDepositIcon, loanPaymentIcon;
    private RelativeLayout graphLayout;
    private LinearLayout quickLinkLayout;
    public TextView loanPaymentText, billPayText;

    /* LHN Bar Graph */
    ImageView billPayIndicator, checkIndicator, debitIndicator;
    TextView billPayLabel, checkLabel, debitLabel, othersLabel;
    TextView billPayCaption, checkCaption, debitCaption, othersCaption;
    TextView noEarningsText;
    RelativeLayout noEarningsLayout;
    RelativeLayout mainLayout,rootLayout;
    public RelativeLayout transparentLayout;

    public RelativeLayout loanPaymentLayout, billPayLayout, transferMoneyLayout, chequeDepositLayout;
    /* LHN Variables */
    double barScale;
    /**
     * Pixel width of the whole breakdown bar. updateActivityBreakdown sets it to half the display
     * width minus the cbb_indicator_margin_land integer resource.
     */
    int barWidth = 0;
    LinearLayout bottomComponents;

    public AccountActivityFooter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with no parent, so the layout attributes on its XML root are not
        // applied. The tree is attached only by the addView call at the end of the constructor.
        footerView = LayoutInflater.from(context).inflate(R.layout.bank_account_activity_footer, null);
        rootLayout = (RelativeLayout)footerView.findViewById(R.id.root);

        /* Start - Find the Ids of Widgets */
        transferMoneyIcon = (ImageView) footerView.findViewById(R.id.transfer_money);
        billPayIcon = (ImageView) footerView.findViewById(R.id.bill_pay);
        chequeDepositIcon = (ImageView) footerView
                .findViewById(R.id.cheque_deposit);
        loanPaymentIcon = (ImageView) footerView
                .findViewById(R.id.loan_payment);
        graphLayout = (RelativeLayout) footerView
                .findViewById(R.id.cbb_graph_layout);

        quickLinkLayout = (LinearLayout) footerView
                .findViewById(R.id.quicklink);

        loanPaymentText = (TextView) footerView
                .findViewById(R.id.loan_payment_text);
        billPayText = (TextView) footerView.findViewById(R.id.bill_pay_text);

        loanPaymentLayout = (RelativeLayout)footerView.findViewById(R.id.loan_payment_layout);
        billPayLayout = (RelativeLayout)footerView.findViewById(R.id.bill_pay_layout);
        transferMoneyLayout = (RelativeLayout)footerView.findViewById(R.id.transfer_money_layout);
        chequeDepositLayout = (RelativeLayout)footerView.findViewById(R.id.cheque_deposit_layout);

        /* LHN Variables */
        bottomComponents = (LinearLayout) footerView
                .findViewById(R.id.bottomComponents);
        transparentLayout = (RelativeLayout) footerView
                .findViewById(R.id.transparent_layout);

        // The summary footer is a child of the inflated layout, so it is found here rather than
        // created.
        summaryFooter = (BankSummaryFooter)footerView.findViewById(R.id.footer);
        /* End - Find the Ids of Widgets */

        try {
            // Any exception thrown while showing the summary footer is printed and swallowed, so
            // the constructor still wires the quick links and attaches the view.
            refreshSummaryFooter();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // The loan link gets its listener once, here. The bill pay, transfer and deposit links get
        // theirs in refreshQuickLinks, and only on the branch that makes them visible.
        loanPaymentLayout.setOnClickListener(getLoanPaymentListener("NA"));

        /* Display the quick links hiding whatever option is not applicable */
        refreshQuickLinks();

        // This runs last, after refreshQuickLinks has already set the visibilities. Until this
        // call, the footer tree is not part of this layout.
        addView(footerView);
    }

    /**
     * 
     * Refreshes all quick links and hides whatever service is not available
     * based on the LHN
     */
    public void refreshQuickLinks() {

        // Counts the children of the quick-link row that end up VISIBLE. The count drives the
        // row's weight sum and whether the bottom bar is shown.
        int quickLinkNumber = 0;

        /* Check if loans eligibility */

        if (BankUser.instance().getLoanAccounts().accounts.size() > 0
                && BankNavigationMenuFragment.billpayActive
                && LHNConstants.isBillPayEligible) {

            // When loan accounts exist, the loan link wins over bill pay whether or not bill pay
            // is active and eligible. For example, two loan accounts with bill pay eligible still
            // show the loan link and hide bill pay, exactly as the next branch does.
            loanPaymentLayout.setVisibility(View.VISIBLE);
            billPayLayout.setVisibility(View.GONE);

        } else if (BankUser.instance().getLoanAccounts().accounts.size() > 0) {
            loanPaymentLayout.setVisibility(View.VISIBLE);
            billPayLayout.setVisibility(View.GONE);

        } else if (BankNavigationMenuFragment.billpayActive
                && LHNConstants.isBillPayEligible) {

            billPayLayout.setVisibility(View.VISIBLE);
            // The bill pay listener is attached only here, which means only when there are no loan
            // accounts and bill pay is both active and eligible.
            billPayLayout.setOnClickListener(getBillPayListener());
            loanPaymentLayout.setVisibility(View.GONE);

        } else {

            // With no loan accounts and no bill pay eligibility, neither link takes a slot in the
            // row.
            loanPaymentLayout.setVisibility(View.GONE);
            billPayLayout.setVisibility(View.GONE);
        }

        /* *** CHECK IF TRANSFER MONEY STATUS *** */
        if (BankNavigationMenuFragment.transfersActive && LHNConstants.isTransferEligible) {

            // Transfers need both the drawer's active flag and the LHN eligibility flag.
            transferMoneyLayout.setVisibility(View.VISIBLE);
            transferMoneyLayout.setOnClickListener(getTransferMoneyListener());

        } else {

            transferMoneyLayout.setVisibility(View.GONE);

        }

        /* *** CHECK IF CHEQUE DEPOSIT IS ALLOWED *** */
        if (BankUser.instance().getCustomerInfo().getDepositsActive()) {
            // Check deposit depends only on the customer info's deposits-active flag, not on any
            // LHN constant.
            chequeDepositLayout.setVisibility(View.VISIBLE);
            chequeDepositLayout.setOnClickListener(getChequeDepositListener());

        } else {

            chequeDepositLayout.setVisibility(View.GONE);
        }

        // This must run after all the visibility calls above, because it reads the visibilities
        // they just set.
        final int childCount = quickLinkLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            if (quickLinkLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                quickLinkNumber++;
            }
        }

        // The weight sum equals the number of visible links. For example, three visible links give
        // a weight sum of 3, so children that each carry a weight of 1 share the row in thirds.
        quickLinkLayout.setWeightSum(quickLinkNumber);

        // With no visible quick link the whole bottom bar is hidden. Otherwise it is shown again.
        if (quickLinkNumber == 0) {

            bottomComponents.setVisibility(View.GONE);

        } else {
            bottomComponents.setVisibility(View.VISIBLE);
        }

        // Looked up on every call rather than kept in a field.
        final TextView chequeDepositText = (TextView) footerView
                .findViewById(R.id.cheque_deposit_text);

        // Before the text has been laid out, TextView.getLineCount reports 0, which also passes
        // the != 1 test. So on the call from the constructor, this depends only on the two
        // visibilities.
        if (chequeDepositLayout.getVisibility() == View.VISIBLE
                && transferMoneyLayout.getVisibility() == View.VISIBLE
                && chequeDepositText.getLineCount() != 1) {

            // This raises the bill pay text to at least two lines. Nothing in this class lowers it
            // again on a later refresh.
            billPayText.setMinLines(2);
        }

    }

    /**
     * Refresh the summary section of the footer.
     */
    private void refreshSummaryFooter() {
        // Reads the footer through the getter rather than the field, so a subclass that overrides
        // getSummaryFooter changes which footer is shown.
        getSummaryFooter().show();
    }

    protected BankSummaryFooter getSummaryFooter() {
        return summaryFooter;
    }

    private OnClickListener getTransferMoneyListener() {

        final OnClickListener transferMoneyListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
            	
            	// Marks the transfers schedule entry in the drawer helper's static selected key
            	// before navigating.
            	BankDrawerLHNHelper.selectedKey = "transfers_schedule";
				// Sets the shared static expandedIndex to -1. Every quick-link listener here does
				// the same before it moves on.
				AccountSummaryAdapterTablet.expandedIndex = -1;
				final HashMap<String, Object> states = new HashMap<String, Object>();
				// The analytics link name comes from a string resource and is sent as a page view
				// with a null first argument.
				states.put(
						AnalyticsPage.LINK_NAME,getResources().getString(R.string.bank_analytics_tansfermoney_quickLink));
				TrackingHelper.trackPageView(null, states);
            	
            	BankDrawerLHNHelper.selectedKey = "transfers_schedule";
                BankConductor.navigateToTransferMoney();
                
            }
        };
        return transferMoneyListener;

    }

    private OnClickListener getBillPayListener() {
        final OnClickListener billPayListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
				
				// Same reset and tracking pattern as the transfer listener, using the pay-bills
				// link name.
				AccountSummaryAdapterTablet.expandedIndex = -1;
				final HashMap<String, Object> states = new HashMap<String, Object>();
				states.put(AnalyticsPage.LINK_NAME,
						getResources().getString(R.string.bank_analytics_paybills_quickLink));
				TrackingHelper.trackPageView(null, states);
	            // Holidays are requested only when the user's cached list is empty, and the
	            // request is built against whichever activity is active at click time. The
	            // navigation below runs right after makeRequest returns; nothing here waits for
	            // the holiday response.
	            if(BankUser.instance().getHolidays().isEmpty()){
	            	final BankHolidayServiceCallRetro holidayCall = new BankHolidayServiceCallRetro(
	            			DiscoverActivityManager.getActiveActivity(), BankUrlManager.getBankHolidaysUrl());
	        		holidayCall.makeRequest();
	            }
            	// The selected key is set just before navigating to pay bills, with false passed
            	// to the conductor.
            	BankDrawerLHNHelper.selectedKey = "billpay_manage";
                BankConductor.navigateToPayBills(false);
            }
        };
        return billPayListener;
    }

	private OnClickListener getChequeDepositListener() {
        final OnClickListener chequeDepositListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
            	AccountSummaryAdapterTablet.expandedIndex = -1;
				final HashMap<String, Object> states = new HashMap<String, Object>();
				states.put(AnalyticsPage.LINK_NAME,
						getResources().getString(R.string.bank_analytics_depositcheck_quickLink));
				TrackingHelper.trackPageView(null, states);
				// Unlike the other links, check deposit sets no drawer selected key and hands off
				// directly to the deposit section with true.
				BankDepositChecksSectionInfo.startCheckDeposit(true);
            }
        };
        return chequeDepositListener;
    }

    private OnClickListener getLoanPaymentListener(final String accountId) {
        final OnClickListener loanPaymentListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {

            	AccountSummaryAdapterTablet.expandedIndex = -1;
                // The selected loan account is always set to "NA" here. The dialog's handlers then
                // pick an account from the user's loan list themselves.
                BankConductor.setSelectedLoanAccountId("NA");              
                
                // The choice between one-time and automatic payment is deferred to the dialog's
                // two text views.
                showLoanPaymentDialog();
            }
        };

        return loanPaymentListener;
    }
    /**
     * 
     * Shows the dialog for one time/auto loan payment.
     */
    protected void showLoanPaymentDialog() {

        // The active activity is cast to BankDrawerActivity. If another activity is in front, the
        // cast throws a ClassCastException.
        final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
                .getActiveActivity();
        final LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The pop_up layout supplies the two option views, one_time and auto.
        final View layout = inflater.inflate(R.layout.pop_up, null);
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(getResources().getString(R.string.loan_payment_model));
        dialog.setCanceledOnTouchOutside(true);
        // The window background is set before setContentView, on the window of this new dialog.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        dialog.setContentView(layout);
        // dialog.findViewById searches the dialog's content, so these lookups must come after
        // setContentView.
        final TextView one_time = (TextView) dialog
                .findViewById(R.id.one_time);
        final TextView automatic = (TextView) dialog.findViewById(R.id.auto);
        // The dialog is shown before its listeners are attached. Both listeners are set right
        // after, in the same call on the UI thread.
        dialog.show();

        one_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog is dismissed first, so it closes whichever path follows.
                dialog.dismiss();
				BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_type_selector);
                // Clears the one-time fragment's single-account flag before either path runs.
                ScheduleLoanPaymentFragment.setOneTimeSingleAccount(false);
				final AccountList loanAccounts = BankUser.instance().getLoanAccounts();
                final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
                // With at most one loan account, no selection screen is needed. Instead the loans
                // enrollment call is submitted for the first account, which leads on from there.
                if (loanAccounts == null || loanAccounts.accounts.size() <= 1) {
                    	if(loanAccounts != null){
                    	// Skipped when the one-time payment fragment is already the drawer's
                    	// content, so re-selecting from that screen does not submit the call
                    	// again.
                    	if(!(((BankDrawerActivity)currentActivity).getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment)){
	                        // The list entry's id is looked up again through BankUser to get a
	                        // full Account. If that lookup returns null, nothing is submitted.
	                        final Account account = BankUser.instance().getAccount(loanAccounts.accounts.get(0).id);
	                        if (account != null) {
	                            // The enrollment call is built from the account's
	                            // "loansEligibility" link and its id, then submitted.
	                            BankServiceCallFactory.getLoanEnrollmentCall(
	                                    account.getLink("loansEligibility"),
	                                    account.id).submit();
	                        }
	                        
                    } }
                } else {
               	 	// With several loan accounts, the drawer key is set and the one-time payment
               	 	// screen opens.
               	 	BankDrawerLHNHelper.selectedKey = "loans_onetime";
                    BankConductor.navigateToOneTimeLoanPayment();
                }
            }
        });

        automatic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Mirrors the one-time handler, but for the automatic plan.
                dialog.dismiss();

                final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
                final AccountList loanAccounts = BankUser.instance()
                        .getLoanAccounts();
				BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_type_selector);
				// Unlocks account selection on the auto-payment fragment before either path runs.
				ScheduleAutoLoanPaymentFragment.setAccountSelectionLocked(false);
                if (loanAccounts == null || loanAccounts.accounts.size() <= 1) { 
                    	if(loanAccounts != null){

                        	// Skipped when the auto-payment fragment is already showing.
                        	if(!(((BankDrawerActivity)currentActivity).getCurrentContentFragment() instanceof ScheduleAutoLoanPaymentFragment)){
	                        final Account account = BankUser.instance().getAccount(loanAccounts.accounts.get(0).id);
	                                if (account != null) {
	                                    // Uses the account's "loansPaymentPlan" link and the first
	                                    // list entry's id to submit the auto-payment call.
	                                    BankServiceCallFactory.getAutoPaymentCall(
	                                            account.getLink("loansPaymentPlan"),
	                                            loanAccounts.accounts.get(0).id).submit();
	                                }
                        } }
                 
                } else {
                	// With several loan accounts, the user picks the account on the automatic
                	// payment screen.
                	BankDrawerLHNHelper.selectedKey="loans_automatic";
                    BankConductor.navigateToAutoLoanPayment();
                }
                
            }
        });
    }

    /**
     * Fills the month title, the total, the selected account name and the breakdown bar. It then
     * positions the bill pay and debit captions, and swaps to the no-earnings message when nothing
     * was spent.
     */
    public void updateActivityBreakdown(final double billPayAmountIn,
            final double checkAmountIn, final double debitAmountIn,
            final double othersAmountIn, final String totalAmountSpent,
            final int month) {

        /*
         * Multiply all the values by 1000
         */

        final double totalSpentAmount = (billPayAmountIn * 1000)
                + (checkAmountIn * 1000) + (debitAmountIn * 1000)
                + (othersAmountIn * 1000);
        // Every amount is scaled by the same 1000, so the factor cancels in the bar widths: width
        // = barWidth * amount / total. For example, bill pay 30, check 10, debit 50 and others 10
        // with barWidth 500 give barScale 0.005 and widths of 150, 50, 250 and 50.
        final double billPayAmount = billPayAmountIn * 1000;
        final double checkAmount = checkAmountIn * 1000;
        final double debitAmount = debitAmountIn * 1000;
        final double othersAmount = othersAmountIn * 1000;

        // Found through this layout, which holds footerView as a child after the constructor.
        final TextView summaryMonth = (TextView) findViewById(R.id.tvmonth);

        // The title is the italic cashback string followed by "Activity for", the short month name
        // and a colon.
        summaryMonth.setText(Html.fromHtml("<i>"
                + ((BankDrawerActivity) (DiscoverActivityManager.getActiveActivity())).getResources()
                .getString(R.string.activity_cashback_title_colon_removed)
                + "</i>Activity for " + getMonthName(month) + " :"));

        final TextView summaryAmount = (TextView) findViewById(R.id.tvamount);

        // A null total shows "$0.00". Otherwise the caller's string is shown unchanged.
        if (totalAmountSpent != null) {
            summaryAmount.setText(totalAmountSpent);
        }

        else {
            summaryAmount.setText("$0.00");
        }

        final TextView selectedAccountText = (TextView) findViewById(R.id.tvselectedaccount);

        // If the current account or its nickname is null, the selected-account text keeps whatever
        // it showed before.
        if (BankUser.instance() != null) {

            if (BankUser.instance().getCurrentAccount() != null
                    && BankUser.instance().getCurrentAccount()
                            .getNickNameWithEllipsisAndAccountNumber() != null) {
                selectedAccountText
                        .setText(BankUser
                                .instance()
                                .getCurrentAccount()
                                .getNickNameWithEllipsisAndAccountNumber());
            }

        } else {
            selectedAccountText.setText("");

        }

        // All graph views are looked up again on each call and stored in the package fields.
        billPayLabel = (TextView) footerView.findViewById(R.id.billpay);
        checkLabel = (TextView) footerView.findViewById(R.id.check);
        debitLabel = (TextView) footerView.findViewById(R.id.debit);
        othersLabel = (TextView) footerView.findViewById(R.id.others);
        billPayCaption = (TextView) footerView.findViewById(R.id.txtbillpay);
        checkCaption = (TextView) footerView.findViewById(R.id.txtviewcheck);
        debitCaption = (TextView) footerView.findViewById(R.id.txtdebit);
        othersCaption = (TextView) footerView.findViewById(R.id.txtothers);

        checkIndicator = (ImageView) footerView
                .findViewById(R.id.checkIndicator);
        billPayIndicator = (ImageView) footerView
                .findViewById(R.id.paybillIndicator);
        debitIndicator = (ImageView) footerView
                .findViewById(R.id.debitIndicator);

        noEarningsText = (TextView) footerView
                .findViewById(R.id.txtnoearnings);

        mainLayout = (RelativeLayout) footerView
                .findViewById(R.id.mainLayout);

        noEarningsLayout = (RelativeLayout) footerView
                .findViewById(R.id.noearningslayout);

        graphLayout = (RelativeLayout) footerView
                .findViewById(R.id.cbb_graph_layout);

        // The graph is made visible here, but transparentLayout is left as it was. Call showGraph
        // to reset both.
        graphLayout.setVisibility(View.VISIBLE);

        final DisplayMetrics metrics = new DisplayMetrics();

        ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        // For example, a 1080-pixel-wide display with a margin value of 40 gives a bar width of
        // 540 - 40 = 500.
        barWidth = metrics.widthPixels/2
                - (getContext().getResources()
                .getInteger(R.integer.cbb_indicator_margin_land));

        // When every amount is 0, this is a double division by zero. It gives Infinity for a
        // positive barWidth, so each product below is NaN and casts to a width of 0.
        barScale = barWidth / totalSpentAmount;

        // The int cast truncates. Three equal amounts on a 500-pixel bar give 166 each, so the
        // bars fill 498 pixels.
        checkLabel.getLayoutParams().width = (int) (barScale * checkAmount);
        billPayLabel.getLayoutParams().width = (int) (barScale * billPayAmount);
        debitLabel.getLayoutParams().width = (int) (barScale * debitAmount);
        othersLabel.getLayoutParams().width = (int) (barScale * othersAmount);

        // Sum of the check, debit and bill pay bar widths. Adding others gives the full drawn
        // width used for caption placement.
        final int indicatorBarWidth = (checkLabel.getLayoutParams().width
                + debitLabel.getLayoutParams().width + billPayLabel
                .getLayoutParams().width);

        final int totalIndicatorBarWidth = indicatorBarWidth
                + othersLabel.getLayoutParams().width;

        // Sum of the check and debit bar widths. The caption branches below compare it with the
        // caption widths to decide where the bill pay caption fits.
        final int truckPosition = checkLabel.getLayoutParams().width
                + debitLabel.getLayoutParams().width;

        RelativeLayout.LayoutParams billpayCaptionParams = (RelativeLayout.LayoutParams) billPayCaption
                .getLayoutParams();
        // These layout params are reused on every call. Clearing the old alignment rules and
        // margins first keeps rules from a previous call from stacking with the new ones.
        billpayCaptionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        billpayCaptionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        billpayCaptionParams.addRule(RelativeLayout.RIGHT_OF, 0);
        billpayCaptionParams.setMargins(0, 0, 0, 0);

        // The branches are tried in order and the first match wins. With the example widths (check
        // and debit summing to 300, total 500), a check caption width of 80 and a bill pay caption
        // width of 100, the first two tests fail. Debit's 250 is not greater than 500 / 2, so the
        // caption goes right of the debit bar.
        if (truckPosition < checkCaption.getLayoutParams().width) {

            if (checkAmount > 0) {
                // With a check amount, the bill pay caption sits under the bars, indented past the
                // check caption by its width plus 10 and dropped 5 pixels.
                billpayCaptionParams.addRule(RelativeLayout.BELOW,
                        R.id.billpay);
                billpayCaptionParams.setMargins(
                        checkCaption.getLayoutParams().width + 10, 5, 0, 0);
                billPayCaption.setLayoutParams(billpayCaptionParams);
            } else {
                billpayCaptionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                billpayCaptionParams
                        .addRule(RelativeLayout.BELOW, R.id.billpay);
                billPayCaption.setLayoutParams(billpayCaptionParams);
            }
        } else if (truckPosition >
                totalIndicatorBarWidth - billPayCaption.getLayoutParams().width) {
            // If the Truck position is more than Billpay caption bar Width.
            billpayCaptionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            billpayCaptionParams.addRule(RelativeLayout.BELOW, R.id.billpay);

            billPayCaption.setLayoutParams(billpayCaptionParams);
        }

        /* Debit amount is more than half of the whole bar */
        else if (debitAmount != 0
                && debitLabel.getLayoutParams().width > (totalIndicatorBarWidth) / 2) {
            billpayCaptionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            billpayCaptionParams.addRule(RelativeLayout.BELOW, R.id.billpay);

            billPayCaption.setLayoutParams(billpayCaptionParams);
        }

        /***********************************
         * Positioning Pay bill caption div *
         ***********************************/

        else if (debitAmount != 0) {
            billpayCaptionParams.addRule(RelativeLayout.RIGHT_OF, R.id.debit);
            billpayCaptionParams.addRule(RelativeLayout.BELOW, R.id.billpay);
            billPayCaption.setLayoutParams(billpayCaptionParams);
        }
        else if (checkAmount != 0) {
            billpayCaptionParams.addRule(RelativeLayout.RIGHT_OF, R.id.check);
            billpayCaptionParams.addRule(RelativeLayout.BELOW, R.id.billpay);
            billPayCaption.setLayoutParams(billpayCaptionParams);

        }

        else {

            // With no debit and no check amount, the caption starts at the left edge.
            billpayCaptionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            billpayCaptionParams.addRule(RelativeLayout.BELOW, R.id.billpay);
            billPayCaption.setLayoutParams(billpayCaptionParams);

        }

        RelativeLayout.LayoutParams debitParams = (RelativeLayout.LayoutParams) debitCaption
                .getLayoutParams();
        // The debit caption's params are cleared for the same reason as the bill pay caption's.
        debitParams.addRule(RelativeLayout.LEFT_OF, 0);
        debitParams.addRule(RelativeLayout.ABOVE, 0);
        debitParams.addRule(RelativeLayout.RIGHT_OF, 0);
        debitParams.setMargins(0, 0, 0, 0);

        // When the check bar reaches into the space the others caption needs, the debit caption
        // moves left of that caption with a right margin of 10 and a bottom margin of 15.
        // Otherwise it sits above the debit bar, to the right of the check bar.
        if (checkLabel.getLayoutParams().width > totalIndicatorBarWidth
                - othersCaption.getLayoutParams().width) {
            debitParams.addRule(RelativeLayout.LEFT_OF, R.id.txtothers);
            debitParams.setMargins(0, 0, 10, 15);
            debitCaption.setLayoutParams(debitParams);
        }

        else {
            debitParams.addRule(RelativeLayout.ABOVE, R.id.debit);
            debitParams.addRule(RelativeLayout.RIGHT_OF, R.id.check);
            debitCaption.setLayoutParams(debitParams);
        }

        // Captions get text only for positive amounts, so a zero-width bar carries no label.
        if (totalSpentAmount > 0.0) {
            mainLayout.setVisibility(View.VISIBLE);
            noEarningsLayout.setVisibility(View.GONE);

            if (billPayAmount > 0.0) {
                billPayCaption.setText("BILLPAY");
            } else {
                billPayCaption.setText("");
            }

            if (debitAmount > 0.0) {
                debitCaption.setText("DEBIT");
            } else {
                debitCaption.setText("");
            }

            if (checkAmount > 0.0) {
                checkCaption.setText("CHECK");
            } else {
                checkCaption.setText("");
            }

            if (othersAmount > 0.0) {
                othersCaption.setText("OTHER");
            } else {
                othersCaption.setText("");
            }
            // Bar colours are set again on each call because the zero-total branch below makes the
            // check, bill pay and debit bars transparent.
            checkLabel.setBackgroundColor(getResources().getColor(
                    R.color.check));
            billPayLabel.setBackgroundColor(getResources().getColor(
                    R.color.billpay));
            debitLabel.setBackgroundColor(getResources().getColor(
                    R.color.debit));
            othersLabel.setBackgroundColor(getResources().getColor(
                    R.color.others));

        } else {
            // With no spending, the bars are replaced by the no-earnings message.
            mainLayout.setVisibility(View.GONE);
            noEarningsLayout.setVisibility(View.VISIBLE);

            // The message is HTML assembled from string resources, with two parts set in italics.
            final Spanned txt = Html.fromHtml(getResources().getString(
                    R.string.cbb_string1)
                    + " <i>" + getResources().getString(R.string.activity_cashback_title_colon_removed) + "</i>"
                    + getResources().getString(R.string.cbb_string2)
                    + " <i>" + getResources().getString(R.string.cbb_string3) + "</i> "
                    + getResources().getString(R.string.cbb_string4));

            // The Spanned is set directly, so the italic spans built above are kept in the view.
            noEarningsText.setText(txt);
            // Concatenating with "" turns the Spanned into a plain string, so the content
            // description has the message's text without the italic spans.
            noEarningsText.setContentDescription("" + txt);
            debitCaption.setText("");
            checkCaption.setText("");
            billPayCaption.setText("");
            checkLabel.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
            billPayLabel.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
            debitLabel.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
        }

        // Applied on both branches, after the background colour has been chosen.
        checkLabel.setTextColor(Color.BLACK);
    }

    private String getMonthName(final int month) {
        final String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        final int monthVal = month;

        // Months run from 1 to 12 and map to indexes 0 to 11. For example, 3 gives "Mar", while 0
        // or any negative value falls through to "Dec".
        if (monthVal > 0) {
            return months[monthVal - 1];
        }

        return months[11];

    }

    /**
     * Hides the graph and shows the transparent layout.
     */
    public void hideGraph() {
        // Only the graph and the overlay are toggled. mainLayout and noEarningsLayout keep the
        // visibility that updateActivityBreakdown last gave them.
        graphLayout.setVisibility(View.GONE);
        transparentLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 
     * Shows the graph and hides the transparent layout.
     */
    public void showGraph() {
        // This also undoes the overlay, which updateActivityBreakdown's own setVisibility call on
        // the graph leaves in place.
        graphLayout.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.GONE);
    }

}
