package com.talrolio.mobile.common.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session state shared by all screens: whether a user is signed in, who, to which kind of
 * account, and the session's flags and times.
 */
public final class Globals {

	private static final String PREFS = "globals";

	private static final String REWARD_TYPE_KEY = "rewardType";

	private static boolean loggedIn = false;

	private static AccountType currentAccount = null;

	private static String currentUser = null;

	/** Set by the environment screen: the test servers answer the out-of-band check without a device. */
	private static boolean dummyOobSupport = false;

	/** Whether the signed-in customer has card and bank accounts under one sign-on. */
	private static boolean ssoUser = false;

	/** Makes the portal page treat the customer as one with several accounts (test environments). */
	public static boolean forceMultipleAccounts = false;

	/** Whether the session signed in to the bank (read by the quick view and the wear service). */
	public static boolean isBankLogin = false;

	/** Whether the customer is signed in to one of several accounts under one sign-on. */
	public static boolean isSsoUser = false;

	/** Set when the server ended the session, cleared when the user signs out. */
	public static boolean sessionExpired = false;

	/** Whether a deep link may open a bank screen after sign-in. */
	public static boolean bankDeeplinkEnabled = false;

	/** The pages that the card's deals tracker reports once a session. */
	public static boolean dealsPageVisited = false;

	public static boolean fivePercentPageVisited = false;

	private static boolean cardLoggedIn = false;

	private static boolean bankLoggedIn = false;

	private static boolean bankAccountSelected = false;

	private static boolean loginToggled = false;

	private static boolean portalFlow = false;

	private static boolean loadingMore = false;

	private static boolean cookiesCleared = false;

	private static boolean highlightedFeatureFlag = false;

	private static boolean forgotPasswordFlow = false;

	private static String userId = null;

	private static String accountEnding = null;

	private static String cardName = null;

	/** The request id the server gave the last bank call, sent with feedback. */
	private static String xRequestId = null;

	private static long lastActivityTime = 0;

	private static long oldTouchTimeInMillis = 0;

	private static long prevRequestTime = 0;

	private Globals() {
	}

