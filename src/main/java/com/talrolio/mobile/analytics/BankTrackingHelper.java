/*
 * Gathers bank-side analytics data and hands page views to the shared TrackingHelper. trackPage
 * maps a fragment's simple class name to a page-name string resource, skips a repeat of the last
 * key and refreshes the global context data after each call, while the other track methods send a
 * named page directly. Every page view carries the map from buildTrackingData, which adds login
 * status, user id, app version, a rooted-device flag and orientation, plus an account-type summary
 * on account summary pages. State is static and shared: the lazily built name map, the last
 * tracked key and the root check result, which is computed with the map on the first trackPage
 * call.
 */
package com.talrolio.mobile.analytics;

import android.os.Bundle;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.account.ui.BankOpenAccountFragment;
import com.talrolio.mobile.bank.atm.SearchByLocationFragment;
import com.talrolio.mobile.bank.atm.SearchNearbyFragment;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.deposit.ui.DepositSubmissionActivityTablet;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.help.uni.FAQLandingPageFragment;
import com.talrolio.mobile.bank.help.uni.TermsLandingPageFragment;
import com.talrolio.mobile.bank.loans.AutomaticCalendarFragment;
import com.talrolio.mobile.bank.loans.EnterNewBankInfoFragment;
import com.talrolio.mobile.bank.loans.ImportantLoanInfoFragment;
import com.talrolio.mobile.bank.loans.LoanPaymentConfirmationFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.paybills.payees.BankAddPayeeConfirmFragment;
import com.talrolio.mobile.bank.paybills.payment.BankPayConfirmFragment;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankEnterPayeeFragment;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankSearchSelectPayeeFragment;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.statements.AccountStatementsLandingFragment;
import com.talrolio.mobile.bank.statements.BankStatementsHomeFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferConfirmationFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.RootDeviceUtil;
import com.talrolio.mobile.smc.uni.ComposeNewMessageLandingFragment;
import com.talrolio.mobile.smc.uni.ReplyToMessageLandingFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is the bank specific tracking helper class. It builds up the
 * bank specific data before it is passed on to the common tracking helper.
 */
public final class BankTrackingHelper {
	/**
	 * Keyed by fragment simple class name, valued by the string resource id of the analytics page
	 * name; null until the first trackPage call builds it.
	 */
	private static Map<String, Integer> pageNameResources;

	/**
	 * Key of the last trackPage call, whether or not it was tracked; the empty string matches no
	 * class name, so after a reset any mapped key is sent again.
	 */
	private static String currentPage = "";
	/**
	 * Last summary built by getAccountTypeSummary for an account summary page.
	 */
	private static String accountTypes;
	/**
	 * Stays false until the first trackPage call runs the root check, so data built earlier by the
	 * other track methods has no rooted entry.
	 */
	private static boolean rooted = false;

	/**
	 * Throws so that even reflective construction fails; every member is static.
	 */
	private BankTrackingHelper() {
		throw new UnsupportedOperationException("This class is non-instantiable");
	}

	/**
	 * Tracks the page only if it differs from the last tracked page and has a
	 * page name resource. Filters out unnecessary page track calls.
	 * 
	 * @param key
	 *            the class name of the fragment
	 */
	public static void trackPage( String key ) {
		// One-time setup: the map and the root check are done together, and only on this path.
		if ( pageNameResources == null ) {
			initPageNameResources();
			rooted = new RootDeviceUtil().isDeviceRooted();
		}
		// double checking if the key value exists in the map or not
		if ( !currentPage.equals(key) && pageNameResources.get(key) != null ) {
			// Resolves the resource id to the page name through the active activity and sends it
			// with data keyed by the class name; calling twice in a row with SearchNearbyFragment
			// sends one view.
			TrackingHelper.trackPageView(DiscoverActivityManager.getActiveActivity().getString(pageNameResources.get(key)),
					buildTrackingData(key));
		}

		// Updated even for unmapped keys, so a mapped page reached again after an unmapped one is
		// sent again, e.g. A, X, A sends A twice.
		currentPage = key;
		// The global context data is refreshed on every call, tracked or not.
		setGlobalTrackingParams();

	}

