/*
 * Inflates the account summary quick-link strip and decides once, at construction, which of three
 * image links to show, based on static menu flags, loan availability and whether the customer's
 * deposits are active. A single image slot serves either pay loans or pay bills, and loans take
 * precedence when both apply. Each visible link gets a click listener that records an analytics
 * page event and then routes through BankConductor, a service call or a dialog. Every listener
 * reads the active activity from DiscoverActivityManager to learn where the user is, and most do
 * nothing unless that activity is a BankNavigationRootActivity. The number of visible links
 * becomes the container's weight sum.
 */
package com.talrolio.mobile.bank.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.deposit.BankDepositWorkFlowStep;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankNavigationHelper;
import com.talrolio.mobile.bank.navigation.BankNavigationMenuFragment;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.paybills.BankPayBillsSectionInfo;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.bank.transfer.BankTransferMoneySectionInfo;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.SimpleContentModal;

import java.util.HashMap;

/**
 * <code>QuickLinks</code> for generating custom widget for the
 * Account Summary page quick links.
 * 
 */
public class QuickLinks extends RelativeLayout {

    private static final String TAG = "AccountSummaryQuickLinks";
    /**
     * Cheque deposit link, revealed in initialize only when the current customer's deposits are
     * active.
     */
    private ImageView chequeDeposit;
    /**
     * Row that holds the link images; initialize counts its visible children to set the weight
     * sum.
     */
    LinearLayout quickLinkLayout;
    /**
     * Shared slot for either the pay loans or the pay bills link; initialize chooses its image and
     * listener, or leaves it gone when neither applies.
     */
    private ImageView payBillsLoan;
    /**
     * Transfer link, revealed only when both the transfer menu flag and the transfer schedule flag
     * are set.
     */
    private ImageView transferMoney;

    public QuickLinks(final Context context) {
        super(context);
        // Each constructor calls initialize, so the widget is built the same way whether it is
        // created in code or inflated from XML.
        this.initialize(context);
    }