	/**
	 * Starts the application with no session: nobody signed in, no account chosen.
	 */
	public static void initialize(final Context context) {
		loggedIn = false;
		currentAccount = null;
		currentUser = null;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setLoggedIn(final boolean isLoggedIn) {
		loggedIn = isLoggedIn;
	}

	public static void markLoggedIn() {
		loggedIn = true;
	}

	/** Marks the session signed in, with the activity where the user arrived. */
	public static void setUserHasLoggedIn(final Activity activity) {
		loggedIn = true;
		DiscoverActivityManager.setActiveActivity(activity);
	}

	/** Makes the activity the one that the next navigation starts from. */
	public static void prepareActivityForNavigation(final Activity activity) {
		DiscoverActivityManager.setActiveActivity(activity);
	}

	public static AccountType getCurrentAccountType() {
		return currentAccount;
	}

	public static AccountType getCurrentAccount() {
		return currentAccount;
	}

	public static AccountType getAccountType() {
		return currentAccount;
	}

	public static void setCurrentAccount(final AccountType accountType) {
		currentAccount = accountType;
	}

	public static void setAccountType(final AccountType accountType) {
		currentAccount = accountType;
	}

	public static boolean isBankLogin() {
		return currentAccount == AccountType.BANK_ACCOUNT;
	}

	public static boolean isCardLogin() {
		return currentAccount == AccountType.CARD_ACCOUNT;
	}

	public static String getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(final String user) {
		currentUser = user;
	}

	public static void setUserId(final String id) {
		userId = id;
		currentUser = id;
	}

	/** @return the signed-in user's e-mail, when the user id is one */
	public static String getCurrentUserEmail() {
		return currentUser != null && currentUser.contains("@") ? currentUser : null;
	}

	public static void setDummyOobSupport(final boolean dummyOob) {
		dummyOobSupport = dummyOob;
	}

	/** @return whether the out-of-band check skips binding the device (the environment's dummy check) */
	public static boolean isDeviceBindingDisabled() {
		return dummyOobSupport;
	}

	public static void setSSOUser(final boolean isSSOUser) {
		ssoUser = isSSOUser;
		isSsoUser = isSSOUser;
	}

	public static boolean isSsoUser() {
		return ssoUser;
	}

	/** @return whether a customer of both apps signed in to the bank with the card still to sign in */
	public static boolean isSsoBankLoginCardAStatus() {
		return ssoUser && bankLoggedIn && cardLoggedIn;
	}

	public static boolean isPortalUser() {
		return ssoUser || forceMultipleAccounts;
	}

	public static boolean isCardLoggedIn() {
		return cardLoggedIn;
	}

	public static void setCardLoggedIn(final boolean isCardLoggedIn) {
		cardLoggedIn = isCardLoggedIn;
	}

	public static void setBankLoggedIn(final boolean isBankLoggedIn) {
		bankLoggedIn = isBankLoggedIn;
	}

	/** @return whether there is a card account to go to beside the bank's (signed in to, or of a sign-on customer) */
	public static boolean hasCardAccount() {
		return cardLoggedIn || ssoUser;
	}

	public static void setBankAccountSelected(final boolean selected) {
		bankAccountSelected = selected;
	}

	public static boolean isBankLoginSelected() {
		return bankAccountSelected;
	}

	public static boolean isLoginToggled() {
		return loginToggled;
	}

	public static void setLoginToggled(final boolean toggled) {
		loginToggled = toggled;
	}

	/** @return whether this sign-in follows a toggle between the card and bank accounts */
	public static boolean isRelogin() {
		return loginToggled;
	}

	public static void setPortalFlow(final boolean isPortalFlow) {
		portalFlow = isPortalFlow;
	}

	/** @return whether the user came through the portal page (the onboarding wizard waits then) */
	public static boolean isOnboardWizardDisabled() {
		return portalFlow;
	}

	public static boolean isLoadingMore() {
		return loadingMore;
	}

	public static void setLoadingMore(final boolean isLoadingMore) {
		loadingMore = isLoadingMore;
	}

	public static void setCookiesCleared(final boolean cleared) {
		cookiesCleared = cleared;
	}

	public static void setHighlightedFeatureFlag(final boolean flag) {
		highlightedFeatureFlag = flag;
	}

	/** @return whether the user id was remembered: one is known before sign-in */
	public static boolean isRememberUserId() {
		return userId != null && userId.length() > 0;
	}

	/** @return whether sign-in goes on from the forgotten-password flow; no flow of the app sets it yet */
	public static boolean isForgotPasswordFlow() {
		return forgotPasswordFlow;
	}

	public static boolean isAnalyticsEnabled() {
		return true;
	}

	public static void setAccountEnding(final String digits) {
		accountEnding = digits;
	}

	public static String getAccountNumber() {
		return accountEnding;
	}

	public static void setCardName(final String name) {
		cardName = name;
	}

	/** Keeps the card's reward type (CRP, CBB, Miles or empty) for the quick view. */
	public static void setRewardType(final Context context, final String rewardType) {
		prefs(context).edit().putString(REWARD_TYPE_KEY, rewardType).apply();
	}

	/** @return the card's reward type, as setRewardType keeps it */
	public static String getCardType(final Context context) {
		return prefs(context).getString(REWARD_TYPE_KEY, null);
	}

	public static String getProgramType(final Context context) {
		return getCardType(context);
	}

	private static SharedPreferences prefs(final Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setXRequestId(final String id) {
		xRequestId = id;
	}

	/** @return the request id of the last bank call, the trace id sent with feedback */
	public static String getTraceId() {
		return xRequestId;
	}

	public static long getLastActivityTime() {
		return lastActivityTime;
	}

	public static void setLastActivityTime(final long time) {
		lastActivityTime = time;
	}

	public static long getOldTouchTimeInMillis() {
		return oldTouchTimeInMillis;
	}

	public static void setOldTouchTimeInMillis(final long time) {
		oldTouchTimeInMillis = time;
	}

	public static long getPrevRequestTime() {
		return prevRequestTime;
	}

	public static void setPrevRequestTime(final long time) {
		prevRequestTime = time;
	}
}