	/**
	 * Resets the currentPage so that returning to the last tracked page is
	 * tracked again.
	 */
	public static void resetCurrentPage() {
		currentPage = "";
	}

	/**
	 * Builds the additional data that will be tracked on the page. This
	 * includes default bank app tracking data as well as user specific data
	 * such as tracking user id.
	 * 
	 * @param key
	 *            values can be added for specific pages to this method. For
	 *            example the account summary page has different data for
	 *            tracking; the key is used to look for that data.
	 */
	public static HashMap<String, Object> buildTrackingData( String key ) {

		// A new map per call, so callers may add entries before sending, as trackCaptureSendResult
		// and trackOpenAccountPage do.
		final HashMap<String, Object> data = new HashMap<String, Object>();

		if ( isAccountSummaryPage(key) ) {
			accountTypes = getAccountTypeSummary();
			data.put(TrackingHelper.ACCOUNT_TYPES, accountTypes);
		}

		final Customer customer = BankUser.instance().getCustomerInfo();

		// A null customer is reported as logged out and no user id is added.
		if ( customer != null ) {
			data.put(TrackingHelper.USER_ID_VAR, customer.id);
			data.put(TrackingHelper.USER_ID_PROP, customer.id);
			data.put(TrackingHelper.LOGIN_STATUS_VAR, TrackingHelper.LOGGED_IN);
			data.put(TrackingHelper.LOGIN_STATUS_PROP, TrackingHelper.LOGGED_IN);
		} else {
			data.put(TrackingHelper.LOGIN_STATUS_VAR, TrackingHelper.LOGGED_OUT);
			data.put(TrackingHelper.LOGIN_STATUS_PROP, TrackingHelper.LOGGED_OUT);
		}

		// The app version goes into both the build version and the mobile app version entries.
		data.put(DiscoverActivityManager.getString(R.string.context_build_version_var), CommonUtils.getAppVersion());
		data.put(DiscoverActivityManager.getString(R.string.context_mobile_app_version_var),
				CommonUtils.getAppVersion());
		if ( rooted ) {
			data.put(DiscoverActivityManager.getString(R.string.bank_analytics_rooted_device),
					DiscoverActivityManager.getString(R.string.bank_analytics_rooted_device_value));
		}

		// Device orientation of the page
		try {
			// Any exception here, such as no active activity, is swallowed and only the
			// orientation entry is left out; the name is looked up once to test for null and again
			// to store it with its label prefix.
			if ( null != Utils.getOrientationName(DiscoverActivityManager.getActiveActivity().getBaseContext()) ) {
				data.put(TrackingHelper.PAGE_ORIENTATION, "Page Orientation :"
						+ Utils.getOrientationName(DiscoverActivityManager.getActiveActivity().getBaseContext()));
			}
		} catch ( Exception e ) {
			// the orientation is optional, failures are ignored
		}
		return data;
	}

	/**
	 * True when key equals the localized account summary page name, as trackPageById passes it, or
	 * the open account fragment's simple class name.
	 */
	private static boolean isAccountSummaryPage( String key ) {
		return DiscoverActivityManager.getString(R.string.bank_analytics_account_summary).equals(key)
				|| BankOpenAccountFragment.class.getSimpleName().equals(key);
	}

