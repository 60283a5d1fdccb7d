/*
 * Carries out the action behind a stored deep-link string and reports whether the screen a deep
 * link targets is already showing. Both public methods turn the string into an integer code
 * through a lazily built static map of resource strings, so the case numbers in each switch must
 * stay in step with initDeepLinkCodes. executeDeepLinkAction reads the link and the customer's
 * entitlement data from the BankUser singleton. It then sets the drawer's selected key and calls a
 * BankConductor navigation method, starts a server request, or drops the link through
 * resetDeepLinkOnAccountScreen or the login facade. isDeepLinkOnCurrentScreen navigates nowhere;
 * it compares the active drawer fragment and user state with the code.
 */
package com.talrolio.mobile.bank.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.GetActivityServerCall;
import com.talrolio.mobile.bank.account.ui.AccountActivityHeader;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.cashbackbonus.RedeemAsCashLessThanTwenty;
import com.talrolio.mobile.bank.cashbackbonus.uni.CashBackBonusLandingFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.RedeemAsCashConfirmationMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.RedeemAsCashMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsConfirmationMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsMasterFragment;
import com.talrolio.mobile.bank.changepassword.ui.BankChangePasswordLandingFragment;
import com.talrolio.mobile.bank.debitcard.ChangeCardPinFragmentNew;
import com.talrolio.mobile.bank.debitcard.uni.ActivateCardPinFragment;
import com.talrolio.mobile.bank.debitcard.uni.ActivateCardPinMasterFragment;
import com.talrolio.mobile.bank.debitcard.uni.DebitCardMasterFragment;
import com.talrolio.mobile.bank.debitcard.uni.DebitCardPrePopulateFragment;
import com.talrolio.mobile.bank.deposit.ui.BankCheckDepositConfirmationFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositChecksSectionInfo;
import com.talrolio.mobile.bank.deposit.ui.BankDepositForbidden;
import com.talrolio.mobile.bank.deposit.ui.BankDepositNotEligibleFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositNotEligibleFragmentTablet;
import com.talrolio.mobile.bank.deposit.ui.BankDepositTermsFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositTermsFragmentTablet;
import com.talrolio.mobile.bank.deposit.ui.BankDepositWorkFlowStep;
import com.talrolio.mobile.bank.deposit.ui.CheckDepositErrorFragment;
import com.talrolio.mobile.bank.deposit.ui.DuplicateCheckErrorFragment;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.help.uni.FAQDetailFragment;
import com.talrolio.mobile.bank.help.uni.FAQDetailMasterFragment;
import com.talrolio.mobile.bank.help.uni.FAQLandingPageFragment;
import com.talrolio.mobile.bank.help.uni.FAQLandingPageMasterFragment;
import com.talrolio.mobile.bank.history.helper.uni.AlertHistoryHelper;
import com.talrolio.mobile.bank.history.services.uni.GetAlertHistoryServiceCallRetro;
import com.talrolio.mobile.bank.loans.EnterNewBankInfoFragment;
import com.talrolio.mobile.bank.loans.ImportantLoanInfoFragment;
import com.talrolio.mobile.bank.loans.LoanPaymentConfirmationFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessLandingFragment;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessMasterFragment;
import com.talrolio.mobile.bank.paybills.ebills.EBillsLandingFragment;
import com.talrolio.mobile.bank.paybills.payees.PayeeDetailFragment;
import com.talrolio.mobile.bank.paybills.BankPayBills;
import com.talrolio.mobile.bank.paybills.payment.BankPayConfirmFragment;
import com.talrolio.mobile.bank.paybills.payment.BankPayTerms;
import com.talrolio.mobile.bank.paybills.payment.BankSelectPayee;
import com.talrolio.mobile.bank.paybills.payment.MakePaymentFragment;
import com.talrolio.mobile.bank.paybills.PayBillsConfirmation;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankEnterPayeeFragment;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankSearchSelectPayeeFragment;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankPayeeNotEligibleFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileEditFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileLandingFragment;
import com.talrolio.mobile.bank.quickview.uni.QuickViewSettingMasterFragment;
import com.talrolio.mobile.bank.routingnumber.services.uni.GetRoutingNumberServerCallRetro;
import com.talrolio.mobile.bank.routingnumber.ui.uni.AccountRoutingNoLandingFragment;
import com.talrolio.mobile.bank.routingnumber.ui.uni.AccountRoutingNoMasterFragment;
import com.talrolio.mobile.bank.services.BankHolidayServiceCallRetro;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.bank.statements.AccountStatementsLandingFragment;
import com.talrolio.mobile.bank.statements.BankStatementsHomeFragment;
import com.talrolio.mobile.bank.statements.uni.services.GetTaxDoumentListServiceCallRetro;
import com.talrolio.mobile.bank.statements.uni.ui.NoStatementsAvailableFragment;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferMasterFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferConfirmationFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferFrequencyWidget;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferNotEligibleFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferSelectAccount;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferTermsFragment;
import com.talrolio.mobile.bank.transfer.uni.BankReviewTransfersFragment;
import com.talrolio.mobile.bank.transfer.uni.BankReviewTransfersMasterFragment;
import com.talrolio.mobile.bank.wear.BankAndroidWearSettingsFragment;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.portalpage.PortalPageActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.smc.SMCFaqLandingFragment;
import com.talrolio.mobile.smc.uni.ComposeNewMessageLandingFragment;
import com.talrolio.mobile.smc.uni.ReplyToMessageLandingFragment;
import com.talrolio.mobile.smc.uni.SMCMasterFragment;
import com.talrolio.mobile.smc.uni.SMCMessageDetailPageViewFragment;
import com.talrolio.mobile.smc.uni.SMCMessageDetailViewPager;
import com.ralnevan.sdk.api.RalnevanSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the entitlement flags and the code map are shared by every caller for
 * the life of the process.
 */
