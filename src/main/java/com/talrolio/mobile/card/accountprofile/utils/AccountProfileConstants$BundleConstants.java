package com.talrolio.mobile.card.accountprofile.utils;

/**
 * Declares no bundle key constants.
 */
public class AccountProfileConstants$BundleConstants {
}
