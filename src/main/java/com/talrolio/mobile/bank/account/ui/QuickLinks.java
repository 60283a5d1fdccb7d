/*
 * Builds a row of image quick links for check deposit, bill or loan payment, and money transfer.
 * Each link is shown only when the user's state and static feature flags allow it, and the row's
 * weight sum is set to the number of visible children. Every click handler records an analytics
 * event and then hands control to BankConductor or another screen, setting the drawer's static
 * selected key where it navigates. The payment slot serves loans when loan accounts exist and bill
 * pay otherwise. A loan click opens a dialog whose two choices route to one-time or automatic loan
 * payment.
 */
package com.talrolio.mobile.bank.account.ui;

import android.annotation.SuppressLint;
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

public class QuickLinks extends RelativeLayout {

	private ImageView depositCheckQuickLink;
	private ImageView payBillsQuickLink;
	private ImageView transferMoneyQuickLink;
	/**
	 * Package-private container of the link images; its visible-child count drives the weight sum
	 * set at the end of init.
	 */
	LinearLayout quickLinkLayout;

	public QuickLinks(Context context) {
		super(context);
		init(context);
	}

	public QuickLinks(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public QuickLinks(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflated without a parent, so the caller must add the result to this view before any
	 * findViewById lookup can reach its children.
	 */
	private RelativeLayout inflateQuickLinks(Context context) {
		return (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.quick_links, null);
	}

	/**
	 * Visibility and listeners are decided once, at construction; later changes to the flags or
	 * user state do not update an existing instance.
	 */
	private void init(Context context) {
		// Must run before the lookups below, since findViewById searches only views already
		// attached under this layout.
		addView(inflateQuickLinks(context));
		quickLinkLayout = (LinearLayout) this.findViewById(R.id.quicklink_layout);
		depositCheckQuickLink = (ImageView) findViewById(R.id.cheque_deposit);
		// All three links start GONE, so a link appears only if a branch below sets it VISIBLE.
		depositCheckQuickLink.setVisibility(View.GONE);
		payBillsQuickLink = (ImageView) findViewById(R.id.bill_pay);
		payBillsQuickLink.setVisibility(View.GONE);
		transferMoneyQuickLink = (ImageView) findViewById(R.id.transfer_money);
		transferMoneyQuickLink.setVisibility(View.GONE);
		// Loans take priority over bill pay. The same ImageView is reused, and its listener,
		// accessibility description and image are all swapped to match the chosen mode.
		if(BankConductor.isLoanAccountsAvailable()) {
			payBillsQuickLink.setVisibility(View.VISIBLE);
			payBillsQuickLink.setOnClickListener(getloanPaymentListener());
			payBillsQuickLink.setContentDescription(context.getResources().getString(R.string.section_title_make_loan_payment));
			payBillsQuickLink.setImageResource(R.drawable.payloans_quicklink_handset);
		} else if(BankNavigationMenuFragment.billpayActive && LHNConstants.billPayEnabled) {
			payBillsQuickLink.setVisibility(View.VISIBLE);
			payBillsQuickLink.setOnClickListener(getBillPayListener());
			payBillsQuickLink.setContentDescription(context.getResources().getString(R.string.paybills));
			payBillsQuickLink.setImageResource(R.drawable.pay_bills_quicklink_handset);
		} else{
			payBillsQuickLink.setVisibility(View.GONE);
		}


		// Transfers need both the menu's static flag and the LHN constant to be true.
		if(BankNavigationMenuFragment.transfersActive && LHNConstants.transferMoneyEnabled) {
			transferMoneyQuickLink.setVisibility(View.VISIBLE);
			transferMoneyQuickLink.setOnClickListener(getTransferMoneyListener());
		}  else {
			transferMoneyQuickLink.setVisibility(View.GONE);
		}
		// Deposit visibility comes from the current user's customer info rather than a static
		// flag.
		if (BankUser.instance().getCustomerInfo().getDepositsActive()){
			depositCheckQuickLink.setVisibility(View.VISIBLE);
			depositCheckQuickLink.setOnClickListener(getChequeDepositListener());
		}else{
			depositCheckQuickLink.setVisibility(View.GONE);
		}

		// Counts every visible child of the row, not only the three links. For example, with
		// deposit and transfer shown and payment hidden, the count is 2.
		int visibleChild = 0;
		for (int i = 0; i < quickLinkLayout.getChildCount(); i++) {
		  if (quickLinkLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
			  visibleChild++;
		  }
		}
		// The weight sum becomes that count, for example 2, and the visible children share the
		// row's width according to their weights within it.
		quickLinkLayout.setWeightSum(visibleChild);
	}

	private OnClickListener getTransferMoneyListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
			    HashMap<String, Object> data = new HashMap<String, Object>();
			    data.put(AnalyticsPage.LINK_NAME_KEY, getResources().getString(R.string.bank_analytics_transfermoney_quickLink));
			    // The tracking data holds only the link name, and no page object is passed.
			    TrackingHelper.trackAction(null, data);
			    BankDrawerLHNHelper.selectedKey = "transfers_schedule";
			     BankConductor.navigateToTransferMoney();
			}
		};
	}

	/**
	 * Returns the listener for the pay bills quick link
	 */
	private OnClickListener getBillPayListener() {
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                 // Unlike the other handlers, this one starts from tracking data built with this
                 // class's name and records a link event rather than an action.
                 HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(QuickLinks.this.getClass().getName());
                 data.put(AnalyticsPage.LINK_NAME_KEY, getResources().getString(R.string.bank_analytics_paybills_quickLink));
                 TrackingHelper.trackLink(getResources().getString(R.string.bank_analytics_paybills_quickLink), null, "o", data);
                  // Starts a holiday request only when the user's cached holiday list is empty, so
                  // the request is not repeated once the list is filled.
                  if (BankUser.instance().getHolidays().isEmpty()) {
                          final BankHolidayServiceCallRetro serviceCall = new BankHolidayServiceCallRetro(
                                  DiscoverActivityManager.getActiveActivity(),
                                  BankUrlManager.getBankHolidaysUrl());
                          serviceCall.makeRequest();
                  }
                  // The key is set before navigating so it is already in place when the bill pay
                  // screen opens.
                  BankDrawerLHNHelper.selectedKey = "billpay_manage";
                   BankConductor.navigateToPayBills(false);
            }
        };
    }

	private OnClickListener getChequeDepositListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
			    HashMap<String, Object> data = new HashMap<String, Object>();
			    data.put(AnalyticsPage.LINK_NAME_KEY, getResources().getString(R.string.bank_analytics_depositcheck_quickLink));
			    TrackingHelper.trackAction(null, data);
                // Check deposit does not set a drawer key; it hands straight off to the deposit
                // section.
                BankDepositChecksSectionInfo.startCheckDeposit(true);
			}
		};
	}

	private OnClickListener getloanPaymentListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
			    HashMap<String, Object> data = new HashMap<String, Object>();
			    data.put(AnalyticsPage.LINK_NAME_KEY, getResources().getString(R.string.bank_analytics_payloans_quickLink));
			    TrackingHelper.trackAction(null, data);
                               // Instead of navigating, the loan link asks the user to choose a
                               // payment type first.
                               showLoanPaymentDialog();
			}
		};
	}

       /**
        * Method to Show loanPayment Dialog
        */
       protected void showLoanPaymentDialog() {
              // Requires the active activity to be a BankDrawerActivity, because the cast fails
              // otherwise; the dialog is built on that activity.
              final BankDrawerActivity activity = (BankDrawerActivity)DiscoverActivityManager.getActiveActivity();
              LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              View promptsView = inflater.inflate(R.layout.pop_up, null);
              final Dialog dialog = new Dialog(activity);
              dialog.setTitle(getResources().getString(R.string.loan_payment_model));
              dialog.setCanceledOnTouchOutside(true);
              dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
              dialog.setContentView(promptsView);
              // Looked up on the dialog, which works only after setContentView has installed the
              // inflated layout.
              TextView oneTime = (TextView)dialog.findViewById(R.id.one_time);
              TextView auto = (TextView)dialog.findViewById(R.id.auto);
              // The dialog is shown before its listeners are attached; each choice dismisses it
              // before it routes.
              dialog.show();
              oneTime.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                           dialog.dismiss();
                           BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_type_selector);
                           // Clears the single-account flag before either route below is taken.
                           ScheduleLoanPaymentFragment.setOneTimeSingleAccount(false);
                           final Activity activity = DiscoverActivityManager.getActiveActivity();
                           final AccountList accounts = BankUser.instance()
                         		  									.getLoanAccounts();
             	   /**
             	    * To Schedule/Edit Loan payment when user have more than one loan accounts.
             	    */
                           if(accounts!=null &&  accounts.accounts.size()>1){
                        	   BankDrawerLHNHelper.selectedKey = "loans_onetime";
                        	   BankConductor.navigateToOneTimeLoanPayment();
                           }
					/**
					 * Schedule/Edit Loan payment when user have Only one loan accounts.
					 */
                           else if(accounts!= null && !(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment)){
                                         	final Account account = BankUser.instance()
                                                         .getAccount(accounts.accounts.get(0).id);
                                             if (account != null) {
                                                                // Submits the enrollment call with the account's
                                                                // "loansEligibility" link and its id instead of
                                                                // navigating directly.
                                                                BankServiceCallFactory.getLoanEnrollmentCall(account.getLink("loansEligibility"),
                                                                              account.id).submit();
                                                     }
                           }
                     }
              });
              auto.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                           dialog.dismiss();
                           final Activity activity = DiscoverActivityManager.getActiveActivity();
                           final AccountList accounts = BankUser.instance()
                               		  									.getLoanAccounts();
                           
                           BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_type_selector);
               	   	    // Unlocks account selection on the automatic payment screen before
               	   	    // routing.
               	   	    ScheduleAutoLoanPaymentFragment.setAccountSelectionLocked(false);
               	   	    /**
	    * To Schedule/Edit Loan payment when user have more than one loan accounts.
	    */
                           if(accounts!=null &&  accounts.accounts.size()>1){
                        	   BankDrawerLHNHelper.selectedKey = "loans_automatic";
                        	   BankConductor.navigateToAutoLoanPayment();
                           }
					/**
					 * Schedule/Edit automatic Loan payment when user have Only one loan accounts.
					 */
                           else if(accounts!= null
                        		   && !(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof ScheduleAutoLoanPaymentFragment)){
                                   		   final Account account = BankUser.instance()
                                                        .getAccount(accounts.accounts.get(0).id);
                                   		   if (account != null) {
	                                   			// Submits the payment plan call with the account's
	                                   			// "loansPaymentPlan" link and the id of the list's
	                                   			// first loan account.
	                                   			BankServiceCallFactory.getAutoPaymentCall(account.getLink("loansPaymentPlan"),
	                                                    accounts.accounts.get(0).id).submit();
	                                   		   }
                           }
                     }
              });
       }
}