    public QuickLinks(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context);
    }

    @SuppressLint("NewApi")
    public QuickLinks(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.initialize(context);
    }

    /**
     * Creates and returns an instance of the Quick Links Widget.
     * 
     * @param context The father activity of this widget
     * @return An inflated instance of the Quick Links widget layout
     */
    private RelativeLayout getInflatedLayout(final Context context) {
        // With a null root, the layout_ attributes on the inflated root are not applied, so
        // addView in initialize gives it default layout params.
        return (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.quick_links, null);
    }

    private void initialize(final Context context) {

        // The inflated layout must be attached first, because the findViewById lookups below
        // search this view's children.
        this.addView(this.getInflatedLayout(context));
        this.quickLinkLayout = (LinearLayout) findViewById(R.id.quicklink_layout);
        this.chequeDeposit = (ImageView) findViewById(R.id.cheque_deposit);
        // All three links start hidden and the checks below reveal only the ones that apply, so a
        // link with no listener is never shown.
        this.chequeDeposit.setVisibility(View.GONE);
        this.payBillsLoan = (ImageView) this.findViewById(R.id.bill_pay);
        this.payBillsLoan.setVisibility(View.GONE);
        this.transferMoney = (ImageView) this.findViewById(R.id.transfer_money);
        this.transferMoney.setVisibility(View.GONE);

        // Loan accounts win over bill pay: when loans exist the slot becomes pay loans even if
        // both bill pay flags are also set.
        if (BankConductor.isLoanAccountsAvailable()) {

            this.payBillsLoan.setVisibility(View.VISIBLE);
            this.payBillsLoan.setOnClickListener(getloanPaymentListener());
            this.payBillsLoan
                    .setImageResource(R.drawable.payloans_quicklink_handset);

        } else if (BankNavigationMenuFragment.isbillpay
                && LHNConstants.isbillpaymanage) {
            // Bill pay needs both the navigation menu flag and the LHNConstants flag; if either is
            // false the slot stays gone.
            this.payBillsLoan.setVisibility(View.VISIBLE);
            this.payBillsLoan.setOnClickListener(this.getBillPayListener());
            this.payBillsLoan
                    .setImageResource(R.drawable.pay_bills_quicklink_handset);
        } else {
            this.payBillsLoan.setVisibility(View.GONE);
        }

        // Both static flags must be true for the transfer link to appear.
        if (BankNavigationMenuFragment.istransfer && LHNConstants.istrschedule) {
            this.transferMoney.setVisibility(View.VISIBLE);
            this.transferMoney.setOnClickListener(getTransferMoneyListener());
        } else {
            this.transferMoney.setVisibility(View.GONE);
        }

        // The customer info is dereferenced without a check, so the widget must be built after
        // customer info has been loaded into BankUser.
        final Customer currentUser = BankUser.instance().getCustomerInfo();
        if (currentUser.getDepositsActive()) {
            this.chequeDeposit.setVisibility(View.VISIBLE);
            this.chequeDeposit.setOnClickListener(this
                    .getChequeDepositListener());
        } else {
            this.chequeDeposit.setVisibility(View.GONE);
        }

        // Only visible children are counted, because gone ones take no space. For example, a
        // deposit link and a transfer link with the pay slot gone give a sum of 2.
        int sum = 0;
        final int childCount = this.quickLinkLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {

            if (quickLinkLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                sum++;
            }
        }
        // The weight sum equals the number of visible links, so the links are laid out against
        // that count rather than against all children.
        this.quickLinkLayout.setWeightSum(sum);
    }

    /**
     * OnClickListener for Transfer Money ImageView
     * <p>
     * if user is not already in the transfer work-flow
     * </p>
     * <ul>
     * <li>If user is eligible for transfer money and has no cached external
     * accounts then perform createGetExternalTransferAccountsCall call</li>
     * <li>If user is eligible for transfer money and has cached external
     * accounts then navigate to Transfer Money Landing Page with them</li>
     * <li>If user is not eligible for transfer money
     * (getCustomerInfo().isTransferEligible() is false) then navigate to
     * Transfer Money Landing Page</li>
     * </ul>
     * 
     * @return OnClickListener for transfer money ImageView
     */

    private View.OnClickListener getTransferMoneyListener() {
        final OnClickListener transferMoneyListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The quick-link label goes under the first context property, and the page is
                // tracked with a null page name.
                final HashMap<String, Object> extras = new HashMap<String, Object>();
                extras.put(AnalyticsPage.CONTEXT_PROPERTY_1,
                        QuickLinks.this
                                .getResources()
                                .getString(
                                        R.string.bank_analytics_transfermoney_quickLink));
                TrackingHelper.trackBankPage(null, extras);
                // An empty cached holiday list triggers a holiday download on click; a non-empty
                // list is left as it is.
                if (BankUser.instance().getHolidays().isEmpty()) {

                    BankServiceCallFactory.createBankHolidayDownloadServiceCall()
                            .submit();
                }
                final Activity activity = DiscoverActivityManager
                        .getActiveActivity();
                // Being logged in is inferred only from there being an active activity.
                boolean isLoggedIn = false;
                boolean isBankNavigationRootActivityActive = false;
                BankNavigationRootActivity navActivity = null;

                if (activity != null) {
                    isLoggedIn = true;
                }

                if (activity instanceof BankNavigationRootActivity) {
                    isBankNavigationRootActivityActive = true;
                    navActivity = (BankNavigationRootActivity) activity;
                }

                // The click does nothing unless an activity is active and it is the navigation
                // root, which the later calls on navActivity rely on.
                if (isLoggedIn && isBankNavigationRootActivityActive) {
                    boolean isEligible;
                    Bundle args = null;

                    isEligible = BankUser.instance().getCustomerInfo()
                            .isTransferEligible();

                    // When the current content is already in the transfer section and group, the
                    // sliding menu is closed instead of restarting the flow.
                    if (QuickLinks.isUserAlreadyInTransferFunds()) {
                        final String debugTag = BankTransferMoneySectionInfo.class
                                .getSimpleName();
                        // Log tags are limited to 23 characters
                        final String tag = debugTag.substring(
                                0,
                                Math.min(debugTag.length(),
                                        23));
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag,
                                    "User is already in the check deposit work-flow");
                        }
                        // The early return below skips the eligibility and account handling, so no
                        // service call or navigation happens.
                        navActivity.hideSlidingMenuIfVisible();
                        // Exit the on click listener method early
                        return;
                    } else {
                        final AccountList cachedExternalAccounts = BankUser
                                .instance().getExternalAccounts();
                        // Three cases. Eligible with no cached external accounts submits the fetch
                        // call and does not navigate here. Eligible with cached accounts navigates
                        // with them in a bundle. Not eligible navigates with null arguments.
                        if (isEligible && null == cachedExternalAccounts) {
                            BankServiceCallFactory
                                    .createGetExternalTransferAccountsCall()
                                    .submit();
                        } else if (isEligible) {
                            args = new Bundle();
                            // The cached external accounts pass to the landing page under the
                            // "extaccts" key.
                            args.putSerializable("extaccts",
                                    cachedExternalAccounts);
                            BankConductor.navigateToTransferMoneyLandingPage(
                                    args);
                        } else {
                            BankConductor.navigateToTransferMoneyLandingPage(
                                    null);
                        }
                    }
                }
            }
        };
        return transferMoneyListener;
    }

    /**
     * This method verifies if the user is already in the transfer work-flow.
     * 
     * @return True if the user is already in the transfer work-flow, False
     *         otherwise.
     */
    private static boolean isUserAlreadyInTransferFunds() {
        // Returns true only when the active activity is the navigation root and its current
        // content fragment reports both the transfer section and the transfer group. Any other
        // activity returns false.
        boolean isInWorkFlow = false;
        boolean sectionFlag = true;
        boolean groutpFlag = true;
        BankNavigationRootActivity activity;
        if (DiscoverActivityManager.getActiveActivity() instanceof BankNavigationRootActivity) {
            activity = (BankNavigationRootActivity) DiscoverActivityManager
                    .getActiveActivity();
            // This provisional true is always overwritten below by the combined section and group
            // check.
            isInWorkFlow = true;
            // The flags start true, so these ANDs reduce to the comparisons themselves. For
            // example, a matching section with a different group gives false.
            sectionFlag = (sectionFlag && (activity.getCurrentContentFragment()
                    .getSectionMenuLocation() == BankMenuItemLocationIndex.TRANSFER_MONEY_SECTION));
            groutpFlag = (groutpFlag && (activity.getCurrentContentFragment()
                    .getGroupMenuLocation() == BankMenuItemLocationIndex.TRANSFER_MONEY_GROUP));
            isInWorkFlow = sectionFlag && groutpFlag;
        }
        return isInWorkFlow;
    }

    /**
     * OnClickListener for PayBills ImageView
     * 
     * @return OnClickListener for pay bills ImageView
     */

    private View.OnClickListener getBillPayListener() {
        final OnClickListener payBillsLoanListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Same analytics pattern as the transfer link, with the pay bills label.
                final HashMap<String, Object> extras = new HashMap<String, Object>();
                extras.put(AnalyticsPage.CONTEXT_PROPERTY_1,
                        QuickLinks.this.getResources().getString(
                                R.string.bank_analytics_paybills_quickLink));
                TrackingHelper.trackBankPage(null, extras);

                if (BankUser.instance().getHolidays().isEmpty()) {

                    BankServiceCallFactory.createBankHolidayDownloadServiceCall()
                            .submit();
                }

                // If the pay bills section is not already being viewed, navigation to pay bills
                // starts with false; otherwise only the sliding menu is hidden.
                if (!BankPayBillsSectionInfo
                        .isViewingMenuSection(BankMenuItemLocationIndex.PAY_BILLS_SECTION)) {
                    BankConductor.navigateToPayBills(false);
                } else {
                    BankNavigationHelper.hideSlidingMenu();
                }
            }
        };
        return payBillsLoanListener;
    }

    /**
     * OnClickListener for chequeDeposit ImageView
     * 
     * @return OnClickListener for chequeDeposit ImageView
     */

    private View.OnClickListener getChequeDepositListener() {
        final OnClickListener chequeDepositListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The camera is probed on every click, so the result reflects the device state at
                // that moment.
                boolean camAvailable = false;
                final HashMap<String, Object> extras = new HashMap<String, Object>();
                extras.put(AnalyticsPage.CONTEXT_PROPERTY_1,
                        QuickLinks.this.getResources().getString(
                                R.string.bank_analytics_depositcheck_quickLink));
                TrackingHelper.trackBankPage(null, extras);
                // When no camera is found, a modal explains this instead of starting the deposit
                // flow.
                camAvailable = QuickLinks.hasCamera();

                if (camAvailable) {
                    BankNavigationRootActivity navActivity;
                    final Activity activity = DiscoverActivityManager
                            .getActiveActivity();
                    // With a camera present but no navigation root active, the click does nothing
                    // after tracking.
                    if (null != activity
                            && activity instanceof BankNavigationRootActivity) {
                        navActivity = (BankNavigationRootActivity) activity;
                        // Outside the deposit check group, the workflow starts at the
                        // SelectAccount step with null arguments. Inside it, the menu is only
                        // hidden and a warning is logged.
                        if (navActivity.getCurrentContentFragment()
                                .getGroupMenuLocation() != BankMenuItemLocationIndex.DEPOSIT_CHECK_GROUP) {

                            BankConductor.navigateToCheckDepositWorkFlow(null,
                                    BankDepositWorkFlowStep.SelectAccount);
                        } else {
                            final String tag = "AccountSummaryQuickLinks";
                            if (Log.isLoggable(tag, Log.WARN)) {
                                Log.w(tag,
                                        "User is already in the check deposit work-flow");
                            }
                            navActivity.hideSlidingMenuIfVisible();
                        }
                    }
                } else {
                    QuickLinks.showNoDeviceCameraModal();
                }

            }
        };

        return chequeDepositListener;
    }

    /**
     * @return boolean True if the device has a camera into it.
     */
    private static boolean hasCamera() {
        // Detects a camera by actually opening one, since Camera.open returns null when there is
        // no back-facing camera.
        boolean camAvailable = false;
        Camera cam = null;
        try {
            // A device with only a front camera therefore reports false here.
            cam = Camera.open();
        } catch (final RuntimeException e) {
            // The camera is in use or cannot be opened, so it is treated as unavailable.
            cam = null;
        }
        if (cam != null) {
            camAvailable = true;
        }
        if (camAvailable) {
            // The probe camera is released at once so the deposit flow or any other code can open
            // it later.
            cam.release();
        }
        return camAvailable;
    }

    /**
     * Shows a modal in the activity to notify the user that there is no camera
     * in the device.
     */
    private static void showNoDeviceCameraModal() {
        // The modal needs the navigation root's showCustomAlert and sliding menu, so nothing is
        // shown from any other activity.
        if (DiscoverActivityManager.getActiveActivity() instanceof BankNavigationRootActivity) {
            final BankNavigationRootActivity currentActivity = (BankNavigationRootActivity) DiscoverActivityManager
                    .getActiveActivity();
            final SimpleContentModal modal = new SimpleContentModal(
                    currentActivity);
            modal.showErrorIcon(true);
            modal.setTitle(R.string.no_device_camera_title);
            modal.setContent(R.string.no_device_camera_body);
            modal.hideNeedHelpFooter();
            modal.setButtonText(R.string.ok);
            // The single OK button just dismisses, which runs the dismiss listener below.
            modal.getButton().setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            modal.dismiss();
                        }
                    });
            // After any dismissal, by button or otherwise, the sliding menu returns to the content
            // after a 100 ms delay.
            modal.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(final DialogInterface dialog) {
                    // The Handler is created on the thread that runs the dismiss callback and
                    // posts the runnable to that thread's looper.
                    final Handler h = new Handler();
                    h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            currentActivity.getSlidingMenu().showContent();
                        }
                    }, 100);
                }
            });
            // The modal is handed to the activity to display rather than shown directly.
            currentActivity.showCustomAlert(modal);
        }
    }

    /**
     * OnClickListener for loan Payment ImageView
     * 
     * @return OnClickListener for loan Payment ImageView
     */

    private View.OnClickListener getloanPaymentListener() {
        final OnClickListener loanPaymentListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
                final HashMap<String, Object> extras = new HashMap<String, Object>();
                extras.put(AnalyticsPage.CONTEXT_PROPERTY_1,
                        QuickLinks.this.getResources().getString(
                                R.string.bank_analytics_payloans_quickLink));
                TrackingHelper.trackBankPage(null, extras);
                // Tracking happens before the dialog, so a click is recorded even if the user
                // closes the dialog without choosing.
                showPopUp();
            }
        };
        return loanPaymentListener;
    }

    /**
     * show one time plan activity and auto pays activity when clicked on pay
     * loans quick link
     */
    protected void showPopUp() {
        // The active activity is cast without an instanceof check, so this method must only run
        // while the navigation root is active.
        final BankNavigationRootActivity activity = (BankNavigationRootActivity) DiscoverActivityManager
                .getActiveActivity();
        final LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null root and used as the dialog's whole content view.
        final View popUpLayout = layoutInflater.inflate(R.layout.pop_up, null);
        final Dialog dialog = new Dialog(activity);
        // Set the Header Text for the dialog
        String titleText = getResources().getString(R.string.loan_payment_model);
        dialog.setTitle(titleText);
        // Touching outside dismisses the dialog without running either choice.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.white);
        // set the layout present in pop_up.xml to the dialog
        dialog.setContentView(popUpLayout);

        // These lookups work only after setContentView has installed popUpLayout; before that,
        // dialog.findViewById would return nothing.
        final TextView oneTimePayment = (TextView) dialog
                .findViewById(R.id.one_time);
        final TextView autoPayment = (TextView) dialog.findViewById(R.id.auto);
        // The dialog is shown before the listeners are attached; both are in place before any tap
        // can reach them.
        dialog.show();

        oneTimePayment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is gone before navigation or the service
                // call.
                dialog.dismiss();
                BankTrackingHelper
                        .trackPageById(R.string.bank_analytics_loan_pay_type_selector);
                // Reset the flag to false
                ScheduleLoanPaymentFragment.setForMakePaymentLink(false);

                final Activity activity = DiscoverActivityManager
                        .getActiveActivity();
                // with more than one loan account show the one time plan page,
                // otherwise call the loan enrollment api for the single account
                final AccountList accountList = BankUser.instance()
                        .getLoanAccounts();
                // Two or more loan accounts open the one-time plan page. With one account, the
                // enrollment call for the first account is submitted unless a
                // ScheduleLoanPaymentFragment is already the current content.
                if (accountList != null && accountList.accounts.size() > 1) {

                    BankConductor.navigateToOneTimePersonalPlan();

                } else if (accountList != null
                        && !(((BankNavigationRootActivity) activity).getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment)) {
                    // The first account's id is used, which in this branch is the single loan
                    // account.
                    final String loanAccountId = accountList.accounts.get(0).id;
                    BankServiceCallFactory.getLoanEnrollmentCall(null,
                            loanAccountId).submit();
                }

            }
        });

        autoPayment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the one-time branch, but for autopay and
                // ScheduleAutoLoanPaymentFragment.
                dialog.dismiss();

                final Activity activity = DiscoverActivityManager
                        .getActiveActivity();
                final AccountList accountList = BankUser.instance()
                        .getLoanAccounts();
                BankTrackingHelper
                        .trackPageById(R.string.bank_analytics_loan_pay_type_selector);

                // Reset the flag to false
                ScheduleAutoLoanPaymentFragment.setForMakePaymentLink(false);

                // with more than one loan account show the auto pay page,
                // otherwise call the auto payment api for the single account
                if (accountList != null && accountList.accounts.size() > 1) {

                    // Several loan accounts let the user choose on the autopay page.
                    BankConductor.navigateToAutopayLoan();

                } else if (accountList != null
                        && !(((BankNavigationRootActivity) activity).getCurrentContentFragment() instanceof ScheduleAutoLoanPaymentFragment)) {
                    // With one loan account, the auto payment call is submitted for it directly,
                    // skipping the autopay page.
                    final String loanAccountId = accountList.accounts.get(0).id;
                    BankServiceCallFactory.createAutoPaymentCall(loanAccountId)
                            .submit();
                }
            }
        });
    }
}
