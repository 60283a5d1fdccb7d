/*
 * Keeps the signed-in bank user's session state in one process-wide object, reached through
 * instance(), on top of the object cache it inherits from CacheManager. Most members are plain
 * getter and setter pairs. The ones with logic are setAccounts, which recounts account types for
 * analytics and re-binds the current account before notifying listeners, and the filters that pick
 * accounts by their type string and by entries in their available list. clearSession empties
 * cached and account data, clears the activity stack and installs a brand-new instance, so a
 * reference taken before a clear still points at the old object. Static fields are not touched by
 * clearSession and keep their values across sessions.
 */
package com.talrolio.mobile.bank.framework;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.atm.uni.helper.AtmModalObject;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.deposit.ui.CheckDepositCaptureActivityTablet;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertDetails;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertStatusObject;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.ListPaymentDetail;
import com.talrolio.mobile.bank.routingnumber.helper.uni.RoutingNumberList;
import com.talrolio.mobile.bank.services.BankHolidays;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.account.PreferredAccounts;
import com.talrolio.mobile.bank.services.cashbackbonus.HistoryAccountList;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.customer.CustomerServiceCall;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.bank.services.debitcard.DebitCardList;
import com.talrolio.mobile.bank.services.debitcard.Debitcard;
import com.talrolio.mobile.bank.services.faq.Faq;
import com.talrolio.mobile.bank.services.otis.OtisList;
import com.talrolio.mobile.bank.services.smc.SmcFaq;
import com.talrolio.mobile.bank.statements.uni.helper.StatementList;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.bank.ui.table.BaseTableAccountSummary;
import com.talrolio.mobile.bank.ui.table.LoadMoreList;
import com.talrolio.mobile.bank.ui.widgets.DepositAmountLimitValidation;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.AppMessage;
import com.talrolio.mobile.common.framework.CacheManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.smc.MessageDetail;
import com.talrolio.mobile.smc.uni.SMCMessageList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Singleton that holds the data of the logged-in bank user for the current
 * session. The data is cleared when the session is cleared.
 */
public final class BankUser extends CacheManager implements Serializable {

	/**
	 * Fixed so that serialized forms of this class keep a stable identity when the class changes.
	 */
	private static final long serialVersionUID = -8534001018414145158L;
	/**
	 * Log tag used by getAccount when it is called before any account list has been stored.
	 */
	private static final String TAG = BankUser.class.getSimpleName();
	
	private Map<String, AppMessage> mAppMsgList;

	/**
	 * Replaced by setAccounts with the account of the same id from a newly stored list, so screens
	 * keep pointing at fresh data after a refresh.
	 */
	private Account currentAccount;
        
	private Customer customerInfo;
	private Faq faq;
	private SmcFaq smcfaq;
	private PreferredAccounts preferredAccounts;
	/**
	 * Created in the constructor and never replaced by null, because setHolidays ignores null, so
	 * getHolidays can always delegate without a check.
	 */
	private BankHolidays holidays;
	
	/**
	 * Static, so its value is shared by every instance and survives clearSession.
	 */
	public static boolean deeplinkDisabled = true ;

	/** The number of what's new entries the server last gave, -1 for none. */
	public static int whatsNewListSize = -1;

	public Drawable color;

	/*
	 * Profile edit (OOB)
	 */

	private boolean isEditProfileOOBon = false;

	private boolean isEditProfileOOBComplete = false;

	private String currentPasscode;

	/*
	 * Profile edit (OOB)
	 */

	private static Bundle mcdConfirmationBundle;

	/**
	 * Static and shared by all instances: addMessageIDforPDFDeletion appends to it and DeleteAsync
	 * reads it. This class never removes entries, and clearSession does not reset it.
	 */
	public static List<String> messagePDFList = new ArrayList<String>();

	// Deposit amount limits for the deposit screen.
	private static DepositAmountLimitValidation depositAmountLimitValidation = new DepositAmountLimitValidation(
			DiscoverActivityManager.getActiveActivity());

	public int getTypeImageCaptured() {
		return typeImageCaptured;
	}

	public void setTypeImageCaptured(int typeImageCaptured) {
		this.typeImageCaptured = typeImageCaptured;
	}

	/**
	 * A separate field from typeOfImageCapture; setting one does not change the other.
	 */
	private int typeImageCaptured;

	public boolean isPostLoginPushDeeplink() {
		return postLoginPushDeeplink;
	}

	public void setPostLoginPushDeeplink(boolean postLoginPushDeeplink) {
		this.postLoginPushDeeplink = postLoginPushDeeplink;
	}

	private boolean postLoginPushDeeplink;

	/**
	 * Built when the class loads; clearSession and setBankUser replace it, and instance() returns
	 * whichever object is current at the time of the call.
	 */
	private static BankUser currentBankUser = new BankUser();

	/**
	 * Static, so once set it stays set across clearSession, because a new instance does not reset
	 * it.
	 */
	private static boolean IsAnimationServiceCallDownloaded = false;

	public static boolean isIsAnimationServiceCallDownloaded() {
		return IsAnimationServiceCallDownloaded;
	}

	public static void setIsAnimationServiceCallDownloaded(
			boolean isAnimationServiceCallDownloaded) {
		IsAnimationServiceCallDownloaded = isAnimationServiceCallDownloaded;
	}

	private int unreadAlertCount = 0;

	/**
	 * Static, so the stored Bundle outlives clearSession and is shared by every instance.
	 */
	public static Bundle getMcdConfirmationBundle() {
		return mcdConfirmationBundle;
	}

	public static void setMcdConfirmationBundle(Bundle mmcdConfirmationBundle) {
		mcdConfirmationBundle = mmcdConfirmationBundle;
	}