	/**
	 * Builds a summary of the user's account categories, each with the number
	 * of accounts in it, separated by "|".
	 */
	private static String getAccountTypeSummary() {
		// With no account list loaded the summary is the empty string.
		final AccountList accountList = BankUser.instance().getAccounts();

		if ( accountList == null ) {
			return "";
		}

		final List<String> allCategories = new ArrayList<String>();

		String finalCategory = "";

		/* List of all account categories */
		for ( final Account account : accountList.accounts ) {
			// Duplicates are kept here so each category's count can be taken later.
			allCategories.add(account.getGroupCategory());
		}

		/* Account category to string map */
		final Map<String, String> accountCatgToAdobeStringMap = new HashMap<String, String>();
		// Maps raw categories to their analytics labels; a category missing here yields the text
		// null before its count, since get returns null and string concatenation prints it.
		accountCatgToAdobeStringMap.put("savings",
				DiscoverActivityManager.getString(R.string.bank_analytics_account_saving));
		accountCatgToAdobeStringMap.put("ira",
				DiscoverActivityManager.getString(R.string.bank_analytics_account_ira));
		accountCatgToAdobeStringMap.put("loan",
				DiscoverActivityManager.getString(R.string.bank_analytics_account_loan));
		accountCatgToAdobeStringMap.put("money_market",
				DiscoverActivityManager.getString(R.string.bank_analytics_account_mma));
		accountCatgToAdobeStringMap.put("cd",
				DiscoverActivityManager.getString(R.string.bank_analytics_account_cd));
		accountCatgToAdobeStringMap.put("checking",
				DiscoverActivityManager.getString(R.string.bank_analytics_account_checking));

		/* removing duplicate entries */
		final Set<String> tempMap = new HashSet<String>(allCategories);

		// Using string builder to append the format and add "|" between
		// the account types.
		final StringBuilder builder = new StringBuilder();

		if ( accountList != null && accountList.accounts != null ) {

			// The distinct categories come from a HashSet, whose order is unspecified, so the
			// segment order in the result may differ between runs.
			for ( final String key : tempMap ) {
				// Counts occurrences in the full list; checking, checking, savings gives the
				// checking label with _2 and the savings label with _1, joined as label_2|label_1
				// in set order.
				final int accountCount = Collections.frequency(allCategories, key);
				// getting the count of each category

				if ( accountCount != 0 ) {
					// The separator goes only before the second and later segments.
					if ( !builder.toString().isEmpty() ) {
						builder.append("|");
					}
					finalCategory = accountCatgToAdobeStringMap.get(key);
					finalCategory = finalCategory + "_" + accountCount;
					builder.append(finalCategory);
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Uses the resolved page name also as the data key, so the account summary resource gets the
	 * account-type entry; unlike trackPage it neither skips repeats nor updates currentPage.
	 */
	public static void trackPageById( final int pageResource ) {
		final String trackingPage = DiscoverActivityManager.getString(pageResource);
		TrackingHelper.trackPageView(trackingPage, buildTrackingData(trackingPage));
	}

	/**
	 * Sends the given name as is, with no repeat check and no change to currentPage.
	 */
	public static void trackPageName( final String pageName ) {
		TrackingHelper.trackPageView(pageName, buildTrackingData(pageName));
	}

	private static void initPageNameResources() {
		pageNameResources = new HashMap<String, Integer>();
		pageNameResources.put(BankAccountSummaryFragment.class.getSimpleName(),
				R.string.bank_analytics_account_summary);

		// Transfer
		pageNameResources.put(BankTransferConfirmationFragment.class.getSimpleName(),
				R.string.bank_analytics_transfer_confirmation);

		// Deposit check landing
		pageNameResources.put(BankDepositCheckLandingFragment.class.getSimpleName(),
				R.string.bank_analytics_deposit_detail_tab);

		// Deposit
		pageNameResources.put(DepositSubmissionActivityTablet.class.getSimpleName(),
				R.string.bank_analytics_capture_sending);

		// paybills Confirm
		pageNameResources.put(BankPayConfirmFragment.class.getSimpleName(),
				R.string.bank_analytics_paybills_confirmation);

		// Sheduled transfer
		pageNameResources.put(BankScheduleTransferFragment.class.getSimpleName(),
				R.string.bank_analytics_transfer_start);

		// ATM
		pageNameResources.put(SearchByLocationFragment.class.getSimpleName(),
				R.string.bank_analytics_atm_start);
		// Both ATM search fragments report the same page name.
		pageNameResources.put(SearchNearbyFragment.class.getSimpleName(),
				R.string.bank_analytics_atm_start);

		// Enter payee comfirm
		pageNameResources.put(BankAddPayeeConfirmFragment.class.getSimpleName(),
				R.string.bank_analytics_payees_enter_payee_confirm);

		pageNameResources.put(BankEnterPayeeFragment.class.getSimpleName(),
				R.string.bank_analytics_payees_enter_name);

		pageNameResources.put(BankSearchSelectPayeeFragment.class.getSimpleName(),
				R.string.bank_analytics_payees_search_results);

		// Help FAQ page
		pageNameResources.put(FAQLandingPageFragment.class.getSimpleName(),
				R.string.bank_analytics_faq_select);

		// Help terms and condittion page
		pageNameResources.put(TermsLandingPageFragment.class.getSimpleName(),
				R.string.bank_analytics_help_privacy_menu);
		pageNameResources.put(BankStatementsHomeFragment.class.getSimpleName(),
				R.string.bank_analytics_statements_accout);

		pageNameResources.put(AccountStatementsLandingFragment.class.getSimpleName(),
				R.string.bank_analytics_statements_month);

		// Compose message page
		pageNameResources.put(ComposeNewMessageLandingFragment.class.getSimpleName(),
				R.string.bank_analytics_smc_compose);

		// Reply message page
		pageNameResources.put(ReplyToMessageLandingFragment.class.getSimpleName(),
				R.string.bank_analytics_smc_reply);

		// Loan
		pageNameResources.put(ScheduleLoanPaymentFragment.class.getSimpleName(),
				R.string.bank_analytics_loan_make_payment);

		pageNameResources.put(LoanPaymentConfirmationFragment.class.getSimpleName(),
				R.string.bank_analytics_loan_pay_confirm);

		pageNameResources.put(EnterNewBankInfoFragment.class.getSimpleName(),
				R.string.bank_analytics_loan_create_account);

		pageNameResources.put(ImportantLoanInfoFragment.class.getSimpleName(),
				R.string.bank_analytics_loan_imp_info);

		// This second put for the same key replaces the statements month resource set above, so
		// the class reports the statements detail name.
		pageNameResources.put(AccountStatementsLandingFragment.class.getSimpleName(),
				R.string.bank_analytics_statements_detail);

		pageNameResources.put(AutomaticCalendarFragment.class.getSimpleName(),
				R.string.bank_analytics_loan_pay_auto_pmnt_date);

	}

	/**
	 * Needs a logged-in customer, since the id is read with no null check; bundle values are
	 * copied under paired var and prop keys.
	 */
	public static void trackCaptureSendResult( final Bundle bundle ) {

		final String page = DiscoverActivityManager.getString(R.string.bank_analytics_capture_send_result);
		final Map<String, Object> trackingData = buildTrackingData(page);

		trackingData.put(TrackingHelper.USER_ID_VAR, BankUser.instance().getCustomerInfo().id);
		trackingData.put(TrackingHelper.USER_ID_PROP, BankUser.instance().getCustomerInfo().id);

		trackingData.put(DiscoverActivityManager.getString(R.string.context_account_var),
				bundle.get("account"));
		trackingData.put(DiscoverActivityManager.getString(R.string.context_account_prop),
				bundle.get("account"));

		trackingData.put(DiscoverActivityManager.getString(R.string.context_amount_var_62),
				bundle.get("amount"));
		trackingData.put(DiscoverActivityManager.getString(R.string.context_amount_prop_56),
				bundle.get("amount"));

		/* Http Response Code */
		final String httpReponseCode = bundle.getString("responseCode");
		// Response code and JSON are added only when non-empty, while the other bundle values are
		// put as returned, including null for absent keys.
		if ( !CommonUtils.isNullOrEmpty(httpReponseCode) ) {
			trackingData.put(DiscoverActivityManager.getString(R.string.context_http_response_prop),
					httpReponseCode);
		}

		/* JSON Response */
		final String jsonResponse = bundle.getString("responseJson");
		if ( !CommonUtils.isNullOrEmpty(jsonResponse) ) {
			trackingData.put(DiscoverActivityManager.getString(R.string.context_json_response_prop_58),
					jsonResponse);
		}
		trackingData.put(DiscoverActivityManager.getString(R.string.context_compression_ration_prop),
				bundle.get("compression"));

		trackingData.put(DiscoverActivityManager.getString(R.string.context_image_size_var),
				bundle.get("size"));
		trackingData.put(DiscoverActivityManager.getString(R.string.context_image_size_prop),
				bundle.get("size"));

		trackingData.put(DiscoverActivityManager.getString(R.string.context_image_pixel_width_var),
				bundle.get("height"));
		trackingData.put(DiscoverActivityManager.getString(R.string.context_image_pixel_width_prop),
				bundle.get("height"));

		trackingData.put(DiscoverActivityManager.getString(R.string.context_image_pixel_height_var),
				bundle.get("width"));
		trackingData.put(DiscoverActivityManager.getString(R.string.context_image_pixel_height_prop),
				bundle.get("width"));

		trackingData.put(DiscoverActivityManager.getString(R.string.context_request_timestamp_var),
				bundle.get("timestamp"));
		trackingData.put(DiscoverActivityManager.getString(R.string.context_request_timestamp_prop),
				bundle.get("timestamp"));

		// track the capture
		TrackingHelper.trackPageView(page, trackingData);
	}

	/**
	 * Sends under the default page name, adding the three open-new-account entries to the common
	 * data.
	 */
	public static void trackOpenAccountPage() {
		final String page = DiscoverActivityManager.getString(R.string.bank_analytics_default_page_name);
		final Map<String, Object> trackingData = buildTrackingData(page);

		trackingData.put(DiscoverActivityManager.getString(R.string.bank_analytics_pev1),
				DiscoverActivityManager.getString(R.string.bank_analytics_account_open_new_menu_pev1));
		trackingData.put(DiscoverActivityManager.getString(R.string.bank_analytics_prop1),
				DiscoverActivityManager.getString(R.string.bank_analytics_account_open_new_menu_prop1));
		trackingData.put(DiscoverActivityManager.getString(R.string.bank_analytics_pe),
				DiscoverActivityManager.getString(R.string.bank_analytics_account_open_new_pe));

		TrackingHelper.trackPageView(page, trackingData);
	}

	/** Includes the data that is non page specific such as user id */
	public static void setGlobalTrackingParams() {
		// Writes into the shared TrackingHelper.contextData map, so these values stay for later
		// page views until overwritten.
		final Customer customer = BankUser.instance().getCustomerInfo();

		if ( customer != null ) {
			TrackingHelper.contextData.put(TrackingHelper.USER_ID_VAR, BankUser.instance().getCustomerInfo().id);
			TrackingHelper.contextData.put(TrackingHelper.USER_ID_PROP, BankUser.instance().getCustomerInfo().id);
		}

		TrackingHelper.contextData.put(DiscoverActivityManager.getString(R.string.bank_analytics_pe), "lnk_o");

		// Login and session status are set to logged out on every call, whatever the customer
		// state.
		TrackingHelper.contextData.put(TrackingHelper.LOGIN_STATUS_VAR, TrackingHelper.LOGGED_OUT);
		TrackingHelper.contextData.put(TrackingHelper.LOGIN_STATUS_PROP, TrackingHelper.LOGGED_OUT);

		TrackingHelper.contextData.put(TrackingHelper.SESSION_STATUS_VAR, TrackingHelper.LOGGED_OUT);
		TrackingHelper.contextData.put(TrackingHelper.SESSION_STATUS_PROP, TrackingHelper.LOGGED_OUT);

		TrackingHelper.contextData.put(DiscoverActivityManager.getString(R.string.context_build_version_var),
				CommonUtils.getAppVersion());
	}
}
