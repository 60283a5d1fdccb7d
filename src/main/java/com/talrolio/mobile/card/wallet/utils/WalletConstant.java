package com.talrolio.mobile.card.wallet.utils;

/**
 * The card wallets' settings: the Play services package and the wallet versions it must have (in
 * thousands of its version code, as AndroidWalletHelper reads them), and the flags by which the
 * wallet set-up's activate link (WalletCardNotActiveFragment) asks the cards screen to open the
 * wallet once for Samsung Pay (isStaging) or Android Pay (isDebug).
 */
public class WalletConstant {

	public static final String GMS_PACKAGE = "com.google.android.gms";

	/** The least wallet version that provisioning works with. */
	public static final int requestCodeResolve = 10084;

	/** The wallet version recommended for provisioning. */
	public static final int requestCodeConnect = 10085;

	public static boolean isStaging = false;

	public static boolean isDebug = false;
}
