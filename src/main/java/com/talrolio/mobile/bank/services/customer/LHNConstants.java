package com.talrolio.mobile.bank.services.customer;

/**
 * What the left-hand navigation (the drawer) and the profile screens offer, as the customer's
 * features set it after sign-in; everything is offered until then.
 */
public final class LHNConstants {

	public static boolean multipleAccounts = true;
	public static boolean accountStatementsEnabled = true;
	public static boolean debitCardEnabled = true;
	public static boolean accountNumbersEnabled = true;
	public static boolean openAccountEnabled = true;
	public static boolean scheduleTransferEnabled = true;
	public static boolean reviewTransferEnabled = true;
	public static boolean managePaymentsEnabled = true;
	public static boolean reviewPaymentsEnabled = true;
	public static boolean loanPaymentsEnabled = true;
	public static boolean atmNearbyEnabled = true;
	public static boolean atmLocationEnabled = true;
	public static boolean contactUsEnabled = true;
	public static boolean faqEnabled = true;
	public static boolean secureMessageEnabled = true;
	public static boolean billPayEnabled = true;
	public static boolean billPayEntitled = true;
	public static boolean loansEntitled = true;
	public static boolean isBillPayEligible = true;
	public static boolean isTransferEligible = true;
	public static boolean isPaperlessEnabled = true;
	public static boolean isFingerPrintFeatureEnabled = true;
	public static boolean fingerprintAvailable = true;
	public static boolean passcodeEnabled = true;
	public static boolean quickViewEnabled = true;
	public static boolean androidWearEnabled = true;
	public static boolean showAlerts = true;
	public static boolean showAndroidWear = true;
	public static boolean showChangePassword = true;
	public static boolean showFingerprint = true;
	public static boolean showFingerprintOption = true;
	public static boolean showPaperless = true;
	public static boolean showPasscode = true;
	public static boolean showPushAlerts = true;
	public static boolean showQuickView = true;
	public static boolean showTextEmailAlerts = true;
	public static boolean showYourProfile = true;
	public static boolean statementsEnabled = true;
	public static boolean taxDocumentsEnabled = true;
	public static boolean touchIdEnabled = true;
	public static boolean transferMoneyEnabled = true;
	public static boolean transfersEntitled = true;
	/** Which alerts screen the alerts item opens (1: push, 2: text and email). */
	public static int alertsNavigationTarget = 0;

	private LHNConstants() {
	}
}