	/*
	 * ATM++
	 */
	private AtmModalObject atmModalObject;

	/**
	 * Returns the static object that was built when this class loaded, using whatever activity was
	 * active at that moment, unless a caller has replaced it since.
	 */
	public static DepositAmountLimitValidation getDepositAmountLimitValidation() {
		return depositAmountLimitValidation;
	}

	public static void setDepositAmountLimitValidation(
			DepositAmountLimitValidation depositAmountLimitValidation) {
		BankUser.depositAmountLimitValidation = depositAmountLimitValidation;
	}

	public boolean isEditProfileOOBon() {
		return isEditProfileOOBon;
	}

	public void setEditProfileOOBon(boolean isEditProfileOOBon) {
		this.isEditProfileOOBon = isEditProfileOOBon;
	}

	public boolean isEditProfileOOBComplete() {
		return isEditProfileOOBComplete;
	}

	public void setEditProfileOOBComplete(boolean isEditProfileOOBComplete) {
		this.isEditProfileOOBComplete = isEditProfileOOBComplete;
	}

	public String getCurrentPasscode() {
		return currentPasscode;
	}

	public void setCurrentPasscode(String getpasscode) {
		currentPasscode = getpasscode;
	}

	/**
	 * Stays null until setAccounts receives a list whose accounts field is non-null, which is the
	 * condition hasAccounts and the filters depend on.
	 */
	private AccountList accountList = null;

	/**
	 * Set together with preferredAccounts by setPreferredAccounts and clearPreferredAccounts, but
	 * setHasPreferredAccounts can change it alone, so it does not have to match whether
	 * preferredAccounts is null.
	 */
	private boolean hasPreferredAccounts = false;

	/*
	 * Alerts
	 */

	public int getUnreadAlertCount() {
		return unreadAlertCount;
	}

	public void setUnreadAlertCount(int unreadAlertCount) {
		this.unreadAlertCount = unreadAlertCount;
	}

	public AtmModalObject getModelContent() {
		return atmModalObject;
	}

	public void setModelContent(AtmModalObject modelContent) {
		atmModalObject = modelContent;
	}

	public boolean isNavFirstTime() {
		return isNavFirstTime;
	}

	public void setIsNavFirstTime(boolean isNavFirstTime) {
		this.isNavFirstTime = isNavFirstTime;
	}

	// Debit card
	public DebitCardList debitCardlist;
	public ArrayList<String> debitCardstatus;
	public ArrayList<String> debitCardnickName;
	public ArrayList<String> debitCardending;

	public DebitCardList getDebitCardList() {
		return debitCardlist;
	}

	public void setDebitCardList(DebitCardList debitCardlist) {
		this.debitCardlist = debitCardlist;
	}

	// debit cards status.
	public ArrayList<String> getDebitCardStatus() {
		return debitCardstatus;
	}

	public void setDebitCardStatus(ArrayList<String> debitcardstatus) {
		debitCardstatus = debitcardstatus;
	}

	// debit cards nick name.
	public ArrayList<String> getDebitCardNickname() {
		return debitCardnickName;
	}

	public void setDebitCardNickname(ArrayList<String> debitcardnickName) {
		debitCardnickName = debitcardnickName;
	}

	// debit cards number.
	public ArrayList<String> getDebitCardEnding() {
		return debitCardending;
	}

	public void setDebitCardEnding(ArrayList<String> debitcardending) {
		debitCardending = debitcardending;
	}

	/**
	 * Independent of typeImageCaptured above; it starts at 0.
	 */
	public int getTypeOfImageCapture() {
		return typeOfImageCapture;
	}

	public void setTypeOfImageCapture(int typeOfImageCapture) {
		this.typeOfImageCapture = typeOfImageCapture;
	}

	private int typeOfImageCapture = 0;

	private boolean isNavFirstTime = true;

	public void setfromAccountactivity(boolean fromAccountactivity) {
		mIsfromAccountactivity = fromAccountactivity;
	}

	public boolean getFromAccountactivity() {
		return mIsfromAccountactivity;
	}

	private boolean mIsfromAccountactivity;

	/**
	 * Callers should fetch the object through this method each time, because clearSession swaps in
	 * a new object.
	 */
	public static BankUser instance() {
		return currentBankUser;
	}