public class BankDeeplinkHelper
{
	/**
	 * Entitlement flags copied from the customer at the start of each executeDeepLinkAction call.
	 * When the customer is null or its features list is null or empty, they keep their previous
	 * values, which start as false. The transfer, deposit, bill-pay and loan branches read them
	 * together with the matching LHNConstants entitlement flags.
	 */
	public static boolean accountActive, transfersActive, depositsActive, billpayActive,
			loansActive;

	/**
	 * Maps each deep-link string, resolved from string resources, to the code the two switches act
	 * on. It stays null until the first call to either public method. Because HashMap.put replaces
	 * an existing entry, two resources with the same text would keep only the later code.
	 */
	private static HashMap<String, Integer> deepLinkCodes;

	private static boolean deepLinkEnabled = true;

	/**
	 * Acts once on the pending deep-link value held by BankUser. The active activity must be a
	 * BankDrawerActivity, because it is cast to that type and also supplies the resources for the
	 * first map build. Most branches set BankDrawerLHNHelper.selectedKey to a drawer entry name
	 * before calling the navigation method.
	 */
	public static void executeDeepLinkAction()
	{
		// The cast throws ClassCastException if the active activity is any other type, so this
		// method can only run while the drawer activity is in front.
		BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
				.getActiveActivity();
		String deepLinkValue = BankUser.instance().getDeepLinkValue();
		Customer customerInfo = BankUser.instance().getCustomerInfo();
		// The flags are refreshed only when feature data is present. With a null or empty features
		// list, the branches below see the values left from an earlier call.
		if (customerInfo != null && customerInfo.features != null
				&& !customerInfo.features.isEmpty())
		{
			accountActive = customerInfo.getAccountActive();
			transfersActive = customerInfo.getTransfersActive();
			depositsActive = customerInfo.getDepositsActive();
			billpayActive = customerInfo.getBillpayActive();
			loansActive = customerInfo.getLoansActive();
		}
		// The map must exist before the containsKey check below, because reading a null map would
		// throw NullPointerException.
		if (null == deepLinkCodes)
		{
			initDeepLinkCodes();
		}

		System.out
				.println("BankDeeplinkHelper :::::::executeBankDeepLinkAction+++++"
						+ deepLinkValue);
		// A null value or a string missing from the map skips the switch entirely. Nothing is
		// navigated or reset in that case; only the debug print above runs.
		if (null != deepLinkValue && deepLinkCodes.containsKey(deepLinkValue))
		{
			switch (deepLinkCodes.get(deepLinkValue))
			{
			case 1: // quick view
				// When quick view is disabled, the link is abandoned through the login facade's
				// reset instead of navigating.
				if (LHNConstants.quickViewEnabled)
				{

					BankDrawerLHNHelper.selectedKey = "profile";
					BankConductor.navigateToQuickViewSettings(null);
				}
				else
				{
					FacadeFactory.getBankLoginFacade().resetDeepLinkValues();
				}
				break;

			// This branch proceeds when transfers are not flagged active or the user is
			// transfer-entitled. Only an active but unentitled user falls to
			// resetDeepLinkOnAccountScreen. Inside, transfer eligibility and whether external
			// accounts are loaded choose one of three paths.
			case 2: // transfer
				// Getting the entitlement info
				if (!transfersActive || LHNConstants.transfersEntitled)
				{
					boolean transferEligible = BankUser.instance()
							.getCustomerInfo().isTransferEligible();
					AccountList externalAccounts = BankUser.instance()
							.getExternalAccounts();
					// Path one: the user is eligible but the external accounts have not been
					// loaded. Only the external-accounts call is submitted, and no navigation
					// happens here. Path two: the user is eligible and the accounts are loaded.
					// The schedule screen opens with them in a bundle. Path three: the user is not
					// eligible. The same screen opens with a null bundle.
					if (transferEligible && externalAccounts == null)
					{
						// Requesting the external account details
						BankServiceCallFactory.getExternalTransferAccountsCall().submit();
					}
					else if (transferEligible)
					{
						Bundle bundle = new Bundle();
						// The external account list travels under the "extaccts" key of the bundle
						// handed to navigateToScheduleTransfer.
						bundle.putSerializable(
								"extaccts",
								externalAccounts);
						BankDrawerLHNHelper.selectedKey = "transfers_schedule";
						BankConductor
								.navigateToScheduleTransfer(bundle);
					}
					else
					{
						BankDrawerLHNHelper.selectedKey = "transfers_schedule";
						BankConductor.navigateToScheduleTransfer(null);
					}
				}
				else
				{
					// Reached only when transfersActive is true and LHNConstants.transfersEntitled
					// is false.
					resetDeepLinkOnAccountScreen();
				}

				break;

			case 3: // review transfers

				// This code has no entitlement check. It always opens review with
				// TransferType.Scheduled.
				BankDrawerLHNHelper.selectedKey = "transfers_review";
				BankConductor
						.navigateToReviewTransfers(TransferType.Scheduled,
								false, null);
				break;

			case 4: // view statements

				// Tax documents take priority over plain statements. When neither flag is set,
				// nothing is navigated and no reset happens.
				if (LHNConstants.taxDocumentsEnabled)
				{

					BankDrawerLHNHelper.selectedKey = "accounts_statements_taxdocuments";
					BankConductor
							.navigateToStatementsAndTaxDocuments();
				}
				else if (LHNConstants.statementsEnabled)
				{
					BankDrawerLHNHelper.selectedKey = "accounts_statements";
					BankConductor
							.navigateToStatements();
				}

				break;

			case 5: // manage cards
				BankDrawerLHNHelper.selectedKey = "accounts_debitcard";
				BankConductor.navigateToDebitCard();
				break;

			case 6: // view account number
				// The account-number link sets no drawer key. It only starts the routing-number
				// request against the active activity.
				new GetRoutingNumberServerCallRetro(
						DiscoverActivityManager.getActiveActivity(), BankUrlManager.getRoutingNumberUrl())
						.makeRequest();
				break;
			case 7: // deposit checks

				// If deposits are not flagged active, the link goes to
				// resetDeepLinkOnAccountScreen. That helper acts only when an account screen is
				// showing.
				if (!depositsActive)
				{
					resetDeepLinkOnAccountScreen();
				}
				else
				{
					// Check deposit needs a camera. Without one, a dialog is shown and the deposit
					// flow is not opened.
					if (BankDepositChecksSectionInfo.hasCamera())
					{
						BankDrawerLHNHelper.selectedKey = "deposits";
						BankConductor
								.navigateToCheckDeposit((Bundle) null,
										BankDepositWorkFlowStep.SelectAccount);
					}
					else
					{

						BankDepositChecksSectionInfo.showNoCameraDialog();
					}
				}
				break;

			case 8: // manage pay bills
				// An active but unentitled bill-pay user never navigates. On a tablet, or on a
				// phone when a portal user is on PortalPageActivity, the link is reset. In every
				// other case this branch does nothing.
				if (billpayActive && !LHNConstants.billPayEntitled)
				{
					if (BankDrawerActivity.isTablet)
					{
						resetDeepLinkOnAccountScreen();
					}
					else if (Globals.isPortalUser()
							&& DiscoverActivityManager.getActiveActivityClass().equals(
									PortalPageActivity.class))
						resetDeepLinkOnAccountScreen();

				}
				else
				{
					// Request the bank holidays if they haven't been loaded yet
					if (BankUser.instance().getHolidays().isEmpty())
					{
						new BankHolidayServiceCallRetro(activity,
								BankUrlManager.getBankHolidaysUrl()).makeRequest();
					}
					// Navigation follows right after the holiday request is issued; this method
					// does not wait on that request.
					BankDrawerLHNHelper.selectedKey = "billpay_manage";
					BankConductor.navigateToManageBillPay(false);
				}
				break;

			case 9: // review payments
				BankDrawerLHNHelper.selectedKey = "billpay_review";
				BankConductor.navigateToReviewPayments();
				break;
			case 10: // FAQ
				BankDrawerLHNHelper.selectedKey = "service_faq";
				BankConductor.navigateToFaq();
				break;

			case 11: // secure message center
				BankDrawerLHNHelper.selectedKey = "service_smc";
				BankConductor.navigateToSecureMessageCenter();
				break;
			case 12: // paperless
				BankDrawerLHNHelper.selectedKey = "profile";
				BankConductor.navigateToPaperless();
				break;
			case 13: // redeem cashback bonus
				// The activity is prepared whether or not any rewards account exists.
				Globals.prepareActivityForNavigation(activity);
				// With an empty rewards account list, the cashback link does nothing further.
				if (BankUser.instance().getRewardsAccounts().size() > 0)
				{
					BankDrawerLHNHelper.selectedKey = "cbb";
					BankConductor.navigateToCashbackBonus((String) null);
				}
				break;

			case 14: // profile
				// The profile link sets no drawer key and only submits the profile service call.
				BankServiceCallFactory.getYourProfileCall().submit();
				break;
			case 15: // scheduled activity
				// The scheduled-activity link always uses the first account in the list.
				Account acc = BankUser.instance().getAccounts().accounts.get(0);
				if (acc != null)
				{
					GetActivityServerCall scheduledActivity = BankServiceCallFactory.getActivityCall(acc.getLink("scheduledActivity"),
							ActivityDetailType.Scheduled);
					// The account is put in the call's extras under "acct-info" and set as the
					// current account. Both happen before submit.
					scheduledActivity.getExtras().putSerializable("acct-info", acc);
					BankUser.instance().setCurrentAccount(acc);
					scheduledActivity.submit();
				}
				break;

			case 16: // loan payment

				handleLoanPaymentLink();

				break;
			case 17: //deeplink to alert history
				// If the alerts URL starts with "http", which also covers "https", the call below
				// is marked as a full URL rather than a relative one.
				String url = BankUrlManager.getAlertsHistoryUrl();
				Map<String,String> requestParams = new HashMap<String,String>();
				// The X-VID entry is added only when this SDK call returns a non-null value.
				// Otherwise the parameter map goes out empty.
				String ralnevanId = RalnevanSDK.b(activity.getApplicationContext());
				if(ralnevanId!=null)
				{
					requestParams = new HashMap<String,String>();
					requestParams.put("X-VID", ralnevanId);
				}
				GetAlertHistoryServiceCallRetro getAlertServiceCall = new GetAlertHistoryServiceCallRetro(DiscoverActivityManager.getActiveActivity(),requestParams, url);
				if (url.startsWith("http")) {
					getAlertServiceCall.setFullUrl(true);
				}
				getAlertServiceCall.makeRequest();

				//Reset the deeplink value
				BankUser.instance().setDeepLinkValue("");
				// Unlike most branches, this one clears the stored link value itself right after
				// issuing the request. It then calls setDeepLinkNavigationDoneIfDeepLink.
				BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();
				break;

			case 18: //passcode
				// When the passcode feature is disabled, the link is dropped through the login
				// facade's reset.
				if (LHNConstants.passcodeEnabled)
				{
					final PasscodeUtils passCodeUtils = new PasscodeUtils(
							activity.getApplicationContext(), false);
					String passcode = null;

					if (passCodeUtils.isPasscodeEnabled())
					{
						// Any exception while reading the stored passcode is printed and
						// swallowed. The passcode then stays null and the null-argument call below
						// is made.
						try
						{
							passcode = passCodeUtils.getPasscode();
						} catch (final Exception e)
						{
							e.printStackTrace();
						}
					}

					// Both paths make the same passcode-status facade call. The only difference is
					// whether a stored passcode is passed.
					if (passcode != null)
					{
						FacadeFactory.getBankOnBoardActivityFacade()
								.callGetPasscodeStatusServiceCallRetro(activity,
										passcode, null, null);
					}
					else
					{
						FacadeFactory.getBankOnBoardActivityFacade()
								.callGetPasscodeStatusServiceCallRetro(activity,
										null, null, null);
					}
				}
				else
				{
					FacadeFactory.getBankLoginFacade().resetDeepLinkValues();
				}
				break;
			case 19: //Touch ID
				// Touch ID follows the quick-view pattern: navigate when the flag is on, otherwise
				// reset through the login facade.
				if (LHNConstants.touchIdEnabled)
				{
					BankDrawerLHNHelper.selectedKey = "profile";
					BankConductor.navigateToTouchIdSettings();
				}
				else
				{
					FacadeFactory.getBankLoginFacade().resetDeepLinkValues();
				}
				break;
			case 20://Change password
				// Change password has no feature check; it always selects "profile" and navigates.
				BankDrawerLHNHelper.selectedKey = "profile";
				BankConductor.navigateToChangePassword();
				break;
				case 21://Tax Document
					//Reset the deeplink value
					BankUser.instance().setDeepLinkValue("");
					// The stored link is cleared before the tax document request is made. This
					// branch sets no drawer key and checks no feature flag.
					GetTaxDoumentListServiceCallRetro call = new GetTaxDoumentListServiceCallRetro(activity,BankUrlManager.getTaxDocumentsUrl());
					call.makeRequest();
					break;
			// Android Wear settings set no drawer key. When the flag is off, nothing happens and
			// the link is not reset here.
			case 101://Profile_AndroidWear
				if (LHNConstants.androidWearEnabled)
				{
					BankConductor.navigateToAndroidWearSettings();
				}
				break;
			// The account type picks an analytics page id. Matching ignores case, so
			// "Money_Market" counts with savings and cd. "checking", "ira" and "loan" each have
			// their own id, and any other type is not tracked.
			case 102: // view activity
				// Track the view activity link by account type
				if (BankUser.instance().getDeepAccountType()
						.equalsIgnoreCase("checking"))
				{
					BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_Checkingactivityqvlink);
				}
				else if (BankUser.instance().getDeepAccountType()
						.equalsIgnoreCase("savings")
						|| BankUser.instance().getDeepAccountType()
								.equalsIgnoreCase("money_market")
						|| BankUser.instance().getDeepAccountType()
								.equalsIgnoreCase("cd"))
				{
					BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_savingsactivityQVlink);
				}
				else if (BankUser.instance().getDeepAccountType()
						.equalsIgnoreCase("ira"))
				{
					BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_retirementloginlink);
				}
				else if (BankUser.instance().getDeepAccountType()
						.equalsIgnoreCase("loan"))
				{
					BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_loanactivitylink);
				}
				// Getting the Account based on the Nick name and Balance value
				// from the Accounts list
					final Account currentFragmentAccount = BankConductor
							.getAccountByNickNameAndBalance(BankUser
									.instance().getNickName(), BankUser.instance().getCurrentbalance());
					Account account = null;
					// If no account matches both the stored nickname and balance, the first
					// account in the list is used instead.
					if (currentFragmentAccount == null)
					{

						 account = BankUser.instance().getAccounts().accounts.get(0);

					}
					else
					account = currentFragmentAccount;
						 // The else above governs only the assignment, so these statements run for
						 // both cases. The deep-link flag is cleared, the account becomes current
						 // and its scheduled data is nulled before any fragment is shown.
						 BankUser.instance().setDeepLink(false);
						 BankUser.instance().setCurrentAccount(account);
			        	 account.scheduled = null;
				    	 BankDrawerLHNHelper.selectedKey = "accounts_summary";
			// A fragment is opened only when the user has more than one account. With one account,
			// the state above is set but no screen is shown here.
			if (BankUser.instance().getAccounts()
						.accounts.size() > 1)
				{
			  		// When isTablet is true, BankAccountActivityTable is created; otherwise
			  		// BankAccountActivityTableTablet is. Either one receives the account under
			  		// "acct-info" and is made visible on the drawer activity.
			  		if (BankDrawerActivity.isTablet)
	        	     {
	        	    BankAccountActivityTable bankAccountActivityTable = new BankAccountActivityTable();
	        		Bundle bundle = new Bundle();
	        		bundle.putSerializable("acct-info", account);
	        		bankAccountActivityTable.setArguments(bundle);
	        		activity.makeFragmentVisible(bankAccountActivityTable);
	        	    }
	        	 else {
	        		 BankAccountActivityTableTablet bankAccountActivityTableTablet = new BankAccountActivityTableTablet();
	        		 Bundle bundle = new Bundle();
	        		 bundle.putSerializable("acct-info",account);
	        		 bankAccountActivityTableTablet.setArguments(bundle);
	        		 activity.makeFragmentVisible(bankAccountActivityTableTablet);
	        	}
		}
			break;
			default:
				Log.i("BankDeeplinkHandler", "Not match with deeplink value");
				break;
			}
		}
	}

	/**
	 * Handles the loan-payment link. An active but unentitled loan user goes to
	 * resetDeepLinkOnAccountScreen. Otherwise the loan enrollment call is submitted only for
	 * loan-type accounts.
	 */
	private static void handleLoanPaymentLink()
	{

		if (loansActive && !LHNConstants.loansEntitled)
		{

			resetDeepLinkOnAccountScreen();
		}
		else
		{
			DiscoverActivityManager.getActiveActivity();
			// The type check ignores case, so "loan", "LN" and "ln" all proceed. Any other type,
			// such as "checking", leaves this method without doing anything.
			if (BankUser.instance().getDeepAccountType().equalsIgnoreCase("loan")
					|| BankUser
							.instance().getDeepAccountType().equalsIgnoreCase("LN"))
			{
				final Account currentFragmentAccount = BankConductor
						.getAccountByNickNameAndBalance(BankUser
								.instance().getNickName(), BankUser.instance().getCurrentbalance());
				Account currentAccount;
				// As in the view-activity link, a failed nickname-and-balance match falls back to
				// the first account in the list.
				if (currentFragmentAccount == null)
				{

					currentAccount = BankUser.instance().getAccounts()
							.accounts.get(0);

				}
				else
				{

					currentAccount = currentFragmentAccount;
				}
				// The call gets the account's "loansEligibility" link and its id. The payment-link
				// analytics page is tracked right after submitting.
				BankServiceCallFactory.getLoanEnrollmentCall(currentAccount.getLink("loansEligibility"), currentAccount.id).submit();
				BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_loanpaymentlink);
			}
		}

	}

	/**
	 * Builds the code map once from the active activity's resources. The keys are the resource
	 * texts in effect at build time and are not re-read on later calls. Codes are not inserted in
	 * numeric order, and 14 is reached from two different strings.
	 */
	private static void initDeepLinkCodes()
	{
		// An active activity is required at this point, since its resources provide every key but
		// one.
		final Resources resources = DiscoverActivityManager.getActiveActivity()
				.getResources();
		deepLinkCodes = new HashMap<String, Integer>();
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_value_quickview), 1);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_value_transfer), 2);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_value_review_transfer),
				3);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_value_view_statement), 4);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_value_manage_cards), 5);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_value_view_accno), 6);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_value_deposit_chk), 7);
		deepLinkCodes
				.put(resources.getString(R.string.deeplink_value_manage_paybills),
						8);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_value_review_payments), 9);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_value_faq), 10);
		deepLinkCodes.put(resources.getString(R.string.deeplink_value_smc), 11);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_paperless_text), 12);
		deepLinkCodes.put(resources.getString(R.string.deeplink_redeem_text),
				13);
		// The edit-profile string and the profile string further down both map to code 14, so
		// either one opens the profile flow.
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_edit_profile_text), 14);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink_linktodplonetime), 16);
		deepLinkCodes.put(resources.getString(R.string.deeplink_linktoscheduledactivity),15);
		// This is the only key written as a literal, "profile_androidwear", instead of being read
		// from a resource.
		deepLinkCodes.put("profile_androidwear",101);
		deepLinkCodes.put(resources.getString(R.string.deeplink_view_activity),102);
		deepLinkCodes.put(resources.getString(R.string.deeplink_alerthistory),17);
		deepLinkCodes.put(
				resources.getString(R.string.deeplink__profile_text), 14);
		deepLinkCodes.put(resources.getString(R.string.deeplink_value_passcode), 18);
		deepLinkCodes.put(resources.getString(R.string.deeplink_value_touchid), 19);
		deepLinkCodes.put(resources.getString(R.string.deeplink_value_taxdocuments), 21);
		deepLinkCodes.put(resources.getString(R.string.deeplink_value_change_password), 20);
	}

	/**
	 * Drops an unusable deep link, but only while an account activity or summary screen is in
	 * front. On any other screen this method does nothing. It shares the drawer-activity cast
	 * requirement with executeDeepLinkAction.
	 */
	private static void resetDeepLinkOnAccountScreen()
	{
		BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
				.getActiveActivity();
		if (activity.getCurrentContentFragment() instanceof BankAccountActivityTable
				|| activity.getCurrentContentFragment() instanceof BankAccountSummaryFragment
						|| activity.getCurrentContentFragment() instanceof BankAccountActivityTableTablet)
		{
			// The generic error, shown with code 0, and the deep-link reset happen together and
			// only under the screen check above.
			BankErrorHandler.getInstance()
					.handleGenericError(0);
			FacadeFactory.getBankLoginFacade().resetDeepLinkValues();
		}
	}

	/**
	 * Checks whether the current screen already shows the destination of the
	 * given deep link.
	 * 
	 * @param deeplinkKey
	 *            a deep link in type string
	 * @return true if current fragment is the fragment of deeplink's value
	 *         screen.
	 */
	public static boolean isDeepLinkOnCurrentScreen(String deeplinkKey)
	{
		// The result defaults to false. Only a matching case below sets it to true.
		boolean currentFragment = false;
		Fragment currentFragmentBase = null;

		// The same lazy build as in executeDeepLinkAction. A key is recognised here even when the
		// action method has never run.
		if ((null == deepLinkCodes))
		{
			initDeepLinkCodes();
		}
		// An unrecognised key, including null, skips the switch and returns false.
		if (deepLinkCodes.containsKey(deeplinkKey))
		{
			final int deeplinkValue = deepLinkCodes.get(deeplinkKey);

			final Activity activity = DiscoverActivityManager.getActiveActivity();
			// When the active activity is not the drawer activity, currentFragmentBase stays null
			// and every instanceof test fails. Only the alert-history code can then return true.
			if (activity instanceof BankDrawerActivity)
			{

				currentFragmentBase = ((BankDrawerActivity) activity)
						.getCurrentContentFragment();
			}

			switch (deeplinkValue)
			{

			case 1: // quick view
				if (currentFragmentBase instanceof QuickViewSettingMasterFragment)
				{
					currentFragment = true;
				}
				break;
			case 2: // transfer
				if (currentFragmentBase instanceof BankTransferNotEligibleFragment
						|| currentFragmentBase instanceof BankScheduleTransferMasterFragment
						|| currentFragmentBase instanceof BankTransferConfirmationFragment
						|| currentFragmentBase instanceof BankTransferFrequencyWidget
						|| currentFragmentBase instanceof BankTransferSelectAccount
						|| currentFragmentBase instanceof BankTransferTermsFragment)
				{
					currentFragment = true;
				}
				break;
			case 3: // review transfers
				// BankTransferTermsFragment is also listed under code 2, so that screen counts as
				// showing both the transfer and the review-transfers destinations.
				if (currentFragmentBase instanceof BankTransferTermsFragment
						|| currentFragmentBase instanceof BankReviewTransfersFragment
						|| currentFragmentBase instanceof BankReviewTransfersMasterFragment)
				{
					currentFragment = true;
				}
				break;
			case 4: // view statements
				if (currentFragmentBase instanceof AccountStatementsLandingFragment
						|| currentFragmentBase instanceof BankStatementsHomeFragment
						|| currentFragmentBase instanceof NoStatementsAvailableFragment)
				{
					currentFragment = true;
				}
				break;

			case 5: // manage cards
				if (currentFragmentBase instanceof ActivateCardPinFragment
						|| currentFragmentBase instanceof ActivateCardPinMasterFragment
						|| currentFragmentBase instanceof ChangeCardPinFragmentNew
						|| currentFragmentBase instanceof DebitCardMasterFragment
						|| currentFragmentBase instanceof DebitCardPrePopulateFragment)
				{
					currentFragment = true;
				}
				break;

			case 6: // view account number
				if (currentFragmentBase instanceof AccountRoutingNoLandingFragment
						|| currentFragmentBase instanceof AccountRoutingNoMasterFragment)
				{
					currentFragment = true;
				}
				break;

			case 7: // deposit checks
				if (currentFragmentBase instanceof BankCheckDepositConfirmationFragment

						|| currentFragmentBase instanceof BankDepositForbidden
						|| currentFragmentBase instanceof BankDepositNotEligibleFragment
						|| currentFragmentBase instanceof BankDepositTermsFragmentTablet
						|| currentFragmentBase instanceof BankDepositNotEligibleFragmentTablet
						|| currentFragmentBase instanceof BankDepositCheckLandingFragment
						|| currentFragmentBase instanceof BankDepositTermsFragment
						|| currentFragmentBase instanceof CheckDepositErrorFragment
						|| currentFragmentBase instanceof DuplicateCheckErrorFragment)
				{
					currentFragment = true;
				}
				break;
			case 8: // manage pay bills
				if (currentFragmentBase instanceof BankPayBills
						|| currentFragmentBase instanceof BankPayConfirmFragment
						|| currentFragmentBase instanceof BankPayeeNotEligibleFragment
						|| currentFragmentBase instanceof BankPayTerms
						|| currentFragmentBase instanceof BankSelectPayee
						|| currentFragmentBase instanceof PayBillsConfirmation
						|| currentFragmentBase instanceof MakePaymentFragment
						|| currentFragmentBase instanceof EBillsLandingFragment
						|| currentFragmentBase instanceof BankEnterPayeeFragment
						|| currentFragmentBase instanceof BankSearchSelectPayeeFragment
						|| currentFragmentBase instanceof PayeeDetailFragment)
				{
					currentFragment = true;
				}
				break;

			case 9: // review payments
				// BankReviewTransfersMasterFragment also matches code 3, so the transfer review
				// screen counts as showing review payments too.
				if (currentFragmentBase instanceof BankPayeeNotEligibleFragment
						|| currentFragmentBase instanceof BankPayTerms
						|| currentFragmentBase instanceof BankReviewTransfersMasterFragment)
				{
					currentFragment = true;
				}
				break;
			case 10: // FAQ
				if (currentFragmentBase instanceof FAQDetailFragment
						|| currentFragmentBase instanceof FAQDetailMasterFragment
						|| currentFragmentBase instanceof FAQLandingPageFragment
						|| currentFragmentBase instanceof FAQLandingPageMasterFragment)
				{
					currentFragment = true;
				}
				break;
			case 11: // secure message center
				if (currentFragmentBase instanceof ComposeNewMessageLandingFragment
						|| currentFragmentBase instanceof SMCMessageDetailPageViewFragment

						|| currentFragmentBase instanceof SMCMessageDetailViewPager
						|| currentFragmentBase instanceof ReplyToMessageLandingFragment
						|| currentFragmentBase instanceof SMCFaqLandingFragment
						|| currentFragmentBase instanceof SMCMasterFragment)
				{
					currentFragment = true;
				}
				break;
			case 12: // paperless
				if (currentFragmentBase instanceof PaperlessLandingFragment
						|| currentFragmentBase instanceof PaperlessMasterFragment)
				{
					currentFragment = true;
				}
				break;
			case 13: // redeem cashback bonus
				if (currentFragmentBase instanceof CashBackBonusLandingFragment
						|| currentFragmentBase instanceof RedeemAsCashConfirmationMasterFragment
						|| currentFragmentBase instanceof RedeemAsCashMasterFragment
						|| currentFragmentBase instanceof RedeemAsCashLessThanTwenty
						|| currentFragmentBase instanceof TransferRewardsConfirmationMasterFragment
						|| currentFragmentBase instanceof TransferRewardsMasterFragment)
				{
					currentFragment = true;
				}
				break;

			case 14: // profile
				if (currentFragmentBase instanceof BankYourProfileLandingFragment
						|| currentFragmentBase instanceof BankYourProfileEditFragment)
				{
					currentFragment = true;
				}
				break;
			// True only when an activity table, phone or tablet class, shows scheduled rather than
			// posted activity for the first account in the list.
			case 15: // scheduled activity of the first account

				currentFragment = false;

				if (currentFragmentBase instanceof BankAccountActivityTable)
				{
					BankAccountActivityTable fragment = (BankAccountActivityTable) currentFragmentBase;

					AccountActivityHeader header = (AccountActivityHeader) fragment
							.getHeaderView();
					// A header that is not showing posted activity is taken as the scheduled view.
					// Code 102 below uses the opposite test.
					if (!header.isPostedActivityShown())
					{

						final Account currentFragmentAccount = BankUser.instance()
								.getCurrentAccount();

						final Account firstAccount = BankUser.instance().getAccounts()
								.accounts.get(0);

						// The current account counts as the first one when nickname and formatted
						// balance both match, ignoring case. For example, "Everyday Checking" with
						// "$1,200.00" matches "everyday checking" with "$1,200.00". A different
						// balance string does not.
						if (currentFragmentAccount.nickname
								.equalsIgnoreCase(firstAccount.nickname)
								&& currentFragmentAccount.currentBalance.formatted
										.equalsIgnoreCase(firstAccount.currentBalance.formatted))
							currentFragment = true;

					}
				}
				// The same test repeated for the other activity-table class, so phone and tablet
				// layouts are both covered.
				if (currentFragmentBase instanceof BankAccountActivityTableTablet)
				{
					BankAccountActivityTableTablet fragment = (BankAccountActivityTableTablet) currentFragmentBase;

					AccountActivityHeader header = (AccountActivityHeader) fragment
							.getHeaderView();
					if (!header.isPostedActivityShown())
					{

						final Account currentFragmentAccount = BankUser.instance()
								.getCurrentAccount();

						final Account firstAccount = BankUser.instance().getAccounts()
								.accounts.get(0);

						if (currentFragmentAccount.nickname
								.equalsIgnoreCase(firstAccount.nickname)
								&& currentFragmentAccount.currentBalance.formatted
										.equalsIgnoreCase(firstAccount.currentBalance.formatted))
							currentFragment = true;

					}
				}
				break;
			case 16: // loan payment
				if (currentFragmentBase instanceof EnterNewBankInfoFragment
						|| currentFragmentBase instanceof ImportantLoanInfoFragment
						|| currentFragmentBase instanceof LoanPaymentConfirmationFragment
						|| currentFragmentBase instanceof ScheduleLoanPaymentFragment)
				{

					currentFragment = true;

				}
				break;
				
			case 17: // alert history
				// Alert history is judged by the badge state from AlertHistoryHelper, not by which
				// fragment is showing.
				if(AlertHistoryHelper.getInstance().isBadgeShown())
				{
					currentFragment = true;
				}
				break;
				
			case 101: // Deeplinking to the androidwear settings in Profile and settings	
                if(currentFragmentBase instanceof BankAndroidWearSettingsFragment)
                {
                	currentFragment= true;
                	}
                break;
            case  20://Change password                              	
                if(currentFragmentBase instanceof BankChangePasswordLandingFragment)
                {
                	currentFragment= true;
                	}
                break;
               
            // Mirrors code 15, but matches when posted activity is shown for the first account.
            case 102: // view activity of the first account
				currentFragment = false;
				
				if ( currentFragmentBase instanceof BankAccountActivityTable)
				{
					BankAccountActivityTable fragment = (BankAccountActivityTable) currentFragmentBase;
					
					AccountActivityHeader header = (AccountActivityHeader) fragment
							.getHeaderView();
					// Posted activity must be showing; the scheduled view of the same account
					// gives false here.
					if (header.isPostedActivityShown())
					{
                  
						final Account currentFragmentAccount = BankUser.instance()
								.getCurrentAccount();

						final Account firstAccount = BankUser.instance().getAccounts()
								.accounts.get(0);

						if (currentFragmentAccount.nickname
								.equalsIgnoreCase(firstAccount.nickname)
								&& currentFragmentAccount.currentBalance.formatted
										.equalsIgnoreCase(firstAccount.currentBalance.formatted))
							currentFragment = true;
					}
				}
				
				// Tablet-class counterpart of the check above, with the same nickname-and-balance
				// comparison.
				if (currentFragmentBase instanceof BankAccountActivityTableTablet)
				{
					BankAccountActivityTableTablet fragment = (BankAccountActivityTableTablet) currentFragmentBase;
					
					AccountActivityHeader header = (AccountActivityHeader) fragment
							.getHeaderView();
					if (header.isPostedActivityShown())
					{
                  
						final Account currentFragmentAccount = BankUser.instance()
								.getCurrentAccount();

						final Account firstAccount = BankUser.instance().getAccounts()
								.accounts.get(0);

						if (currentFragmentAccount.nickname
								.equalsIgnoreCase(firstAccount.nickname)
								&& currentFragmentAccount.currentBalance.formatted
										.equalsIgnoreCase(firstAccount.currentBalance.formatted))
							currentFragment = true;
					}
				}
                break;
                
			// Codes 18, 19 and 21 are in the map but have no case here. Those links, like any
			// other uncovered code, log and return false.
			default:
				Log.i("BankDeeplinkHandler", "Not match with deeplink value");
				break;
			}

		}

		// False also covers a recognised code whose screen is not in front.
		return currentFragment;
	}

}
