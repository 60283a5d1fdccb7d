/*
 * Holds account profile constants: card and service type enums plus empty nested holder classes.
 */
package com.talrolio.mobile.card.accountprofile.utils;

public class AccountProfileConstants {

	public static class BundleConstants {
	}

	public enum CardType { CONSUMER, CORPORATE, BUSINESS, STUDENT}

	public static class ImageExtensions {
	}

	public enum ServiceType { ACCOUNT_PROFILE, HELP_ICON, CLI_ELIGIBILITY }

	public static class URLConstants {
	}
}