	/**
	 * Smoothly scrolls the given scroll view to the top of the given view.
	 */
	public static void focusOnView(final ScrollView scroll,
			final TextView viewToFocus) {

		// The no-argument Handler binds to the calling thread's Looper, so this must run on a
		// thread that has one. Posting defers the scroll until queued layout work has run, when
		// getTop() holds the laid-out position.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				scroll.smoothScrollTo(0, viewToFocus.getTop());
			}
		});
	}

	private boolean isSingleAccount;

	public boolean isSingleAccount() {
		return isSingleAccount;
	}

	public void setSingleAccount(boolean isSingleAccount) {
		this.isSingleAccount = isSingleAccount;
	}

	/**
	 * Static and created once, so the same Bundle persists across sessions unless setEditBundle
	 * replaces it.
	 */
	private static Bundle editBundle = new Bundle();

	public static Bundle getEditBundle() {
		return editBundle;
	}

	public static void setEditBundle(Bundle editBundle) {
		BankUser.editBundle = editBundle;
	}

	/**
	 * Private, so the only instances come from class initialisation and clearSession.
	 * idToMessageMap is final and must be assigned here.
	 */
	private BankUser() {
		super();
		idToMessageMap = new HashMap<String, MessageDetail>();
		holidays = new BankHolidays();

	}

	/**
	 * Normally 0; clearSession sets the new instance's value to -1 when the active activity is the
	 * drawer activity.
	 */
	private int unreadMessageCount = 0;
	private AlertStatusObject alertStatus;
	private ArrayList<AlertDetails> textAlertObject;

	public AlertStatusObject getAlertStatus() {
		return alertStatus;
	}

	public void setAlertStatus(AlertStatusObject alertStatus) {
		this.alertStatus = alertStatus;
	}

	public ArrayList<AlertDetails> getTextAlertObject() {
		return textAlertObject;
	}

	public void setTextAlertObject(ArrayList<AlertDetails> textAlertObject) {
		this.textAlertObject = textAlertObject;
	}

	public ArrayList<AlertDetails> getEmailAlertObject() {
		return emailAlertObject;
	}

	public void setEmailAlertObject(ArrayList<AlertDetails> emailAlertObject) {
		this.emailAlertObject = emailAlertObject;
	}

	private ArrayList<AlertDetails> emailAlertObject;

	/**
	 * The empty string means no deep link is pending; setDeepLinkNavigationDoneIfDeepLink tests
	 * for exactly that value.
	 */
	private String deepLinkValue = "";

	private boolean isPortalBoxFlow = false;

	
	/**
	 * Static although it is read and written through instance methods, so every instance sees the
	 * same list and clearSession does not reset it.
	 */
	public static List<String> thales;

	public List<String> getThalesValue() {
		return thales;
	}

	public void setThalesValue(List<String> thales) {
		BankUser.thales = thales;
	}

	public String getDeepLinkValue() {
		return deepLinkValue;
	}

	public void setDeepLinkValue(String deepLinkValue) {
		this.deepLinkValue = deepLinkValue;
	}

	public String getDeepAccountType() {
		return deepAccountType;
	}

	public void setDeepAccountType(String deepAccountType) {
		this.deepAccountType = deepAccountType;
	}

	private String deepAccountType;

	public String getCurrentbalance() {
		return currentbalance;
	}

	public void setCurrentbalance(String currentbalance) {
		this.currentbalance = currentbalance;
	}

	private String currentbalance;
	private String nickName;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public boolean isPortalBoxClickFlow() {
		return isPortalBoxFlow;
	}

	public void setPortalBoxClickFlow(boolean isPortalBoxFlow) {
		this.isPortalBoxFlow = isPortalBoxFlow;
	}

	private boolean deeplink;

	private Debitcard debitCard;

	public Debitcard getDebitCard() {
		return debitCard;
	}

	public void setDebitCard(Debitcard debitCard) {
		this.debitCard = debitCard;
	}

	public void setDeepLink(boolean deeplink) {
		this.deeplink = deeplink;
	}

	public boolean getDeeplink() {
		return this.deeplink;
	}

	private boolean deepLinkNavigationDone;

	public void setDeepLinkNavigationDoneIfDeepLink() {

		// A null value also passes this test, because "".equals(null) is false. The check reads
		// this object while the writes go to instance(); the two differ only when the caller holds
		// an instance that has been replaced. Example: a value of "accounts" becomes "" and
		// navigation is marked done, so a second call does nothing.
		if (!"".equals(this.getDeepLinkValue())) {
			this.instance().setDeepLinkValue("");
			this.instance().setDeepLinkNavigationDone(true);
		}
	}

	public boolean isDeepLinkNavigationDone() {
		return deepLinkNavigationDone;

	}

	public void setDeepLinkNavigationDone(boolean deepLinkNavigationDone) {
		this.deepLinkNavigationDone = deepLinkNavigationDone;
	}

	/**
	 * Each new instance starts with an empty list, so listeners registered before clearSession are
	 * not carried over to the new user object.
	 */
	@Nonnull
	private final List<BankUserListener> listeners = new ArrayList<BankUserListener>();

	/**
	 * Ignores null and skips a listener that is already registered. The duplicate test uses
	 * identity (==), not equals.
	 */
	public void addListener(final BankUserListener bankUserListener) {
		if (bankUserListener != null) {
			boolean found = false;
			for (BankUserListener tmxListener : listeners) {
				if (tmxListener == bankUserListener) {
					found = true;
					break;
				}
			}

			if (!found) {
				listeners.add(bankUserListener);
			}
		}
	}

	/**
	 * List.remove matches with equals, which differs from the identity test used by addListener
	 * only if a listener overrides equals.
	 */
	public void removeListener(final BankUserListener bankUserListener) {
		if (bankUserListener != null) {
			listeners.remove(bankUserListener);
		}
	}

	/**
	 * Scratch counters that setAccounts resets and refills each time a valid list arrives;
	 * countAnalytics increments them.
	 */
	private int checkingCount;
	private int savingsCount;
	private int iraCount;
	private int loanCount;

	private AccountList externalTransferAccounts;
	private OtisList otisInfoList;
	private RoutingNumberList routingNumberList;
	private boolean isViewCheckButtonPressed;
	private SMCMessageList inbox;
	private SMCMessageList sentBox;

	/**
	 * Final and exposed live through getAccountsToStatementsMap, so callers fill it directly; it
	 * empties only when a new instance replaces this one.
	 */
	private final HashMap<String, StatementList> accountsToStatementsMap = new HashMap<String, StatementList>();
	private final HashMap<String, MessageDetail> idToMessageMap;

	public AccountList getAccounts() {
		return accountList;
	}

	/**
	 * When the list or its accounts field is null, the stored list and counters stay as they were,
	 * but listeners are still notified with the argument as given. Example: two checking, one cd
	 * and one ira account give counts of 2, 0 savings plus 1 from the cd, 1 and 0.
	 */
	public void setAccounts(AccountList accountList) {
		if (accountList != null && accountList.accounts != null) {
			this.accountList = accountList;
			checkingCount = 0;
			savingsCount = 0;
			iraCount = 0;
			loanCount = 0;
			for (Account account : accountList.accounts) {
				// The id match ignores case. A match fires a current-account notification through
				// setCurrentAccount before the accounts notification at the end.
				if (currentAccount != null && account.id.equalsIgnoreCase(currentAccount.id)) {
					setCurrentAccount(account);
				}
				countAnalytics(account);
			}
			// Reads resources from the active activity, so an activity must be active whenever a
			// valid list is stored.
			trackAnalytics(checkingCount, savingsCount, iraCount, loanCount);
		}
		// Passes the argument, not the field, so a rejected null list reaches listeners as null.
		BankUserVisitors.notifyAccountsChanged(this, listeners, accountList);
	}

	/**
	 * Always returns a new, non-null list, which is empty when no accounts are loaded. An account
	 * is included when its available list holds the exact string "payments:from", and the inner
	 * break adds each account at most once.
	 */
	public AccountList getPaymentCapableAccounts() {
		AccountList paymentAccounts = new AccountList();
		paymentAccounts.accounts = new ArrayList<Account>();
		if (hasAccounts()) {
			for (int i = 0; i < accountList.accounts.size(); i++) {
				for (int j = 0; j < accountList.accounts.get(i).available.size(); j++) {
					if (accountList.accounts.get(i).available.get(j).equals("payments:from")) {
						System.out.println("payments:from ::: " + accountList.accounts.get(i).available.get(j));
						paymentAccounts.accounts.add(accountList.accounts.get(i));
						break;
					}
				}
			}
		}
		return paymentAccounts;
	}

	/**
	 * Matches the type "loan" ignoring case, unlike getLoanAccountsSize, which compares
	 * case-sensitively.
	 */
	public AccountList getLoanAccounts() {
		AccountList loanAccounts = new AccountList();
		loanAccounts.accounts = new ArrayList<Account>();
		if (hasAccounts()) {
			for (Account account : accountList.accounts) {
				if (account.type.equalsIgnoreCase("loan")) {
					loanAccounts.accounts.add(account);
				}
			}
		}
		return loanAccounts;
	}

	/**
	 * Case-sensitive id match. Returns null both when no account list is stored and when the id is
	 * absent, but logs only in the first case.
	 */
	public Account getAccount(String accountId) {
		if (accountList != null) {
			for (Account account : accountList.accounts) {
				if (account.id.equals(accountId)) {
					return account;
				}
			}
			return null;
		}
		if (Log.isLoggable(TAG, Log.ERROR)) {
			Log.e(TAG, "Account list empty");
		}
		return null;
	}

	/**
	 * Returns the live map created empty in the constructor; callers add messages to it directly.
	 */
	public HashMap<String, MessageDetail> getIdToMessageMap() {
		return idToMessageMap;
	}

	public OtisList getOtisInfo() {
		return otisInfoList;
	}

	public void setOtisInfo(OtisList otisInfoList) {
		this.otisInfoList = otisInfoList;
	}

	/**
	 * Returns null when no external list is stored, when it has no accounts, or when the id is
	 * absent; the id match is case-sensitive.
	 */
	public Account getExternalAccount(String accountId) {
		if (externalTransferAccounts != null && externalTransferAccounts.accounts != null) {
			for (Account account : externalTransferAccounts.accounts) {
				if (account.id.equals(accountId)) {
					return account;
				}
			}
		}
		return null;
	}

	public RoutingNumberList getRoutingNumberList() {
		return routingNumberList;
	}

	public void setRoutingNumberList(RoutingNumberList routingNumberList) {
		this.routingNumberList = routingNumberList;
	}

	/**
	 * One map is reused: each trackBankPage call overwrites the same key and then sends a page
	 * view, so four views are sent, each carrying one label. Example: with checking at 2, the
	 * value is the checking label followed by "2".
	 */
	private void trackAnalytics(int checking, int savings, int retirement, int loans) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		trackBankPage(data, checking, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.checking_account_count));
		trackBankPage(data, savings, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.savings_account_count));
		trackBankPage(data, retirement, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.retirement_account_count));
		trackBankPage(data, loans, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.loans_account_count));
	}

	/**
	 * The key is the account_tag resource string, and the value is the label with the count
	 * appended as text.
	 */
	private void trackBankPage(HashMap<String, Object> data, int count, String label) {
		data.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.account_tag), label + count);
		TrackingHelper.trackPageView(null, data);
	}

	// Savings, money market and CD accounts are all counted as savings.
	private void countAnalytics(Account account) {
		// Types other than checking, savings, money_market, cd, ira and loan are not counted at
		// all; for example, a type of "credit" changes no counter.
		if (account.type.equalsIgnoreCase("checking")) {
			checkingCount++;
		} else if (!account.type.equalsIgnoreCase("savings") && !account.type.equalsIgnoreCase("money_market")
				&& !account.type.equalsIgnoreCase("cd")) {
			if (account.type.equalsIgnoreCase("ira")) {
				iraCount++;
			} else if (account.type.equalsIgnoreCase("loan")) {
				loanCount++;
			}
		} else {
			savingsCount++;
		}
	}

	/**
	 * Relies on setAccounts storing only lists whose accounts field is non-null.
	 */
	public boolean hasAccounts() {
		return accountList != null && !accountList.accounts.isEmpty();
	}

	/**
	 * The payee list comes from the inherited cache; clearPayeeCache removes it, and this then
	 * returns false.
	 */
	public boolean hasPayees() {
		ListPayeeDetail payees = getPayees();
		return payees != null && !payees.payees.isEmpty();
	}

	public boolean isViewCheckButtonPressed() {
		return isViewCheckButtonPressed;
	}

	public void setViewCheckButtonPressed(boolean isViewCheckButtonPressed) {
		this.isViewCheckButtonPressed = isViewCheckButtonPressed;
	}

	/**
	 * True when at least one checking, savings or money_market account exists; cd, ira and loan
	 * accounts never qualify.
	 */
	public boolean hasDepositEligibleAccounts() {
		if (hasAccounts()) {
			for (Account account : accountList.accounts) {
				if (account.type.equalsIgnoreCase("checking") || account.type.equalsIgnoreCase("savings")
						|| account.type.equalsIgnoreCase("money_market")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Narrower than deposit eligibility: only checking and money_market types count.
	 */
	public boolean hasDebitEligibleAccounts() {
		if (hasAccounts()) {
			for (Account account : accountList.accounts) {
				if (account.type.equalsIgnoreCase("checking") || account.type.equalsIgnoreCase("money_market")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * An account counts only when its type is checking or money_market and its available list
	 * contains "rewards". A null available list is skipped.
	 */
	public boolean hasCashBackAccounts() {
		if (hasAccounts()) {
			for (int i = 0; i < accountList.accounts.size(); i++) {
				if ((accountList.accounts.get(i).type.equalsIgnoreCase("checking")
						|| accountList.accounts.get(i).type.equalsIgnoreCase("money_market"))
						&& accountList.accounts.get(i).available != null
						&& accountList.accounts.get(i).available.contains("rewards")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Unlike the other has-checks, this has no hasAccounts guard and reads through instance(), so
	 * an account list must already be stored on the current instance.
	 */
	public boolean hasPaperless() {
		for (Account account : instance().getAccounts().accounts) {
			if (account.available.contains(BankExtraKeys.paperlessEditKey)) {
				return true;
			}
		}
		return false;
	}

	public Customer getCustomerInfo() {
		return customerInfo;
	}

	/**
	 * Null is ignored, so the stored customer can be dropped only by clearSession.
	 */
	public void setCustomerInfo(Customer customerInfo) {
		if (customerInfo != null) {
			this.customerInfo = customerInfo;
		}
	}

	public Faq getFaqInfo() {
		return faq;
	}

	public void setFaqInfo(Faq faq) {
		this.faq = faq;
	}

	public SmcFaq getSmcFaqInfo() {
		return smcfaq;
	}

	public void setSmcFaqInfo(SmcFaq smcfaq) {
		this.smcfaq = smcfaq;
	}

	/**
	 * Looked up in the inherited cache by class, so only one payee list is cached at a time.
	 */
	public ListPayeeDetail getPayees() {
		return (ListPayeeDetail) getObjectFromCache(ListPayeeDetail.class);
	}

	@Override
	public void clearSession() {
		// Clears the inherited cache on this object first, and then works on the static current
		// instance.
		super.clearSession();
		// Empties the list in place, so any other holder of the same AccountList object also sees
		// it empty.
		if (currentBankUser != null && currentBankUser.accountList != null
				&& currentBankUser.accountList.accounts != null) {
			currentBankUser.accountList.accounts.clear();
		}
		// The current account is dropped only when it carries scheduled or posted data; otherwise
		// it stays on the old object, which the replacement below discards.
		if (currentBankUser != null && currentBankUser.currentAccount != null
				&& currentBankUser.currentAccount.scheduled != null) {
			currentBankUser.currentAccount.scheduled = null;
			if (currentBankUser.currentAccount != null) {
				currentBankUser.currentAccount = null;
			}
		}
		if (currentBankUser != null && currentBankUser.currentAccount != null
				&& currentBankUser.currentAccount.posted != null) {
			currentBankUser.currentAccount.posted = null;
			if (currentBankUser.currentAccount != null) {
				currentBankUser.currentAccount = null;
			}
		}
		if (currentBankUser != null && currentBankUser.debitCardlist != null
				&& currentBankUser.debitCardlist.debitcard != null) {
			currentBankUser.debitCardlist.debitcard = null;
		}
		if (currentBankUser.debitCardlist != null) {
			currentBankUser.debitCardlist = null;
		}
		// Features are cleared, and the customer dropped, only when the features list is
		// non-empty.
		if (currentBankUser != null && currentBankUser.customerInfo != null
				&& !currentBankUser.customerInfo.features.isEmpty()) {
			currentBankUser.customerInfo.features.clear();
			currentBankUser.customerInfo.features = null;
			if (currentBankUser.customerInfo != null) {
				currentBankUser.customerInfo = null;
			}
		}
		if (DiscoverActivityManager.getActivityStack() != null) {
			DiscoverActivityManager.clearActivityStack();
		}
		// The new object has empty listeners, caches, maps and counters; static fields keep their
		// values.
		currentBankUser = new BankUser();
		if (DiscoverActivityManager.getActiveActivity() != null) {
			// Capture data is reset only when an activity is active, because the call needs one.
			CheckDepositCaptureActivityTablet.resetCaptureData(DiscoverActivityManager.getActiveActivity());
			if (DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity) {
				BankAccountSummaryFragment.accountSummaryItems.clear();
				BaseTableAccountSummary.pageBundle.clear();
				// Set on the new instance after the swap, so the fresh object starts with -1
				// rather than 0 in this case.
				currentBankUser.unreadMessageCount = -1;
			}
		}
	}

	public Account getCurrentAccount() {
		return currentAccount;
	}

	/**
	 * Listeners are notified on every call, including a null or unchanged account.
	 */
	public void setCurrentAccount(Account currentAccount) {
		this.currentAccount = currentAccount;
		BankUserVisitors.notifyCurrentAccountChanged(this, listeners, currentAccount);
	}

	/**
	 * Replaces the process-wide object even though it is an instance method; later instance()
	 * calls return the argument.
	 */
	public void setBankUser(BankUser currentBankUser) {
		BankUser.currentBankUser = currentBankUser;
	}

	/**
	 * Never reads a null holder, because holidays is set in the constructor and setHolidays
	 * ignores null.
	 */
	public ArrayList<Date> getHolidays() {
		return holidays.getDates();
	}

	public void setHolidays(BankHolidays holidays) {
		if (holidays != null) {
			this.holidays = holidays;
		}
	}

	public ListPaymentDetail getScheduled() {
		return scheduled;
	}

	public void setScheduled(ListPaymentDetail scheduled) {
		this.scheduled = scheduled;
	}

	public ListPaymentDetail getCompleted() {
		return completed;
	}

	public void setCompleted(ListPaymentDetail completed) {
		this.completed = completed;
	}

	public HashMap<String, HistoryAccountList> getHistoryListMap() {
		return historyListToMap;
	}

	public ListPaymentDetail getCancelled() {
		return cancelled;
	}

	public void setCancelled(ListPaymentDetail cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isSsoUser() {
		return ssoUser;
	}

	/**
	 * Mirrors the flag into PasscodeUtils so both read the same value; setting it anywhere else
	 * breaks that pairing.
	 */
	public void setSsoUser(boolean ssoUser) {
		this.ssoUser = ssoUser;
		PasscodeUtils.ssoUser = ssoUser;
	}

	public boolean isAccountOutDated() {
		return accountOutDated;
	}

	public void setAccountOutDated(boolean accountOutDated) {
		this.accountOutDated = accountOutDated;
	}

	/**
	 * Storing null marks the key as empty for isCacheEmptyFor; clearReviewTransfersCache relies on
	 * this.
	 */
	public void setCachedListWithKey(Enum<?> key, LoadMoreList list) {
		cachedActivityMap.put(key, list);
	}

	public LoadMoreList getCachedListForKey(Enum<?> key) {
		return cachedActivityMap.get(key);
	}

	public boolean isCacheEmptyFor(Enum<?> key) {
		return cachedActivityMap.get(key) == null;
	}

	public AccountList getExternalAccounts() {
		return externalTransferAccounts;
	}

	public void setExternalAccounts(AccountList externalTransferAccounts) {
		this.externalTransferAccounts = externalTransferAccounts;
	}

	/**
	 * Marks accounts as outdated and raises the global refresh flag before submitting, so both are
	 * already set when the customer call completes. The call is flagged as background only when
	 * isForegroundCall is false.
	 */
	public void refreshBankAccounts(boolean isForegroundCall) {
		instance().setAccountOutDated(true);
		Utils.isAccountRefreshRequested = true;
		CustomerServiceCall call = BankServiceCallFactory.getCustomerServiceCall();
		if (!isForegroundCall) {
			call.setIsBackgroundCall(true);
		}
		call.submit();
	}

	/**
	 * Puts null under every TransferType constant, so isCacheEmptyFor reports each one as empty;
	 * entries under other enum keys stay.
	 */
	public void clearReviewTransfersCache() {
		TransferType[] types = TransferType.values();
		if (types != null && types.length > 0) {
			for (TransferType type : types) {
				setCachedListWithKey(type, null);
			}
		}
	}

	public void clearPayeeCache() {
		removeObjectFromCache(ListPayeeDetail.class);
	}

	public HashMap<String, StatementList> getAccountsToStatementsMap() {
		return accountsToStatementsMap;
	}

	public PreferredAccounts getPreferredAccounts() {
		return preferredAccounts;
	}

	/**
	 * Null is ignored and leaves both the accounts and the flag unchanged; use
	 * clearPreferredAccounts to reset them.
	 */
	public void setPreferredAccounts(PreferredAccounts preferredAccounts) {
		if (preferredAccounts != null) {
			this.preferredAccounts = preferredAccounts;
			hasPreferredAccounts = true;
		}
	}

	public void clearPreferredAccounts() {
		preferredAccounts = null;
		hasPreferredAccounts = false;
	}

	public boolean hasPreferredAccounts() {
		return hasPreferredAccounts;
	}

	public void setHasPreferredAccounts(boolean hasPreferredAccounts) {
		this.hasPreferredAccounts = hasPreferredAccounts;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public SMCMessageList getSentBox() {
		return sentBox;
	}

	public void setSentBox(SMCMessageList sentBox) {
		this.sentBox = sentBox;
	}

	public SMCMessageList getInbox() {
		return inbox;
	}

	public void setInbox(SMCMessageList inbox) {
		this.inbox = inbox;
	}

	/**
	 * Requires a stored inbox and an index within its messages, because List.get throws otherwise.
	 */
	public void setInboxMessageRead(int index) {
		inbox.messages.get(index).readMessageStatus = "opened";
	}

	public ArrayList<String> acc_id;
	public ArrayList<String> acc_displayname;
	public ArrayList<String> cat_id;
	public ArrayList<String> cat_displayname;

	public ArrayList<String> smc_content;
	public ArrayList<String> smc_title;

	public ArrayList<String> getAcc_id() {
		return acc_id;
	}

	public void setAcc_id(ArrayList<String> acc_id) {
		this.acc_id = acc_id;
	}

	public ArrayList<String> getAcc_displayname() {
		return acc_displayname;
	}

	public void setAcc_displayname(ArrayList<String> acc_displayname) {
		this.acc_displayname = acc_displayname;
	}

	public ArrayList<String> getCat_id() {
		return cat_id;
	}

	public void setCat_id(ArrayList<String> cat_id) {
		this.cat_id = cat_id;
	}

	public ArrayList<String> getCat_displayname() {
		return cat_displayname;
	}

	public void setCat_displayname(ArrayList<String> cat_displayname) {
		this.cat_displayname = cat_displayname;
	}

	public ArrayList<String> getContent() {
		return smc_content;
	}

	public void setContent(ArrayList<String> smc_content) {
		this.smc_content = smc_content;
	}

	public ArrayList<String> getTitle() {
		return smc_title;
	}

	public void setTitle(ArrayList<String> smc_title) {
		this.smc_title = smc_title;
	}
	
	/**
	 * These animation and camera settings are kept as raw strings; this class does no parsing or
	 * range checks.
	 */
	public String animcornerradius;
	
	public String animstrokewidth;
	
	public String maxtimeoutinsec;	
	
	public String maxtimeout;		

	public String imagequality;
	
	public String imagecompress;
	
	public String cameraflash;
	
	public String camerabright;
	
	public String camerasharpness;

	public String getImagequality() {
		return imagequality;
	}

	public void setImagequality(String imagequality) {
		this.imagequality = imagequality;
	}

	public String getImagecompress() {
		return imagecompress;
	}

	public void setImagecompress(String imagecompress) {
		this.imagecompress = imagecompress;
	}

	public String getCamerabright() {
		return camerabright;
	}

	public void setCamerabright(String camerabright) {
		this.camerabright = camerabright;
	}

	public String getCameraflash() {
		return cameraflash;
	}

	public void setCameraflash(String cameraflash) {
		this.cameraflash = cameraflash;
	}

	public String getCamerasharpness() {
		return camerasharpness;
	}

	public void setCamerasharpness(String camerasharpness) {
		this.camerasharpness = camerasharpness;
	}


	
	public String getAnimcornerradius() {
		return animcornerradius;
	}

	public void setAnimcornerradius(String animcornerradius) {
		this.animcornerradius = animcornerradius;
	}

	public String getAnimstrokewidth() {
		return animstrokewidth;
	}

	public void setAnimstrokewidth(String animstrokewidth) {
		this.animstrokewidth = animstrokewidth;
	}

	
	public String getMaxtimeoutinsec() {
		return maxtimeoutinsec;
	}

	public void setMaxtimeoutinsec(String maxtimeoutinsec) {
		this.maxtimeoutinsec = maxtimeoutinsec;
	}

	

	public String getMaxtimeout() {
		return maxtimeout;
	}

	public void setMaxtimeout(String maxtimeout) {
		this.maxtimeout = maxtimeout;
	}

	
	
	/**
	 * Starts as an empty string rather than null; tmxKeys stays null until set.
	 */
	private String tmxSessionId = "";
	private List<String> tmxKeys;
	
	public String getTmxSessionId() {
		return tmxSessionId;
	}

	public void setTmxSessionId(String tmxSessionId) {
		this.tmxSessionId = tmxSessionId;
	}
	
	public List<String> getTmxKeys() {
		return tmxKeys;
	}

	public void setTmxKeys(List<String> tmxKeys) {
		this.tmxKeys = tmxKeys;
	}

	/**
	 * Both maps are final and created per instance; getHistoryListMap hands out the live map, and
	 * cached lists are keyed by enum constant.
	 */
	private final HashMap<String, HistoryAccountList> historyListToMap = new HashMap<String, HistoryAccountList>();
	private final HashMap<Enum<?>, LoadMoreList> cachedActivityMap = new HashMap<Enum<?>, LoadMoreList>();

	private ListPaymentDetail scheduled;

	private ListPaymentDetail completed;

	private ListPaymentDetail cancelled;

	private boolean ssoUser;

	private boolean accountOutDated = false;

	public boolean issave = false;

	public boolean isIssave() {
		return issave;
	}

	public void setIssave(boolean issave) {
		this.issave = issave;
	}

	/**
	 * Both counts start at 0 and change only through their setters.
	 */
	private int frontImageCapture=0;
	private int backImageCapture =0;
	
	public int getFrontImageCapture() {
		return frontImageCapture;
	}
	public void setFrontImageCapture(int count) {
		this.frontImageCapture = count;
	}
	
	public int getBackImageCapture() {
		return backImageCapture;
	}
	public void setBackImageCapture(int count) {
		this.backImageCapture = count;
	}
	
	public boolean getRetakeFlow() {
		return isRetakeFlow;
	}
	public void setRetakeFlow(boolean isRetakeFlow) {
		this.isRetakeFlow = isRetakeFlow;
	}
	public boolean getValidImage(){
		return isValidImage;
	}
	public void setValidImage(boolean isValidImage){
		this.isValidImage = isValidImage;
	}
	boolean isRetakeFlow;
	boolean isValidImage = false;
	
	public void setAuthSkipped(boolean authSkipped){
		this.strongAuthSkip = authSkipped;
	}
	public boolean getStrongAuthSkip(){
		return strongAuthSkip;
	}
	/**
	 * Set through setAuthSkipped; starts false on each new instance.
	 */
	boolean strongAuthSkip = false;
	

	/**
	 * These timing values start at 0 and are only stored and returned here.
	 */
	private long preLoginTime=0;
	private long scheduleTransferTime=0;
	private long mcdloadTime=0;
	private long billPayTransferStartTime=0;
	
	public long getPreLoginTime() {
		return preLoginTime;
	}
	public void setPreLoginTime(long preLoginTime) {
		this.preLoginTime = preLoginTime;
	}
	public long getScheduleTransferTime() {
		return scheduleTransferTime;
	}
	public void setScheduleTransferTime(long time) {
		this.scheduleTransferTime = time;
	}
	
	public long getMcdloadTime() {
		return mcdloadTime;
	}
	public void setMcdloadTime(long time) {
		this.mcdloadTime = time;
	}
	
	
	private long accDetailsStartTime=0;
	public long getAccDetailsStartTime() {
		return accDetailsStartTime;
	}
	public void setAccDetailsStartTime(long time) {
		this.accDetailsStartTime = time;
	}
	
	public long getBillPayTransferStartTime() {
		return billPayTransferStartTime;
	}
	public void setBillPayTransferStartTime(long time) {
		this.billPayTransferStartTime = time;
	}
	
	private long startTime=0;
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long time) {
		this.startTime = time;
	}
	
	// *******************************************************
	// Returns the checking and money market accounts that
	// offer rewards.
	// *******************************************************

	public List<Account> getRewardsAccounts() {
		List<Account> rewardsAccounts = new ArrayList<Account>();
		// Requires a stored account list; the loop below reads the accountList field directly,
		// with no hasAccounts guard.
		List<Account> accountListFrmBnkUsr = instance().getAccounts().accounts;
		for (int i = 0; i < accountList.accounts.size(); i++) {
			if (accountList.accounts.get(i).type
					.equalsIgnoreCase("checking")
					|| accountList.accounts.get(i).type
							.equalsIgnoreCase("money_market")) {
				if (accountList.accounts.get(i).available != null) {
					// An account is added once for each "rewards" entry in its available list,
					// using toString() on each entry.
					for (Object rewaccount : accountList.accounts
							.get(i).available) {
						if (rewaccount.toString().equals("rewards")) {
							rewardsAccounts.add(accountList.accounts
									.get(i));
						}
					}
				}
			}
		}

		return rewardsAccounts;

	}

	/**
	 * A shared field rebuilt by getLoanAccountsSize on every call, not a value cached between
	 * calls.
	 */
	ArrayList<Account> loanAccountList = new ArrayList<Account>();
	// *************************************************
	// Public method to get the number of loan Accounts
	// *************************************************
	public int getLoanAccountsSize() {
		// Cleared first so that repeated calls do not pile up entries from earlier calls.
		loanAccountList.clear();
		for (int i = 0; i < accountList.accounts.size(); i++) {
			// A case-sensitive match, so a type of "LOAN" is not counted here, although
			// getLoanAccounts would include it.
			if (accountList.accounts.get(i).type
					.equals("loan")) {
				loanAccountList.add(accountList.accounts.get(i));
			}
		}
		// The result equals the list size, and it is 0 when no loan accounts are found.
		int loanAccountsSize = 0;
		if (loanAccountList.size() > 0) {
			loanAccountsSize = loanAccountList.size();
		}
		return loanAccountsSize;
	}

	/**
	 * Shows the paperless settings entry when paperless is available and
	 * enabled, unless the user only has a single cash back account.
	 * 
	 * @param paperlessText
	 * @param paperlessDivider
	 */
	public void hidePaperless(final TextView paperlessText,
			final View paperlessDivider) {
		// Three outcomes. Without paperless access or the feature flag, both views are hidden.
		// With exactly one account that is a rewards checking or money market account, both are
		// hidden. Otherwise only the text is shown, and the divider's visibility is left
		// unchanged.
		if (hasPaperless() && LHNConstants.isPaperlessEnabled) {
			if(getAccounts().accounts.size() == 1 && hasCashBackAccounts()){
				
				paperlessText.setVisibility(View.GONE);
				paperlessDivider.setVisibility(View.GONE);
			}else{				
			paperlessText.setVisibility(View.VISIBLE);
			}
		} else {
			paperlessText.setVisibility(View.GONE);
			paperlessDivider.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs on a background thread. It deletes each file in the public Downloads directory whose
	 * full name occurs within any stored message id; for example, id "msg-7.pdf" matches a file
	 * named "msg-7.pdf".
	 */
	class DeleteAsync extends AsyncTask
	{

		@Override
		protected Object doInBackground(Object[] params) {
			
			File externalDirectory = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// When the directory is not available as a directory, nothing is deleted.
			if (externalDirectory.isDirectory()) {
				String[] children = externalDirectory.list();
			for (String id : BankUser.instance().messagePDFList) {
				for (int i = 0; i < children.length; i++) {
					
					String message = children[i].toString();
					if (id.contains((CharSequence) message)) {
						File filePath = new File(externalDirectory, children[i]);
						filePath.delete();

					}

				}
			}
			}
			return null;
		}

	
	}

	/**
	 * Returns at once; the deletion finishes later on a background thread.
	 */
	public void deletePDFFiles()
	{
		new DeleteAsync().execute();
	}
	
	/**
	 * Appends to the shared static list; duplicates are kept.
	 */
	public void addMessageIDforPDFDeletion(String messageID)
	{
		messagePDFList.add(messageID);
	}
	public Map<String, AppMessage> getAppMessageList() {
		return mAppMsgList;
	}

	public void setAppMessageList(Map<String, AppMessage> mAppMsgList) {
		this.mAppMsgList = mAppMsgList;
	}

	/**
	 * mergeEligible starts false, while forceMerge starts null, so getForceMerge needs
	 * setMergeEligibleData to have stored a non-null value first.
	 */
	private Boolean mergeEligible = false;
	private Boolean forceMerge;
	private String givenName;

	/**
	 * Save the values for Merge Eligibility
	 * @param mergeEligible
	 * @param isEliblble
	 * @param givenName
	 */
	public void setMergeEligibleData(Boolean mergeEligible, Boolean isEliblble, String givenName) {
		// The second argument is stored as forceMerge and read back by getForceMerge.
		this.mergeEligible = mergeEligible;
		this.forceMerge = isEliblble;
		this.givenName = givenName;
	}

	/**
	 * Unboxes the stored Boolean, so a null passed to setMergeEligibleData makes this throw a
	 * NullPointerException.
	 */
	public boolean getMergeEligible() {
		return mergeEligible;
	}

	public boolean getForceMerge() {
		return forceMerge;
	}
	
	public String getGivenName() {
		return givenName;
	}
}
